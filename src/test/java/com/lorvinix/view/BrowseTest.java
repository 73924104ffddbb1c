package com.lorvinix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnevia.filmrisf.AppHost;
import com.jalnevia.filmrisf.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3: Browse lists the root categories; a tap opens that category's rows, or the empty state. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    @BeforeClass
    public static void standIn() throws Exception {
        AppHost.server();
    }

    @Test
    public void browseOpensACategorysRows() throws Exception {
        Activity dashboard = openDashboard();
        RecyclerView home = dashboard.findViewById(R.id.vertical_rv);
        assertTrue(AppHost.runUntil(() -> home.getAdapter().getItemCount() == 5, 20_000));
        dashboard.findViewById(R.id.BrowseFragment).performClick();
        RecyclerView[] categories = new RecyclerView[1];
        assertTrue(AppHost.runUntil(() -> (categories[0] = dashboard.findViewById(R.id.browse_recyclerview)) != null
                && categories[0].getChildCount() == 4, 10_000));
        System.out.println(AppHost.shownText(dashboard.getWindow().getDecorView()));
        categories[0].getChildAt(1).findViewById(R.id.cardview_browse).performClick();
        AppHost.runUntil(() -> false, 3000);
        System.out.println(AppHost.shownText(dashboard.getWindow().getDecorView()));
        dashboard.findViewById(R.id.arrow_img).performClick();
        AppHost.runUntil(() -> (categories[0] = dashboard.findViewById(R.id.browse_recyclerview)) != null
                && categories[0].getChildCount() == 4, 10_000);
        categories[0].getChildAt(3).findViewById(R.id.cardview_browse).performClick();
        AppHost.runUntil(() -> false, 3000);
        System.out.println(AppHost.shownText(dashboard.getWindow().getDecorView()));
        AppHost.runUntil(() -> dashboard.findViewById(R.id.empty_data_layout).isShown(), 10_000);
        System.out.println(AppHost.shownText(dashboard.getWindow().getDecorView()));
        dashboard.findViewById(R.id.homeFragment).performClick();
        AppHost.runUntil(() -> false, 2000);
        System.out.println(AppHost.shownText(dashboard.getWindow().getDecorView()));
    }

    static Activity openDashboard() throws Exception {
        AppHost.createProviders();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity[] dashboard = new Activity[1];
        assertTrue(AppHost.runUntil(() -> (dashboard[0] = AppHost.startNext(splash)) != null, 20_000));
        return dashboard[0];
    }
}
