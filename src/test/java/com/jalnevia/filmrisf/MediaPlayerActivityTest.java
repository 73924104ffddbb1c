package com.jalnevia.filmrisf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorridex.datamanager.DataManager;
import com.dorridex.datamanager.ObjectCategories;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.measurement.AppMeasurement;
import com.lorvinix.model.ObjectVideo;
import com.zenlavex.VideoPlayerTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import standin.ApiServer;

/**
 * Job 15: the media player activity plays the list it is handed, with its info panel, favourite,
 * captions, playlist strip and more pages, logs, a pre-roll ad and Cast.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerActivityTest {
    private static ApiServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        server = AppHost.server();
    }

    @Test
    public void playsTheHandedListWithAdInfoFavouriteCaptionsPagingLogsAndCast() throws Exception {
        AppHost.createProviders();
        assertTrue(AppHost.runUntil(() -> !GlobalObject.adSdkList.isEmpty(), 10_000));
        GlobalObject.dataManagerObj.getDataFromPost(GlobalObject.LOGIN_URL + GlobalObject.deviceId, "user=demo&pass=demo123", DataManager.LOGIN_DATA, null);
        assertTrue(AppHost.runUntil(() -> GlobalObject.uid != 0, 10_000));
        // Opened from a tile of the home activity, whose root data gives the ad list.
        SubMainActivity home = Robolectric.buildActivity(SubMainActivity.class).setup().get();
        RecyclerView rows = home.findViewById(R.id.VerticalRecyclerView);
        assertTrue(AppHost.runUntil(() -> rows.getChildCount() > 0
                && ((RecyclerView) rows.getChildAt(0).findViewById(R.id.horizontalRowView)).getChildCount() > 1, 10_000));
        ((RecyclerView) rows.getChildAt(0).findViewById(R.id.horizontalRowView)).getChildAt(1).performClick();
        Intent tapped = shadowOf(home).getNextStartedActivity();
        ArrayList<ObjectVideo> vods = (ArrayList<ObjectVideo>) tapped.getSerializableExtra("vodList");
        String second = vods.get(1).getId();

        ActivityController<MediaPlayerActivity> controller = Robolectric.buildActivity(MediaPlayerActivity.class, tapped).setup();
        MediaPlayerActivity player = controller.get();
        assertEquals(vods.get(1).getTitle(), player.getCurrentMovie().getTitle());

        // The pre-roll reaches this activity: it is logged as played, then the video plays.
        assertTrue(AppHost.runUntil(() -> log(l -> "true".equals(l.get("isAd")) && "true".equals(l.get("adPlayed")) && second.equals(l.get("id"))), 30_000));
        assertTrue(AppHost.runUntil(() -> player.getPlayer().getPlayWhenReady() && player.findViewById(R.id.exoPlayer).getVisibility() == View.VISIBLE, 10_000));
        // Opened near the end of its list, the player has already appended the row's next page.
        assertTrue(AppHost.runUntil(() -> player.getVods().size() == 8, 10_000));
        assertEquals(8, player.getPlayer().getCurrentTimeline().getWindowCount());
        assertEquals(1, server.requests("keys=101&max-results=4&start-index=1").size());
        assertTrue(AppHost.runUntil(() -> server.views(second) > 0, 10_000));

        // The info panel: the item's info icons, then share, favourite and playlist.
        ViewGroup panel = player.findViewById(R.id.rightinfosec);
        assertTrue(AppHost.runUntil(() -> panel.getChildCount() == 7, 10_000));
        assertTrue(server.requests("recipeInfo.php?searchType=nid").stream().anyMatch(r -> r.endsWith("nid=" + second)));

        player.getPlayer().setPlayWhenReady(false);
        int uid = GlobalObject.uid;
        String shown = player.getCurrentMovie().getId();
        player.findViewById(R.id.playerFavIconId).performClick();
        assertTrue(AppHost.runUntil(() -> server.favourites(uid).contains(shown), 10_000));
        player.findViewById(R.id.playerFavIconId).performClick();
        assertTrue(AppHost.runUntil(() -> server.favourites(uid).isEmpty(), 10_000));

        DefaultTrackSelector tracks = (DefaultTrackSelector) player.getPlayer().getTrackSelector();
        assertTrue(tracks.getParameters().getRendererDisabled(2));
        shadowOf(player).clickMenuItem(R.id.close_caption);
        assertFalse(tracks.getParameters().getRendererDisabled(2));

        // Picking the last item of the strip loads the row's last page into the list and the player.
        RecyclerView strip = player.findViewById(R.id.playlistRec);
        assertEquals(8, strip.getAdapter().getItemCount());
        player.onPlaylistItemClicked(7);
        assertTrue(AppHost.runUntil(() -> player.getVods().size() == 10 && strip.getAdapter().getItemCount() == 10, 10_000));
        assertEquals(1, server.requests("keys=101&max-results=4&start-index=2").size());
        assertEquals(10, player.getPlayer().getCurrentTimeline().getWindowCount());

        // A Cast session takes the list as its queue and hands over to the expanded controls.
        CastSession session = CastContext.getSharedInstance(player).getSessionManager().startStandInSession("Living room");
        assertEquals(10, session.getRemoteMediaClient().getMediaStatus().getQueueItemCount());
        assertTrue(AppHost.runUntil(player::isFinishing, 5_000));
        assertEquals(ExpandedControlsActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());

        // Leaving logs how long the last video was watched.
        controller.pause().stop().destroy();
        assertTrue(AppHost.runUntil(() -> log(l -> l.containsKey("previd") && l.containsKey("prevdurationwatched")), 5_000));
    }

    @Test
    public void aOneVideoListTakesTheNextPageAndWithMidRollsOffThreeQuartersWatchedIsTracked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        AppHost.createProviders();
        assertTrue(AppHost.runUntil(() -> !GlobalObject.adSdkList.isEmpty(), 10_000));
        List<String> events = new CopyOnWriteArrayList<>();
        AppMeasurement.getInstance(app).registerOnMeasurementEventListener((origin, name, params, time) -> events.add(name));
        String feed = VideoPlayerTest.url("101") + "&max-results=1";
        GlobalObject.hasMoreDataMap.put(feed, true);
        GlobalObject.enableMidRollAd = false;
        ActivityController<MediaPlayerActivity> controller = Robolectric.buildActivity(MediaPlayerActivity.class, new Intent()
                .putExtra("vodList", new ArrayList<>(VideoPlayerTest.row("101").subList(0, 1))).putExtra("feed", feed).putExtra("pageNumber", 1)).setup();
        MediaPlayerActivity player = controller.get();
        // The next page joins the one prepared video, in the list and in the player.
        assertTrue(AppHost.runUntil(() -> player.getVods().size() == 2, 30_000));
        assertEquals(2, player.getPlayer().getCurrentTimeline().getWindowCount());
        // Without mid-rolls, watching three quarters of the video is still tracked.
        assertTrue(AppHost.runUntil(() -> events.contains("seventyFivePercentWatched"), 30_000));
        controller.pause().stop().destroy();
    }

    /** The next row (MovieFetcher): a row of shows starts at its first show's first season; a show without seasons is passed over. */
    @Test
    public void theNextRowOfShowsStartsAtItsFirstSeason() throws Exception {
        AppHost.createProviders();
        SubMainActivity home = Robolectric.buildActivity(SubMainActivity.class).setup().get();
        assertTrue(AppHost.runUntil(() -> GlobalObject.appData.get(GlobalObject.loadedCategoryUrl) != null, 10_000));
        String sweetTreats = ((List<ObjectCategories>) GlobalObject.appData.get(GlobalObject.loadedCategoryUrl)).get(2).getFeed();
        List<String> firstTitles = new ArrayList<>();
        MovieFetcherInterface player = new MovieFetcherInterface() {
            public void paginationCallBack(boolean success, List<ObjectVideo> data) { }
            public void nextRowData(List<ObjectVideo> row, String feed) { firstTitles.add(row.get(0).getTitle()); }
        };
        // After Sweet Treats come the shows, each time from Kitchen Nights' first season.
        for (int i = 1; i <= 2; i++) {
            GlobalObject.VideoType = "movie";
            MovieFetcher.getMovieFetcher().fetchNextRow(player, sweetTreats, home, 0);
            int delivered = i;
            assertTrue(AppHost.runUntil(() -> firstTitles.size() == delivered, 10_000));
        }
        assertEquals(Arrays.asList("Pasta Night", "Pasta Night"), firstTitles);

        ObjectVideo noSeasons = new ObjectVideo();
        noSeasons.setFeedUrl(GlobalObject.loadedCategoryUrl.replace("keys=11", "keys=14"));
        GlobalObject.tvShowRowData.add(1, noSeasons);
        MovieFetcher.getMovieFetcher().fetchNextRow(player, sweetTreats, home, 2);
        assertTrue(AppHost.runUntil(() -> firstTitles.size() == 3, 10_000));
        assertEquals("Bangkok Noodles", firstTitles.get(2));
    }

    private static boolean log(Predicate<Map<String, String>> check) {
        return server.logs().stream().anyMatch(check);
    }
}
