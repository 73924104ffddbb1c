/*
 * Drives the cast flow end to end: a session taking over a playing video, a Home tile offering
 * queue choices while connected, and the queue popup inserting, appending and reloading items.
 * Sessions come from the cast framework's session manager, and each queue is read from the
 * RemoteMediaClient status after the looper has run. Popup choices are found through the latest
 * popup window's list and clicked by title, as a user would. Each test first clears
 * QueueDataProvider's singleton.
 */
package com.jalnevia.filmrisf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.dorridex.Utils;
import com.lorvinix.model.DTM;
import com.lorvinix.model.ObjectVideo;
import com.zenlavex.VideoPlayerActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 22: Chromecast, the player handing over to a session and the queue popup. */
@RunWith(RobolectricTestRunner.class)
public class CastTest {
    @BeforeClass
    public static void standIn() throws Exception {
        AppHost.server();
    }

    /** Each test gets a new Application, as a new process would; the queue's singleton goes with it. */
    @Before
    public void newProcess() throws Exception {
        // The field is private and static, hence setAccessible and the null target. Without
        // clearing it, the previous test's queue would carry into this one.
        Field instance = QueueDataProvider.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void aSessionTakesOverThePlayerThenAHomeTilePlaysNowOnTheDevice() throws Exception {
        // Runs the splash until it opens the dashboard, waiting up to a minute.
        Activity[] dashboard = {AppHost.openDashboard()};
        RecyclerView rows = dashboard[0].findViewById(R.id.vertical_rv);
        // Rows appear only after their feed request returns.
        assertTrue(AppHost.runUntil(() -> rows.getChildCount() > 0, 20_000));
        RecyclerView tiles = rows.getChildAt(0).findViewById(R.id.subCatRecView);
        Toolbar toolbar = dashboard[0].findViewById(R.id.toolbar_dash);
        // The toolbar's route item must carry the cast button's action provider.
        assertTrue(MenuItemCompat.getActionProvider(toolbar.getMenu().findItem(R.id.media_route_menu_item))
                instanceof MediaRouteActionProvider);
        // With this flag off, a tile click opens the player directly; the cast to
        // VideoPlayerActivity below relies on that.
        GlobalObject.showVideoInfo = false;
        // Clicks the second tile, so the player's current item is index 1, which is checked below.
        tiles.getChildAt(1).findViewById(R.id.vodImg).performClick();
        VideoPlayerActivity player = (VideoPlayerActivity) AppHost.startNext(dashboard[0]);
        // Waits until playback passes 2.5 seconds, so the start time handed to the session, in
        // seconds, must be at least 2.
        assertTrue(AppHost.runUntil(() -> player.getPlayer().getCurrentPosition() > 2500, 20_000));

        // A session started while the player plays takes its list, at its item and second.
        SessionManager sessions = CastContext.getSharedInstance(dashboard[0]).getSessionManager();
        RemoteMediaClient remote = sessions.startStandInSession("Living Room TV").getRemoteMediaClient();
        // The player closes on its own once the session takes over.
        assertTrue(AppHost.runUntil(player::isFinishing, 5_000));
        assertFalse(player.getPlayer().getPlayWhenReady());
        assertEquals(ExpandedControlsActivity.class, AppHost.startNext(player).getClass());
        MediaStatus status = remote.getMediaStatus();
        ArrayList<ObjectVideo> vods = player.getVods();
        assertEquals(vods.size(), status.getQueueItemCount());
        assertEquals(1, (int) status.getIndexById(status.getCurrentItemId()));
        MediaInfo current = status.getMediaInfo();
        assertEquals(vods.get(1).getVideoUrl(), current.getContentId());
        assertEquals("video/mp4", current.getContentType());
        // Runtime is in seconds and stream duration in milliseconds, so a runtime of "60" becomes
        // 60000.
        assertEquals(Long.parseLong(vods.get(1).getRuntime()) * 1000, current.getStreamDuration());
        assertTrue(remote.getCurrentItem().getStartTime() >= 2);
        // Only the current item carries the resume point; the first item starts at 0.
        assertEquals(0, status.getQueueItem(0).getStartTime(), 0);

        // With the session on, a Home tile offers the queue instead of playing here; play now
        // plays it in place of the current item and opens the controls.
        ObjectVideo third = vods.get(2);
        // A queue is now on the device, so the full three-choice menu appears.
        tiles.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.vodImg).performClick();
        assertEquals(Arrays.asList("Play now", "Play next", "Add to queue"), choices());
        choose("Play now");
        // Play now inserts rather than replaces: with v1 playing, a new copy of v2 becomes current
        // at index 1 and the queue grows by one item.
        assertEquals(vods.size() + 1, queue(remote).size());
        assertEquals(third.getVideoUrl(), remote.getMediaInfo().getContentId());
        assertEquals(1, (int) remote.getMediaStatus().getIndexById(remote.getMediaStatus().getCurrentItemId()));
        assertEquals(ExpandedControlsActivity.class, AppHost.startNext(dashboard[0]).getClass());
        // Play now asks for the controls exactly once.
        assertEquals(null, shadowOf(dashboard[0]).getNextStartedActivity());

        // A player opened while connected closes when the session ends.
        VideoPlayerActivity.Companion.setDtm(new DTM(0, 0, "", vods));
        VideoPlayerActivity again = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
        sessions.endCurrentSession(true);
        // Ending the session finishes the player right away, without running the looper.
        assertTrue(again.isFinishing());
    }

