package com.jalnevia.filmrisf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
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
        assertTrue(GlobalObject.showadvancedsearch);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView suggestions = search.findViewById(R.id.suggetions);
        ListView categories = search.findViewById(R.id.rootSearchCatList);
        ListView options = search.findViewById(R.id.searchOpts);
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
        options.performItemClick(cuisines.getView(3, null, options), 3, 3);
        LinearLayout chosen = search.findViewById(R.id.selFilterText);
        assertEquals("Mexican", ((Button) chosen.getChildAt(0)).getText().toString());
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("chocolate", true);
        Intent[] next = new Intent[1];
        assertTrue(AppHost.runUntil(() -> (next[0] = shadowOf(search).getNextStartedActivity()) != null, 10_000));
        assertEquals(1, server.requests("keys=chocolate&filters=tid:24%20tis_has_video:1").size());
        assertEquals("Search results for chocolate", next[0].getStringExtra("title"));
        ArrayList<ObjectVideo> found = (ArrayList<ObjectVideo>) next[0].getSerializableExtra("dataObj");
        assertEquals(1, found.size());
        assertEquals("Churros with Chocolate", found.get(0).getTitle());

        Activity results = AppHost.start(SearchResultsActivity.class.getName(), next[0]);
        assertEquals("Search results for chocolate", ((TextView) results.findViewById(R.id.searchResTitle)).getText().toString());
        RecyclerView grid = results.findViewById(R.id.searchResultRecyclerView);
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
        chosen.getChildAt(0).performClick();
        query.setQuery("rice", true);
        assertEquals(Arrays.asList("Pad Thai in Fifteen Minutes", "Salmon Teriyaki Bowl"), foundTitles(search));
    }

    /** Opens the search category at category and picks its option at option. */
    private static void choose(ListView categories, int category, ListView options, int option) {
        categories.performItemClick(categories.getAdapter().getView(category, null, categories), category, category);
        options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
    }

    @Test
    public void twoWordSearchesKeepTheWholePhraseAndNoHitsSaySo() throws Exception {
        AppHost.createProviders();
        new Parser().parseRootCategories(new HttpManager().getDataFromServer(GlobalObject.MAIN_URL, false));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView suggestions = search.findViewById(R.id.suggetions);
        ListView options = search.findViewById(R.id.searchOpts);
        assertTrue(AppHost.runUntil(() -> suggestions.getAdapter() != null && options.getAdapter() != null, 10_000));
        ((EditText) search.findViewById(R.id.editSearch)).setText("choc");
        assertTrue(AppHost.runUntil(() -> suggestions.getAdapter().getCount() == 2, 10_000));
        suggestions.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("Chocolate Lava Cakes"), foundTitles(search));
        SearchView query = search.findViewById(R.id.searchView);
        query.setQuery("chocolate cakes", true);
        assertEquals(Arrays.asList("Chocolate Lava Cakes"), foundTitles(search));

        query.setQuery("chocolate pizza", true);
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && AppHost.shownText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No results found."), 10_000));
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    /** The titles handed to the results screen that the search opened. */
    private static List<String> foundTitles(Activity search) throws Exception {
        Intent[] next = new Intent[1];
        assertTrue(AppHost.runUntil(() -> (next[0] = shadowOf(search).getNextStartedActivity()) != null, 10_000));
        List<String> titles = new ArrayList<>();
        for (ObjectVideo video : (ArrayList<ObjectVideo>) next[0].getSerializableExtra("dataObj")) titles.add(video.getTitle());
        return titles;
    }
}
