package com.lorvinix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnevia.filmrisf.AppHost;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;
import com.lorvinix.MainRepository;
import com.lorvinix.model.ObjectVideo;
import com.lorvinix.utility.Utilities;
import com.synnapps.carouselview.CarouselView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** Job 2: the Home tab, its carousel, the first category's rows, paging and the watchlist button. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @BeforeClass
    public static void standIn() throws Exception {
        AppHost.server();
    }

    @Test
    public void homeShowsTheCarouselAndPagesARowAndTogglesTheWatchlist() throws Exception {
        Activity dashboard = AppHost.openDashboard();
        RecyclerView rows = dashboard.findViewById(R.id.vertical_rv);
        // Waits for all five rows and at least one laid-out row view, so the child read below
        // exists.
        assertTrue(AppHost.runUntil(() -> rows.getAdapter().getItemCount() == 5 && rows.getChildCount() > 0, 20_000));
        assertEquals(4, ((CarouselView) dashboard.findViewById(R.id.carouselView)).getPageCount());
        View firstRow = rows.getChildAt(0);
        assertEquals("Trending Now", ((TextView) firstRow.findViewById(R.id.subCatTitle)).getText().toString());

        // A drag to the row's end asks the feed for its next page and appends it.
        RecyclerView tiles = firstRow.findViewById(R.id.subCatRecView);
        assertEquals(4, tiles.getAdapter().getItemCount());
        // Dragging twice the list's width moves the first page of four tiles past the end, which
        // triggers the load of the next page.
        drag(tiles, 2 * tiles.getWidth());
        assertTrue(AppHost.runUntil(() -> tiles.getAdapter().getItemCount() > 4, 10_000));
        // The next page is asked for only once, at start-index 1.
        assertEquals(1, AppHost.server().requests("keys=101&max-results=4&start-index=1").size());

        // Tiles show the watchlist button when the app opens videos without the info screen.
        GlobalObject.showVideoInfo = false;
        tiles.getAdapter().notifyDataSetChanged();
        // The result is not asserted, and the button is fetched again after the rebind because the
        // old child may have been replaced.
        AppHost.runUntil(() -> tiles.getChildAt(0).findViewById(R.id.add_to_watchlist_btn).isShown(), 5_000);
        View watchlistButton = tiles.getChildAt(0).findViewById(R.id.add_to_watchlist_btn);
        watchlistButton.performClick();
        // The first tap adds the tile's video both to the in-memory queue and to the stored list.
        ObjectVideo first = GlobalObject.queueList.get(0);
        assertEquals(first.getId(), Utilities.getQueueList(dashboard).get(0).getId());
        // A second tap on the same button removes the video from both lists again.
        watchlistButton.performClick();
        assertFalse(GlobalObject.queueList.contains(first));
        assertTrue(Utilities.getQueueList(dashboard).isEmpty());

        // A login reloads the rows into the same row views; a drag on a row then pages that row's feed only.
        HashMap<String, String> login = new HashMap<>();
        login.put("user", "demo");
        login.put("pass", "demo123");
        MainRepository.getInstance(dashboard).getLoginResponse(login);
        // The second root request is the one from the login.
        assertTrue(AppHost.runUntil(() -> AppHost.server().requests("/index.php").size() == 2, 10_000));
        // Waits until the reload is done, so the page count taken next is a stable baseline.
        assertTrue(AppHost.runUntilSettled(10_000));
        int pages = AppHost.server().requests("start-index=").size();
        RecyclerView dinners = rows.getChildAt(1).findViewById(R.id.subCatRecView);
        drag(dinners, 2 * dinners.getWidth());
        assertTrue(AppHost.runUntil(() -> AppHost.server().requests("keys=102&start-index=").size() > 0, 10_000));
        assertTrue(AppHost.runUntilSettled(10_000));
        // The total equals the baseline plus the keys=102 requests, so no other row's feed asked
        // for a page.
        assertEquals(pages + AppHost.server().requests("keys=102&start-index=").size(), AppHost.server().requests("start-index=").size());
    }

    /**
     * Sends a leftward horizontal drag that starts 5 pixels inside the right edge at mid-height.
     * It makes ten MOVE steps 10 ms apart, each covering a tenth of the distance, then an UP at
     * 200 ms. For a width of 400 and a distance of 800, x goes from 395 down to -405.
     */
    static void drag(View view, float distance) {
        long start = SystemClock.uptimeMillis();
        float x = view.getWidth() - 5f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE, x - distance * step / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 200, MotionEvent.ACTION_UP, x - distance, y, 0));
    }
}
