package com.lorvinix.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalnevia.filmrisf.AppHost;
import com.jalnevia.filmrisf.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @BeforeClass
    public static void standIn() throws Exception {
        AppHost.server();
    }

    @Test
    public void explore() throws Exception {
        AppHost.createProviders();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity[] d = new Activity[1];
        assertTrue(AppHost.runUntil(() -> (d[0] = AppHost.startNext(splash)) != null, 20_000));
        Activity dashboard = d[0];
        BottomNavigationView nav = dashboard.findViewById(R.id.nav_view);
        dashboard.findViewById(R.id.searchFragment).performClick();
        AppHost.runUntil(() -> { RecyclerView rv = dashboard.findViewById(R.id.rv_trending); return rv != null && rv.getChildCount() > 0; }, 10_000);
        System.out.println("SCREEN1\n" + AppHost.shownText(dashboard.getWindow().getDecorView()));
        androidx.appcompat.widget.SearchView sv = dashboard.findViewById(R.id.searchView_fragment);
        sv.setQuery("pizza", false);
        RecyclerView res = dashboard.findViewById(R.id.search_recyclerView);
        AppHost.runUntil(() -> res.isShown() && res.getChildCount() > 0, 10_000);
        System.out.println("SCREEN2\n" + AppHost.shownText(dashboard.getWindow().getDecorView()));
        System.out.println("REQ " + AppHost.server().requests("recipes.php"));
    }
}
