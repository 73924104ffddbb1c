/*
 * Tests the data layer that the screens share: each DataManager request type against the local API
 * server, the parsers' handling of non-success statuses, and favourites that depend on login.
 * fetch() and post() hand a request to GlobalObject.dataManagerObj and run the looper until its
 * callback fires. Results also land in GlobalObject fields such as uid, loginMsg and favoriteList,
 * so each step of the login test depends on the steps before it.
 */
package com.jalnevia.filmrisf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorridex.datamanager.DataManager;
import com.dorridex.datamanager.ObjectCategories;
import com.dorridex.datamanager.Object_VideoInfo;
import com.dorridex.datamanager.Object_searchCategories;
import com.dorridex.datamanager.Parser;
import com.lorvinix.model.ObjectVideo;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.ApiServer;

/** The data layer of the activity screens: DataManager's request types, the parsers' status checks, favourites. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    /**
     * Used to check the effects on the server side: views, favourites, users and sessions.
     */
    private static ApiServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        server = AppHost.server();
    }

    @Test
    public void parsersAcceptOnlyTheirSuccessStatus() throws Exception {
        Parser parser = new Parser();
        // A status other than "ok", or no status at all, yields null; only "ok" gives a list, even
        // an empty one.
        assertNull(parser.parseVods("{\"status\":\"end\",\"message\":\"No more results\"}"));
        assertNull(parser.parseVods("{\"results\":[]}"));
        assertEquals(0, parser.parseVods("{\"status\":\"ok\",\"results\":[]}").size());
        assertNull(parser.parseSuggestionList("{\"status\":\"error\",\"results\":[{\"title\":\"x\"}]}"));
        assertNull(parser.parseVideoInfo("{\"status\":\"error\",\"message\":\"No video\"}"));
        assertNull(parser.parseAdvSearchData("{\"status\":\"error\"}"));
        Map<?, ?> refused = parser.parseLoginInfo("{\"status\":\"error\",\"message\":\"Invalid\"}");
        assertEquals("Invalid", refused.get("msg"));
        assertFalse(refused.containsKey("uid"));
        // Logout success is the string "true", so "ok" counts as failure here.
        assertFalse(parser.parseLogoutInfo("{\"status\":\"ok\"}"));
        assertTrue(parser.parseLogoutInfo("{\"status\":\"true\"}"));
        assertEquals("true", parser.parseAddToFavRsp("{\"status\":\"true\",\"description\":\"\"}"));
        assertEquals("Please log in", parser.parseRemoveFromFavRsp("{\"status\":\"false\",\"description\":\"Please log in\"}"));
        // An empty description on failure falls back to this generic message.
        assertEquals("Sorry, your request could not be served at the moment. Please try again later",
                parser.parseAddToFavRsp("{\"status\":\"false\",\"description\":\"\"}"));

        // An ad SDK priority that is not a whole number is read as far as it goes, not thrown.
        parser.parseAppConfigParams(new JSONObject("{adsdklist:{adsdk:{a:{name:'A',type:'video',url:'u',priority:'high'},"
                + "b:{name:'B',type:'video',url:'u',priority:2.5}}}}"));
        // A comes first in the JSON yet second in adSdkList, so the list is ordered by the parsed
        // priorities rather than kept in input order.
        assertEquals(Arrays.asList("B", "A"), Arrays.asList(GlobalObject.adSdkList.get(0).getName(), GlobalObject.adSdkList.get(1).getName()));
    }

    @Test
    public void aCategoryFeedIsCachedAndKeepsTheOtherCachedLists() throws Exception {
        // An empty argument asks for the root; each level's feed then leads to the next level.
        List<ObjectCategories> root = (List<ObjectCategories>) fetch("", DataManager.ROOT_CATEGORY_DATA);
        String categoryFeed = root.get(0).getFeed();
        Object rows = fetch(categoryFeed, DataManager.CATEGORY_DATA);
        String rowFeed = ((List<ObjectCategories>) rows).get(0).getFeed();
        Object videos = fetch(rowFeed, DataManager.VOD_DATA);
        // Asked again, both come from the cache.
        assertSame(rows, fetch(categoryFeed, DataManager.CATEGORY_DATA));
        assertSame(videos, fetch(rowFeed, DataManager.VOD_DATA));
    }

    @Test
    public void searchInfoAndLogRequests() throws Exception {
        List<?> categories = (List<?>) fetch(GlobalObject.SEARCH_CAT_URL + GlobalObject.deviceId, DataManager.SEARCH_CATS);
        assertEquals(3, categories.size());
        Object_searchCategories cuisine = (Object_searchCategories) categories.get(0);
        assertEquals("Cuisine", cuisine.name);
        assertEquals("21", cuisine.childs.get(0).id);

        assertEquals(Arrays.asList("Chocolate Lava Cakes", "Churros with Chocolate"),
                fetch(GlobalObject.SUGGESTION_URL + "choc", DataManager.SEARCH_SUGGESTIONS));

        Object_VideoInfo info = (Object_VideoInfo) fetch(GlobalObject.VIDEO_INFO_URL + "1001", DataManager.VIDEO_INFO);
        assertEquals("Classic Margherita Pizza", info.title);
        assertEquals(4, info.infoContent.size());
        assertEquals("Italian", info.tabularInfoContent.get("Cuisine"));
        // An unknown id gets an error status, which parses to null.
        assertNull(fetch(GlobalObject.VIDEO_INFO_URL + "999", DataManager.VIDEO_INFO));

        // The logger's reply is null, yet fetch still returns because it waits on the task type;
        // the server counts the view.
        assertNull(fetch(GlobalObject.LOG_URL + "&id=1001&actionkey=watch&userid=501", DataManager.VIDEO_VIEW_LOGGER));
        assertEquals(1, server.views("1001"));
    }

    @Test
    public void loginFavouritesLogoutAndRegister() throws Exception {
        String login = GlobalObject.LOGIN_URL + GlobalObject.deviceId;
        // Makes the next login request fail, which gives the generic message below.
        server.failNext("login.php", 1);
        assertEquals("false", post(login, "user=demo&pass=demo123", DataManager.LOGIN_DATA));
        assertEquals("Sorry, you cannot be logged in at the moment. Please try again later", GlobalObject.loginMsg);
        assertEquals("false", post(login, "user=demo&pass=nope", DataManager.LOGIN_DATA));
        assertEquals("Invalid username or password", GlobalObject.loginMsg);
        // uid stays 0 after both failed logins.
        assertEquals(0, GlobalObject.uid);
        assertEquals("true", post(login, "user=demo&pass=demo123", DataManager.LOGIN_DATA));
        // The id that the server gave the demo user must now be the app's uid.
        int uid = server.userId("demo");
        assertEquals(uid, GlobalObject.uid);

        // Adding keeps the video first in the local list; the list is refetched from the server.
        ObjectVideo risotto = video("1002");
        // The video is not a favourite before the add.
        assertEquals("false", fetch(risotto, DataManager.FAVORITE_STATUS));
        assertEquals("true", fetch(risotto, DataManager.ADD_TO_FAV));
        assertEquals(Arrays.asList("1002"), server.favourites(uid));
        assertEquals("true", fetch(risotto, DataManager.FAVORITE_STATUS));
        // Clearing the list makes the request go to the server, which then fills the list again.
        GlobalObject.favoriteList = null;
        ArrayList<ObjectVideo> favourites = (ArrayList<ObjectVideo>) fetch("", DataManager.FAVORITE_LIST);
        assertEquals("Creamy Mushroom Risotto", favourites.get(0).getTitle());
        assertEquals(1, GlobalObject.favoriteList.size());
        assertEquals("true", fetch(risotto, DataManager.REMOVE_FROM_FAV));
        assertTrue(server.favourites(uid).isEmpty());
        assertEquals("false", fetch(risotto, DataManager.FAVORITE_STATUS));
        // With no favourites left, the list request yields null.
        assertNull(fetch("", DataManager.FAVORITE_LIST));

        assertEquals("true", fetch(GlobalObject.LOGOUT_URL + GlobalObject.deviceId + "&session-id=" + GlobalObject.sessionId
                + "&uid=" + uid, DataManager.LOGOUT_DATA));
        // Logout resets uid and drops the server's session for this device.
        assertEquals(0, GlobalObject.uid);
        assertNull(server.sessionOf(GlobalObject.deviceId));
        // Once logged out, adding a favourite is refused with the server's description.
        assertTrue(fetch(risotto, DataManager.ADD_TO_FAV).toString().startsWith("Please log in"));

        String register = GlobalObject.REGISTER_URL + GlobalObject.deviceId;
        assertEquals("An account with this username or e-mail already exists",
                post(register, "username=demo&password=x&emailid=demo@example.com", DataManager.REGISTER_DATA));
        // A refused registration leaves uid at 0; a successful one signs the new user in.
        assertEquals(0, GlobalObject.uid);
        assertEquals("Registration successful", post(register, "username=cook&password=pw&emailid=cook@example.com", DataManager.REGISTER_DATA));
        assertEquals(server.userId("cook"), GlobalObject.uid);
    }

    private static Object fetch(Object arg, int type) throws InterruptedException {
        // A holder array is used because the lambda cannot assign locals. Slot 1 gets the task
        // type, which ends the wait even when the response is null; after ten seconds the wait
        // fails the test.
        Object[] reply = new Object[2];
        GlobalObject.dataManagerObj.getData(arg, type, (taskType, response, supp, container, params) -> {
            reply[0] = response;
            reply[1] = taskType;
        });
        assertTrue(AppHost.runUntil(() -> reply[1] != null, 10_000));
        return reply[0];
    }

    /**
     * Uses the same wait as fetch, for a form-encoded POST body.
     */
    private static Object post(String url, String body, int type) throws InterruptedException {
        Object[] reply = new Object[2];
        GlobalObject.dataManagerObj.getDataFromPost(url, body, type, (taskType, response, supp, container, params) -> {
            reply[0] = response;
            reply[1] = taskType;
        });
        assertTrue(AppHost.runUntil(() -> reply[1] != null, 10_000));
        return reply[0];
    }

    private static ObjectVideo video(String id) {
        ObjectVideo video = new ObjectVideo();
        video.setId(id);
        return video;
    }
}
