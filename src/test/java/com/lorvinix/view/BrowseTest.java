package com.lorvinix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnevia.filmrisf.AppHost;
import com.jalnevia.filmrisf.R;
import com.lorvinix.MainRepository;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import standin.ApiServer;

/** Job 3: Browse lists the root categories; a tap opens that category's rows, or the empty state. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    @BeforeClass
    public static void standIn() throws Exception {
        AppHost.server();
    }

    @Test
    public void browseOpensACategorysRowsOrItsEmptyState() throws Exception {
        Activity dashboard = AppHost.openDashboard();
        // The first dashboard load waits up to 20 seconds, twice the later waits, because
        // everything loads from scratch.
        assertTrue(AppHost.runUntil(() -> rows(dashboard) == 5, 20_000));

        openCategory(dashboard, 1);
        assertTrue(AppHost.runUntil(() -> rows(dashboard) == 5, 10_000));
        assertEquals("Cuisines", text(dashboard, R.id.category_tv));
        assertEquals("Italian Kitchen", text(dashboard, R.id.subCatTitle));
        // A tile tap shows that video's title in movie_info, which proves the category's own rows
        // were bound.
        dashboard.findViewById(R.id.vodImg).performClick();
        assertTrue(AppHost.runUntil(() -> text(dashboard, R.id.movie_info).equals("Classic Margherita Pizza"), 5_000));

        // Back on Home, Home keeps its own category's rows.
        for (int i = 0; i < 3; i++) {
            dashboard.onBackPressed();
        }
        assertTrue(AppHost.runUntil(() -> rows(dashboard) == 5, 5_000));
        assertEquals("Trending Now", text(dashboard, R.id.subCatTitle));

        openCategory(dashboard, 3);
        // The empty state is checked with isShown, since the layout may exist but be hidden.
        assertTrue(AppHost.runUntil(() -> dashboard.findViewById(R.id.empty_data_layout) != null
                && dashboard.findViewById(R.id.empty_data_layout).isShown(), 10_000));
        assertEquals(0, rows(dashboard));
        // The empty category leaves the repository sound: a login still reloads the root data.
        HashMap<String, String> login = new HashMap<>();
        login.put("user", "demo");
        login.put("pass", "demo123");
        MainRepository.getInstance(dashboard).getLoginResponse(login);
        ApiServer server = AppHost.server();
        // Two root requests are expected: one from opening the dashboard and one from this login.
        assertTrue(AppHost.runUntil(() -> server.requests("/index.php").size() == 2, 10_000));
    }

    private static void openCategory(Activity dashboard, int position) throws Exception {
        dashboard.findViewById(R.id.BrowseFragment).performClick();
        RecyclerView[] categories = new RecyclerView[1];
        assertTrue(AppHost.runUntil(() -> (categories[0] = dashboard.findViewById(R.id.browse_recyclerview)) != null
                && categories[0].getChildCount() == 4, 10_000));
        categories[0].getChildAt(position).findViewById(R.id.cardview_browse).performClick();
    }

    /** The rows the shown row list holds. */
    static int rows(Activity dashboard) {
        RecyclerView rows = dashboard.findViewById(R.id.vertical_rv);
        // Gives 0 while the list is missing or has no children yet, so a count is read only once
        // rows are laid out.
        return rows == null || rows.getChildCount() == 0 ? 0 : rows.getAdapter().getItemCount();
    }

    /** The text of the first view with the id, or "" when there is none. */
    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }
}
