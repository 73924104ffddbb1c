package com.jalnevia.filmrisf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorridex.datamanager.HttpManager;
import com.dorridex.datamanager.Parser;
import com.lorvinix.model.ObjectVideo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ApiServer;

/** Job 12: the search activity (suggestions, advanced filters, search) and the results grid. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Assigned once per class, then used to read back recorded request URLs and to make chosen
     * requests fail.
     */
    private static ApiServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        server = AppHost.server();
    }

    @Test
    public void suggestionsFiltersAndSearchOpenTheGridThenThePlayer() throws Exception {
        AppHost.createProviders();
        // The root config, as the splash reads it, turns the advanced search on.
        new Parser().parseRootCategories(new HttpManager().getDataFromServer(GlobalObject.MAIN_URL, false));
        // The flag is static and is set by the parse above, so it must be true before the activity
        // is built.
        assertTrue(GlobalObject.showadvancedsearch);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView suggestions = search.findViewById(R.id.suggetions);
        ListView categories = search.findViewById(R.id.rootSearchCatList);
        ListView options = search.findViewById(R.id.searchOpts);
        // Both adapters are set only after the activity's own loads finish, so the lists are
        // polled rather than read at once.
        assertTrue(AppHost.runUntil(() -> suggestions.getAdapter() != null && options.getAdapter() != null, 10_000));
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals("Mexican", options.getAdapter().getItem(3));

        // Typed text lists the titles that hold it.
        ((EditText) search.findViewById(R.id.editSearch)).setText("choc");
        assertTrue(AppHost.runUntil(() -> suggestions.getAdapter().getCount() == 2, 10_000));
        assertEquals("Chocolate Lava Cakes", suggestions.getAdapter().getItem(0));
        assertEquals("Churros with Chocolate", suggestions.getAdapter().getItem(1));

        // A chosen filter narrows the search to its tag.
        ListAdapter cuisines = options.getAdapter();
        // The row view comes from the adapter itself, so the click listener gets a real view with
        // position and id both 3.
        options.performItemClick(cuisines.getView(3, null, options), 3, 3);
        LinearLayout chosen = search.findViewById(R.id.selFilterText);
        assertEquals("Mexican", ((Button) chosen.getChildAt(0)).getText().toString());
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("chocolate", true);
        // A one-element array lets the lambda store the intent it finds, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        assertTrue(AppHost.runUntil(() -> (next[0] = shadowOf(search).getNextStartedActivity()) != null, 10_000));
        assertEquals(1, server.requests("keys=chocolate&filters=tid:24%20tis_has_video:1").size());
        assertEquals("Search results for chocolate", next[0].getStringExtra("title"));
        ArrayList<ObjectVideo> found = (ArrayList<ObjectVideo>) next[0].getSerializableExtra("dataObj");
        assertEquals(1, found.size());
        assertEquals("Churros with Chocolate", found.get(0).getTitle());

        // The results screen is started with the very intent the search produced, so it sees the
        // same title and dataObj extras.
        Activity results = AppHost.start(SearchResultsActivity.class.getName(), next[0]);
        assertEquals("Search results for chocolate", ((TextView) results.findViewById(R.id.searchResTitle)).getText().toString());
        RecyclerView grid = results.findViewById(R.id.searchResultRecyclerView);
        // The grid binds after layout, so the test waits until its single result has a child view.
        assertTrue(AppHost.runUntil(() -> grid.getChildCount() == 1, 5_000));
        grid.getChildAt(0).performClick();
        Intent player = shadowOf(results).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("1020", ((ArrayList<ObjectVideo>) player.getSerializableExtra("vodList")).get(0).getId());

        // A producer narrows the search to his own recipes, with a cuisine and on his own.
        choose(categories, 0, options, 4);
        choose(categories, 2, options, 1);
        assertEquals("Chef Kenji Sato", ((Button) chosen.getChildAt(1)).getText().toString());
        SearchView query = search.findViewById(R.id.searchView);
        query.setQuery("rice", true);
        assertEquals(Arrays.asList("Salmon Teriyaki Bowl"), foundTitles(search));
        assertEquals(1, server.requests("keys=rice&filters=uid:502%20tid:25%20tis_has_video:1").size());
        // After the first filter button is tapped, the same query returns two titles instead of
        // one, so only the producer's filter is left.
        chosen.getChildAt(0).performClick();
        query.setQuery("rice", true);
        assertEquals(Arrays.asList("Pad Thai in Fifteen Minutes", "Salmon Teriyaki Bowl"), foundTitles(search));
        // A submitted query asks for no suggestions of its text afterwards.
        AppHost.runUntil(() -> false, 1_000);
        // The last suggestion request still carries "choc", so none of the submitted queries
        // ("chocolate", "rice") triggered one.
        assertEquals("choc", keysSent("getSuggestions.php"));
    }

    /** Opens the search category at category and picks its option at option. */
    private static void choose(ListView categories, int category, ListView options, int option) {
        // The category is clicked first so that the options list holds that category's entries,
        // and the option index is counted within them.
        categories.performItemClick(categories.getAdapter().getView(category, null, categories), category, category);
        options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
    }

    /** Opens the search screen, types "choc" and taps the first of its two suggestions. */
    private static SearchActivity tapFirstSuggestionOfChoc() throws Exception {
        AppHost.createProviders();
        new Parser().parseRootCategories(new HttpManager().getDataFromServer(GlobalObject.MAIN_URL, false));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView suggestions = search.findViewById(R.id.suggetions);
        ListView options = search.findViewById(R.id.searchOpts);
        assertTrue(AppHost.runUntil(() -> suggestions.getAdapter() != null && options.getAdapter() != null, 10_000));
        ((EditText) search.findViewById(R.id.editSearch)).setText("choc");
        assertTrue(AppHost.runUntil(() -> suggestions.getAdapter().getCount() == 2, 10_000));
        // A null view is passed, so the item listener has to work from the position alone.
        suggestions.performItemClick(null, 0, 0);
        return search;
    }

    @Test
    public void twoWordSearchesKeepTheWholePhraseAndNoHitsSaySo() throws Exception {
        SearchActivity search = tapFirstSuggestionOfChoc();
        assertEquals(Arrays.asList("Chocolate Lava Cakes"), foundTitles(search));
        SearchView query = search.findViewById(R.id.searchView);
        query.setQuery("chocolate cakes", true);
        assertEquals(Arrays.asList("Chocolate Lava Cakes"), foundTitles(search));

        query.setQuery("chocolate pizza", true);
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && AppHost.shownText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No results found."), 10_000));
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void queriesReachTheServerWholeATappedSuggestionNamesItsResultsAndFailuresSaySo() throws Exception {
        SearchActivity search = tapFirstSuggestionOfChoc();
        Intent[] next = new Intent[1];
        assertTrue(AppHost.runUntil(() -> (next[0] = shadowOf(search).getNextStartedActivity()) != null, 10_000));
        // A tapped suggestion names the results by the suggestion's text, not by the typed "choc".
        assertEquals("Search results for Chocolate Lava Cakes", next[0].getStringExtra("title"));

        ((EditText) search.findViewById(R.id.editSearch)).setText("mac & cheese");
        // keysSent decodes the keys parameter, so it equals "mac & cheese" only if the ampersand
        // was encoded rather than splitting the query.
        assertTrue(AppHost.runUntil(() -> "mac & cheese".equals(keysSent("getSuggestions.php")), 10_000));
        SearchView query = search.findViewById(R.id.searchView);
        query.setQuery("mac & cheese", true);
        assertTrue(AppHost.runUntil(() -> "mac & cheese".equals(keysSent("searchType=search")), 10_000));
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && AppHost.shownText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No results found."), 10_000));

        // A failed search or favourites list closes its progress dialog and says so.
        server.failNext("searchType=search", 1);
        query.setQuery("chocolate", true);
        assertFailureShown("Unable to connect to the server. Please check your internet connection and try again.");
        Activity results = AppHost.start(SearchResultsActivity.class.getName(), next[0]);
        // A non-zero uid makes the favourites item fetch the list instead of asking for a login,
        // and the finally block restores the guest state for later tests.
        GlobalObject.uid = server.userId("demo");
        try {
            server.failNext("getFavorites.php", 1);
            shadowOf(results).clickMenuItem(R.id.action_fav);
            assertFailureShown("Unable to fetch your favorites. Please try again later.");
        } finally {
            GlobalObject.uid = 0;
        }
        // Neither failure may open a screen.
        assertEquals(null, shadowOf(results).getNextStartedActivity());
    }

    @Test
    public void aRowOfAnOlderResultListPlaysAndFavouritesItsOwnVideo() throws Exception {
        AppHost.createProviders();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        searchResAdapter older = new searchResAdapter(host, videos("1001"), "older feed");
        // A second adapter is built after the first, so the first row must still use its own list
        // and feed rather than the newer one.
        new searchResAdapter(host, videos("1003", "1004"), "newer feed");
        View row = older.getView(0, null, new FrameLayout(host));
        row.performClick();
        Intent player = shadowOf(host).getNextStartedActivity();
        assertEquals("1001", ((ArrayList<ObjectVideo>) player.getSerializableExtra("vodList")).get(0).getId());
        assertEquals("older feed", player.getStringExtra("feed"));

        // The static activity reference and the uid are set before the favourite tap, so the tap
        // runs with an activity and as a signed-in user.
        SubMainActivity.ActivityContext = host;
        GlobalObject.uid = server.userId("demo");
        try {
            // The count before the tap lets the check require exactly one new request, which must
            // be the one at index marks.
            int marks = server.requests("addFavorite.php").size();
            row.findViewById(R.id.favInd).performClick();
            assertTrue(AppHost.runUntil(() -> server.requests("addFavorite.php").size() == marks + 1, 10_000));
            // The trailing "&" keeps a longer id that begins with 1001 from matching.
            assertTrue(server.requests("addFavorite.php").get(marks).contains("videoId=1001&"));
        } finally {
            GlobalObject.uid = 0;
        }
    }

    /**
     * Builds bare videos with only the id and the title "Video <id>" set, enough for a row to bind
     * and for its tap to pass the id on.
     */
    private static ArrayList<ObjectVideo> videos(String... ids) {
        ArrayList<ObjectVideo> list = new ArrayList<>();
        for (String id : ids) {
            ObjectVideo video = new ObjectVideo();
            video.id = id;
            video.title = "Video " + id;
            list.add(video);
        }
        return list;
    }

    /** The keys of the last request whose URL holds part, as the server reads them. */
    private static String keysSent(String part) {
        List<String> sent = server.requests(part);
        // Returns null when no request matched. The recorded path is appended to the base URL so
        // that Uri can parse it as a full URL and decode keys from the last match.
        return sent.isEmpty() ? null : Uri.parse(server.baseUrl() + sent.get(sent.size() - 1)).getQueryParameter("keys");
    }

    /** The open progress dialog closes and the message shows. */
    private static void assertFailureShown(String message) throws Exception {
        // The progress dialog is captured while it still shows, so the wait below can check that
        // this dialog closed.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // It succeeds only once that dialog is hidden and a newer dialog is the latest one and
        // shows the message.
        assertTrue(AppHost.runUntil(() -> !progress.isShowing() && ShadowDialog.getLatestDialog() != progress
                && AppHost.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message), 10_000));
    }

    /** The titles handed to the results screen that the search opened. */
    private static List<String> foundTitles(Activity search) throws Exception {
        Intent[] next = new Intent[1];
        // Waits for the next started activity, since the search finishes asynchronously, then
        // reads the titles from its dataObj extra.
        assertTrue(AppHost.runUntil(() -> (next[0] = shadowOf(search).getNextStartedActivity()) != null, 10_000));
        List<String> titles = new ArrayList<>();
        for (ObjectVideo video : (ArrayList<ObjectVideo>) next[0].getSerializableExtra("dataObj")) titles.add(video.getTitle());
        return titles;
    }
}
