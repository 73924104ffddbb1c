/*
 * Builds the same kind of bare 640x360 host as the overlay tests, then one ad combining a zone, a
 * GIF button, a countdown timer and a 50% timeline event, and plays it while the callbacks print
 * every report. Nothing is asserted: the NONE callback stores the latest elapsed second, and the
 * run uses that value to pause at second 3 and dump the container's view tree through print, wait
 * until second 5, release, and print how many views remain.
 */
package com.calrefen.android.player;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.calrefen.android.sdk.YuMeAdInfo;
import com.calrefen.android.sdk.YuMeAssetType;
import com.calrefen.android.sdk.YuMeControlBarInfo;
import com.calrefen.android.sdk.YuMeImageInfo;
import com.calrefen.android.sdk.YuMeOverlayType;
import com.calrefen.android.sdk.YuMeSDKPlayerInterface;
import com.calrefen.android.sdk.YuMeSurveyStatus;
import com.calrefen.android.sdk.YuMeTimelineEvent;
import com.calrefen.android.sdk.YuMeTimelineEventType;
import com.calrefen.android.sdk.YuMeTimerInfo;
import com.jalnevia.filmrisf.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Does the ad SDK's part for the ad overlays, which nothing in the app starts: builds an image ad
 * served by the API stand-in (a zone overlay, an animated GIF in the control bar, a timer and a
 * timeline event), hands it to the package's entry in a host activity's container, prints what the
 * package reports back and what the container shows, then releases it. Not a test (surefire leaves
 * it out); the README's command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-mdpi")
public class OverlayExample {

    @Test
    public void run() throws Exception {
        String img = AppHost.server().baseUrl() + "/img/";
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).create();
        host.get().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        FrameLayout container = new FrameLayout(host.get());
        host.get().setContentView(container);
        host.start().resume().visible();
        // The wait's result is ignored; unlike the tests, the example carries on even if layout
        // never happens.
        AppHost.runUntil(() -> container.getWidth() > 0, 2000);

        YuMeAdInfo ad = new YuMeAdInfo();
        ad.baseAssetID = 1;
        ad.eBaseAssetType = YuMeAssetType.IMAGE;
        ad.baseAssetUrl = img + "example-ad.png";
        ad.baseAssetDuration = 5;
        ad.bIsBaseAssetClickable = true;
        ad.controlBarInfo = new YuMeControlBarInfo();
        ad.controlBarInfo.bIsVisibleAtStart = true;
        YuMeImageInfo zone = new YuMeImageInfo(), button = new YuMeImageInfo();
        zone.imageID = 2;
        zone.imageURL = img + "example-zone.png";
        zone.eType = YuMeOverlayType.ZONE_OVERLAY;
        zone.xPercent = 70;
        zone.yPercent = 70;
        zone.widthPercent = 25;
        zone.heightPercent = 25;
        zone.bIsVisibleAtStart = true;
        button.imageID = 3;
        button.imageURL = img + "example-button.gif";
        button.eType = YuMeOverlayType.CONTROL_BAR_OVERLAY;
        // The button and the timer leave eRegion unset, so they take slots 1 and 2 of the same
        // default region.
        button.positionInRegion = 1;
        button.bIsVisibleAtStart = button.bIsClickable = true;
        ad.imagesList = Arrays.asList(zone, button);
        YuMeTimerInfo timer = new YuMeTimerInfo();
        timer.timerID = 4;
        timer.duration = 5;
        timer.eType = YuMeOverlayType.CONTROL_BAR_OVERLAY;
        timer.positionInRegion = 2;
        timer.bIsVisibleAtStart = true;
        ad.timersList = Arrays.asList(timer);
        YuMeTimelineEvent half = new YuMeTimelineEvent();
        half.eventId = 5;
        half.eEventType = YuMeTimelineEventType.PLAYBACK_PERCENTAGE;
        half.value = 50;
        ad.timelineEventsList = Arrays.asList(half);
        // An interval of 1 makes the NONE event report every second, which is what moves
        // seconds[0] forward.
        ad.timelineEventInterval = 1;

        // A one-element array, because the anonymous callback cannot assign to a local variable
        // but can write into an array it captures.
        int[] seconds = {0};
        YuMePlayerInterfaceImpl player = new YuMePlayerInterfaceImpl(host.get(), container, new YuMeSDKPlayerInterface() {
            @Override
            public void YuMeSDKPlayer_TimelineEventOccured(YuMeTimelineEventType type, int value) {
                System.out.println("SDK <- timeline " + type + " " + value);
                // Only NONE events carry elapsed seconds; typed events carry their event id, which
                // must not be mistaken for a time.
                if (type == YuMeTimelineEventType.NONE) {
                    seconds[0] = value;
                }
            }

            @Override
            public void YuMeSDKPlayer_ClickEventOccured(int id) {
                System.out.println("SDK <- click " + id);
            }

            @Override
            public void YuMeSDKPlayer_SwipeEventOccured(int id) {
                System.out.println("SDK <- swipe " + id);
            }

            @Override
            public void YuMeSDKPlayer_SetSurveyStatus(YuMeSurveyStatus status) {
                System.out.println("SDK <- survey " + status);
            }
        });
        System.out.println("playAd: " + player.playAd(ad));
        // Pauses at second 3, midway through, so the dump shows the timer and overlays while they
        // are live.
        AppHost.runUntil(() -> seconds[0] == 3, 10_000);
        System.out.println("The container at 3 s:");
        print(container, 1);
        // Second 5 equals baseAssetDuration, so the ad has run to its end before it is released.
        AppHost.runUntil(() -> seconds[0] == 5, 10_000);
        player.release();
        // Runs the loop for half a second, a condition that never holds, so that release's view
        // removal takes effect before the child count is read.
        AppHost.runUntil(() -> false, 500);
        System.out.println("After release: " + container.getChildCount() + " views in the container");
    }

    private static void print(View view, int depth) {
        // Indents two spaces per level of depth.
        for (int i = 0; i < depth; i++) {
            System.out.print("  ");
        }
        // Prints class, id when set, size, position within the parent and, for TextViews, the
        // text, then recurses into children one level deeper.
        System.out.println(view.getClass().getSimpleName() + (view.getId() != View.NO_ID ? " #" + view.getId() : "")
                + " " + view.getWidth() + "x" + view.getHeight() + " at " + view.getLeft() + "," + view.getTop()
                + (view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), depth + 1);
            }
        }
    }
}
