/*
 * Checks that launching the app starts NotificationService and that creating the service schedules
 * a repeating alarm with a one-day interval. Delivering the alarm's saved intent as a start
 * command fetches a message from /notification.php and posts it as notification 0, with the app
 * title, an icon and a tap target of SubMainActivity. A second delivery, made while requests for
 * the message's icon fail, must still post its text in place of the first. After each post, the
 * latest wake lock must no longer be held.
 */
package com.jalnevia.filmrisf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

/** Job 19: the app starts NotificationService, whose daily alarm fetches a message and posts it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    @BeforeClass
    public static void standIn() throws Exception {
        AppHost.server();
    }

    @Test
    public void theAppStartsItAndItsAlarmPostsTheServersMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The first started service comes from the application's own launch; the test did not
        // start it.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), start.getComponent().getClassName());
        // Only create() runs here; the start command comes later from the alarm's intent.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, start).create();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Resends the PendingIntent's saved intent, as the alarm firing would, with start id 1.
        service.withIntent(shadowOf(alarm.operation).getSavedIntent()).startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting happens after an asynchronous fetch, so the check polls.
        assertTrue(AppHost.runUntil(() -> shadowOf(manager).getNotification(0) != null, 10_000));
        Notification posted = shadowOf(manager).getNotification(0);
        assertEquals(GlobalObject.appTitle, posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Miso Ramen from Scratch is now streaming.", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(posted.getLargeIcon());
        assertEquals(SubMainActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        // One alarm delivery makes exactly one message request.
        assertEquals(1, AppHost.server().requests("/notification.php").size());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // When the next message's icon can't be fetched, the message is posted without it.
        AppHost.server().failNext("/img/notify-2", 5);
        // Start id 2. The message reuses notification id 0, so the new text replaces the old one.
        service.withIntent(shadowOf(alarm.operation).getSavedIntent()).startCommand(0, 2);
        assertTrue(AppHost.runUntil(() -> "Kitchen Nights season 2 has arrived.".equals(
                shadowOf(manager).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString()), 10_000));
        // The wake lock is released on the failed-icon path as well.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
