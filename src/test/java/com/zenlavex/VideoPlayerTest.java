/*
 * Tests for VideoPlayerActivity under Robolectric, run against the ApiServer that AppHost starts.
 * Each test opens the player in one of two ways: it taps a dashboard tile and replays the started
 * intent, or it stores a DTM built from a feed url and its parsed row in the activity's companion
 * before building the activity. That setDtm call has to come before buildActivity. Helpers read
 * back what happened: server paths and logs, a Firebase high-watch entry, and the ticker runnables
 * waiting in the main looper's queue. Each test ends by taking its controller through pause, stop
 * and destroy.
 */
package com.zenlavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jalnevia.filmrisf.AppHost;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;
import com.jalnevia.filmrisf.Router;
import com.lorvinix.Parser;
import com.lorvinix.model.DTM;
import com.lorvinix.model.ObjectVideo;
import com.lorvinix.view.DashboardActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import standin.ApiServer;

/** Job 10: the video player, its playlist sheet, toggles, logs and resume position. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * Set once for the class in standIn; the helpers below query its recorded analytics, logs and
     * requests.
     */
    private static ApiServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        server = AppHost.server();
    }

    @Test
    public void aTilePlaysTheRowFromItsItemAndTheSheetSwitchesAndGrowsIt() throws Exception {
        Activity[] dashboard = {AppHost.openDashboard()};
        RecyclerView rows = dashboard[0].findViewById(R.id.vertical_rv);
        assertTrue(AppHost.runUntil(() -> rows.getChildCount() > 0, 60_000));
        RecyclerView tiles = rows.getChildAt(0).findViewById(R.id.subCatRecView);
        // Turned off so the tile tap starts the player rather than an info screen. Robolectric
        // only records the started intent, so the player is then built from that intent.
        GlobalObject.showVideoInfo = false;
        tiles.getChildAt(1).findViewById(R.id.vodImg).performClick();
        ActivityController<VideoPlayerActivity> controller =
                Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(dashboard[0]).getNextStartedActivity()).setup();
        VideoPlayerActivity activity = controller.get();

        // A position past 500 ms shows playback really advanced. Window index 1 matches the tile
        // tapped at position 1.
        assertTrue(AppHost.runUntil(() -> activity.getPlayer().getCurrentPosition() > 500, 20_000));
        assertEquals(1, activity.getPlayer().getCurrentWindowIndex());
        assertEquals("Butter Chicken at Home", ((TextView) activity.findViewById(R.id.movie_title)).getText().toString());
        assertTrue(server.views("1003") > 0);
        assertTrue(AppHost.runUntil(() -> paths().contains("movie") && paths().contains("movieviews"), 5_000));

        activity.findViewById(R.id.info_img).performClick();
        assertTrue(AppHost.shownText(activity.findViewById(R.id.info_layout)).contains("silky tomato and butter gravy"));
        activity.findViewById(R.id.caption_img).performClick();
        // The caption tap is seen through textOff, which reports renderer 2 as disabled.
        assertTrue(textOff(activity));
        activity.findViewById(R.id.repeat_img).performClick();
        assertEquals(Player.REPEAT_MODE_ONE, activity.getPlayer().getRepeatMode());
        // Tapped a second time before the paging checks, which rely on playback moving on to the
        // last item of the first page.
        activity.findViewById(R.id.repeat_img).performClick();

        // The first page holds 4 items; reaching the last of them appends the next page, and the
        // sheet scrolled to its end the one after, to the sheet and the player alike, in order.
        RecyclerView sheet = activity.findViewById(R.id.bottomSheet_rv);
        // 8 is the first page of 4 plus the page appended when playback reached its fourth item.
        assertTrue(AppHost.runUntil(() -> sheet.getAdapter().getItemCount() == 8, 40_000));
        // A large horizontal scroll drives the sheet to its end, which asks for one more page; 10
        // means that page held 2 items.
        sheet.scrollBy(5000, 0);
        assertTrue(AppHost.runUntil(() -> sheet.getAdapter().getItemCount() == 10, 10_000));
        // The player's timeline must grow with the sheet, so both hold 10 windows.
        assertEquals(10, activity.getPlayer().getCurrentTimeline().getWindowCount());
        assertEquals("Vegetable Gyoza", activity.getVods().get(9).getTitle());
        assertEquals("1019", activity.getVods().get(9).getId());

        // A tap on the sheet's first item switches to it and logs the watch of the one left.
        int left = activity.getPlayer().getCurrentWindowIndex();
        // findViewHolderForAdapterPosition returns null for items not laid out, so the sheet is
        // first scrolled back and the test waits for item 0's holder.
        sheet.scrollToPosition(0);
        assertTrue(AppHost.runUntil(() -> sheet.findViewHolderForAdapterPosition(0) != null, 5_000));
        sheet.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(AppHost.runUntil(() -> activity.getPlayer().getCurrentWindowIndex() == 0
                && activity.getPlayer().getCurrentPosition() > 300, 10_000));
        String leftId = activity.getVods().get(left).getId();
        // The log is keyed by previd, the id of the item left, and its id field names the item
        // switched to.
        assertTrue(AppHost.runUntil(() -> logWith("previd", leftId) != null, 5_000));
        assertEquals("1001", logWith("previd", leftId).get("id"));

        // Back on a screen a deep link opened goes to the dashboard.
        Router.getRouterInstance().setDeeplink(true);
        // With the deep-link flag set, back finishes the player, starts the dashboard and clears
        // the flag.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Router.getRouterInstance().isDeeplink());
        controller.pause().stop().destroy();
    }

    @Test
    public void resumePositionCaptionChoiceAndHighWatchLogOutliveTheScreen() throws Exception {
        AppHost.createProviders();
        ArrayList<ObjectVideo> row = row("102");
        // The feed says the second video is 1 s long, so watching it to its end is a high watch.
        row.get(1).setRuntime("1");
        // Starts on the first item of the parsed row 102.
        VideoPlayerActivity.Companion.setDtm(new DTM(0, 0, url("102"), row));
        ActivityController<VideoPlayerActivity> first = Robolectric.buildActivity(VideoPlayerActivity.class).setup();
        VideoPlayerActivity activity = first.get();
        RecyclerView sheet = activity.findViewById(R.id.bottomSheet_rv);
        assertTrue(AppHost.runUntil(() -> sheet.findViewHolderForAdapterPosition(1) != null, 10_000));
        // Waiting past 2200 ms ensures a nonzero watched duration is logged when the item is left.
        assertTrue(AppHost.runUntil(() -> activity.getPlayer().getCurrentPosition() > 2200, 20_000));
        sheet.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Reaching window 2 means the 1-second item was played through to its end.
        assertTrue(AppHost.runUntil(() -> activity.getPlayer().getCurrentWindowIndex() == 2, 30_000));
        assertTrue(AppHost.runUntil(() -> logWith("previd", "1002") != null, 5_000));
        // The value is in seconds; the resume check below scales it by 1000.
        long watched = Long.parseLong(logWith("previd", "1002").get("prevdurationwatched"));
        assertTrue(watched > 0);
        // The item watched to its end is written to Firebase under userHighWatchLogs and the
        // device id. The next assertion shows it gets no server log.
        assertTrue(AppHost.runUntil(() -> highWatch("1004") != null, 5_000));
        assertTrue(String.valueOf(highWatch("1004")).contains("previd=1004"));
        assertEquals(null, logWith("previd", "1004"));
        assertTrue(AppHost.runUntil(() -> !GlobalObject.isAdPlaying, 10_000));
        first.pause().stop().destroy();

        // Opened again on the first video, it resumes from the second it was left at, captions on.
        ActivityController<VideoPlayerActivity> second = Robolectric.buildActivity(VideoPlayerActivity.class).create().start();
        VideoPlayerActivity again = second.get();
        long[] resumedAt = {-1, -1};
        again.getPlayer().addListener(new Player.EventListener() {
            @Override
            public void onPositionDiscontinuity(int reason) {
                // Only the first discontinuity is kept, which is the resume seek.
                if (resumedAt[0] < 0) {
                    resumedAt[0] = again.getPlayer().getCurrentWindowIndex();
                    resumedAt[1] = again.getPlayer().getCurrentPosition();
                }
            }
        });
        second.resume();
        assertEquals(0, resumedAt[0]);
        // For example, 3 seconds logged must resume at exactly 3000 ms of window 0.
        assertEquals(1000 * watched, resumedAt[1]);
        assertFalse(textOff(again));
        second.pause().stop().destroy();
    }

    @Test
    public void aFailedPageDoesNotStopTheSheetsPaging() throws Exception {
        AppHost.createProviders();
        // The request for start-index=1 fails once, so the sheet's first page fetch after the
        // initial row errors.
        server.failNext("keys=101&max-results=3&start-index=1", 1);
        VideoPlayerActivity.Companion.setDtm(new DTM(2, 0, url("101&max-results=3"), row("101&max-results=3")));
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class).setup();
        RecyclerView sheet = controller.get().findViewById(R.id.bottomSheet_rv);
        // Waits until that failing request has actually been made exactly once.
        assertTrue(AppHost.runUntil(() -> server.requests("max-results=3&start-index=1").size() == 1, 20_000));
        // Scrolled to its end, the sheet asks for the page after the failed one and appends it.
        sheet.scrollBy(2000, 0);
        // 6 is the initial 3 items plus the 3 of the page after the failed one.
        assertTrue(AppHost.runUntil(() -> sheet.getAdapter().getItemCount() == 6, 10_000));
        assertEquals("1017", controller.get().getVods().get(5).getId());
        controller.pause().stop().destroy();
    }

    @Test
    public void oneTickerWhileShownAndTheCaptionIconComesBackForACaptionedVideo() throws Exception {
        AppHost.createProviders();
        ArrayList<ObjectVideo> row = row("103");
        // An empty caption path gives the first video no captions.
        row.get(0).setCcPath("");
        VideoPlayerActivity.Companion.setDtm(new DTM(0, 0, url("103"), row));
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class).setup();
        VideoPlayerActivity activity = controller.get();
        // Each stop takes the per-second ticker off, and each resume puts one back.
        for (int i = 0; i < 2; i++) {
            controller.pause().stop();
            assertEquals(0, tickers(activity));
            controller.start().resume();
        }
        assertEquals(1, tickers(activity));

        // After the video without captions (and its pre-roll), the next one's caption icon shows
        // with the controller.
        View caption = activity.findViewById(R.id.caption_img);
        RecyclerView sheet = activity.findViewById(R.id.bottomSheet_rv);
        // Reads the activity's private isAdPlaying field by reflection, so the check waits for the
        // pre-roll to finish.
        assertTrue(AppHost.runUntil(() -> sheet.findViewHolderForAdapterPosition(1) != null
                && !(Boolean) ReflectionHelpers.getField(activity, "isAdPlaying")
                && activity.getPlayer().getCurrentPosition() > 300, 30_000));
        // The caption icon is hidden while the captionless video plays.
        assertEquals(View.GONE, caption.getVisibility());
        sheet.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(AppHost.runUntil(() -> activity.getPlayer().getCurrentWindowIndex() == 1
                && activity.getPlayer().getPlaybackState() == Player.STATE_READY, 20_000));
        // Pausing keeps the player on window 1 while the controller checks run.
        activity.getPlayer().setPlayWhenReady(false);
        PlayerView view = activity.findViewById(R.id.exoPlayerView);
        // A timeout of 0 stops PlayerView from hiding the controller on its own.
        view.setControllerShowTimeoutMs(0);
        // Shown again until the controller stays up through a tick of the ticker.
        assertTrue(AppHost.runUntil(() -> {
            view.showController();
            // Idling 1100 ms lets the per-second ticker run at least once while the controller is
            // up.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
            return view.isControllerVisible();
        }, 10_000));
        assertEquals(View.VISIBLE, caption.getVisibility());
        controller.pause().stop().destroy();
    }

    private static int tickers(VideoPlayerActivity activity) {
        // The ticker's class is taken from the activity's private runnable field, and queued
        // messages are matched by that class.
        Class<?> ticker = ReflectionHelpers.getField(activity, "runnable").getClass();
        int count = 0;
        // Walks the MessageQueue's private linked list, mMessages and then each next, counting
        // messages whose callback is a ticker.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() != null && m.getCallback().getClass() == ticker) count++;
        }
        return count;
    }

    private static boolean textOff(VideoPlayerActivity activity) {
        // Renderer index 2 is the one the caption toggle enables and disables.
        return ((DefaultTrackSelector) activity.getPlayer().getTrackSelector()).getParameters().getRendererDisabled(2);
    }

    private static List<String> paths() {
        List<String> paths = new ArrayList<>();
        server.analytics().forEach(p -> paths.add(p.path));
        return paths;
    }

    /**
     * Returns the first server log whose entry for key equals value, or null when none matches.
     */
    private static Map<String, String> logWith(String key, String value) {
        for (Map<String, String> log : server.logs()) {
            if (value.equals(log.get(key))) {
                return log;
            }
        }
        return null;
    }

    /**
     * Reads one Firebase value once. Idling the main looper lets the listener deliver it, and null
     * means no value arrived or it was cancelled.
     */
    private static Object highWatch(String id) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference("userHighWatchLogs").child(GlobalObject.deviceId).child(id)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        value[0] = snapshot.getValue();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return value[0];
    }

    public static String url(String rowId) {
        return AppHost.server().baseUrl() + "/recipes.php?searchType=listoflist&keys=" + rowId;
    }

    public static ArrayList<ObjectVideo> row(String rowId) throws Exception {
        // The \A delimiter makes Scanner return the whole response as one token, which the app's
        // Parser turns into videos.
        try (Scanner in = new Scanner(new URL(url(rowId)).openStream(), "UTF-8")) {
            ArrayList<ObjectVideo> row = new Parser().parseVods(in.useDelimiter("\\A").next());
            assertNotNull(row);
            return row;
        }
    }
}
