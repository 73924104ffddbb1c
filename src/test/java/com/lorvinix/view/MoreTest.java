/*
 * Exercises the dashboard's More tab. It covers what the tab shows a guest and a logged-in user,
 * the policy and terms links, and logout against the server. It also covers favourites kept by the
 * server across sessions and the local watchlist when login is off. openMore and logIn bring the
 * dashboard to a known state and are also used by RegistrationTest. shown and gridSize return null
 * or -1 for views that do not exist yet, so they can sit inside runUntil conditions without
 * failing. GlobalObject is static and shared, so the flag a test changes is put back, and the
 * tests that log in log out before ending.
 */
package com.lorvinix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnevia.filmrisf.AppHost;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;
import com.lorvinix.MainRepository;
import com.lorvinix.model.DTM;
import com.lorvinix.model.ObjectVideo;
import com.zenlavex.VideoPlayerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ApiServer;

/** Job 7: the More tab: login state, logout, favourites and watchlist, privacy and terms. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    /**
     * Set once before the tests and shared by all of them.
     */
    private static ApiServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        server = AppHost.server();
    }

    @Test
    public void moreShowsTheUserAfterLoginLogsOutAndOpensPolicyAndTerms() throws Exception {
        Activity dashboard = openMore();
        // No one is logged in yet: the label reads Guest, register is offered and logout is
        // hidden.
        assertEquals("Guest", shown(dashboard, R.id.guest_label));
        assertTrue(dashboard.findViewById(R.id.register).isShown());
        assertFalse(dashboard.findViewById(R.id.logout).isShown());

        dashboard.findViewById(R.id.card_policy).performClick();
        // Each card starts a view intent that carries its page's URL.
        Intent browser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(GlobalObject.POLICY_URL, browser.getDataString());
        dashboard.findViewById(R.id.card_terms).performClick();
        assertEquals(GlobalObject.TERMS_URL, shadowOf(dashboard).getNextStartedActivity().getDataString());

        logIn(dashboard, "demo", "demo123");
        // The label follows the login once the tab has refreshed.
        assertTrue(AppHost.runUntil(() -> "demo".equals(shown(dashboard, R.id.guest_label)), 10_000));
        assertFalse(dashboard.findViewById(R.id.label_login).isShown());

        // Logout ends the server's session and reloads the root data and the carousel as a guest.
        int roots = server.requests("/index.php").size(), carousels = server.requests("keys=23689&").size();
        // The counts just taken let the later wait require exactly one more root request and one
        // more carousel request.
        dashboard.findViewById(R.id.logout).performClick();
        assertTrue(AppHost.runUntil(() -> "Guest".equals(shown(dashboard, R.id.guest_label)), 10_000));
        assertTrue(dashboard.findViewById(R.id.label_login).isShown());
        // The server no longer holds a session for this device.
        assertNull(server.sessionOf(GlobalObject.deviceId));
        assertEquals(0, GlobalObject.uid);
        assertTrue(AppHost.runUntil(() -> server.requests("/index.php").size() == roots + 1
                && server.requests("keys=23689&").size() == carousels + 1, 10_000));
    }

    @Test
    public void favouritesComeFromTheServerAndOpenThePlayerOrTheShow() throws Exception {
        Activity dashboard = openMore();
        logIn(dashboard, "demo", "demo123");
        dashboard.findViewById(R.id.card_fav).performClick();
        assertTrue(AppHost.runUntil(() -> dashboard.findViewById(R.id.empty_fav_data_tv) != null
                && dashboard.findViewById(R.id.empty_fav_data_tv).isShown(), 5_000));
        // A fresh login has no favourites yet, so the empty message shows.
        assertEquals(dashboard.getString(R.string.empty_fav_content), shown(dashboard, R.id.empty_fav_data_tv));

        // Favourites added now are kept by the server and come back in the next session.
        MainRepository repository = MainRepository.getInstance(dashboard);
        // 301 and 1002 are added through the repository. Each wait checks that the server's list
        // for the user grew by one before the next add.
        repository.addToFavorite(video("301"));
        assertTrue(AppHost.runUntil(() -> server.favourites(server.userId("demo")).size() == 1, 10_000));
        repository.addToFavorite(video("1002"));
        assertTrue(AppHost.runUntil(() -> server.favourites(server.userId("demo")).size() == 2, 10_000));
        // Leaves the favourites list for the More tab, where the logout button is.
        dashboard.findViewById(R.id.arrow_img).performClick();
        assertTrue(AppHost.runUntil(() -> dashboard.findViewById(R.id.logout) != null, 5_000));
        dashboard.findViewById(R.id.logout).performClick();
        // Logout clears the local favourites as well as the user id.
        assertTrue(AppHost.runUntil(() -> GlobalObject.uid == 0 && GlobalObject.favoriteList.isEmpty(), 10_000));
        logIn(dashboard, "demo", "demo123");
        // The local list was emptied, so the two favourites that come back on the second login
        // must come from the server.
        assertTrue(AppHost.runUntil(() -> GlobalObject.favoriteList != null && GlobalObject.favoriteList.size() == 2, 10_000));

        dashboard.findViewById(R.id.card_fav).performClick();
        assertTrue(AppHost.runUntil(() -> gridSize(dashboard) == 2, 5_000));
        RecyclerView grid = dashboard.findViewById(R.id.favourite_rv);
        // The first tile is expected to be the video 1002, even though it was added second.
        assertEquals("Creamy Mushroom Risotto", ((TextView) grid.getChildAt(0).findViewById(R.id.item_fav_title)).getText().toString());
        grid.getChildAt(0).findViewById(R.id.fav_card_view).performClick();
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // Tapping a video favourite hands the player a one-item list holding just that video,
        // positioned on it.
        DTM dtm = VideoPlayerActivity.Companion.getDtm();
        assertEquals(1, dtm.getVideoArrayList().size());
        assertEquals("1002", dtm.getVideoArrayList().get(dtm.getPosition()).getId());

        grid.getChildAt(1).findViewById(R.id.fav_card_view).performClick();
        // The second tile, 301, opens the show destination instead of the player.
        assertEquals(R.id.tvshow, Navigation.findNavController(dashboard, R.id.nav_container).getCurrentDestination().getId());
        // Logging out leaves the shared state as a guest for the tests that follow.
        repository.logoutUser();
        assertTrue(AppHost.runUntil(() -> GlobalObject.uid == 0, 10_000));
    }

    @Test
    public void watchlistOpensTheLocalQueueAndEmptyItShowsAHint() throws Exception {
        Activity dashboard = AppHost.openDashboard();
        // With login off, the More tab offers the local watchlist in place of favourites. The flag
        // is static, so the finally block puts it back.
        GlobalObject.enableLogin = false;
        try {
            // Emptied first so that the hint case does not depend on earlier tests.
            GlobalObject.queueList.clear();
            dashboard.findViewById(R.id.moreFragment).performClick();
            AppHost.runUntil(() -> dashboard.findViewById(R.id.card_playlist) != null, 5_000);
            assertFalse(dashboard.findViewById(R.id.card_fav).isShown());
            dashboard.findViewById(R.id.card_playlist).performClick();
            // An empty queue shows a titled dialog instead of opening a list.
            AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("No videos found.", shadowOf(hint).getTitle().toString());
            hint.dismiss();

            GlobalObject.queueList.add(video("1001"));
            dashboard.findViewById(R.id.card_playlist).performClick();
            // One queued video makes the tap open the list titled Watchlist with a single tile.
            assertTrue(AppHost.runUntil(() -> gridSize(dashboard) == 1, 5_000));
            assertEquals("Watchlist", shown(dashboard, R.id.category_tv));
        } finally {
            GlobalObject.enableLogin = true;
        }
    }

    /**
     * Opens the dashboard and switches to More, then waits for the guest label to exist. The
     * wait's result is not asserted.
     */
    static Activity openMore() throws Exception {
        Activity dashboard = AppHost.openDashboard();
        dashboard.findViewById(R.id.moreFragment).performClick();
        AppHost.runUntil(() -> dashboard.findViewById(R.id.guest_label) != null, 5_000);
        return dashboard;
    }

    /** Logs in through the More tab's login link and closes the confirmation. */
    static void logIn(Activity dashboard, String user, String password) throws Exception {
        dashboard.findViewById(R.id.label_login).performClick();
        // startNext gives the activity that the login link started.
        Activity login = AppHost.startNext(dashboard);
        ((TextView) login.findViewById(R.id.et_email)).setText(user);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10_000));
        // Closing the success dialog lets the login screen finish and the user id become set.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.runUntil(() -> login.isFinishing() && GlobalObject.uid != 0, 10_000));
        // Asserted so that the caller goes on only after AppHost reports the work as settled.
        assertTrue(AppHost.runUntilSettled(10_000));
    }

    private static int gridSize(Activity dashboard) {
        RecyclerView grid = dashboard.findViewById(R.id.favourite_rv);
        // -1 tells a missing grid apart from an empty one.
        return grid == null ? -1 : grid.getChildCount();
    }

    static String shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Null while the view is not in the hierarchy, so the value can be polled.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private static ObjectVideo video(String id) {
        // Only the id is set; the tests rely on nothing else in the object.
        ObjectVideo video = new ObjectVideo();
        video.setId(id);
        return video;
    }
}
