/*
 * Exercises the Search tab against the server from AppHost. It covers the trending list, and
 * queries either typed and left to pause or submitted. It also covers results that open a show, an
 * info screen or the player, recent searches and their clearing, empty and failed searches, a
 * search intent and the suggestion provider. Each test opens the tab through openSearch, and
 * reopenSearch leaves for Home and comes back to get a newly built view. Request counts are read
 * from the server by URL fragment, so they show which queries were actually sent.
 */
package com.lorvinix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.jalnevia.filmrisf.AppHost;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;
import com.lorvinix.utility.MySuggestionProvider;
import com.zenlavex.VideoPlayerActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import standin.ApiServer;

/** Job 6: the Search tab: trending, typed and submitted queries, results by type, recents, suggestions. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Set once before the tests and shared by all of them.
     */
    private static ApiServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        server = AppHost.server();
    }

    /** Frames follow the clock: the search spinner's endless animation would otherwise never let the looper idle. */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void aTypedQueryListsResultsThatOpenTheShowMovieInfoOrThePlayer() throws Exception {
        Activity dashboard = openSearch();
        RecyclerView trending = dashboard.findViewById(R.id.rv_trending);
        assertTrue(AppHost.runUntil(() -> trending.getChildCount() > 0, 10_000));
        assertEquals("Miso Ramen from Scratch", ((TextView) trending.getChildAt(0)).getText().toString());
        // Five trending titles, with Miso Ramen from Scratch first.
        assertEquals(5, trending.getAdapter().getItemCount());

        // Only the text standing when typing pauses is searched.
        searchView(dashboard).setQuery("kit", false);
        // Two texts are typed in a row without submitting.
        searchView(dashboard).setQuery("kitchen", false);
        assertTrue(AppHost.runUntil(() -> results(dashboard).getChildCount() > 0, 10_000));
        // The fragment keys=kit also occurs in the kitchen request, so a count of one means no
        // request went out for kit alone.
        assertEquals(1, server.requests("keys=kit").size());
        // The kitchen request carries max-results=50 and is expected to return eight results.
        assertEquals(1, server.requests("max-results=50&keys=kitchen").size());
        assertEquals(8, results(dashboard).getAdapter().getItemCount());
        // The results replace the trending list.
        assertFalse(trending.isShown());

        NavController nav = Navigation.findNavController(dashboard.findViewById(R.id.nav_container));
        assertEquals("Kitchen Nights", title(dashboard, 0));
        results(dashboard).getChildAt(0).performClick();
        assertEquals(R.id.tvshow, nav.getCurrentDestination().getId());
        // Child 0, Kitchen Nights, opens the show destination with 301 in its arguments, under the
        // key named by R.string.showId.
        assertEquals(301, nav.getCurrentBackStackEntry().getArguments().getInt(dashboard.getString(R.string.showId)));

        // Waits until the tab's views are gone, so the results read after going back come from a
        // rebuilt view.
        assertTrue(AppHost.runUntil(() -> dashboard.findViewById(R.id.rv_trending) == null, 5_000));
        nav.popBackStack();
        assertTrue(AppHost.runUntil(() -> results(dashboard) != null && results(dashboard).getChildCount() > 1, 10_000));
        assertEquals("Pasta Night", title(dashboard, 1));
        results(dashboard).getChildAt(1).performClick();
        assertEquals(R.id.movieInfoFragment, nav.getCurrentDestination().getId());
        // The info screen's list and selected position point at Pasta Night.
        assertEquals("Pasta Night", MovieInfo.movieList.get(MovieInfo.selectedMovie.getPosition()).getTitle());

        nav.popBackStack();
        // With the info screen off, the same tap opens the player at position 1. The flag is
        // static, so it is put back afterwards.
        GlobalObject.showVideoInfo = false;
        assertTrue(AppHost.runUntil(() -> results(dashboard).getChildCount() > 1, 10_000));
        results(dashboard).getChildAt(1).performClick();
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, VideoPlayerActivity.Companion.getDtm().getPosition());
        assertEquals("Pasta Night", VideoPlayerActivity.Companion.getDtm().getVideoArrayList().get(1).getTitle());
        GlobalObject.showVideoInfo = true;

        // The view built again on the way back lists the trending titles once the query is cleared.
        searchView(dashboard).setQuery("", false);
        // Looked up again, because the view was rebuilt on the way back.
        RecyclerView trendingAgain = dashboard.findViewById(R.id.rv_trending);
        assertTrue(AppHost.runUntil(() -> trendingAgain.isShown() && trendingAgain.getChildCount() > 0, 5_000));
    }

    @Test
    public void recentsKeepTheNewestFiveUntilClearedAndEmptyOrFailedSearchesShowTheirState() throws Exception {
        Activity dashboard = openSearch();
        assertTrue(dashboard.findViewById(R.id.no_recent_label).isShown());
        // Six queries are submitted, and only the newest five are expected to stay.
        for (String query : new String[] {"pizza", "thai", "pasta", "ramen", "tacos", "chocolate"}) {
            searchView(dashboard).setQuery(query, true);
        }
        // A submit searches at once, and not again when the typing pause ends.
        assertTrue(AppHost.runUntil(() -> server.requests("keys=chocolate").size() == 1, 10_000));
        // The condition never holds, so this only lets three seconds pass, enough for a delayed
        // search to be sent.
        AppHost.runUntil(() -> false, 3_000);
        assertEquals(1, server.requests("keys=chocolate").size());

        // The recents are read from a newly built view.
        reopenSearch(dashboard);
        RecyclerView recent = dashboard.findViewById(R.id.rv_recent);
        assertTrue(AppHost.runUntil(() -> recent.getChildCount() > 0, 5_000));
        assertEquals(5, recent.getAdapter().getItemCount());
        // Newest first: chocolate is at 0 and thai at 4, so pizza, the oldest, is gone.
        assertEquals("chocolate", ((TextView) recent.getChildAt(0)).getText().toString());
        recent.scrollToPosition(4);
        // Position 4 may be off screen, so the list is scrolled and waited on before it is read.
        assertTrue(AppHost.runUntil(() -> recent.findViewHolderForAdapterPosition(4) != null, 5_000));
        assertEquals("thai", ((TextView) recent.findViewHolderForAdapterPosition(4).itemView).getText().toString());

        dashboard.findViewById(R.id.clear).performClick();
        // Clear empties the adapter at once, and the no-recent label shows after a rebuild.
        assertEquals(0, recent.getAdapter().getItemCount());
        reopenSearch(dashboard);
        assertTrue(dashboard.findViewById(R.id.no_recent_label).isShown());

        searchView(dashboard).setQuery("zzzz", true);
        // A query with no results shows the message and the image and hides the recents.
        assertTrue(AppHost.runUntil(() -> dashboard.findViewById(R.id.error_text).isShown(), 10_000));
        assertEquals("No results found...", ((TextView) dashboard.findViewById(R.id.error_text)).getText().toString());
        assertTrue(dashboard.findViewById(R.id.error_imageView).isShown());
        assertFalse(dashboard.findViewById(R.id.rv_recent).isShown());

        // The risotto request fails once, and the typed query is searched after the pause.
        server.failNext("keys=risotto", 1);
        searchView(dashboard).setQuery("risotto", false);
        assertTrue(AppHost.runUntil(() -> "Something went wrong".contentEquals(
                ((TextView) dashboard.findViewById(R.id.error_text)).getText()), 10_000));
        // The spinner is hidden once the failure shows.
        assertFalse(dashboard.findViewById(R.id.progress_view).isShown());
    }

    @Test
    public void aTrendingTapNarrowsOneSearchAndTheSearchIntentSearchesAndKeepsASuggestion() throws Exception {
        Activity dashboard = openSearch();
        RecyclerView trending = dashboard.findViewById(R.id.rv_trending);
        assertTrue(AppHost.runUntil(() -> trending.getAdapter() != null && trending.getChildCount() > 0, 10_000));
        // Street Food Diaries: its title also names its episodes, so only the id keeps them out.
        trending.scrollToPosition(3);
        assertTrue(AppHost.runUntil(() -> trending.findViewHolderForAdapterPosition(3) != null, 5_000));
        trending.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(AppHost.runUntil(() -> results(dashboard).getChildCount() > 0, 10_000));
        // Tapping the trending title at position 3 searches with its id, nid=302, as well as its
        // title.
        assertEquals(1, server.requests("nid=302&keys=Street%20Food%20Diaries").size());
        // The id narrows the search to a single result.
        assertEquals(1, results(dashboard).getAdapter().getItemCount());

        searchView(dashboard).setQuery("Street Food Diaries", true);
        // The same title submitted as plain text finds six results.
        assertTrue(AppHost.runUntil(() -> results(dashboard).getAdapter().getItemCount() == 6, 10_000));

        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "ramen");
        // Delivered as a new intent to the running dashboard, the search runs and puts ramen in
        // the box.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(dashboard, search);
        assertTrue(AppHost.runUntil(() -> results(dashboard).getChildCount() > 0
                && "Miso Ramen from Scratch".equals(title(dashboard, 0)), 10_000));
        assertEquals("ramen", searchView(dashboard).getQuery().toString());

        // The search box's suggestions, as its searchable configuration asks the provider for them.
        Uri suggest = Uri.parse("content://" + MySuggestionProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        assertTrue(AppHost.runUntil(() -> {
            // The selection " ?" with the argument ram is expected to return ramen first, kept
            // from the intent search. try-with-resources closes the cursor on each poll.
            try (Cursor c = dashboard.getContentResolver().query(suggest, null, " ?", new String[] {"ram"}, null)) {
                return c.moveToFirst() && "ramen".equals(c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            }
        }, 5_000));

        // Back leaves the results for the recent and trending lists, and from there leaves the tab.
        dashboard.onBackPressed();
        // The first back returns to the recent and trending lists, and the second leaves the tab
        // for Home.
        assertTrue(trending.isShown());
        dashboard.onBackPressed();
        NavController nav = Navigation.findNavController(dashboard.findViewById(R.id.nav_container));
        assertTrue(AppHost.runUntil(() -> nav.getCurrentDestination().getId() == R.id.homeFragment, 5_000));
    }

    private static Activity openSearch() throws Exception {
        // A one-element array that the lambda reads the dashboard through.
        Activity[] dashboard = {AppHost.openDashboard()};
        dashboard[0].findViewById(R.id.searchFragment).performClick();
        assertTrue(AppHost.runUntil(() -> dashboard[0].findViewById(R.id.searchView_fragment) != null, 5_000));
        return dashboard[0];
    }

    /** Home and back: the tab's view is built again from what was saved when it paused. */
    private static void reopenSearch(Activity dashboard) throws Exception {
        View oldSearch = dashboard.findViewById(R.id.searchView_fragment);
        dashboard.findViewById(R.id.homeFragment).performClick();
        assertTrue(AppHost.runUntil(() -> dashboard.findViewById(R.id.searchView_fragment) == null, 5_000));
        dashboard.findViewById(R.id.searchFragment).performClick();
        // The new view must be a different instance from the old one, which shows that the tab was
        // rebuilt rather than reused.
        assertTrue(AppHost.runUntil(() -> dashboard.findViewById(R.id.searchView_fragment) != null
                && dashboard.findViewById(R.id.searchView_fragment) != oldSearch, 5_000));
    }

    private static SearchView searchView(Activity dashboard) {
        return dashboard.findViewById(R.id.searchView_fragment);
    }

    private static RecyclerView results(Activity dashboard) {
        return dashboard.findViewById(R.id.search_recyclerView);
    }

    private static String title(Activity dashboard, int row) {
        // row is a child index on screen, not an adapter position.
        return ((TextView) results(dashboard).getChildAt(row).findViewById(R.id.title_tv)).getText().toString();
    }
}
