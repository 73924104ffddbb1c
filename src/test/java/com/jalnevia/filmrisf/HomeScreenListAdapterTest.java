package com.jalnevia.filmrisf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorridex.datamanager.DataManager;
import com.dorridex.datamanager.ObjectCategories;
import com.lorvinix.model.ObjectVideo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import standin.ApiServer;

/**
 * Job 11: the home activity's list adapter (HomeScreen_list_Adapter). A class of its own, since a
 * second home activity built in SubMainActivityTest's JVM did not settle.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenListAdapterTest {
    private static ApiServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        server = AppHost.server();
    }

    @Test
    public void rowsFillAndAGuestsFavouriteTapLogsInFirst() throws Exception {
        AppHost.createProviders();
        SubMainActivity home = Robolectric.buildActivity(SubMainActivity.class).setup().get();
        RecyclerView rows = home.findViewById(R.id.VerticalRecyclerView);
        assertTrue(AppHost.runUntil(() -> rows.getAdapter() != null, 10_000));
        // The list adapter's rows take their videos from DataManager, which first holds the root data.
        GlobalObject.dataManagerObj.getData("", DataManager.ROOT_CATEGORY_DATA, null);
        ListView list = new ListView(home);
        home.setContentView(list);
        list.setAdapter(new HomeScreen_list_Adapter((ArrayList<ObjectCategories>) GlobalObject.appData.get(GlobalObject.loadedCategoryUrl), list));
        assertTrue(AppHost.runUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.favInd) != null, 10_000));
        View favourite = list.getChildAt(0).findViewById(R.id.favInd);
        String id = ((ObjectVideo) favourite.getTag()).getId();

        // A guest leaves the login that favourites asked for, then logs in from a video's favourite:
        // the favourites open once that login succeeds.
        shadowOf(home).clickMenuItem(R.id.action_fav);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        favourite.performClick();
        SubMainActivityTest.fillDialog("demo", "demo123");
        Intent[] favourites = new Intent[1];
        assertTrue(AppHost.runUntil(() -> (favourites[0] = shadowOf(home).getNextStartedActivity()) != null, 10_000));
        assertEquals("Favorites", favourites[0].getStringExtra("title"));

        // Signed in, a favourite tap adds the video and the next one removes it.
        int uid = GlobalObject.uid;
        favourite.performClick();
        assertTrue(AppHost.runUntil(() -> server.favourites(uid).contains(id), 10_000));
        favourite.performClick();
        assertTrue(AppHost.runUntil(() -> server.favourites(uid).isEmpty(), 10_000));
        assertTrue(AppHost.runUntilSettled(10_000));
    }

}
