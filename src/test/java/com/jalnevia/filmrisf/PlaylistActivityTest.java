/*
 * Tests PlaylistActivity and TvShowDashboardActivity, both started through AppHost.start with the
 * extras the app passes them. The playlist shows one row from its stringUrl feed. Its adapter's
 * fetchMoreData marks the feed as exhausted in GlobalObject.hasMoreDataMap when no further page
 * comes, and Up goes home when Router says the screen came from a link. The show dashboard takes
 * seasons parsed by Parser from a shows.php feed as rootData: one row per season, episode taps
 * start MediaPlayerActivity, and an empty season row says it has no videos.
 */
package com.jalnevia.filmrisf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorridex.datamanager.HttpManager;
import com.dorridex.datamanager.Parser;
import com.lorvinix.model.ObjectVideo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.ApiServer;

/** Job 13: the playlist activity (one row with paging) and the show dashboard (a show's rows). */
@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {
    private static ApiServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        server = AppHost.server();
    }

    @Test
    public void playlistShowsItsRowAndStopsPagingAtTheEnd() throws Exception {
        AppHost.createProviders();
        // The same string is the stringUrl extra and the key checked in hasMoreDataMap, so the two
        // must match exactly.
        String feed = server.baseUrl() + "/recipes.php?searchType=listoflist&keys=4001";
        Activity playlist = AppHost.start(PlaylistActivity.class.getName(), new Intent()
                .putExtra("stringUrl", feed).putExtra("rowStyle", "landscape"));
        RecyclerView row = playlist.findViewById(R.id.recyclerViewPlaylist);
        assertTrue(AppHost.runUntil(() -> row.getChildCount() > 0, 10_000));
        // The first page holds 4 items; the row's first tile is the first of them.
        assertEquals(4, row.getAdapter().getItemCount());
        assertEquals("Creamy Mushroom Risotto", ((TextView) row.getChildAt(0).findViewById(R.id.vodTitle)).getText().toString());

        ((RowDataRecAdapter) row.getAdapter()).fetchMoreData(null);
        // Asking for more gets no further page: the feed's entry turns false and the count stays
        // at 4.
        assertTrue(AppHost.runUntil(() -> Boolean.FALSE.equals(GlobalObject.hasMoreDataMap.get(feed)), 10_000));
        assertEquals(4, row.getAdapter().getItemCount());
    }

    @Test
    public void upOnAPlaylistOpenedByALinkGoesHome() throws Exception {
        AppHost.createProviders();
        // Set before the start so the activity sees it came from a link; Up then opens
        // SubMainActivity, finishes, and clears the flag.
        Router.getRouterInstance().setDeeplink(true);
        Activity playlist = AppHost.start(PlaylistActivity.class.getName(), new Intent()
                .putExtra("stringUrl", server.baseUrl() + "/recipes.php?searchType=listoflist&keys=4001").putExtra("rowStyle", "landscape"));
        try {
            shadowOf(playlist).clickMenuItem(android.R.id.home);
            assertEquals(SubMainActivity.class.getName(), shadowOf(playlist).getNextStartedActivity().getComponent().getClassName());
            assertTrue(playlist.isFinishing());
            assertFalse(Router.getRouterInstance().isDeeplink());
        } finally {
            // setRouterNull runs even when an assertion fails, so the Router state set here does
            // not carry into the JVM's other tests.
            Router.getRouterInstance().setRouterNull();
        }
    }

    @Test
    public void showDashboardListsTheSeasonsAndPlaysAnEpisode() throws Exception {
        AppHost.createProviders();
        // The seasons are parsed with the app's own Parser from the keys=301 show feed, the same
        // list shape the dashboard gets from routing.
        ArrayList<?> seasons = (ArrayList<?>) new Parser().parseCategories(new HttpManager().getDataFromServer(
                server.baseUrl() + "/shows.php?searchType=listoflist&keys=301", false));
        Activity show = AppHost.start(TvShowDashboardActivity.class.getName(), new Intent().putExtra("rootData", seasons));
        RecyclerView rows = show.findViewById(R.id.VerticalRecyclerViewTvShow);
        assertTrue(AppHost.runUntil(() -> rows.getChildCount() > 0, 10_000));
        // One row per parsed season, with the first titled Season 1.
        assertEquals(seasons.size(), rows.getAdapter().getItemCount());
        assertEquals("Season 1", ((TextView) rows.getChildAt(0).findViewById(R.id.rowTitle)).getText().toString());

        RecyclerView episodes = rows.getChildAt(0).findViewById(R.id.horizontalRowView);
        assertTrue(AppHost.runUntil(() -> episodes.getChildCount() > 0, 10_000));
        assertEquals(4, episodes.getAdapter().getItemCount());
        // Tapping the first of the 4 episodes starts the player with the row's vodList, which
        // begins with Pasta Night.
        episodes.getChildAt(0).performClick();
        Intent player = shadowOf(show).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), player.getComponent().getClassName());
        ArrayList<ObjectVideo> vods = (ArrayList<ObjectVideo>) player.getSerializableExtra("vodList");
        assertEquals("Pasta Night", vods.get(0).getTitle());
    }

    @Test
    public void showDashboardSaysAnEmptySeasonHasNoVideos() throws Exception {
        AppHost.createProviders();
        // The keys=303 show has a second season, Holiday Specials, with no episodes, so its row
        // shows "No videos available".
        ArrayList<?> seasons = (ArrayList<?>) new Parser().parseCategories(new HttpManager().getDataFromServer(
                server.baseUrl() + "/shows.php?searchType=listoflist&keys=303", false));
        Activity show = AppHost.start(TvShowDashboardActivity.class.getName(), new Intent().putExtra("rootData", seasons));
        RecyclerView rows = show.findViewById(R.id.VerticalRecyclerViewTvShow);
        assertTrue(AppHost.runUntil(() -> rows.getChildCount() > 1
                && AppHost.shownText(rows.getChildAt(1)).contains("No videos available"), 10_000));
        assertEquals("Holiday Specials", ((TextView) rows.getChildAt(1).findViewById(R.id.rowTitle)).getText().toString());
    }
}
