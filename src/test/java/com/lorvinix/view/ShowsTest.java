package com.lorvinix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalnevia.filmrisf.AppHost;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;
import com.lorvinix.MainRepository;
import com.lorvinix.model.DTM;
import com.lorvinix.model.Object_SubCategories;
import com.synnapps.carouselview.CarouselView;
import com.zenlavex.VideoPlayerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.ApiServer;

/** Job 4: a show's info screen (a tab per season with episodes, play, share, favourite) and its seasons as rows. */
@RunWith(RobolectricTestRunner.class)
public class ShowsTest {
    @BeforeClass
    public static void standIn() throws Exception {
        AppHost.server();
    }

    @Test
    public void showInfoListsEachSeasonsEpisodesAndActsOnTheShow() throws Exception {
        Activity dashboard = AppHost.openDashboard();
        assertTrue(AppHost.runUntil(() -> BrowseTest.rows(dashboard) == 5, 20_000));
        // The carousel's second page is the show Kitchen Nights.
        ViewPager carousel = (ViewPager) ((CarouselView) dashboard.findViewById(R.id.carouselView)).getChildAt(0);
        carousel.getChildAt(1).performClick();
        assertTrue(AppHost.runUntil(() -> episodes(dashboard) == 4, 10_000));
        assertEquals("Kitchen Nights", BrowseTest.text(dashboard, R.id.movie_info));
        TabLayout tabs = dashboard.findViewById(R.id.tab_view);
        assertEquals(2, tabs.getTabCount());

        // Play starts the player on the first season from its first episode; an episode from its own.
        dashboard.findViewById(R.id.vod_img).performClick();
        assertPlayer(dashboard, 0, "keys=3011", "Pasta Night");
        tabs.getTabAt(1).select();
        assertTrue(AppHost.runUntil(() -> BrowseTest.text(dashboard, R.id.episode_title).equals("Soup Season"), 5_000));
        ((RecyclerView) dashboard.findViewById(R.id.season_rv)).getChildAt(1).performClick();
        assertPlayer(dashboard, 1, "keys=3012", "Soup Season");

        dashboard.findViewById(R.id.share).performClick();
        Intent[] share = new Intent[1];
        assertTrue(AppHost.runUntil(() -> (share[0] = shadowOf(dashboard).getNextStartedActivity()) != null, 5_000));
        assertEquals(Intent.ACTION_CHOOSER, share[0].getAction());

        // Login is on: a guest is asked to log in; a user's favourite is added and removed on the server.
        dashboard.findViewById(R.id.fav).performClick();
        assertEquals("You need To login First", ShadowToast.getTextOfLatestToast());
        HashMap<String, String> login = new HashMap<>();
        login.put("user", "demo");
        login.put("pass", "demo123");
        MainRepository.getInstance(dashboard).getLoginResponse(login);
        ApiServer server = AppHost.server();
        // The favourites are asked for again when the reloaded root data comes in; taps wait for that.
        assertTrue(AppHost.runUntilSettled(10_000));
        int uid = server.userId("demo");
        dashboard.findViewById(R.id.fav).performClick();
        assertTrue(AppHost.runUntil(() -> server.favourites(uid).equals(Arrays.asList("301")), 5_000));
        assertEquals("Remove from Favorites", BrowseTest.text(dashboard, R.id.fav_text));
        dashboard.findViewById(R.id.fav).performClick();
        assertTrue(AppHost.runUntil(() -> server.favourites(uid).isEmpty(), 5_000));
        assertEquals("Add to Favorites", BrowseTest.text(dashboard, R.id.fav_text));

        // A tab stands for each season with episodes, and opens that season, not the one at its position.
        dashboard.onBackPressed();
        openShowFromHome(dashboard, 2);
        assertTrue(AppHost.runUntil(() -> episodes(dashboard) == 3, 10_000));
        TabLayout bakeTabs = dashboard.findViewById(R.id.tab_view);
        assertEquals(2, bakeTabs.getTabCount());
        assertEquals("Season 3", bakeTabs.getTabAt(1).getText().toString());
        bakeTabs.getTabAt(1).select();
        assertTrue(AppHost.runUntil(() -> episodes(dashboard) == 3
                && BrowseTest.text(dashboard, R.id.episode_title).equals("Cakes for Beginners"), 5_000));

        // Dragged to its end, the episode list loads the season's further pages.
        dashboard.onBackPressed();
        openShowFromHome(dashboard, 1);
        assertTrue(AppHost.runUntil(() -> episodes(dashboard) == 2, 10_000));
        drag(dashboard.findViewById(R.id.season_rv));
        assertTrue(AppHost.runUntil(() -> episodes(dashboard) == 5, 10_000));
        // Each page is added to the season once: play hands the player its five episodes.
        assertTrue(AppHost.runUntilSettled(10_000));
        dashboard.findViewById(R.id.vod_img).performClick();
        assertPlayer(dashboard, 0, "keys=3021", "Bangkok Noodles");
        assertEquals(5, VideoPlayerActivity.Companion.getDtm().getVideoArrayList().size());

        // Reopened after play, Kitchen Nights still has its two seasons.
        dashboard.onBackPressed();
        openShowFromHome(dashboard, 0);
        assertTrue(AppHost.runUntil(() -> episodes(dashboard) == 4, 10_000));
        assertEquals(2, ((TabLayout) dashboard.findViewById(R.id.tab_view)).getTabCount());

        // Without the info screen, a show opens as its seasons' rows of episodes.
        GlobalObject.showVideoInfo = false;
        dashboard.onBackPressed();
        openShowFromHome(dashboard, 0);
        assertTrue(AppHost.runUntil(() -> BrowseTest.rows(dashboard) == 2, 10_000));
        assertEquals("Season 1", BrowseTest.text(dashboard, R.id.subCatTitle));
        assertEquals("Pasta Night", BrowseTest.text(dashboard, R.id.vodTitle));
    }

