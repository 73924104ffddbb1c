/*
 * Robolectric tests that build YuMe image ads in code, hand them to YuMePlayerInterfaceImpl inside
 * a bare activity's FrameLayout on a 640x360 mdpi screen, and check both the views it lays out and
 * what it reports through the YuMeSDKPlayerInterface callbacks. host() rebuilds the activity,
 * container and player before each test, and every callback appends a short string to reported,
 * which the tests poll or compare with expected sequences. The ApiServer from AppHost serves the
 * images, and its request log counts the fetches. Loading, timers and GIF animation run
 * asynchronously, so checks wait through AppHost.runUntil, and each test that plays an ad releases
 * the player at its end.
 */
package com.calrefen.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrefen.android.sdk.YuMeAdInfo;
import com.calrefen.android.sdk.YuMeAssetType;
import com.calrefen.android.sdk.YuMeControlBarInfo;
import com.calrefen.android.sdk.YuMeImageInfo;
import com.calrefen.android.sdk.YuMeImageRegion;
import com.calrefen.android.sdk.YuMeOrientationType;
import com.calrefen.android.sdk.YuMeOverlayType;
import com.calrefen.android.sdk.YuMeSDKPlayerInterface;
import com.calrefen.android.sdk.YuMeSurveyStatus;
import com.calrefen.android.sdk.YuMeTimelineEvent;
import com.calrefen.android.sdk.YuMeTimelineEventType;
import com.calrefen.android.sdk.YuMeTimerInfo;
import com.jalnevia.filmrisf.AppHost;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.ApiServer;

