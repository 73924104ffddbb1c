package com.jalnevia.filmrisf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.lorvinix.model.ObjectVideo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;

/** Job 11: the home activity: a tab per root category, rows with paging, taps, refresh and its menu. */
@RunWith(RobolectricTestRunner.class)
public class SubMainActivityTest {
    private static ApiServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        server = AppHost.server();
    }

    @Test
    public void tabsRowsPagingTapsRefreshAndMenu() throws Exception {
        AppHost.createProviders();
        SubMainActivity home = Robolectric.buildActivity(SubMainActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.tabs);
        RecyclerView rows = home.findViewById(R.id.VerticalRecyclerView);
        assertTrue(AppHost.runUntil(() -> tabs.getTabCount() == 4 && rows.getChildCount() > 0, 10_000));
        assertEquals("Cuisines", tabs.getTabAt(1).getText().toString());
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals("Trending Now", ((TextView) rows.getChildAt(0).findViewById(R.id.rowTitle)).getText().toString());

        // The first row shows its first page of 4, and the next page is appended to it.
        RecyclerView trending = rows.getChildAt(0).findViewById(R.id.horizontalRowView);
        assertTrue(AppHost.runUntil(() -> trending.getChildCount() > 0, 10_000));
        assertEquals(4, trending.getAdapter().getItemCount());
        // A failed page hides the row's spinner and is asked for again.
        ProgressBar spinner = rows.getChildAt(0).findViewById(R.id.rowProgressBar);
        server.failNext("keys=101&max-results=4&start-index=1", 1);
        ((RowDataRecAdapter) trending.getAdapter()).fetchMoreData(spinner);
        assertTrue(AppHost.runUntil(() -> spinner.getVisibility() == View.GONE, 10_000));
        ((RowDataRecAdapter) trending.getAdapter()).fetchMoreData(null);
        assertTrue(AppHost.runUntil(() -> trending.getAdapter().getItemCount() == 8, 10_000));
        assertEquals(2, server.requests("keys=101&max-results=4&start-index=1").size());

        // A tap while the row is laid out anew (no adapter position yet) opens nothing.
        trending.getAdapter().notifyDataSetChanged();
        trending.getChildAt(1).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(AppHost.runUntil(() -> trending.findViewHolderForAdapterPosition(1) != null, 10_000));

        // A video tile opens the player with the row's list.
        trending.getChildAt(1).performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("position", -1));
        assertEquals(8, ((ArrayList<?>) player.getSerializableExtra("vodList")).size());

        // Rows bound anew keep one scroll listener each, that of their new adapter.
        rows.getAdapter().notifyDataSetChanged();
        assertTrue(AppHost.runUntil(() -> rows.findViewHolderForAdapterPosition(0) != null, 10_000));
        RecyclerView rebound = rows.getChildAt(0).findViewById(R.id.horizontalRowView);
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(rebound, "mScrollListeners")).size());
        // and page on after the pages they already show.
        ((RowDataRecAdapter) rebound.getAdapter()).fetchMoreData(null);
        assertTrue(AppHost.runUntil(() -> rebound.getAdapter().getItemCount() == 10, 10_000));
        assertEquals(1, server.requests("keys=101&max-results=4&start-index=2").size());

        // Pull to refresh asks for the category again.
        long categoryLoads = categoryLoads();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshLayout);
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener) listener.get(swipe);
        refresh.onRefresh();
        assertTrue(AppHost.runUntil(() -> categoryLoads() == categoryLoads + 1, 10_000));
        // A server error stops the refresh and says so.
        server.failNext("keys=11", 1);
        swipe.setRefreshing(true);
        refresh.onRefresh();
        assertTrue(AppHost.runUntil(() -> !swipe.isRefreshing(), 10_000));
        assertEquals("Unable to connect to the server. Please check your internet connection and try again.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // Cuisines' reply, due after the user has gone on to Shows, is neither shown nor kept as Shows'.
        tabs.getTabAt(2).select();
        assertTrue(AppHost.runUntil(() -> rows.getAdapter().getItemCount() == 2, 10_000));
        tabs.getTabAt(0).select();
        GlobalObject.appData.keySet().removeIf(feed -> feed.endsWith("keys=12"));
        tabs.getTabAt(1).select();
        tabs.getTabAt(2).select();
        assertTrue(AppHost.runUntilSettled(10_000));
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(2, ((List<?>) GlobalObject.appData.get(GlobalObject.loadedCategoryUrl)).size());

        shadowOf(home).clickMenuItem(R.id.action_search);
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A guest's favourites ask for a login first, then open the server's list.
        shadowOf(home).clickMenuItem(R.id.action_fav);
        fillDialog("demo", "demo123");
        assertTrue(AppHost.runUntil(() -> GlobalObject.uid == server.userId("demo"), 10_000));
        Intent[] favourites = new Intent[1];
        assertTrue(AppHost.runUntil(() -> (favourites[0] = shadowOf(home).getNextStartedActivity()) != null, 10_000));
        assertEquals(SearchResultsActivity.class.getName(), favourites[0].getComponent().getClassName());
        assertEquals("Favorites", favourites[0].getStringExtra("title"));
        assertEquals(0, ((ArrayList<ObjectVideo>) favourites[0].getSerializableExtra("dataObj")).size());
        // The login reloads the tabs, whose selection is then followed once, with the new categories.
        assertTrue(AppHost.runUntilSettled(10_000));
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(tabs, "selectedListeners")).size());

        // Signed in, the login item logs out and opens the login screen.
        shadowOf(home).clickMenuItem(R.id.action_login);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.runUntil(home::isFinishing, 10_000));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, GlobalObject.uid);
        assertNull(server.sessionOf(GlobalObject.deviceId));
    }

    private static long categoryLoads() {
        return server.requests().stream().filter(r -> r.endsWith("keys=11")).count();
    }

    static void fillDialog(String... values) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
        for (int i = 0; i < values.length; i++) {
            ((EditText) fields.getChildAt(i)).setText(values[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
