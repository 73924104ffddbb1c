/*
 * Tests the video players' ad flow against the ApiServer from AppHost, judging it from the
 * server's log entries whose isAd is "true". ready() resets the server and waits for the two-entry
 * ad SDK list, open() sets a row's adBreaks and a DTM before building VideoPlayerActivity, and
 * every controller is kept in opened so close() tears it down after each test. The tests cover the
 * pre-roll order across providers and its tag queries, falling back to content when tags fail, a
 * mid-roll played only once, and a provider added to the front of GlobalObject.adSdkList serving
 * both player activities.
 */
package com.jalnevia.filmrisf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorridex.datamanager.AdSdkInfo;
import com.lorvinix.model.DTM;
import com.lorvinix.model.ObjectVideo;
import com.zenlavex.VideoPlayerActivity;
import com.zenlavex.VideoPlayerTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.ApiServer;

/** The player's ads (job 10) through AdPlayerManger to IMA or SpotX (job 25), and their log. */
@RunWith(RobolectricTestRunner.class)
public class AdPlayerTest {
    private static ApiServer server;

    /**
     * Static so close() can destroy every player a test opened, even after a failed assertion.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void standIn() throws Exception {
        server = AppHost.server();
    }

    @After
    public void close() {
        for (ActivityController<?> player : opened) {
            // Pause, stop and destroy in lifecycle order, so no player keeps playing into the next
            // test.
            player.pause().stop().destroy();
        }
        opened.clear();
    }

    @Test
    public void preRollsAskTheProvidersInPriorityOrderWithTheVideosMacros() throws Exception {
        ready();
        VideoPlayerActivity player = open(1);
        // The first provider's reply is empty, the second's holds the ad, whose events the player logs.
        assertTrue(AppHost.runUntil(() -> adLogs().size() == 2, 30_000));
        assertLog(adLogs().get(0), "house", "false", "preroll", "1004");
        assertLog(adLogs().get(1), "ima", "true", "preroll", "1004");
        List<String> tags = server.requests("/vast.xml");
        // The first provider's tag carries empty=1 and the video's cid.
        assertTrue(tags.get(0), tags.get(0).endsWith("/vast.xml?empty=1&cid=1004"));
        // The second provider's tag fills in the video's cid and its URL-encoded title.
        assertTrue(tags.get(1), tags.get(1).endsWith("/vast.xml?cid=1004&title=Chana+Masala"));
        assertTrue(AppHost.runUntil(() -> player.getPlayer().isPlaying(), 10_000));

        // Every second video starts with a pre-roll again, its tag filled for that video.
        assertTrue(AppHost.runUntil(() -> adLogs().size() == 4, 40_000));
        // Index 3 is the fourth tag request, made for the second video, id 1008.
        assertTrue(server.requests("/vast.xml").get(3).endsWith("/vast.xml?cid=1008&title=Black+Bean+Quesadillas"));
        assertLog(adLogs().get(3), "ima", "true", "preroll", "1008");
    }

    @Test
    public void contentPlaysWhenNoAdCanAndTheChosenVideosMidRollPlaysOnceAtItsSecond() throws Exception {
        ready();
        // Both tag requests for the pre-roll fail, so neither provider plays an ad.
        server.failNext("/vast.xml", 2);
        // Video 0 gets a break at second 3.
        VideoPlayerActivity player = open(0, "3");
        assertTrue(AppHost.runUntil(() -> adLogs().size() == 2, 30_000));
        assertLog(adLogs().get(0), "house", "false", "preroll", "1002");
        assertLog(adLogs().get(1), "ima", "false", "preroll", "1002");
        assertTrue(AppHost.runUntil(() -> player.getPlayer().isPlaying(), 10_000));

        // The chosen video breaks for an ad at its second 3.
        assertTrue(AppHost.runUntil(() -> adLogs().size() == 4, 30_000));
        assertLog(adLogs().get(2), "house", "false", "midroll", "1002");
        assertLog(adLogs().get(3), "ima", "true", "midroll", "1002");
        // Played once, the break is dropped: back in that second, no second mid-roll.
        assertTrue(AppHost.runUntil(() -> player.getPlayer().isPlaying(), 10_000));
        player.getPlayer().setPlayWhenReady(false);
        // 3600 ms falls inside second 3, where the mid-roll was.
        player.getPlayer().seekTo(3600);
        // Waits three seconds for a further ad log that must not come; the result is ignored and
        // the count is checked next.
        AppHost.runUntil(() -> adLogs().size() > 4, 3_000);
        assertEquals(4, adLogs().size());
        // Its start is reported once.
        assertEquals(1, server.views("1002"));
    }

    @Test
    public void spotxPlaysThePreRollAndTheMidRollInBothPlayersWhenItLeadsTheAdsdkList() throws Exception {
        AdSdkInfo spotx = new AdSdkInfo();
        spotx.setProvider("spotx");
        spotx.setPriority(3);
        VideoPlayerActivity player;
        try {
            ready();
            // Put at index 0 so it is asked first, and removed in finally so later tests see the
            // list ready() expects.
            GlobalObject.adSdkList.add(0, spotx);
            // A pre-roll pod of two still loads and plays one ad.
            GlobalObject.nonMidRollSize = 2;
            // A video that no other test here watches, so it starts at 0 with a pre-roll.
            player = open(4, "2");
            assertTrue(AppHost.runUntil(() -> adLogs().size() == 2, 40_000));
            assertTrue(AppHost.runUntil(() -> player.getPlayer().isPlaying(), 10_000));
            // Destroys the first player before the second activity opens; close() also empties
            // opened.
            close();

            // The media player shows the ad in its root.
            ActivityController<MediaPlayerActivity> media = Robolectric.buildActivity(MediaPlayerActivity.class,
                    new Intent().putExtra("position", 0).putExtra("vodList", VideoPlayerTest.row("101")).putExtra("feed", VideoPlayerTest.url("101"))).setup();
            opened.add(media);
            assertTrue(AppHost.runUntil(() -> adLogs().size() == 3, 30_000));
            assertTrue(AppHost.runUntil(() -> media.get().getPlayer().getPlayWhenReady(), 10_000));
        } finally {
            GlobalObject.adSdkList.remove(spotx);
            GlobalObject.nonMidRollSize = 1;
        }
        // The provider field is empty for these three logs.
        assertLog(adLogs().get(0), "", "true", "preroll", "1010");
        assertLog(adLogs().get(1), "", "true", "midroll", "1010");
        assertLog(adLogs().get(2), "", "true", "preroll", "1001");
        // All three ads were requested through the one query, and none carried a cid.
        assertEquals(3, server.requests("/vast.xml?channel=00000").size());
        assertEquals(0, server.requests("cid=").size());
    }

    // The app's providers and the root config's adsdklist.
    private static void ready() throws Exception {
        server.reset();
        AppHost.createProviders();
        // Polls because the ad SDK list is filled asynchronously from the root config.
        assertTrue(AppHost.runUntil(() -> GlobalObject.adSdkList.size() == 2, 30_000));
    }

    private static VideoPlayerActivity open(int position, String... adBreaks) throws Exception {
        ArrayList<ObjectVideo> row = VideoPlayerTest.row("102");
        for (int i = 0; i < adBreaks.length; i++) {
            // Break times go to consecutive videos starting at position.
            row.get(position + i).setAdBreaks(adBreaks[i]);
        }
        // The player reads its start position, feed URL and row from this DTM.
        VideoPlayerActivity.Companion.setDtm(new DTM(position, 0, VideoPlayerTest.url("102"), row));
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class).setup();
        opened.add(player);
        return player.get();
    }

    private static List<Map<String, String>> adLogs() {
        List<Map<String, String>> ads = new ArrayList<>();
        for (Map<String, String> log : server.logs()) {
            if ("true".equals(log.get("isAd"))) {
                ads.add(log);
            }
        }
        return ads;
    }

    private static void assertLog(Map<String, String> log, String provider, String played, String type, String id) {
        // Each check passes the whole log as its message so a failure shows the full entry.
        assertEquals(log.toString(), provider, log.get("adProvider"));
        assertEquals(log.toString(), played, log.get("adPlayed"));
        assertEquals(log.toString(), type, log.get("adType"));
        assertEquals(log.toString(), id, log.get("id"));
    }
}