/** Job 23: an ad's image asset with its overlays, timers and timeline, driven as the ad SDK drives it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-mdpi")
public class AdOverlayTest {
    /**
     * Static and set once per class in standIn, so every test shares the same server and its
     * request log.
     */
    private static ApiServer server;
    /**
     * Holds one entry per callback in arrival order, such as "PLAYBACK_PERCENTAGE 7" or "click 2";
     * synchronized because the tests read it while the player may still be appending to it.
     */
    private final List<String> reported = Collections.synchronizedList(new ArrayList<>());
    private Activity activity;
    private FrameLayout container;
    /**
     * A new player per test, bound to that test's activity and container.
     */
    private YuMePlayerInterfaceImpl player;

    @BeforeClass
    public static void standIn() throws Exception {
        server = AppHost.server();
    }

    @Before
    public void host() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        activity = controller.get();
        // Must come before setContentView, since Android refuses feature requests once content is
        // set; without a title bar the container fills the whole 640x360 window, which the margin
        // arithmetic in the placement tests assumes.
        activity.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        container = new FrameLayout(activity);
        activity.setContentView(container);
        controller.start().resume().visible();
        // The player sizes its views from the container, so the test waits until layout has given
        // the container a width.
        assertTrue(AppHost.runUntil(() -> container.getWidth() > 0, 2000));
        player = new YuMePlayerInterfaceImpl(activity, container, new YuMeSDKPlayerInterface() {
            @Override
            public void YuMeSDKPlayer_TimelineEventOccured(YuMeTimelineEventType type, int value) {
                // Timeline callbacks carry the event id for typed events and the elapsed seconds
                // for NONE, as the timeline test's expected list shows.
                reported.add(type + " " + value);
            }

            @Override
            public void YuMeSDKPlayer_ClickEventOccured(int id) {
                reported.add("click " + id);
            }

            @Override
            public void YuMeSDKPlayer_SwipeEventOccured(int id) {
                reported.add("swipe " + id);
            }

            @Override
            public void YuMeSDKPlayer_SetSurveyStatus(YuMeSurveyStatus status) {
                // The survey status is recorded by its enum name alone.
                reported.add(status.name());
            }
        });
    }

    @Test
    public void playsAnImageAdWithItsOverlaysReportsToTheSdkAndReleaseClearsIt() throws Exception {
        // A 3-second image ad whose only timeline event, id 7, fires at 100%, so waiting for it
        // means the whole duration has passed.
        YuMeAdInfo ad = imageAd(100, "job-base", 3);
        ad.bIsBaseAssetClickable = ad.bIsBaseAssetSwipable = true;
        ad.controlBarInfo = new YuMeControlBarInfo();
        ad.controlBarInfo.bIsVisibleAtStart = true;
        ad.imagesList = Arrays.asList(zone(1, "job-zone.png", 10, 10, 20, 20),
                barImage(2, "job-button.gif", YuMeImageRegion.TOP_LEFT, 1));
        ad.timelineEventsList = Arrays.asList(event(YuMeTimelineEventType.PLAYBACK_PERCENTAGE, 7, 100));

        assertTrue(player.playAd(ad));
        assertTrue(AppHost.runUntil(() -> reported.contains("PLAYBACK_PERCENTAGE 7"), 10_000));

        ImageView image = container.findViewById(100);
        // The served base image decodes to a bitmap 320 pixels wide, the width the placement test
        // uses for the frame.
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        ImageView zone = container.findViewById(1);
        assertTrue(zone.isShown());
        // The zone's width is 20% of the 320-pixel frame: 0.20 * 320 = 64.
        assertEquals(64, zone.getLayoutParams().width);
        GifView button = (GifView) container.findViewById(2);
        assertTrue(button.isShown());
        // The button's GIF is decoded into two frames before it is shown.
        assertEquals(2, button.decoder.getFrameCount());
        Set<Bitmap> shown = new HashSet<>();
        // Samples the bitmap the button shows on each poll until both decoded frames have been
        // seen, which proves that the animation actually swaps frames rather than showing only the
        // first.
        assertTrue(AppHost.runUntil(() -> {
            shown.add(((BitmapDrawable) button.getDrawable()).getBitmap());
            return shown.contains(button.decoder.getFrame(0)) && shown.contains(button.decoder.getFrame(1));
        }, 5000));
        // Three fetches under /img/job-: the base image, the zone and the button, each loaded only
        // once.
        assertEquals(3, server.requests("/img/job-").size());

        // A lone ACTION_UP is enough for the button to report its click, while the base image is
        // given a full tap and a swipe; only the last three entries are compared, because timeline
        // entries come before them.
        touch(button, MotionEvent.ACTION_UP, 20, 20, 0);
        tap(image, 300, 200);
        swipe(image, 100, 200, 400, 200);
        assertEquals(Arrays.asList("click 2", "click 100", "swipe 100"),
                reported.subList(reported.size() - 3, reported.size()));

        player.release();
        // Release must both empty the container and stop the GIF's animation thread, otherwise
        // that thread would outlive the ad.
        assertTrue(AppHost.runUntil(() -> container.getChildCount() == 0 && !button.animThread.isAlive(), 2000));
        // playerControls is static, so the active ad would otherwise leak into the next test.
        assertNull(YuMePlayerInterfaceImpl.playerControls.getActiveAd());
    }

    @Test
    public void overlaysArePlacedByPercentagesOfTheFrameAndBySlotsOfTheBarRegion() throws Exception {
        // A 60-second duration keeps the ad on screen through all the layout checks.
        YuMeAdInfo ad = imageAd(200, "place-base", 60);
        ad.controlBarInfo = new YuMeControlBarInfo();
        ad.controlBarInfo.bIsVisibleAtStart = true;
        ad.imagesList = Arrays.asList(zone(11, "place-zone.png", 90, 10, 25, 20),
                barImage(12, "place-a.png", YuMeImageRegion.TOP_LEFT, 2),
                barImage(13, "place-b.png", YuMeImageRegion.TOP_RIGHT, 3),
                barImage(14, "place-c.png", YuMeImageRegion.BOTTOM_RIGHT, 1));
        assertTrue(player.playAd(ad));
        // Waits for the last bar image and for the zone, by which time every overlay has been laid
        // out.
        assertTrue(AppHost.runUntil(() -> container.findViewById(14) != null && container.findViewById(14).isShown()
                && container.findViewById(11) != null && container.findViewById(11).isShown(), 10_000));

        // The 320x180 frame is centred on the 640x360 container (at 160, 90). 25% of its width is 80;
        // 90% (288) + 80 runs 48 past its right edge, so the overlay moves 48 to the left.
        assertMargins(container.findViewById(11), 160 + 240, 90 + 18, 80, 36);
        // Bar slots are 40 wide with 10 between them: from the left, slot 2 follows one slot and two
        // gaps; from the right, slot 3 is the first, slot 1 the third.
        assertMargins(container.findViewById(12), 60, 0, 40, 40);
        // From the right edge one gap and one slot: 640 - 10 - 40 = 590.
        assertMargins(container.findViewById(13), 640 - 50, 0, 40, 40);
        // Three slots and three gaps from the right edge: 640 - 3 * 40 - 3 * 10 = 490.
        assertMargins(container.findViewById(14), 640 - 150, 0, 40, 40);
        player.release();
    }

    @Test
    public void withNoFrameSizeTheAdFillsTheScreenAndAZoneWithoutASizeKeepsItsImageSize() throws Exception {
        YuMeAdInfo ad = imageAd(500, "fill-base", 60);
        // Width and height of -1 leave the zone at its image's own size.
        ad.imagesList = Arrays.asList(zone(51, "fill-zone.png", 0, 0, -1, -1));
        assertTrue(player.playAd(ad));
        assertTrue(AppHost.runUntil(() -> container.findViewById(51) != null && container.findViewById(51).isShown(), 10_000));
        // At 0% and 0% the zone sits at the frame's origin (160, 90), and its size stays the
        // image's 320x180.
        assertMargins(container.findViewById(51), 160, 90, 320, 180);
        // Recomputing the layout with a 0x0 size puts the frame at the container's origin, so the
        // zone's margins drop to 0,0 while its size is unchanged.
        YuMePlayerInterfaceImpl.playerControls.getActiveAd().computeLayout(0, 0, false);
        assertMargins(container.findViewById(51), 0, 0, 320, 180);
        player.release();
    }

    @Test
    public void timelineReportsEachEventOnceAndTheUntypedEventEveryIntervalOfSeconds() throws Exception {
        YuMeAdInfo ad = imageAd(300, "timeline-base", 4);
        // With an interval of 2 over 4 seconds, the untyped NONE event reports seconds 0, 2 and 4.
        ad.timelineEventInterval = 2;
        // Events 21 and 22 share the 50% mark; only one of them should ever reach the SDK.
        ad.timelineEventsList = Arrays.asList(event(YuMeTimelineEventType.PLAYBACK_PERCENTAGE, 21, 50),
                event(YuMeTimelineEventType.PLAYBACK_PERCENTAGE, 22, 50),
                event(YuMeTimelineEventType.ABSOLUTE_TIME_IN_SECONDS, 23, 2),
                event(YuMeTimelineEventType.PLAYBACK_PERCENTAGE, 24, 100));
        assertTrue(player.playAd(ad));
        assertTrue(AppHost.runUntil(() -> reported.contains("PLAYBACK_PERCENTAGE 24"), 10_000));
        // Keeps the loop running a further second so that any late or repeated report would land
        // in the list before the comparison.
        AppHost.runUntil(() -> false, 1000);

        // Trace: NONE 0 at the start; at 2 s NONE 2, then the 2-second event 23, then the 50%
        // event 21, with 22 dropped; at 4 s NONE 4, then the 100% event 24.
        assertEquals(Arrays.asList("NONE 0", "NONE 2", "ABSOLUTE_TIME_IN_SECONDS 23", "PLAYBACK_PERCENTAGE 21",
                "NONE 4", "PLAYBACK_PERCENTAGE 24"), reported);
        player.release();
    }

    @Test
    public void gifFramesAreDecodedWithTheirColoursDelaysAndLoop() throws Exception {
        byte[] gif;
        // Reads the GIF bytes over HTTP so the decoder works on a plain in-memory stream.
        try (InputStream in = new URL(server.baseUrl() + "/img/frames.gif").openStream()) {
            gif = readAll(in);
        }
        GifDecoder decoder = new GifDecoder();
        assertEquals(0, decoder.decode(new ByteArrayInputStream(gif)));

        assertEquals(2, decoder.getFrameCount());
        assertEquals(300, decoder.getDelay(0));
        assertEquals(300, decoder.getDelay(1));
        assertEquals(0, decoder.getLoopCount());
        // Samples one pixel from each frame: (24, 24) in the first and (47, 47) in the second.
        int first = decoder.getFrame(0).getPixel(24, 24), second = decoder.getFrame(1).getPixel(47, 47);
        // The top byte is alpha, so 0xff means the decoded colour is fully opaque.
        assertEquals(0xff, first >>> 24);
        // XOR with 0xffffff inverts the three colour bytes while leaving alpha alone, so the
        // second frame's pixel must be the exact inverse of the first's.
        assertEquals(first ^ 0xffffff, second);
    }

    @Test
    public void releaseTakesTheTimersOffAndRestoresTheOrientation() throws Exception {
        YuMeAdInfo ad = imageAd(400, "release-base", 10);
        // Portrait-only makes playAd request portrait from the activity right away, checked before
        // any wait.
        ad.eBaseAssetOrientation = YuMeOrientationType.PORTRAIT_ONLY;
        YuMeTimerInfo text = new YuMeTimerInfo(), zoneTimer = new YuMeTimerInfo();
        text.timerID = 41;
        text.duration = 10;
        text.bIsVisibleAtStart = true;
        zoneTimer.timerID = 42;
        zoneTimer.duration = 10;
        // The second timer is a zone overlay and is looked up by its timer id 42.
        zoneTimer.eType = YuMeOverlayType.ZONE_OVERLAY;
        zoneTimer.bIsVisibleAtStart = true;
        ad.timersList = Arrays.asList(text, zoneTimer);
        ad.imagesList = Arrays.asList(zone(43, "release-zone.png", 0, 50, 20, 20));
        assertTrue(player.playAd(ad));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // dummyLayout is static on PlayerControls; the test waits for it and for the zone timer's
        // view before reading any text.
        assertTrue(AppHost.runUntil(() -> PlayerControls.dummyLayout != null && container.findViewById(42) != null
                && container.findViewById(42).isShown(), 10_000));
        // The first timer counts down; its text goes to the zone timer's view.
        assertTrue(AppHost.runUntil(() -> "7".equals(timerText()), 10_000));

        player.release();
        assertTrue(AppHost.runUntil(() -> container.getChildCount() == 0, 2000));
        assertNull(PlayerControls.dummyLayout);
        // Release must undo the orientation lock as well as removing views.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    private String timerText() {
        // Trimmed so that padding around the countdown text doesn't affect the comparison with
        // "7".
        return AppHost.shownText(container).trim();
    }

    /**
     * Builds an image ad whose base asset is /img/<name>.png on the server, shown for the given
     * number of seconds.
     */
    private static YuMeAdInfo imageAd(int id, String name, int seconds) {
        YuMeAdInfo ad = new YuMeAdInfo();
        ad.baseAssetID = id;
        ad.eBaseAssetType = YuMeAssetType.IMAGE;
        ad.baseAssetUrl = server.baseUrl() + "/img/" + name + ".png";
        ad.baseAssetDuration = seconds;
        return ad;
    }

    /**
     * Position and size are percentages of the ad frame; -1 for width and height keeps the image's
     * own size.
     */
    private static YuMeImageInfo zone(int id, String file, int x, int y, int width, int height) {
        YuMeImageInfo image = image(id, file);
        image.eType = YuMeOverlayType.ZONE_OVERLAY;
        image.xPercent = x;
        image.yPercent = y;
        image.widthPercent = width;
        image.heightPercent = height;
        return image;
    }

    /**
     * Bar images are clickable and take a 1-based slot within their region.
     */
    private static YuMeImageInfo barImage(int id, String file, YuMeImageRegion region, int position) {
        YuMeImageInfo image = image(id, file);
        image.eType = YuMeOverlayType.CONTROL_BAR_OVERLAY;
        image.eRegion = region;
        image.positionInRegion = position;
        image.bIsClickable = true;
        return image;
    }

    private static YuMeImageInfo image(int id, String file) {
        YuMeImageInfo image = new YuMeImageInfo();
        image.imageID = id;
        image.imageURL = server.baseUrl() + "/img/" + file;
        // Every helper-built image is visible from the start, so tests can wait for isShown.
        image.bIsVisibleAtStart = true;
        return image;
    }

    private static YuMeTimelineEvent event(YuMeTimelineEventType type, int id, int value) {
        YuMeTimelineEvent event = new YuMeTimelineEvent();
        event.eEventType = type;
        event.eventId = id;
        event.value = value;
        return event;
    }

    /**
     * Compares all four values as one list so that a failure shows the whole placement at once.
     */
    private static void assertMargins(View view, int left, int top, int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertEquals(Arrays.asList(left, top, width, height),
                Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
    }

    private static void tap(View view, float x, float y) {
        // Both events share one down time, so the view sees a single short press.
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, down);
        touch(view, MotionEvent.ACTION_UP, x, y, down);
    }

    private static void swipe(View view, float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x1, y1, down);
        // Five moves 10 ms apart, each a fifth of the way; from x 100 to 400 they land at 160,
        // 220, 280, 340 and 400.
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * step / 5, y1 + (y2 - y1) * step / 5, 0));
        }
        // The release comes 50 ms after the press, at the swipe's end point.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    private static void touch(View view, int action, float x, float y, long down) {
        // The event time equals the down time, so a lone ACTION_UP sent with down 0 still forms a
        // valid event.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, action, x, y, 0));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop ends when read returns -1 at end of stream; it cannot return 0 here because the
        // buffer is never empty.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
