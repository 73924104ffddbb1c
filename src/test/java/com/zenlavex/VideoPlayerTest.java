package com.zenlavex;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnevia.filmrisf.AppHost;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;
import com.lorvinix.view.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    @BeforeClass
    public static void standIn() throws Exception {
        AppHost.server();
    }

    @Test
    public void explore() throws Exception {
        AppHost.createProviders();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity[] dashboard = new Activity[1];
        assertTrue(AppHost.runUntil(() -> (dashboard[0] = AppHost.startNext(splash)) != null, 20_000));
        RecyclerView rows = dashboard[0].findViewById(R.id.vertical_rv);
        assertTrue(AppHost.runUntil(() -> rows.getAdapter().getItemCount() == 5 && rows.getChildCount() > 0, 20_000));

        RecyclerView tiles = rows.getChildAt(0).findViewById(R.id.subCatRecView);
        GlobalObject.showVideoInfo = false;
        tiles.getChildAt(1).findViewById(R.id.vodImg).performClick();
        VideoPlayerActivity player = (VideoPlayerActivity) AppHost.startNext(dashboard[0]);
        System.out.println("XX adsdk " + GlobalObject.adSdkList + " showAds " + GlobalObject.showAds);
        for (int i = 0; i < 100; i++) {
            AppHost.runUntil(() -> false, 300);
            System.out.println("XX " + i + " window " + player.getPlayer().getCurrentWindowIndex() + " pos " + player.getPlayer().getCurrentPosition()
                    + " state " + player.getPlayer().getPlaybackState() + " pwr " + player.getPlayer().getPlayWhenReady()
                    + " count " + player.getPlayer().getCurrentTimeline().getWindowCount());
        }
        System.out.println("XX requests " + AppHost.server().requests());
        System.out.println(AppHost.shownText(player.getWindow().getDecorView()));
    }
}
