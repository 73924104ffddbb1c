/*
 * Tests deep-link routing: each case builds DeepLinkActivity, hands AppsFlyer-style attribution or
 * install data to the conversion listener that activity registered with AppsFlyerLib, then waits
 * for the screen that gets started. open turns a link's query parameters into that data. fromSdk
 * finds the listener by reflection and calls it on a thread of its own. started drains the
 * application's queue of started activities until one matches. The share case checks that the
 * links built by the share menu and ShareAppManager carry the same keys (type, id) that the other
 * cases feed back in.
 */
package com.jalnevia.filmrisf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.dorridex.datamanager.ObjectCategories;
import com.lorvinix.MainRepository;
import com.lorvinix.model.DTM;
import com.lorvinix.model.ObjectVideo;
import com.lorvinix.view.DashboardActivity;
import com.zenlavex.VideoPlayerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Jobs 17 and 20: deep links (AppsFlyer's attribution data handed to Router) and the invite link
 * that share builds, whose parameters are the keys Router reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    @BeforeClass
    public static void standIn() throws Exception {
        // Tests later call AppHost.server() again to read back the requests it recorded.
        AppHost.server();
    }

    /**
     * Opens DeepLinkActivity and hands the listener it registered what AppsFlyer sends for the link:
     * its parameters. (AppsFlyer reads a link itself, but in Robolectric only for a JVM's first
     * application.)
     */
    private static void open(String link) throws Exception {
        // The activity must be set up first, so its listener is registered before fromSdk looks
        // for it.
        Robolectric.buildActivity(DeepLinkActivity.class).setup();
        Uri uri = Uri.parse(link);
        Map<String, String> data = new HashMap<>();
        for (String key : uri.getQueryParameterNames()) {
            data.put(key, uri.getQueryParameter(key));
        }
        fromSdk(listener -> listener.onAppOpenAttribution(data));
    }

    /** Calls the conversion listener registered with AppsFlyer from a thread of its own, as AppsFlyer does. */
    private static void fromSdk(Consumer<AppsFlyerConversionListener> callback) throws Exception {
        // Every static field of AppsFlyerConversionListener type is called, and field.get(null)
        // reads each one as a static field.
        for (Field field : AppsFlyerLib.class.getDeclaredFields()) {
            if (field.getType() == AppsFlyerConversionListener.class) {
                field.setAccessible(true);
                AppsFlyerConversionListener listener = (AppsFlyerConversionListener) field.get(null);
                // join makes open return only after the callback has run. Work the callback posts
                // elsewhere still needs runUntil.
                Thread sdk = new Thread(() -> callback.accept(listener));
                sdk.start();
                sdk.join();
            }
        }
    }

    /** The next activity started for the screen (null: the share chooser), skipping others. */
    private static Intent started(Class<?> screen) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        assertTrue(AppHost.runUntil(() -> {
            // Each pass drains every queued start, so unrelated or earlier starts are consumed and
            // cannot match a later call. Only the first match is kept.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // A chooser intent has no component, so its action is compared instead; passing
                // null for screen selects ACTION_CHOOSER.
                String name = next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
                if (found[0] == null && name.equals(screen == null ? Intent.ACTION_CHOOSER : screen.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }, 10_000));
        return found[0];
    }

    @Test
    public void movieLinkOpensThePlayerOnThatVideo() throws Exception {
        AppHost.createProviders();
        open("filmrisf://open?af_deeplink=true&type=movie&id=1003");
        started(VideoPlayerActivity.class);
        DTM dtm = VideoPlayerActivity.Companion.getDtm();
        assertEquals("1003", dtm.getVideoArrayList().get(dtm.getPosition()).getId());
        // The player is positioned on video 1003, and that video was fetched by a nodeid search
        // for the same id.
        assertTrue(AppHost.server().requests("searchType=nodeid").get(0).endsWith("&nid=1003"));
    }

    @Test
    public void showLinkOpensTheShowAndAnyOtherTheDashboard() throws Exception {
        AppHost.createProviders();
        // A show link is routed by its show_searchKeys; the started dashboard receives that show's
        // seasons as rootData.
        open("filmrisf://open?af_deeplink=true&type=show&show_searchKeys=kitchen-nights");
        ArrayList<ObjectCategories> seasons = (ArrayList<ObjectCategories>) started(TvShowDashboardActivity.class).getSerializableExtra("rootData");
        assertEquals(2, seasons.size());
        assertEquals("Season 2", seasons.get(1).getTitle());

        // Both a playlist link and a link with no type land on DashboardActivity. Each needs a
        // fresh start, because started consumed the earlier one.
        open("filmrisf://open?af_deeplink=true&type=playlist&id=1003");
        started(DashboardActivity.class);
        open("filmrisf://open?af_deeplink=true");
        started(DashboardActivity.class);
    }

    @Test
    public void firstLaunchDataWaitsForTheRootData() throws Exception {
        AppHost.createProviders();
        // No open call here, so the only data the listener gets is the install conversion below.
        Robolectric.buildActivity(DeepLinkActivity.class).setup();
        // What AppsFlyer's server sends for an install through a show link (it can't be reached here).
        Map<String, String> conversion = new HashMap<>();
        conversion.put("af_status", "Non-organic");
        conversion.put("media_source", "af_app_invites");
        conversion.put("is_first_launch", "true");
        conversion.put("type", "show");
        conversion.put("show_searchKeys", "bake-it-simple");
        fromSdk(listener -> listener.onInstallConversionDataLoaded(conversion));
        assertTrue(GlobalObject.InstallConversionData.contains("Install Type: Non-organic\nMedia Source: af_app_invites\n"));
        // The conversion is recorded, but nothing starts yet: routing waits until the root data
        // has loaded.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Loading the category data releases the pending route, and the show is fetched exactly
        // once.
        MainRepository.getInstance(RuntimeEnvironment.getApplication()).getCategoryData();
        started(TvShowDashboardActivity.class);
        assertEquals(1, AppHost.server().requests("keys=bake-it-simple").size());
    }

    @Test
    public void shareSendsTheInviteLinkWithTheKeysRouterReads() throws Exception {
        AppHost.createProviders();
        SubMainActivity home = Robolectric.buildActivity(SubMainActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.share);
        // The chooser wraps the ACTION_SEND intent whose text is the app link.
        Intent app = started(null).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, app.getAction());
        Uri appLink = Uri.parse(app.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("filmrisf://", appLink.getQueryParameter("af_dp"));
        // The app link has no type, so opening it routes to the dashboard, like the typeless link
        // above.
        assertFalse(appLink.getQueryParameterNames().contains("type"));

        ObjectVideo video = new ObjectVideo();
        video.id = "1004";
        video.title = "Chana Masala";
        ShareAppManager.getShareAppManager().getShareLink(home, video);
        String[] text = started(null).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).split("\n");
        assertEquals("Check out Chana Masala on Examplevision ", text[0]);
        Uri link = Uri.parse(text[1]);
        // type=movie and id are the keys the movie-link case feeds to the router.
        assertEquals("movie", link.getQueryParameter("type"));
        assertEquals("1004", link.getQueryParameter("id"));
        assertEquals("mobile_share", link.getQueryParameter("af_channel"));
    }
}
