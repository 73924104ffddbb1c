/*
 * Drives the splash screen through a first root request that fails. The server is told to fail
 * once, so the splash shows an error dialog and starts nothing. Pressing the dialog's positive
 * button makes it fetch the root data again and open the dashboard.
 */
package com.lorvinix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jalnevia.filmrisf.AppHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 1's error path: a failed root request offers a retry, and the retry fetches it again. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRetryTest {
    @BeforeClass
    public static void standInFailsTheFirstRootRequest() throws Exception {
        // This is queued once for the whole class, so the first /index.php request made here is
        // the one that fails.
        AppHost.server().failNext("/index.php", 1);
    }

    @Test
    public void retryAfterAFailedRootRequestOpensTheDashboard() throws Exception {
        AppHost.createProviders();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20_000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Null means the splash has not started another activity while the error dialog is up.
        assertEquals(null, AppHost.startNext(splash));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array, because the lambda below needs an effectively final variable to
        // hand back the activity it found.
        Activity[] next = new Activity[1];
        assertTrue(AppHost.runUntil(() -> (next[0] = AppHost.startNext(splash)) != null, 20_000));
        assertTrue(next[0] instanceof DashboardActivity);
        // The two requests are the failed one and the retry.
        assertEquals(2, AppHost.server().requests("/index.php").size());
    }
}
