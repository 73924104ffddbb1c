/*
 * Exercises the movie info screen. The first test opens it from the second tile of the home
 * screen's first row. It checks the related list, play, share and the watchlist button with login
 * off, then how a related tile behaves with GlobalObject.showVideoInfo off and on. The second test
 * gives the screen an empty list, which sends it back home with a toast. It then opens the screen
 * from a search result and scrolls the related list out and back. The tests hand the screen its
 * data and options through the static fields of MovieInfo and GlobalObject.
 */
package com.lorvinix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnevia.filmrisf.AppHost;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.MediaPlayerActivity;
import com.jalnevia.filmrisf.R;
import com.lorvinix.model.DTM;
import com.lorvinix.utility.Utilities;
import com.zenlavex.VideoPlayerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Job 5: a video's info screen with its related videos, play, share and the watchlist. */
@RunWith(RobolectricTestRunner.class)
public class MovieInfoTest {
    @BeforeClass
    public static void standIn() throws Exception {
        AppHost.server();
    }

    @Test
    public void movieInfoShowsTheVideoAndActsOnIt() throws Exception {
        Activity dashboard = AppHost.openDashboard();
        // Home must have built all five rows before a tile is tapped.
        assertTrue(AppHost.runUntil(() -> BrowseTest.rows(dashboard) == 5, 20_000));
        // With login off, the fav button acts on the local watchlist, as checked further down.
        GlobalObject.enableLogin = false;
        RecyclerView trending = ((RecyclerView) dashboard.findViewById(R.id.vertical_rv)).getChildAt(0).findViewById(R.id.subCatRecView);
        // Child 1 of the first row, whose info title is expected to be Butter Chicken at Home.
        trending.getChildAt(1).findViewById(R.id.vodImg).performClick();
        assertTrue(AppHost.runUntil(() -> BrowseTest.text(dashboard, R.id.movie_info).equals("Butter Chicken at Home"), 10_000));
        // The related videos are the row's others; the video itself is hidden among them.
        RecyclerView related = dashboard.findViewById(R.id.relatedVideosRv);
        assertTrue(AppHost.runUntil(() -> related.getChildCount() == 4, 5_000));
        // The row's four videos are listed, and child 1, the video itself, is hidden.
        assertFalse(related.getChildAt(1).isShown());

        dashboard.findViewById(R.id.vod_img).performClick();
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        DTM dtm = VideoPlayerActivity.Companion.getDtm();
        // The player gets the whole list of four, with the tapped video's position 1, and a URL
        // that carries the keys=101 fragment.
        assertEquals(1, dtm.getPosition());
        assertEquals(4, dtm.getVideoArrayList().size());
        assertTrue(dtm.getUrl().contains("keys=101"));

        dashboard.findViewById(R.id.share).performClick();
        Intent[] share = new Intent[1];
        // The next started activity is polled for and must be a chooser.
        assertTrue(AppHost.runUntil(() -> (share[0] = shadowOf(dashboard).getNextStartedActivity()) != null, 5_000));
        assertEquals(Intent.ACTION_CHOOSER, share[0].getAction());

        // With login off, the button adds the video to the saved watchlist and takes it out again.
        assertEquals("Add to Watchlist", BrowseTest.text(dashboard, R.id.fav_text));
        dashboard.findViewById(R.id.fav).performClick();
        // The tapped video, id 1003, is stored first in the saved queue and the label flips. A
        // second tap empties the queue and flips the label back.
        assertEquals("1003", Utilities.getQueueList(dashboard).get(0).getId());
        assertEquals("Remove from Watchlist", BrowseTest.text(dashboard, R.id.fav_text));
        dashboard.findViewById(R.id.fav).performClick();
        assertTrue(Utilities.getQueueList(dashboard).isEmpty());

        // Without the info screen, a related video goes to the media player.
        GlobalObject.showVideoInfo = false;
        // Child 2 of the related list opens the media player at position 2, and item 2 of its list
        // is 1005.
        related.getChildAt(2).findViewById(R.id.related_videos_card_view).performClick();
        Intent player = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(2, player.getIntExtra("position", -1));
        assertEquals("1005", MediaPlayerActivity.vods.get(2).getId());

        // With it, a related video opens its own info screen, without related videos.
        GlobalObject.showVideoInfo = true;
        // Child 0 opens its own info screen, and the related list is then hidden.
        related.getChildAt(0).findViewById(R.id.related_videos_card_view).performClick();
        assertTrue(AppHost.runUntil(() -> BrowseTest.text(dashboard, R.id.movie_info).equals("Classic Margherita Pizza"), 5_000));
        assertFalse(dashboard.findViewById(R.id.relatedVideosRv).isShown());
    }

    @Test
    public void anEmptyListLeavesTheScreenAndScrolledRelatedVideosStayShown() throws Exception {
        // Frames follow the clock, as in SearchTest: the search spinner's animation is endless.
        ShadowChoreographer.setPaused(true);
        Activity dashboard = AppHost.openDashboard();
        assertTrue(AppHost.runUntil(() -> BrowseTest.rows(dashboard) == 5, 20_000));
        NavController nav = Navigation.findNavController(dashboard.findViewById(R.id.nav_container));
        // An empty list with a blank selection gives the screen nothing to show.
        MovieInfo.movieList = new ArrayList<>();
        MovieInfo.selectedMovie = new DTM(0, 0, "");
        nav.navigate(R.id.movieInfoFragment);
        // The screen is expected to go back home and show a toast. The toast text is compared
        // exactly, spaces included.
        assertTrue(AppHost.runUntil(() -> nav.getCurrentDestination().getId() == R.id.homeFragment, 5_000));
        assertEquals("Something is  went wrong", ShadowToast.getTextOfLatestToast());

        // The eight results for "kitchen" make a related list well beyond the screen's width.
        dashboard.findViewById(R.id.searchFragment).performClick();
        assertTrue(AppHost.runUntil(() -> dashboard.findViewById(R.id.searchView_fragment) != null, 5_000));
        ((SearchView) dashboard.findViewById(R.id.searchView_fragment)).setQuery("kitchen", true);
        RecyclerView[] results = new RecyclerView[1];
        assertTrue(AppHost.runUntil(() -> (results[0] = dashboard.findViewById(R.id.search_recyclerView)).getChildCount() > 1, 10_000));
        // The second result, Pasta Night, opens its info screen with the other results as related
        // videos.
        results[0].getChildAt(1).performClick();
        assertTrue(AppHost.runUntil(() -> BrowseTest.text(dashboard, R.id.movie_info).equals("Pasta Night"), 10_000));
        RecyclerView related = dashboard.findViewById(R.id.relatedVideosRv);
        assertTrue(AppHost.runUntil(() -> related.getChildCount() > 0, 5_000));
        // Scrolling 2000 pixels right and then back makes the list bind views again, which may be
        // recycled ones.
        for (int dx : new int[] {2000, -2000}) {
            related.scrollBy(dx, 0);
            // The condition never holds, so this only lets the scroll's work run for 300 ms.
            AppHost.runUntil(() -> false, 300);
            for (int i = 0; i < related.getChildCount(); i++) {
                View child = related.getChildAt(i);
                // For each bound child, visibility must follow its adapter position. Only position
                // 1, the video being shown, is hidden, so a recycled view has to take on the state
                // of its new position.
                assertEquals(related.getChildAdapterPosition(child) != 1, child.findViewById(R.id.related_videos_card_view).isShown());
            }
        }
    }
}
