package com.jalnevia.filmrisf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.appsflyer.AppsFlyerProperties;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 18: push messages become notifications that open the notification splash; a new token is sent on. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @BeforeClass
    public static void standIn() throws Exception {
        AppHost.server();
    }

    @Test
    public void dataMessageShowsANotificationThatOpensTheSplash() throws Exception {
        AppHost.createProviders();
        FirebaseService service = Robolectric.setupService(FirebaseService.class);
        service.onMessageReceived(new RemoteMessage.Builder("x").addData("title", "New episodes")
                .addData("body", "Kitchen Nights season 2 has arrived.")
                .addData("imageUrl", AppHost.server().baseUrl() + "/img/push.png").build());
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("my_channel_01", shown.getChannelId());
        assertNotNull(manager.getNotificationChannel("my_channel_01"));
        assertEquals("New episodes", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Kitchen Nights season 2 has arrived.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(SplashActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // AppsFlyer's uninstall-tracking messages show nothing.
        service.onMessageReceived(new RemoteMessage.Builder("x").addData("af-uinstall-tracking", "true").addData("title", "x").build());
        // assertSame rather than assertEquals: id 1 must still hold the very object shown first,
        // which proves the tracking message posted nothing over it.
        assertSame(shown, shadowOf(manager).getNotification(1));
    }

    @Test
    public void newTokenGoesToAppsFlyerAndTheServer() throws Exception {
        AppHost.createProviders();
        Robolectric.setupService(FirebaseService.class).onNewToken("token-42");
        assertTrue(AppsFlyerProperties.getInstance().getString("afUninstallToken").contains("token-42"));
        // The upload to the server is asynchronous, so the map is polled for up to ten seconds.
        assertTrue(AppHost.runUntil(() -> "token-42".equals(AppHost.server().firebaseTokens().get(GlobalObject.deviceId)), 10_000));
    }
}
