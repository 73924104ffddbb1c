package com.jalnevia.filmrisf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a user does: the API stand-in on 127.0.0.1, then the launcher activity of the
 * manifest in Robolectric, following the activities it opens, and prints what the screen shows.
 * Not a test (surefire leaves it out); the README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final long SECONDS = Long.getLong("start.seconds", 20);

    @BeforeClass
    public static void startStandIn() throws Exception {
        System.out.println("API stand-in: " + AppHost.server().baseUrl());
    }

    @Test
    public void run() throws Exception {
        AppHost.createProviders();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity[] shown = {AppHost.start(launcher.activityInfo.name, main)};
        AppHost.runUntil(() -> {
            Activity next = AppHost.startNext(shown[0]);
            if (next != null) {
                shown[0] = next;
            }
            return false;
        }, SECONDS * 1000);
        System.out.println("Screen: " + shown[0].getClass().getName());
        System.out.println(AppHost.shownText(shown[0].getWindow().getDecorView()));
    }
}
