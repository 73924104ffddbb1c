/*
 * Tests SplashActivity, which requests the root data from /index.php and then starts the next
 * screen. That screen is LoginActivity for a guest, SubMainActivity with the root data for a
 * signed-in device, or TvShowDashboardActivity when Router holds a show deep link. When the root
 * request fails, it shows a connection-error dialog and starts nothing. splash() builds a new
 * activity each time, and next waits for the first activity that splash starts.
 */
package com.jalnevia.filmrisf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dorridex.datamanager.HttpManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import standin.ApiServer;

/** Job 16: the notification splash fetches the root data, then opens login, home or the deep-link target. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSplashTest {
    private static ApiServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        server = AppHost.server();
    }

    @Test
    public void splashOpensLoginForAGuestHomeForAUserAndTheDeepLinkTarget() throws Exception {
        AppHost.createProviders();
        // Counting first isolates this splash's own fetch: exactly one more /index.php request.
        int roots = server.requests("/index.php").size();
        assertEquals(LoginActivity.class.getName(), next(splash()).getComponent().getClassName());
        assertEquals(roots + 1, server.requests("/index.php").size());

        // With the device signed in, the root config names the user and the home gets the root data.
        new HttpManager().getPostDataFromServer(GlobalObject.LOGIN_URL + GlobalObject.deviceId, "user=demo&pass=demo123");
        // The login posted above signs the device in, so this splash goes home and
        // GlobalObject.uid becomes the server's id for that user.
        Activity splash = splash();
        Intent home = next(splash);
        assertEquals(SubMainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(server.userId("demo"), GlobalObject.uid);
        // The home screen gets the 4 root categories as rootData.
        assertEquals(4, ((ArrayList<?>) home.getSerializableExtra("rootData")).size());

        Map<String, String> link = new HashMap<>();
        link.put("type", "show");
        link.put("show_searchKeys", "kitchen-nights");
        // Sets Router as DeepLinkActivity would. The splash then routes by type and
        // show_searchKeys, opening the show with its 2 seasons.
        Router.getRouterInstance().setDeeplink(true);
        Router.getRouterInstance().setEventValues(link);
        Intent show = next(splash());
        assertEquals(TvShowDashboardActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(2, ((ArrayList<?>) show.getSerializableExtra("rootData")).size());
    }

    @Test
    public void aServerErrorOnTheRootDataSaysSo() throws Exception {
        AppHost.createProviders();
        // Only the next root request fails, with failNext given the count 1.
        server.failNext("/index.php", 1);
        Activity splash = splash();
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && AppHost.shownText(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView()).contains("Unable to connect to the server. Please check your internet connection and try again."), 10_000));
        // After the error, the splash stays put and starts no screen.
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
    }

    private static Activity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static Intent next(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the intent that ended the wait.
        assertTrue(AppHost.runUntil(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null, 10_000));
        return next[0];
    }
}