    @Test
    public void aShowKeptUnderZeroGetsItsEpisodesAndAFailedSeasonStillPublishesTheShow() throws Exception {
        Activity dashboard = AppHost.openDashboard();
        assertTrue(AppHost.runUntilSettled(20_000));
        MainRepository repository = MainRepository.getInstance(dashboard);
        String feed = AppHost.server().baseUrl() + "/shows.php?searchType=listoflist&country=us&keys=";
        AtomicReference<List<Object_SubCategories>> seasons = new AtomicReference<>();
        repository.getShowData(feed + "301", 0).observeForever(seasons::set);
        assertTrue(AppHost.runUntil(() -> seasons.get().size() == 2, 10_000));
        assertEquals(4, seasons.get().get(0).getObjectVideoLis().size());
        assertEquals(3, seasons.get().get(1).getObjectVideoLis().size());

        AppHost.server().failNext("keys=3031", 1);
        repository.getShowData(feed + "303", 1);
        assertTrue(AppHost.runUntil(() -> seasons.get().size() == 3, 10_000));
        assertEquals(0, seasons.get().get(0).getObjectVideoLis().size());
        assertEquals(3, seasons.get().get(2).getObjectVideoLis().size());
    }

    /** Taps the show at position in Home's "Cooking Shows" row. */
    private static void openShowFromHome(Activity dashboard, int position) throws Exception {
        assertTrue(AppHost.runUntil(() -> BrowseTest.rows(dashboard) == 5, 10_000));
        RecyclerView shows = ((RecyclerView) dashboard.findViewById(R.id.vertical_rv)).getChildAt(3).findViewById(R.id.subCatRecView);
        shows.getChildAt(position).findViewById(R.id.vodImg).performClick();
    }

    /** Drags the view from its right edge leftwards, as a finger does. */
    private static void drag(View view) {
        long start = SystemClock.uptimeMillis();
        float x = view.getWidth() - 5f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE, x - step * x / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 200, MotionEvent.ACTION_UP, 0, y, 0));
    }

    private static int episodes(Activity dashboard) {
        RecyclerView episodes = dashboard.findViewById(R.id.season_rv);
        return episodes == null || episodes.getAdapter() == null ? 0 : episodes.getAdapter().getItemCount();
    }

    /** The player was started from position of the season whose first episode is first. */
    private static void assertPlayer(Activity dashboard, int position, String season, String first) {
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        DTM dtm = VideoPlayerActivity.Companion.getDtm();
        assertEquals(position, dtm.getPosition());
        assertTrue(dtm.getUrl().contains(season));
        assertEquals(first, dtm.getVideoArrayList().get(0).getTitle());
    }
}
