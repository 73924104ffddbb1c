/*
 * Checks that home-screen events reach Firebase Analytics and Mixpanel, and that a recreated
 * dashboard reports a cast connection only once. Firebase events are captured in-process by a
 * measurement listener. Mixpanel events are read back from the posts that the local API server
 * recorded, decoded by mixpanel(). Every wait drives the main looper through AppHost.runUntil.
 */
package com.jalnevia.filmrisf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.measurement.AppMeasurement;
import com.lorvinix.view.DashboardActivity;
import com.lorvinix.view.SplashActivity;
import com.mixpanel.android.mpmetrics.MPConfig;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.ApiServer;

/** Job 21: the home activity's events reach Firebase Analytics (with device id and session time) and Mixpanel. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @BeforeClass
    public static void standIn() throws Exception {
        // Runs before the Application is built, so the app's "api.host" setting already points at
        // the local server.
        AppHost.server();
    }

    @Test
    public void homeEventsReachFirebaseAndMixpanel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host's part: the manifest's permissions granted, Mixpanel's endpoint set to the stand-in.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // Set before any event is tracked, so the posts land under the "mixpanel/track" path that
        // mixpanel() filters on.
        MPConfig.getInstance(app).setEventsEndpoint(AppHost.server().baseUrl() + "/streamco/mixpanel/track");
        AppHost.createProviders();
        List<String> firebase = new CopyOnWriteArrayList<>();
        // Each event becomes "name deviceId value", the same shape as the strings built below. The
        // list is copy-on-write because listener calls and runUntil's reads may interleave.
        AppMeasurement.getInstance(app).registerOnMeasurementEventListener((origin, name, params, time) ->
                firebase.add(name + " " + params.getString("deviceId") + " " + params.getString("value")));

        SubMainActivity home = Robolectric.buildActivity(SubMainActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_search);
        // Sends the queued Mixpanel events now rather than on the library's own schedule, so their
        // posts can be awaited.
        MixpanelAPI.getInstance(app, "YOUR_MIXPANEL_TOKEN").flush();

        String session = " " + GlobalObject.deviceId + " " + GlobalObject.sessionTime;
        assertTrue(AppHost.runUntil(() -> firebase.contains("landedOnDashboard" + session)
                && firebase.contains("searchIconClicked" + session) && mixpanel().contains("\"event\":\"searchIconClicked\""), 15_000));
        assertTrue(mixpanel().contains("\"App Name\":\"Examplevision\""));
    }

    @Test
    public void aRecreatedDashboardTracksACastConnectionOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        AppHost.createProviders();
        List<String> firebase = new CopyOnWriteArrayList<>();
        AppMeasurement.getInstance(app).registerOnMeasurementEventListener((origin, name, params, time) -> firebase.add(name));
        // The splash asks for the dashboard once the root data is in.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits until the splash has asked for its next screen, which it does only once the root
        // data has loaded.
        assertTrue(AppHost.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 20_000));

        // recreate() rebuilds the dashboard, leaving two instances that could both react to the
        // same connection.
        Robolectric.buildActivity(DashboardActivity.class).setup().recreate();
        CastContext.getSharedInstance(app).getSessionManager().startStandInSession("Living Room TV");
        assertTrue(AppHost.runUntil(() -> firebase.contains("chromecastconnected"), 15_000));
        // The condition is never true, so this only runs the looper for about two seconds, giving
        // any duplicate event time to arrive before counting.
        AppHost.runUntil(() -> false, 2_000);
        assertEquals(1, Collections.frequency(firebase, "chromecastconnected"));
    }

    /** The events posted to Mixpanel's endpoint, as JSON. */
    private static String mixpanel() {
        StringBuilder out = new StringBuilder();
        for (ApiServer.Post post : AppHost.server().analytics()) {
            if (post.path.equals("mixpanel/track")) {
                try {
                    // Takes the first form field, drops its five-character name-and-equals prefix,
                    // URL-decodes it, then Base64-decodes the result into event JSON.
                    out.append(new String(Base64.getDecoder().decode(URLDecoder.decode(post.body.split("&")[0].substring(5), "UTF-8"))));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }
        // Every matching post is joined into one string, so contains() searches all events; the
        // string is empty when nothing was posted.
        return out.toString();
    }
}
