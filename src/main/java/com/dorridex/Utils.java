/*
 * Static helpers for screen size, orientation, app version, toasts and time formatting, plus the
 * Google Cast queue actions. showQueuePopup needs a connected cast session with a
 * RemoteMediaClient. It picks its menu from the state of QueueDataProvider, and each menu choice
 * loads, inserts into or appends to the remote queue. rebuildQueue and rebuildQueueAndAppend copy
 * queue items with their item IDs cleared so they can be loaded again as a new queue.
 * buildMediaInfo turns one ObjectVideo from a list into a Cast MediaInfo, and getMediaTrack adds
 * an optional caption track to it.
 */
package com.dorridex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.lorvinix.model.ObjectVideo;
import com.jalnevia.filmrisf.ExpandedControlsActivity;
import com.jalnevia.filmrisf.QueueDataProvider;
import com.jalnevia.filmrisf.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class Utils {
    /**
     * Seconds of preload set on each queue item that the popup handler builds.
     */
    private static final int PRELOAD_TIME_S = 20;
    private static final String NAMESPACE = "urn:x-cast:com.google.ads.ima.cast";
    private static final String TAG = "Utils";
    private static Context mContext;

    private Utils() {
        // no instances
    }

    /**
     * Width and height come from the default display of the WindowManager, in pixels.
     */
    public static Point getDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        return new Point(width, height);
    }

    public static boolean isOrientationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Any exception from the package lookup is swallowed, so the caller gets null instead of an
     * error.
     */
    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    public static void showToast(Context context, int resourceId) {
        Toast.makeText(context, context.getString(resourceId), Toast.LENGTH_LONG).show();
    }

    /**
     * Truncates to whole seconds, then splits the value into hours, minutes and seconds; the hour
     * field appears only when it is nonzero. For example 3725000 ms is 3725 s, which gives
     * "1:02:05", and 65000 ms gives "1:05".
     */
    public static String formatMillis(int millisec) {
        String time;
        int hr, min, sec;
        int seconds = millisec / 1000;
        hr = seconds / 3600;
        seconds = seconds % 3600;
        min = seconds / 60;
        sec = seconds % 60;
        if (hr > 0) {
            time = String.format(Locale.ROOT, "%d:%02d:%02d", hr, min, sec);
        } else {
            time = String.format(Locale.ROOT, "%d:%02d", min, sec);
        }

        return time;
    }
    /**
     * Leftover seconds are dropped. For example 5400 is 90 minutes and gives "1 h 30 min", while
     * 59 gives "0 min".
     */
    public static String formatSeconds(int seconds) {
        String time;
        int hr, min ;
        int minutes = seconds / 60;
        hr = minutes / 60;
        min = minutes % 60;

        if (hr > 0) {
            time = String.format(Locale.ROOT, "%d h %d min", hr, min);
        } else {
            time = String.format(Locale.ROOT, "%d min", min);
        }
        return time;
    }

    /**
     * Returns early, with only a log line, when no cast session is connected or the session has no
     * RemoteMediaClient.
     */
    public static void showQueuePopup(final Context context, View view, final MediaInfo mediaInfo) {
        mContext = context;
        CastSession castSession = CastContext.getSharedInstance(context).getSessionManager()
                .getCurrentCastSession();
        if (castSession == null || !castSession.isConnected()) {
            Log.w(TAG, "showQueuePopup(): not connected to a cast device");
            return;
        }
        final RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            Log.w(TAG, "showQueuePopup(): null RemoteMediaClient");
            return;
        }

        // The white-background, black-text caption style is sent to the remote player as soon as
        // the popup is built, even if no menu item is then chosen.
        TextTrackStyle style = new TextTrackStyle();
        style.setBackgroundColor(Color.WHITE);
        style.setForegroundColor(Color.BLACK);
        remoteMediaClient.setTextTrackStyle(style);
        final QueueDataProvider provider = QueueDataProvider.getInstance(context);

        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        // The detached menu is used when the queue is detached or empty. The click handler reads
        // the state of the provider again at click time instead of relying on which menu was
        // inflated.
        inflater.inflate(provider.isQueueDetached() || provider.getCount() == 0
                ? R.menu.detached_popup_add_to_queue : R.menu.popup_add_to_queue, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String msg = null;
                int currentItemId;

                QueueDataProvider provider = QueueDataProvider.getInstance(context);
                MediaQueueItem queueItem = new MediaQueueItem.Builder(mediaInfo).setAutoplay(true)
                        .setPreloadTime(PRELOAD_TIME_S).build();
                MediaQueueItem[] items = new MediaQueueItem[]{queueItem};

                // Detached, non-empty queue: play now and add to queue both reload the whole queue
                // with the new item last. The start index is the old count, so 3 items become 4
                // and playback starts at index 3, the new item, when getItems holds getCount
                // entries.
                if (provider.isQueueDetached() && provider.getCount() > 0) {
                    if (item.getItemId() == R.id.action_play_now
                            || item.getItemId() == R.id.action_add_to_queue) {
                        MediaQueueItem[] newItems = rebuildQueueAndAppend(provider.getItems(),
                                queueItem);
                        remoteMediaClient.queueLoad(newItems, provider.getCount(),
                                MediaStatus.REPEAT_MODE_REPEAT_OFF, null);
                    } else {
                        return false;
                    }
                } else if (provider.getCount() == 0) {
                    // playing first item in the queue
                    remoteMediaClient.queueLoad(items, 0, MediaStatus.REPEAT_MODE_REPEAT_OFF, null);
                } else {
                    // Attached queue with items: every action is placed relative to the ID of the
                    // item that is playing now.
                    currentItemId = provider.getCurrentItemId();
                    if (item.getItemId() == R.id.action_play_now) {
                        remoteMediaClient.queueInsertAndPlayItem(queueItem, currentItemId, null);
                    } else if (item.getItemId() == R.id.action_play_next) {
                        // Play next inserts before the item that follows the current one, or
                        // appends when the current item is last. For example, with the current
                        // item at position 2 of 5, the new item goes before the item at position
                        // 3.
                        int currentPositionInTheQueue = provider.getPositionByItemId(currentItemId);
                        if (currentPositionInTheQueue != provider.getCount() - 1) {
                            // not the last item
                            currentItemId = provider.getItem(currentPositionInTheQueue + 1).getItemId();
                            remoteMediaClient.queueInsertItems(items, currentItemId, null);
                        } else {
                            // last item in the queue
                            remoteMediaClient.queueAppendItem(queueItem, null);
                        }
                        msg = context.getString(R.string.queue_item_added_to_play_next);
                    } else if (item.getItemId() == R.id.action_add_to_queue) {
                        remoteMediaClient.queueAppendItem(queueItem, null);
                        msg = context.getString(R.string.queue_item_added_to_queue);
                    } else {
                        return false;
                    }
                }

                // In any branch, play now also opens the expanded controls.
                if (item.getItemId() == R.id.action_play_now) {
                    Intent intent = new Intent(context, ExpandedControlsActivity.class);
                    context.startActivity(intent);
                }

                // msg is set only by play next and add to queue on an attached queue, so the other
                // paths show no toast.
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }

                return true;
            }
        });
        popup.show();
    }

    /**
     * Returns null for a null or empty list, whereas rebuildQueueAndAppend returns a one-item
     * array in that case.
     */
    public static MediaQueueItem[] rebuildQueue(List<MediaQueueItem> existingItems) {
        if (existingItems == null || existingItems.isEmpty()) {
            return null;
        }
        MediaQueueItem[] items = new MediaQueueItem[existingItems.size()];
        for (int i = 0; i < existingItems.size(); i++) {
            items[i] = rebuildQueueItem(existingItems.get(i));
        }
        return items;
    }

    /**
     * Existing items are copied with cleared IDs and the new item goes last unchanged. For
     * example, 2 existing items give an array of length 3 with the new item at index 2.
     */
    public static MediaQueueItem[] rebuildQueueAndAppend(List<MediaQueueItem> existingItems,
                                                         MediaQueueItem item) {
        if (existingItems == null || existingItems.isEmpty()) {
            return new MediaQueueItem[]{item};
        }
        MediaQueueItem[] newItems = new MediaQueueItem[existingItems.size() + 1];
        for (int i = 0; i < existingItems.size(); i++) {
            newItems[i] = rebuildQueueItem(existingItems.get(i));
        }
        newItems[newItems.length - 1] = item;
        return newItems;
    }

    /**
     * Copies the item through the Builder with its item ID cleared, so the copy can go into a new
     * queueLoad as a fresh item.
     */
    public static MediaQueueItem rebuildQueueItem(MediaQueueItem item) {
        return new MediaQueueItem.Builder(item)
                .clearItemId()
                .build();
    }

    /**
     * A blank runtime gives an unknown duration; any other must parse as an integer number of
     * seconds. It becomes the duration in milliseconds, for example "5400" gives 5400000, and a
     * parse failure is thrown to the caller.
     * A bad image URL is only logged.
     */
    public static MediaInfo buildMediaInfo(ArrayList<ObjectVideo> mediaList, int pos) {
        // The video title is stored under KEY_SUBTITLE; no KEY_TITLE is set.
        MediaMetadata movieMetadata =
                new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, mediaList.get(pos).getTitle());
        try {
            movieMetadata.addImage(new WebImage(Uri.parse(mediaList.get(pos).getHdImageUrl())));
        }catch (Exception e){
            e.printStackTrace();
        }
        String contentType;

        // "mp4" maps to video/mp4, and any other format is sent as application/x-mpegurl. A null
        // stream format would throw NullPointerException in this string switch.
        switch (mediaList.get(pos).getStreamFormat()){
            case "mp4":
                contentType = "video/mp4";
                break;
            default:
                contentType = "application/x-mpegurl";
        }

        return new MediaInfo.Builder(mediaList.get(pos).getVideoUrl())
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(contentType)
                .setMetadata(movieMetadata)
                .setMediaTracks(getMediaTrack(mediaList.get(pos).getCcPath()))
                .setStreamDuration(StringUtils.isBlank(mediaList.get(pos).getRuntime()) ? MediaInfo.UNKNOWN_DURATION : Integer.valueOf(mediaList.get(pos).getRuntime())*1000)
                .build();
    }
    /**
     * A null or blank path gives null, which buildMediaInfo passes straight to setMediaTracks.
     * Otherwise the result is a one-element list holding an en-US caption track with track ID 1,
     * whose content ID is the path with ".vtt" in place of ".srt", so "a/b.srt" becomes "a/b.vtt".
     */
    private static List getMediaTrack(String cc_path){
        if (StringUtils.isNotBlank(cc_path)){
            MediaTrack englishSubtitle;

            try {
                 // String.replace swaps every ".srt" in the path, not only a trailing one.
                 cc_path = cc_path.replace(".srt", ".vtt");
            }catch (Exception e){
                e.printStackTrace();
            }

            englishSubtitle =
                    new MediaTrack.Builder(1, MediaTrack.TYPE_TEXT)
                            .setName("English Subtitle")
                            .setSubtype(MediaTrack.SUBTYPE_CAPTIONS)
                            .setContentId(cc_path)
                            .setLanguage("en-US")
                            .build();

            List arrList = new ArrayList();
            arrList.add(englishSubtitle);
            return arrList;
        }
        return null;
    }
}