    @Test
    public void thePopupPlaysNextAppendsAndReloadsADetachedQueue() throws Exception {
        // The session is started on the application context, before any screen exists.
        SessionManager sessions = CastContext.getSharedInstance(RuntimeEnvironment.getApplication()).getSessionManager();
        RemoteMediaClient remote = sessions.startStandInSession("Kitchen").getRemoteMediaClient();
        // The controls screen only hosts the popup, which is anchored on its content view.
        Activity screen = Robolectric.buildActivity(ExpandedControlsActivity.class).setup().get();
        View anchor = screen.findViewById(android.R.id.content);
        ArrayList<ObjectVideo> videos = videos("a", "b", "c", "d", "e");
        // A runtime that is not a number leaves the duration unknown, as checked below.
        videos.get(3).setRuntime(" ");

        // An empty queue gets the short menu; its item is loaded alone.
        Utils.showQueuePopup(screen, anchor, Utils.buildMediaInfo(videos, 0));
        assertEquals(Arrays.asList("Play now", "Add to queue"), choices());
        choose("Add to queue");
        assertEquals(Arrays.asList("a"), queue(remote));

        // Play next after the last item appends; after any other it goes right after it.
        pick(screen, anchor, videos, 1, "Play next");
        assertEquals("Item will play next", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("a", "b"), queue(remote));
        pick(screen, anchor, videos, 2, "Play next");
        assertEquals(Arrays.asList("a", "c", "b"), queue(remote));
        pick(screen, anchor, videos, 3, "Add to queue");
        assertEquals(Arrays.asList("a", "c", "b", "d"), queue(remote));
        assertEquals(MediaInfo.UNKNOWN_DURATION, remote.getMediaStatus().getQueueItem(3).getMedia().getStreamDuration());
        assertEquals("a", remote.getMediaInfo().getContentId());

        // After the session ends the queue is detached: the next device gets it back whole, with
        // the new item appended and playing.
        sessions.endCurrentSession(true);
        RemoteMediaClient next = sessions.startStandInSession("Den").getRemoteMediaClient();
        // The short menu shows that the new device's queue starts empty, yet play now loads the
        // four earlier items with e after them.
        Utils.showQueuePopup(screen, anchor, Utils.buildMediaInfo(videos, 4));
        assertEquals(Arrays.asList("Play now", "Add to queue"), choices());
        choose("Play now");
        assertEquals(Arrays.asList("a", "c", "b", "d", "e"), queue(next));
        assertEquals("e", next.getMediaInfo().getContentId());
        assertEquals(ExpandedControlsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Only used when the remote queue is non-empty, since it expects the three-choice menu.
     */
    private static void pick(Activity screen, View anchor, ArrayList<ObjectVideo> videos, int index, String choice)
            throws Exception {
        Utils.showQueuePopup(screen, anchor, Utils.buildMediaInfo(videos, index));
        assertEquals(Arrays.asList("Play now", "Play next", "Add to queue"), choices());
        choose(choice);
    }

    /**
     * Each url also serves as title and content id, so queue() results read as these letters; each
     * runtime is 60 seconds.
     */
    private static ArrayList<ObjectVideo> videos(String... urls) {
        ArrayList<ObjectVideo> videos = new ArrayList<>();
        for (String url : urls) {
            ObjectVideo video = new ObjectVideo();
            video.setTitle(url);
            video.setVideoUrl(url);
            video.setStreamFormat("mp4");
            video.setRuntime("60");
            videos.add(video);
        }
        return videos;
    }

    /** The remote queue's content ids, after its updates have reached the app. */
    private static List<String> queue(RemoteMediaClient remote) throws Exception {
        // The condition is never true, so this runs the looper for about 300 ms, and its result is
        // ignored.
        AppHost.runUntil(() -> false, 300);
        List<String> ids = new ArrayList<>();
        for (MediaQueueItem item : remote.getMediaStatus().getQueueItems()) {
            ids.add(item.getMedia().getContentId());
        }
        return ids;
    }

    private static ListView popupList() {
        // Reads the newest popup window that the application has shown.
        return findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    /**
     * Searches depth-first in child order; the first ListView found wins, and null is returned
     * when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private static List<String> choices() {
        ListView list = popupList();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The popup's adapter holds menu items, so their titles are the choices.
            titles.add(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString());
        }
        return titles;
    }

    private static void choose(String title) {
        ListView list = popupList();
        int at = choices().indexOf(title);
        // Clicks by position, firing the popup's item listener as a tap would.
        list.performItemClick(null, at, list.getAdapter().getItemId(at));
    }
}
