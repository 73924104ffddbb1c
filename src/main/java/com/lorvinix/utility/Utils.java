/*
 * Static helpers shared by UI and casting code. Color helpers turn hex text from
 * GlobalObject.layout into colors and a checked/unchecked ColorStateList. getTimeInterval, getYear
 * and formatSeconds turn seconds or date text into display strings. For Google Cast,
 * buildMediaInfo converts an ObjectVideo into MediaInfo with optional captions, and showQueuePopup
 * offers a menu that loads, inserts or appends that media on the connected receiver's queue,
 * reading local queue state from QueueDataProvider. The rebuild helpers copy queue items with
 * their ids cleared, so an existing queue can be reloaded as new items.
 */
package com.lorvinix.utility;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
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
import com.lorvinix.model.Layout;
import com.lorvinix.model.ObjectVideo;
import com.jalnevia.filmrisf.ExpandedControlsActivity;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.QueueDataProvider;
import com.jalnevia.filmrisf.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class Utils {
    private static final String TAG = "Utils";
    private static final boolean DEBUG_FLAG = true;
    private static Context mContext;
    private static final String NAMESPACE = "urn:x-cast:com.google.ads.ima.cast";
    /**
     * Seconds before the preceding item ends at which the receiver may begin preloading a queued
     * item.
     */
    private static final int PRELOAD_TIME_S = 20;

    public static void logDebug(String tag, String msg) {

        Log.d(tag, msg);

    }

    /**
     * Prefixes "#" so callers pass bare hex: "FF0000" gives opaque red and "80FF0000" gives
     * half-transparent red. Text that Color.parseColor rejects throws IllegalArgumentException.
     */
    public static int getParseColor(String color) {
        Log.d("TAG", "getParseColor: " + color);
        return Color.parseColor("#" + color);
    }

    /**
     * States are matched in order. The checked entry takes the accent color, and the negated entry
     * covers every unchecked state with the primary text color. A missing layout is first replaced
     * by a default Layout so the color getters have an object to read.
     */
    public static ColorStateList getSelector() {
        if (GlobalObject.layout == null) {
            GlobalObject.layout = new Layout();
        }
        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},    // checked
                        new int[]{-android.R.attr.state_checked}  // unchecked
                },
                new int[]{
                        Utils.getParseColor(GlobalObject.layout.getAccentColor()),
                        Utils.getParseColor(GlobalObject.layout.textColorPrimary())
                }
        );
    }

    /**
     * Input is whole seconds as text, and leftover seconds are dropped from the output. For
     * "3725", sec is 5; 62 minutes remain, so min is 2 and hour is 1, giving "1h 02m". "125" gives
     * "02m". Null or empty input returns "", and non-numeric text throws NumberFormatException.
     */
    public static String getTimeInterval(String timeIn) {
        String result = "";
        long seconds = 0;
        if (timeIn != null && !timeIn.isEmpty()) {
            seconds = Long.parseLong(timeIn);
            long sec, min, hour;
            sec = seconds % 60;
            seconds /= 60;
            min = seconds % 60;
            seconds /= 60;
            hour = seconds;
            if (hour == 0) {
                result = String.format("%02dm", min, sec);
            } else {
                result = String.format("%dh %02dm", hour, min, sec);
            }
        }
        return result;
    }

    public static String getYear(String dateIn) {
        String date = "";
        if (dateIn != null && !dateIn.isEmpty()) {
            // Parsing uses the device's default locale, so month abbreviations must match it:
            // under an English locale "05 Mar 2019" yields "2019".
            DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
            Calendar cal = Calendar.getInstance();
            try {
                cal.setTime(dateFormat.parse(dateIn));
                date = String.valueOf(cal.get(Calendar.YEAR));
            } catch (ParseException e) {
                return date;
            }
            return date;
        } else return date;
    }

    /**
     * Does nothing unless a Cast session is connected and has a remote client. Captions are styled
     * black on white before the menu appears. The detached menu is inflated when the local queue
     * is detached or empty; otherwise the full add-to-queue menu is used.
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
        final TextTrackStyle textTrackStyle = new TextTrackStyle();
        textTrackStyle.setBackgroundColor(Color.WHITE);
        textTrackStyle.setForegroundColor(Color.BLACK);

        remoteMediaClient.setTextTrackStyle(textTrackStyle);
        final QueueDataProvider provider = QueueDataProvider.getInstance(context);

        PopupMenu popupMenu = new PopupMenu(context, view);

        MenuInflater inflater = popupMenu.getMenuInflater();

        if (provider.isQueueDetached() || provider.getCount() == 0) {
            inflater.inflate(R.menu.detached_popup_add_to_queue, popupMenu.getMenu());
        } else {
            inflater.inflate(R.menu.popup_add_to_queue, popupMenu.getMenu());
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the attached-queue play next and add to queue branches set a message, so
                // only those choices show a toast.
                String message = null;
                final QueueDataProvider provider = QueueDataProvider.getInstance(context);

                MediaQueueItem queueItem = new MediaQueueItem.Builder(mediaInfo)
                        .setAutoplay(true)
                        .setPreloadTime(PRELOAD_TIME_S)
                        .build();
                MediaQueueItem[] itemArray = new MediaQueueItem[]{queueItem};
                // A detached queue with items is replaced wholesale by copies of the existing
                // items plus the new one. Playback starts at index getCount(), the appended item:
                // 3 items give a 4-item array starting at index 3. Other menu ids are left
                // unhandled.
                if (provider.isQueueDetached() && provider.getCount() > 0) {
                    if (item.getItemId() == R.id.action_play_now ||
                            item.getItemId() == R.id.action_add_to_queue) {
                        MediaQueueItem[] rebuiltQueue = com.dorridex.Utils.rebuildQueueAndAppend(provider.getItems(),
                                queueItem);
                        remoteMediaClient.queueLoad(rebuiltQueue, provider.getCount(),
                                MediaStatus.REPEAT_MODE_REPEAT_OFF, null);
                    } else {
                        return false;
                    }
                } else if (provider.getCount() == 0) {
                    // With an empty queue, any menu choice loads the single item as the whole
                    // queue, starting at index 0.
                    remoteMediaClient.queueLoad(itemArray, 0, MediaStatus.REPEAT_MODE_REPEAT_OFF,
                            null);
                } else {
                    // With an attached queue that has items, new positions are taken relative to
                    // the item now playing.
                    int currentItemId = provider.getCurrentItemId();
                    if (item.getItemId() == R.id.action_play_now) {
                        // Inserts the new item before the current one and plays it at once.
                        remoteMediaClient.queueInsertAndPlayItem(queueItem, currentItemId,
                                null);
                    } else if (item.getItemId() == R.id.action_play_next) {
                        int currentIndex = provider.getPositionByItemId(currentItemId);
                        if (currentIndex == provider.getCount() - 1) {
                            // currently playing video is the last item on the queue
                            remoteMediaClient.queueAppendItem(queueItem, null);
                        } else {
                            // Inserting before the item after the current one places the new item
                            // right after the one playing: with the current item at index 1 of 4,
                            // it goes before the item at index 2.
                            int nextItemId = provider.getItem(currentIndex + 1).getItemId();
                            remoteMediaClient.queueInsertItems(itemArray, nextItemId, null);
                        }
                        message = context.getString(R.string.queue_item_added_to_play_next);
                    } else if (item.getItemId() == R.id.action_add_to_queue) {
                        remoteMediaClient.queueAppendItem(queueItem, null);
                        message = context.getString(R.string.queue_item_added_to_queue);
                    } else {
                        // Returning false leaves an unknown menu item unconsumed and skips both
                        // the activity launch and the toast.
                        return false;
                    }
                }
                // A handled play now choice, in any branch, opens the expanded controls screen.
                if (item.getItemId() == R.id.action_play_now) {
                    Intent intent = new Intent(context, ExpandedControlsActivity.class);
                    context.startActivity(intent);
                }
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(
                            context,
                            message,
                            Toast.LENGTH_SHORT)
                            .show();
                }
                return true;
            }
        });

        popupMenu.show();
    }

    /**
     * Null or empty input yields null rather than an empty array. Each item is copied in order
     * with its id cleared.
     */
    public static MediaQueueItem[] rebuildQueue(List<MediaQueueItem> existingQueue) {
        if (existingQueue == null || existingQueue.isEmpty()) {
            return null;
        }
        MediaQueueItem[] queue = new MediaQueueItem[existingQueue.size()];
        for (int i = 0; i < existingQueue.size(); i++) {
            queue[i] = rebuildQueueItem(existingQueue.get(i));
        }
        return queue;
    }

    /**
     * Works like rebuildQueue but appends mediaQueueItem as given, without copying it. Null or
     * empty input yields a one-item array instead of null.
     */
    public static MediaQueueItem[] rebuildQueueAndAppend(List<MediaQueueItem> existingQueue,
                                                         MediaQueueItem mediaQueueItem) {
        if (existingQueue == null || existingQueue.isEmpty()) {
            return new MediaQueueItem[]{mediaQueueItem};
        }
        MediaQueueItem[] queue = new MediaQueueItem[existingQueue.size() + 1];
        for (int i = 0; i < existingQueue.size(); i++) {
            queue[i] = rebuildQueueItem(existingQueue.get(i));
        }
        queue[existingQueue.size()] = mediaQueueItem;
        return queue;
    }

    public static MediaQueueItem rebuildQueueItem(MediaQueueItem item) {
        // Clearing the item id lets the copy be loaded as a fresh item, with the receiver
        // assigning a new id.
        return new MediaQueueItem.Builder(item).clearItemId().build();
    }

    /**
     * The video at position needs a non-null stream format, because a switch on a null String
     * throws. A non-blank runtime must be integer text. Runtime in seconds becomes milliseconds, e.g.
     * "5400" gives 5,400,000.
     */
    public static MediaInfo buildMediaInfo(ArrayList<ObjectVideo> videoList, int position) {
        // The movie metadata carries the title under the subtitle key and, when possible, the HD
        // image.
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, videoList.get(position).getTitle());
        try {
            // Any exception while adding the image, such as one from a null URL, is printed and
            // the item is sent without artwork.
            movieMetadata.addImage(new WebImage(Uri.parse(videoList.get(position).getHdImageUrl())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String contentType;
        // The match is exact and case-sensitive: only "mp4" maps to video/mp4, and every other
        // format, including "MP4", is sent as an HLS playlist type.
        switch (videoList.get(position).getStreamFormat()) {
            case "mp4":
                contentType = "video/mp4";
                break;
            default:
                contentType = "application/x-mpegurl";
                break;
        }
        // Buffered stream. Captions attach only when ccPath is non-blank, because getMediaTrack
        // returns null otherwise.
        return new MediaInfo.Builder(videoList.get(position).getVideoUrl())
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(contentType)
                .setMetadata(movieMetadata)
                .setMediaTracks(getMediaTrack(videoList.get(position).getCcPath()))
                .setStreamDuration(StringUtils.isBlank(videoList.get(position).getRuntime()) ? MediaInfo.UNKNOWN_DURATION
                        : (Integer.valueOf(videoList.get(position).getRuntime()) * 1000))
                .build();
    }

    /**
     * Builds one English caption track with id 1 from ccPath, swapping every ".srt" for ".vtt", so
     * "subs/ep1.srt" becomes "subs/ep1.vtt". A blank path returns null, meaning no tracks.
     */
    private static List getMediaTrack(String ccPath) {
        if (StringUtils.isNotBlank(ccPath)) {
            try {
                ccPath = ccPath.replace(".srt", ".vtt");
            } catch (Exception e) {
                e.printStackTrace();
            }

            MediaTrack mediaTrack = new MediaTrack.Builder(1l, MediaTrack.TYPE_TEXT)
                    .setName("English Subtitle")
                    .setSubtype(MediaTrack.SUBTYPE_CAPTIONS)
                    .setContentId(ccPath)
                    .setLanguage("en-US").build();

            List<MediaTrack> tracks = new ArrayList<>();
            tracks.add(mediaTrack);
            return tracks;
        }
        return null;
    }
    /**
     * Truncates to whole minutes. 3725 gives 62 minutes, so hour is 1 with a remainder of 2,
     * giving "1 h 2 min"; 90 gives "1 min" and 59 gives "0 min". Locale.ROOT keeps the digits
     * ASCII under any device locale.
     */
    public static String formatSeconds(int seconds) {
        int minutes = seconds / 60;
        int hour = minutes / 60;
        minutes = minutes % 60;

        return hour > 0 ?
                String.format(Locale.ROOT, "%d h %d min", hour, minutes):
                String.format(Locale.ROOT, "%d min", minutes);
    }
}
