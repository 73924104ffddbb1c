package com.lorvinix.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jalnevia.filmrisf.AppHost;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;
import com.zenlavex.VideoPlayerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowsTest {
    @BeforeClass
    public static void standIn() throws Exception {
        AppHost.server();
    }

    @Test
    public void explore() throws Exception {
        Activity dashboard = BrowseTest.openDashboard();
        RecyclerView home = dashboard.findViewById(R.id.vertical_rv);
        assertTrue(AppHost.runUntil(() -> home.getAdapter().getItemCount() == 5 && home.getChildCount() == 5, 20_000));
        RecyclerView shows = home.getChildAt(3).findViewById(R.id.subCatRecView);
        AppHost.runUntil(() -> shows.getChildCount() > 0, 5000);
        shows.getChildAt(0).findViewById(R.id.vodImg).performClick();
        AppHost.runUntil(() -> false, 4000);
        System.out.println(AppHost.shownText(dashboard.getWindow().getDecorView()));
        TabLayout tabs = dashboard.findViewById(R.id.tab_view);
        System.out.println("tabs " + tabs.getTabCount() + " " + AppHost.server().requests().size());
        RecyclerView eps = dashboard.findViewById(R.id.season_rv);
        System.out.println("eps " + eps.getAdapter().getItemCount());
        try { dashboard.findViewById(R.id.vod_img).performClick(); } catch (Throwable t) { t.printStackTrace(); }
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        System.out.println("play -> " + next + " " + VideoPlayerActivity.Companion.getDtm());
        try { dashboard.findViewById(R.id.share).performClick(); } catch (Throwable t) { t.printStackTrace(); }
        AppHost.runUntil(() -> false, 2000);
        System.out.println("share -> " + shadowOf(dashboard).getNextStartedActivity() + " toast " + ShadowToast.getTextOfLatestToast());
        try { dashboard.findViewById(R.id.fav).performClick(); } catch (Throwable t) { t.printStackTrace(); }
        System.out.println("fav toast " + ShadowToast.getTextOfLatestToast());
        eps.getChildAt(1).performClick();
        next = shadowOf(dashboard).getNextStartedActivity();
        System.out.println("ep -> " + next + " " + VideoPlayerActivity.Companion.getDtm());

        dashboard.findViewById(R.id.arrow_img).performClick();
        AppHost.runUntil(() -> false, 2000);
        GlobalObject.showVideoInfo = false;
        RecyclerView home2 = dashboard.findViewById(R.id.vertical_rv);
        System.out.println(AppHost.shownText(dashboard.getWindow().getDecorView()));
        RecyclerView shows2 = home2.getChildAt(3).findViewById(R.id.subCatRecView);
        shows2.getChildAt(0).findViewById(R.id.vodImg).performClick();
        AppHost.runUntil(() -> false, 4000);
        System.out.println(AppHost.shownText(dashboard.getWindow().getDecorView()));
    }
}
