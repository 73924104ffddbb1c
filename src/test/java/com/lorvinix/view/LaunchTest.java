/*
 * Checks the launch path and the parsing of ad SDKs in the root reply. The first test starts the
 * splash against the server from AppHost and waits for it to start the dashboard. It then checks
 * the toolbar, the four-item bottom navigation with home selected, and that one request fetched
 * the root data. The second test feeds the same hand-built root reply to two parser classes and
 * checks what each leaves in the shared GlobalObject.adSdkList.
 */
package com.lorvinix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalnevia.filmrisf.AppHost;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;
import com.lorvinix.utility.Parser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 1: the launch, from the splash to the dashboard with its toolbar and bottom navigation. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @BeforeClass
    public static void standIn() throws Exception {
        AppHost.server();
    }

    @Test
    public void splashOpensTheDashboardOnceTheRootDataIsIn() throws Exception {
        // The app's root URL must point at this server's /index.php, or the request count at the
        // end would see nothing.
        assertTrue(GlobalObject.MAIN_URL.startsWith(AppHost.server().baseUrl() + "/index.php?"));
        AppHost.createProviders();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity[] next = new Activity[1];
        // startNext is polled until it yields the activity the splash started, and the lambda
        // stores it in the array.
        assertTrue(AppHost.runUntil(() -> (next[0] = AppHost.startNext(splash)) != null, 20_000));

        assertTrue(next[0] instanceof DashboardActivity);
        assertTrue(splash.isFinishing());
        assertNotNull(((AppCompatActivity) next[0]).getSupportActionBar());
        BottomNavigationView navigation = next[0].findViewById(R.id.nav_view);
        assertEquals(4, navigation.getMenu().size());
        assertEquals(R.id.homeFragment, navigation.getSelectedItemId());
        // Exactly one root request: the launch does not fetch the root data twice.
        assertEquals(1, AppHost.server().requests("/index.php").size());
    }

    @Test
    public void adSdksWithoutAnIntegerPriorityKeepTheRootReplyAndTheOtherSdks() {
        String sdk = "\"%s\":{\"type\":\"video\",\"url\":\"http://ads.example/%s\",\"priority\":%s}";
        // The priorities are an empty string, null, the text x and the string 2, so none is a JSON
        // integer.
        String reply = "{\"appConfig\":{\"config\":{},\"adsdklist\":{\"adsdk\":{" + String.format(sdk, "a", "a", "\"\"") + ","
                + String.format(sdk, "b", "b", "null") + "," + String.format(sdk, "c", "c", "\"x\"") + ","
                + String.format(sdk, "d", "d", "\"2\"") + "}}},\"categories\":[{\"title\":\"Home\"}]}";
        assertEquals(1, ((List<?>) new Parser().parseRootCategories(reply)).size());
        // All four entries are kept, and the one with the string priority 2 is expected first.
        assertEquals(4, GlobalObject.adSdkList.size());
        assertEquals("http://ads.example/d", GlobalObject.adSdkList.get(0).getUrl());
        assertEquals(1, ((List<?>) new com.lorvinix.Parser().parseRootCategories(reply)).size());
        // The list still holds four after the second parse, so a parse is expected to replace the
        // list rather than add to it.
        assertEquals(4, GlobalObject.adSdkList.size());
        assertEquals("http://ads.example/d", GlobalObject.adSdkList.get(0).getUrl());
    }
}
