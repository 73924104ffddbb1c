// Stand-in for the Cast framework (play-services-cast-framework, which cannot run without Play services): the remote media client of a pretend receiver; it keeps the queue it is given and reports each change to its callbacks on the main looper.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RemoteMediaClient {

    public interface MediaChannelResult extends Result {
        JSONObject getCustomData();
    }

    /** Every method does nothing unless overridden. */
    public abstract static class Callback {
        public void onStatusUpdated() {
        }

        public void onMetadataUpdated() {
        }

        public void onQueueStatusUpdated() {
        }

        public void onPreloadStatusUpdated() {
        }

        public void onSendingRemoteMediaRequest() {
        }

        public void onAdBreakStatusUpdated() {
        }
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private final List<MediaQueueItem> queue = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int nextItemId = 1;
    private int currentItemId = MediaQueueItem.INVALID_ITEM_ID;
    private int repeatMode = MediaStatus.REPEAT_MODE_REPEAT_OFF;
    private TextTrackStyle textTrackStyle;

    public void registerCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public PendingResult<MediaChannelResult> setTextTrackStyle(TextTrackStyle style) {
        // Only stored here; the library's client sends the style to the receiver.
        textTrackStyle = style;
        return done(false);
    }

    /** The last style set (stand-in only). */
    public TextTrackStyle getStandInTextTrackStyle() {
        return textTrackStyle;
    }

    /** Replaces the queue with items, each given a new item id, and plays the one at startIndex. */
    public PendingResult<MediaChannelResult> queueLoad(MediaQueueItem[] items, int startIndex,
                                                       int repeatMode, JSONObject customData) {
        // Any thread may call this here, while the library's queue methods must be called from the
        // main thread.
        if (items == null || items.length == 0) {
            throw new IllegalArgumentException("items must not be null or empty");
        }
        if (startIndex < 0 || startIndex >= items.length) {
            throw new IllegalArgumentException("Invalid startIndex: " + startIndex);
        }
        queue.clear();
        for (MediaQueueItem item : items) {
            queue.add(withNewId(item));
        }
        currentItemId = queue.get(startIndex).getItemId();
        this.repeatMode = repeatMode;
        return done(true);
    }

    /** Inserts items before the item insertBeforeItemId, or at the end when it is INVALID_ITEM_ID or not queued. */
    public PendingResult<MediaChannelResult> queueInsertItems(MediaQueueItem[] items, int insertBeforeItemId,
                                                              JSONObject customData) {
        if (items == null || items.length == 0) {
            throw new IllegalArgumentException("items must not be null or empty");
        }
        insert(items, insertBeforeItemId);
        return done(true);
    }

    /** Inserts item before insertBeforeItemId (as queueInsertItems) and makes it the current item. */
    public PendingResult<MediaChannelResult> queueInsertAndPlayItem(MediaQueueItem item, int insertBeforeItemId,
                                                                    JSONObject customData) {
        currentItemId = insert(new MediaQueueItem[]{item}, insertBeforeItemId).get(0).getItemId();
        return done(true);
    }

    public PendingResult<MediaChannelResult> queueAppendItem(MediaQueueItem item, JSONObject customData) {
        return queueInsertItems(new MediaQueueItem[]{item}, MediaQueueItem.INVALID_ITEM_ID, customData);
    }

    /** The queue, current item and repeat mode as a MediaStatus, or null before anything is loaded. */
    public MediaStatus getMediaStatus() {
        MediaQueueItem current = getCurrentItem();
        if (current == null) {
            return null;
        }
        // The state is always PLAYING and the position is fixed at the item's start time in
        // milliseconds, while the library reports what the receiver sends.
        long position = (long) (current.getStartTime() * 1000);
        return new MediaStatus(current.getMedia(), 1L, currentItemId, 1.0d,
                MediaStatus.PLAYER_STATE_PLAYING, MediaStatus.IDLE_REASON_NONE, position,
                MediaStatus.COMMAND_PAUSE | MediaStatus.COMMAND_SEEK, 1.0d, false, null,
                MediaQueueItem.INVALID_ITEM_ID, MediaQueueItem.INVALID_ITEM_ID, null, repeatMode,
                new ArrayList<>(queue), false, null, null, null, null);
    }

    public MediaQueueItem getCurrentItem() {
        for (MediaQueueItem item : queue) {
            if (item.getItemId() == currentItemId) {
                return item;
            }
        }
        return null;
    }

    public MediaInfo getMediaInfo() {
        MediaQueueItem current = getCurrentItem();
        return current == null ? null : current.getMedia();
    }

    public boolean hasMediaSession() {
        return getCurrentItem() != null;
    }

    private List<MediaQueueItem> insert(MediaQueueItem[] items, int insertBeforeItemId) {
        int at = queue.size();
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getItemId() == insertBeforeItemId) {
                at = i;
                break;
            }
        }
        List<MediaQueueItem> added = new ArrayList<>();
        for (MediaQueueItem item : items) {
            added.add(withNewId(item));
        }
        queue.addAll(at, added);
        if (currentItemId == MediaQueueItem.INVALID_ITEM_ID) {
            currentItemId = added.get(0).getItemId();
        }
        return added;
    }

    private MediaQueueItem withNewId(MediaQueueItem item) {
        // Item ids are numbered here from 1, in the order items are added, while in the library
        // the receiver assigns them.
        return new MediaQueueItem.Builder(item).setItemId(nextItemId++).build();
    }

    private PendingResult<MediaChannelResult> done(boolean queueChanged) {
        mainHandler.post(() -> {
            for (Callback callback : new ArrayList<>(callbacks)) {
                if (!callbacks.contains(callback)) {
                    continue;
                }
                callback.onSendingRemoteMediaRequest();
                if (queueChanged) {
                    callback.onQueueStatusUpdated();
                    callback.onMetadataUpdated();
                }
                if (callbacks.contains(callback)) {
                    callback.onStatusUpdated();
                }
            }
        });
        // The result is ready at once, always succeeds and carries no custom data, while the
        // library's result completes only when the receiver answers and can fail.
        return PendingResults.immediatePendingResult((MediaChannelResult) new MediaChannelResult() {
            @Override
            public JSONObject getCustomData() {
                return null;
            }

            @Override
            public Status getStatus() {
                return Status.RESULT_SUCCESS;
            }
        });
    }
}
