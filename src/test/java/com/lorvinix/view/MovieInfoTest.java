package com.lorvinix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnevia.filmrisf.AppHost;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.MediaPlayerActivity;
import com.jalnevia.filmrisf.R;
import com.lorvinix.model.DTM;
import com.lorvinix.utility.Utilities;
import com.zenlavex.VideoPlayerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: a video's info screen with its related videos, play, share and the watchlist. */
@RunWith(RobolectricTestRunner.class)
public class MovieInfoTest {
    @BeforeClass
    public static void standIn() throws Exception {
        AppHost.server();
    }

    @Test
    public void movieInfoShowsTheVideoAndActsOnIt() throws Exception {
        Activity dashboard = AppHost.openDashboard();
        assertTrue(AppHost.runUntil(() -> BrowseTest.rows(dashboard) == 5, 20_000));
        GlobalObject.enableLogin = false;
        RecyclerView trending = ((RecyclerView) dashboard.findViewById(R.id.vertical_rv)).getChildAt(0).findViewById(R.id.subCatRecView);
        trending.getChildAt(1).findViewById(R.id.vodImg).performClick();
        assertTrue(AppHost.runUntil(() -> BrowseTest.text(dashboard, R.id.movie_info).equals("Butter Chicken at Home"), 10_000));
        // The related videos are the row's others; the video itself is hidden among them.
        RecyclerView related = dashboard.findViewById(R.id.relatedVideosRv);
        assertTrue(AppHost.runUntil(() -> related.getChildCount() == 4, 5_000));
        assertFalse(related.getChildAt(1).isShown());

        dashboard.findViewById(R.id.vod_img).performClick();
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        DTM dtm = VideoPlayerActivity.Companion.getDtm();
        assertEquals(1, dtm.getPosition());
        assertEquals(4, dtm.getVideoArrayList().size());
        assertTrue(dtm.getUrl().contains("keys=101"));

        dashboard.findViewById(R.id.share).performClick();
        Intent[] share = new Intent[1];
        assertTrue(AppHost.runUntil(() -> (share[0] = shadowOf(dashboard).getNextStartedActivity()) != null, 5_000));
        assertEquals(Intent.ACTION_CHOOSER, share[0].getAction());

        // With login off, the button adds the video to the saved watchlist and takes it out again.
        assertEquals("Add to Watchlist", BrowseTest.text(dashboard, R.id.fav_text));
        dashboard.findViewById(R.id.fav).performClick();
        assertEquals("1003", Utilities.getQueueList(dashboard).get(0).getId());
        assertEquals("Remove from Watchlist", BrowseTest.text(dashboard, R.id.fav_text));
        dashboard.findViewById(R.id.fav).performClick();
        assertTrue(Utilities.getQueueList(dashboard).isEmpty());

        // Without the info screen, a related video goes to the media player.
        GlobalObject.showVideoInfo = false;
        related.getChildAt(2).findViewById(R.id.related_videos_card_view).performClick();
        Intent player = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(2, player.getIntExtra("position", -1));
        assertEquals("1005", MediaPlayerActivity.vods.get(2).getId());

        // With it, a related video opens its own info screen, without related videos.
        GlobalObject.showVideoInfo = true;
        related.getChildAt(0).findViewById(R.id.related_videos_card_view).performClick();
        assertTrue(AppHost.runUntil(() -> BrowseTest.text(dashboard, R.id.movie_info).equals("Classic Margherita Pizza"), 5_000));
        assertFalse(dashboard.findViewById(R.id.relatedVideosRv).isShown());
    }
}
