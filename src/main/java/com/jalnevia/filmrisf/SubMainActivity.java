/*
 * Shows the dashboard: a row of category tabs whose selected feed fills a vertical RecyclerView,
 * plus a menu for search, sharing, login, registration and favourites. Root categories come either
 * from the launching intent's rootData extra or from MAIN_URL, and each tab's feed is fetched once
 * and cached in GlobalObject.appData under its feed URL. Requests go out through APIRequests with
 * codes 1001 to 1006 and come back in getNetworkResponse or getNetworkError, while onTaskCompleted
 * takes results of another path under types 0, 9, 10, 11 and 14. Login state lives in
 * GlobalObject.uid and sessionId, with uid 0 meaning guest, and the menu titles, the cache and the
 * reloads all follow it.
 */
package com.jalnevia.filmrisf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.dorridex.Network.APIRequests;
import com.dorridex.Network.CallRequestQueue;
import com.dorridex.Network.NetworkInterface;
import com.dorridex.datamanager.AsyncTaskListner;
import com.dorridex.datamanager.ObjectCategories;
import com.lorvinix.model.ObjectVideo;
import com.dorridex.datamanager.Parser;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.material.tabs.TabLayout;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.lorvinix.utility.Utilities;

/**
 * Several fields are static, so their values carry over from one instance of this activity to the
 * next.
 */
public class SubMainActivity extends AppCompatActivity implements AsyncTaskListner, NetworkInterface {

    private static final int ALL_PERMISSIONS_RESULT = 101;
    private HomeScreenRecyclerAdapter recyclerAdapter;
    private ArrayList<ObjectCategories> screenDataList;
    private HomeScreen_list_Adapter curAdapter = null;
    private int lastFocusedVal = -1;
    TabLayout tabLayout;
    private String previousSelectedTab;
    CircularProgressView progressView;
    SwipeRefreshLayout swipeRefreshLayout;
    private boolean firstTimeFlag = true;
    /**
     * Both point at the most recently created instance, because each onCreate overwrites them.
     */
    public static Context ActivityContext;
    public static Activity ActivityRef;
    /**
     * When true, onResume reloads the current category, and the 1002 response that follows empties
     * the cache before storing the new list, so other tabs fetch again when they are next chosen.
     */
    public static Boolean refreshScreen = false;
    /**
     * Set by login and logout results in onTaskCompleted and used once by the next type 0 result,
     * which then refocuses curAdapter if one is set.
     */
    static boolean reloadCategory = false;
    MenuItem loginItem, loginStatusItem;
    /**
     * Marks that a guest tapped the favourites icon; after a successful login the favourites are
     * requested and the flag is cleared. Because it is static, it outlives this instance.
     */
    private static boolean login_before_fav_flag = false;
    public static boolean reloadViews = false;
    private static ObjectVideo fav_vod_obj = null;
    /**
     * The uid seen at the last onPause, which onResume compares with the current uid. It starts at
     * 0, so if a user is already logged in on first launch, the first onResume also clears the
     * cache and requests MAIN_URL again.
     */
    private static int prev_user_status = 0;
    /**
     * Feed URL of the selected tab, empty until the first tab is chosen. It is the cache key in
     * appData, the URL that swipe refresh and onResume reload, and the URL whose pending requests
     * are cancelled when the tab changes.
     */
    private String loadedCatUrl = "";
    APIRequests apiRequests;
    static  MixpanelHelper mixpanelHelper;
    private ArrayList<String> permissionsToRequest;
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the shared cast context before onCreateOptionsMenu sets up the cast button.
        CastContext.getSharedInstance(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Each new instance replaces the static helper that the menu, refresh and resume handlers
        // use.
        mixpanelHelper = new MixpanelHelper(SubMainActivity.this);

        ActivityRef = this;
        ActivityContext = this;

        firstTimeFlag = true;
        apiRequests = new APIRequests(this,this);

        setContentView(R.layout.activity_main);
        progressView = findViewById(R.id.progress_view);
        EventTrackingManager.getEventTrackingManager(SubMainActivity.this).trackClickedItem(TrackingEvents.dashboardLanded,null);
        Toolbar toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tabs);
        setSupportActionBar(toolbar);
        // If setting the logo as the home indicator throws, the home button is hidden instead and
        // the stack trace is printed.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(Utilities.getDrawableId(this, "logo"));
        } catch (Exception e) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            e.printStackTrace();
        }
        Log.d("TAG", "onBackPressed: main activity ");
        Intent intent = getIntent();
        // Root categories passed in by the caller are used as they are, so no MAIN_URL request is
        // made. Otherwise the 1001 response builds the tabs.
        if(intent.getSerializableExtra("rootData")!=null){
            Log.d("TAG", "onBackPressed: rootdata is null ");

            // The extra is copied into a new list, which the tab listener in loadHomeScreen keeps
            // for later selections.
            ArrayList<ObjectCategories> rootdata = new ArrayList<>();
            rootdata.addAll((ArrayList<ObjectCategories>) intent.getSerializableExtra("rootData"));
            loadHomeScreen(rootdata);
        }
        else{
            apiRequests.callServer(GlobalObject.MAIN_URL, 1001);
            Log.d("TAG", "onBackPressed: api call "+ GlobalObject.MAIN_URL);
        }

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Reloads the currently loaded category.
                           apiRequests.callServer(loadedCatUrl, 1002);
                        // The toast and the tracking event fire as soon as the request is queued,
                        // before any result arrives; the spinner stops in the 1002 response or in
                        // the error handler.
                        Toast.makeText(SubMainActivity.this, "Refreshed",
                                Toast.LENGTH_SHORT).show();
                        mixpanelHelper.trackEvent("CategoryRefreshed");
                    }

                }
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);

        // Setting up the MediaRouteButton
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Kept in fields so onResume can retitle them. They stay null until the menu is first
        // prepared, which is why onResume checks for null.
        loginItem = menu.findItem(R.id.action_login);
        loginStatusItem = menu.findItem(R.id.login_status);
        MenuItem fav = menu.findItem(R.id.action_fav);

        // With login turned off, the account items are hidden, and any session still held is ended
        // by a logout call under code 1004. On success that call opens LoginActivity and finishes
        // this screen. The call is sent each time the menu is prepared while uid is nonzero.
        if (!GlobalObject.enableLogin) {
            loginItem.setVisible(false);
            loginStatusItem.setVisible(false);
            fav.setVisible(false);

            if (GlobalObject.uid != 0) {
                String signout_url = GlobalObject.LOGOUT_URL + GlobalObject.deviceId + "&session-id=" + GlobalObject.sessionId + "&uid=" + GlobalObject.uid;
                APIRequests apiRequests = new APIRequests(this, this);
                apiRequests.callServer(signout_url, 1004);
            }
        }

        // A uid of 0 shows Login and greets a guest; any other value shows Logout and greets the
        // stored user name.
        if (GlobalObject.uid == 0) {
            loginItem.setTitle("Login");
            loginStatusItem.setTitle("Hi Guest");
        } else {
            loginItem.setTitle("Logout");
            loginStatusItem.setTitle("Hi " + GlobalObject.uname);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            Intent mainIntent = new Intent(getBaseContext(), SearchActivity.class);
            startActivity(mainIntent);
            EventTrackingManager.getEventTrackingManager(SubMainActivity.this).trackClickedItem(TrackingEvents.searchEvent,null);
            mixpanelHelper.trackEvent(TrackingEvents.searchEvent);
        } else if (id == R.id.share) {
            ShareAppManager.getShareAppManager().getShareLink(SubMainActivity.this, null);
        } else if (id == R.id.action_fav) {
            mixpanelHelper.trackEvent("FavIconClick");
            EventTrackingManager.getEventTrackingManager(SubMainActivity.this).trackClickedItem(TrackingEvents.VIDEO_FAV_ICON,null);
                // A guest is asked to log in first and the flag remembers the tap, while a
                // logged-in user gets the favourites request at once.
                if (GlobalObject.uid == 0) {
                    login_before_fav_flag = true;
                    Utilities.handleLoginFeature(SubMainActivity.this, this).show();
                }
                else {
                    requestFavourites();
                }

        } else if (id == R.id.action_login) {
            Utilities.handleLoginFeature(SubMainActivity.this, this).show();
            mixpanelHelper.trackEvent("LoginIconClick");
        } else if (id == R.id.action_register) {
            // Registration is offered only to guests; a logged-in user gets error 8 instead. The
            // tracking event fires in both cases.
            if (GlobalObject.uid == 0) {
                Utilities.handleRegistrationFeature(SubMainActivity.this, this).show();
            } else {
                Utilities.showErrorMsg(8, this);
            }
            mixpanelHelper.trackEvent("RegisterIconClick");
        }

        // Returns true for every item, including ids not matched above, so none is passed on to
        // the superclass.
        return true;
    }


    /**
     * Rebuilds the tabs from the given categories in list order, so each tab index maps to the
     * same index in catData.
     */
    private void loadHomeScreen(ArrayList<ObjectCategories> catData) {
        getSupportActionBar();
        // The listener of an earlier call holds the earlier category list, so it goes first.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.removeAllTabs();
        for (int i = 0; i < catData.size(); i++) {
            TabLayout.Tab newTab = tabLayout.newTab().setText(catData.get(i).title);
            tabLayout.addTab(newTab);
        }
        // Adding the first tab to an empty layout selects it, so this call loads the first
        // category. The listener is attached only afterwards, so this first selection does not
        // load twice. With an empty catData no tab is selected, the position is -1 and get throws.
        onTabItemSelected(catData.get(tabLayout.getSelectedTabPosition()));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d("Tabbbbbb", "selected " + tab.getText());
                // Uses the selected position rather than the tab object, which relies on the tabs
                // and catData having the same order.
                onTabItemSelected(catData.get(tabLayout.getSelectedTabPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.d("Tabbbbbb", "unselected " + tab.getText());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.d("Tabbbbbb", "reselected");
            }
        });
    }

    /**
     * A null list shows error 0 and leaves the current rows in place. Otherwise every call sets a
     * new layout manager and adapter, so the list is rebuilt from its first row.
     */
    public void loadCategory(ArrayList<ObjectCategories> recyclerData) {
        screenDataList = recyclerData;
        if (screenDataList == null) {
            Utilities.showErrorMsg(0, this);
            return;
        }
        LinearLayoutManager verticalLinearlayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        //set layout manager
        RecyclerView verticalRecyclerView = findViewById(R.id.VerticalRecyclerView);
        verticalRecyclerView.setLayoutManager(verticalLinearlayoutManager);
        recyclerAdapter = new HomeScreenRecyclerAdapter(screenDataList, this);
        verticalRecyclerView.setAdapter(recyclerAdapter);
    }

    @Override
    public void onTaskCompleted(int taskType, Object response, Object suppData, ViewGroup container, Map params) {
        Utilities.logDebug("MainActivity: onTaskCompleted(): called");
        // The progress view is hidden for every task type before the switch, including failed and
        // unknown ones.
        progressView.setVisibility(View.GONE);
        progressView.stopAnimation();

        switch (taskType) {

            case 0: //Dashboard data fetched

                if (response == null) {
                    Utilities.showErrorMsg(3, this);
                    return;
                }
                Utilities.closeProgressDialog();
                // The flag is read and cleared before loading, so one login or logout triggers at
                // most one refocus.
                boolean updateFocus = reloadCategory;
                reloadCategory = false;

                loadCategory((ArrayList<ObjectCategories>) response);

                if (updateFocus == true && curAdapter != null)
                    curAdapter.updateListFocus();

                break;

            case 9:
                if (response == null) {
                    Utilities.showErrorMsg(3, this);
                    return;
                }
                Utilities.closeProgressDialog();
                String loginStatus = (String) response;
                // The result is a string, and only "true", in any letter case, counts as success.
                // Any other value shows the stored login message.
                if (loginStatus.equalsIgnoreCase("true")) {

                    reloadViews = true;
                    reloadCategory = true;
                    supportInvalidateOptionsMenu();

                    // A guest who tapped favourites before logging in now gets the list, once.
                    if (login_before_fav_flag) {
                        requestFavourites();
                        login_before_fav_flag = false;
                    }
                } else {
                    Utilities.showMsg(GlobalObject.loginMsg, this);
                }

                break;

            case 10:
                if (response == null) {
                    Utilities.showErrorMsg(3, this);
                    return;
                }
                Utilities.closeProgressDialog();
                String logoutStatus = (String) response;
                if (logoutStatus.equalsIgnoreCase("true")) {
                    supportInvalidateOptionsMenu();
                    reloadViews = true;
                    reloadCategory = true;

                } else {
                    Utilities.showErrorMsg(6, this);
                }
                break;

            case 11:  //Display Favorite Response

                Utilities.closeProgressDialog();
                if (response == null) {
                    Utilities.showErrorMsg(10, this);
                    return;
                }
                // Uses the same extras as handleFavouriteResponseData: key 11 and the title
                // Favorites.
                Intent intent = new Intent(getBaseContext(), SearchResultsActivity.class);
                intent.putExtra("dataObj", (ArrayList<ObjectVideo>) response);
                intent.putExtra("key", 11);
                intent.putExtra("title", "Favorites");
                startActivity(intent);
                break;

            case 14:
                if (response == null) {
                    Utilities.showErrorMsg(3, this);
                    return;
                }
                Utilities.closeProgressDialog();
                if (response == null)
                    return;
                Utilities.showMsg((String) response, this);
                // The menu is refreshed only when the result left a user logged in.
                if (GlobalObject.uid != 0) {
                    supportInvalidateOptionsMenu();
                }

                break;

            default:
                Utilities.logDebug("MainActivity: onTaskCompleted(): Incorrect data type");
                break;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records the uid so that onResume can tell whether a login or logout happened since this
        // pause.
        prev_user_status = GlobalObject.uid;
    }

    public void onTabItemSelected(Object rootCategoryObject) {
        // The progress view is shown at once, and a cache hit below hides it again without making
        // a request.
        progressView = findViewById(R.id.progress_view);
        progressView.setVisibility(View.VISIBLE);
        progressView.startAnimation();

        ObjectCategories item = (ObjectCategories) rootCategoryObject;
        Utilities.logDebug("Mainactivity: onTabSelected: feed: " + item.feed);
        // A load or refresh still due for the tab left behind would be cached and shown as this
        // tab's, so it is dropped with its refresh spinner.
        if (!item.feed.equals(loadedCatUrl)) {
            CallRequestQueue.getInstance(this).getRequestQueue().cancelAll(request -> request.getUrl().equals(loadedCatUrl));
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
        }
        loadedCatUrl = item.feed;

        GlobalObject.loadedCategoryUrl = loadedCatUrl;

        // On a cache miss, the list arrives in getNetworkResponse under 1002 and is stored under
        // the loadedCatUrl that is current when it arrives.
        if (GlobalObject.appData.get(loadedCatUrl) == null) {
            apiRequests.callServer(loadedCatUrl,1002);
        } else {
            progressView.setVisibility(View.GONE);
            progressView.stopAnimation();
            // A cache hit skips the network and shows the same list object that was stored
            // earlier.
            ArrayList<ObjectCategories> parsedInfo = (ArrayList<ObjectCategories>) GlobalObject.appData.get(loadedCatUrl);
            loadCategory(parsedInfo);
        }
        mixpanelHelper.trackEvent("CategoryTabClick: "+item.getTitle());

        Bundle bundle = new Bundle();
        bundle.putString(TrackingEvents.CATEGORY_TAB_NAME,item.title);
        EventTrackingManager.getEventTrackingManager(SubMainActivity.this).trackClickedItem(TrackingEvents.CATEGORY_TAB_CLICKED,bundle);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Utilities.logDebug("MainActivity: onDestroy called");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Utilities.logDebug("MainActivity: onActivityResult called");
        // Request code 1 stores the returned lastVidIdx, which defaults to 0 when the extra is
        // absent.
        if (requestCode == 1) {
            lastFocusedVal = data.getIntExtra("lastVidIdx", 0);
        }
    }

    @Override
    public void getNetworkResponse(String response, int requestType) {
        Parser parser = new Parser();
        String strResponse;
        //update ui by request type
        switch (requestType) {
            case 1001:
                Log.d("TAG", "getNetworkResponse: "+response);
                // This data manager request with type 11 goes out before the response is parsed,
                // so it is sent even when parsing fails.
                GlobalObject.dataManagerObj.getData("", 11, null);

                ArrayList<ObjectCategories> rootCategories = (ArrayList<ObjectCategories>) parser.parseRootCategories(response);
                if (rootCategories == null) {
                    Utilities.showErrorMsg(3, this);
                    return;
                }
                Utilities.closeProgressDialog();
                // A fresh root load clears any pending refocus.
                reloadCategory = false;

                loadHomeScreen(rootCategories);
                // Refreshes the menu titles to match the login state after the tabs are rebuilt.
                supportInvalidateOptionsMenu();
                Log.d("TAG", "getNetworkResponse: "+rootCategories);
                break;
            case 1002:
                swipeRefreshLayout.setRefreshing(false);
                progressView.setVisibility(View.GONE);
                progressView.stopAnimation();
                // When refreshScreen is set, the old cache is saved in previousAppData and then
                // emptied, so this list becomes its only entry and other tabs fetch again when
                // chosen. The flag is cleared first, so this happens once.
                if (refreshScreen) {
                    refreshScreen = false;
                    GlobalObject.previousAppData = new HashMap<>(GlobalObject.appData);
                    GlobalObject.appData.clear();
                }

                // The parsed list is stored even when it is null. In that case loadCategory shows
                // error 0, and the next selection of this tab finds a null entry and requests the
                // feed again.
                screenDataList = (ArrayList<ObjectCategories>) new Parser().parseCategories(response);
                GlobalObject.appData.put(loadedCatUrl, screenDataList);
                loadCategory(screenDataList);
                break;
            case 1003:
                handleLoginResponse(response);
                break;
            case 1004:
                // handleLogoutUser returns "true" only when the server confirmed the logout;
                // success then opens LoginActivity and finishes this screen.
                String logoutResult = handleLogoutUser(response);
                if (logoutResult==null) {
                    Utilities.showErrorMsg(3, this);
                    return;
                }
                Utilities.closeProgressDialog();
                if (logoutResult.equalsIgnoreCase("true")) {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                    this.finish();
                } else {
                    Utilities.showErrorMsg(6, this);
                }

                break;
            case 1005:
                // A status of ok stores the new uid, parsed from its string, and the session id;
                // in either case the server's msg is shown. Example: status ok, uid "57" and msg
                // Welcome set uid to 57, show Welcome and refresh the menu. A null parse result
                // shows an empty message.
                Map parsedInfo = parser.parseRegistrationInfo(response);
                if (parsedInfo != null && parsedInfo.get("status").equals("ok")) {
                    GlobalObject.uid = Integer.parseInt((String) parsedInfo.get("uid"));
                    GlobalObject.sessionId = (String) parsedInfo.get("session-id");

                    strResponse = (String) parsedInfo.get("msg");
                } else {
                    strResponse = parsedInfo == null ? "" : (String) parsedInfo.get("msg");
                }

                if (strResponse == null) {
                    Utilities.showErrorMsg(3, this);
                    return;
                }
                Utilities.closeProgressDialog();
                if (strResponse == null)
                    return;
                Utilities.showMsg(strResponse, this);
                if (GlobalObject.uid != 0)
                    supportInvalidateOptionsMenu();

                break;
            case 1006:
                handleFavouriteResponseData(response);
                break;
            default:
                break;
        }
    }

    @Override
    public void getNetworkError(VolleyError error, int requestCode) {

        // Every failure shows error 3, which also closes the progress dialog; a failed category
        // load also stops its spinners. Errors other than connection and timeout failures are
        // logged for 1002 and 1005.
        if (requestCode == 1002) {
            swipeRefreshLayout.setRefreshing(false);
            progressView.setVisibility(View.GONE);
            progressView.stopAnimation();
        }
        if (error instanceof NoConnectionError || error instanceof TimeoutError) {
            Utilities.showErrorMsg(3, this);
        } else {
            //update ui by request type
            switch (requestCode) {
                case 1002:
                    Log.i("error", error.toString());
                    break;
                case 1005:
                    Log.i("response is", error.toString());
                    break;
            }
            Utilities.showErrorMsg(3, this);
        }
    }

    /**
     * Returns the strings "true" or "false", never null. Success stores the uid, session id and
     * message and sends the data manager type 11 request. Failure stores the server's message or a
     * fixed fallback, then resets uid to 0 and the session to empty, which leaves the user logged
     * out here.
     */
    private String parseLoginUserResponse(String response) {
        //Save login details
        if (response == "" || response == null) {
            GlobalObject.loginMsg = "Sorry, you cannot be logged in at the moment. Please try again later";
            return "false";
        } else {
            Map parsedInfo = new Parser().parseLoginInfo(response);
            if (parsedInfo != null && parsedInfo.get("status").equals("ok")) {
                GlobalObject.uid = Integer.parseInt((String) parsedInfo.get("uid"));
                GlobalObject.sessionId = (String) parsedInfo.get("session-id");
                GlobalObject.loginMsg = (String) parsedInfo.get("msg");
                GlobalObject.dataManagerObj.getData("", 11, null);
                return "true";
            } else {
                GlobalObject.loginMsg = parsedInfo == null ? "Sorry, you cannot be logged in at the moment. Please try again later" : (String) parsedInfo.get("msg");
                GlobalObject.uid = 0;
                GlobalObject.sessionId = "";
                return "false";
            }
        }
    }

    /**
     * Returns "true" only when the parser confirms the logout, after clearing the user name, uid
     * and session id. An empty or null response, or a refusal, leaves them unchanged.
     */
    private String handleLogoutUser(String response) {
        if (response == "" || response == null) {
            return "false";
        } else {
            Parser parser = new Parser();
            boolean loggedOut = parser.parseLogoutInfo(response);
            if (loggedOut) {
                GlobalObject.uname = "";
                GlobalObject.uid = 0;
                GlobalObject.sessionId = "";
                return "true";
            } else {
                return "false";
            }
        }
    }

    /**
     * Empty, null or unparsable responses show error 10. The progress dialog opened by
     * requestFavourites is closed on both paths before the result is shown.
     */
    private void handleFavouriteResponseData(String response) {

        ArrayList<ObjectVideo> parsedInfo=null;
        if (response == "" || response == null) {

            parsedInfo = null;
        } else {
            // parse favorite videos
            Parser parser = new Parser();
            parsedInfo = parser.parseVods(response);
        }
        Utilities.closeProgressDialog();
        if (parsedInfo == null) {
            Utilities.showErrorMsg(10, this);
            return;
        }
        Intent intent = new Intent(getBaseContext(), SearchResultsActivity.class);
        intent.putExtra("dataObj", parsedInfo);
        intent.putExtra("key", 11);
        intent.putExtra("title", "Favorites");
        startActivity(intent);

    }

    /** Asks for the user's favourites, which handleFavouriteResponseData takes under code 1006. */
    private void requestFavourites() {
        Utilities.showProgressDialog("", "", this);
        // Example: deviceId d1, sessionId s1 and uid 7 give FAVORITE_LIST_URL followed by
        // d1&session-id=s1&uid=7.
        String url = GlobalObject.FAVORITE_LIST_URL + GlobalObject.deviceId + "&session-id=" + GlobalObject.sessionId + "&uid=" + Integer.toString(GlobalObject.uid);
        apiRequests.callServer(url, 1006);
    }

    /**
     * On success the menu is refreshed and the root categories are fetched again under 1001, which
     * rebuilds the tabs. A favourites request left pending by a guest's tap is also sent.
     */
    private void handleLoginResponse(String response) {
        String loginStatus = parseLoginUserResponse(response);
        if (loginStatus == null) {
            Utilities.showErrorMsg(3, this);
            return;
        }
        Utilities.closeProgressDialog();
        if (loginStatus.equalsIgnoreCase("true")) {
            supportInvalidateOptionsMenu();
            apiRequests.callServer(GlobalObject.MAIN_URL, 1001);

            if (login_before_fav_flag) {
                requestFavourites();
                login_before_fav_flag = false;
            }

        } else {
            Utilities.showMsg(GlobalObject.loginMsg, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the dashboard resets the shared video type to movie.
        GlobalObject.VideoType = "movie";
        mixpanelHelper.trackTimerEvent(TrackingEvents.TIME_SPENT_ON_DASHBOARD,true);
        // A uid that changed since the last onPause drops the whole cache, overrides any pending
        // refresh and reloads the root categories. Otherwise a set refreshScreen reloads only the
        // current category, with the spinner shown.
        if (prev_user_status != GlobalObject.uid) {

            GlobalObject.appData.clear();
            refreshScreen = false;
            apiRequests.callServer(GlobalObject.MAIN_URL, 1001);
        } else if (refreshScreen) {
            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);
                progressView.startAnimation();
            }
            apiRequests.callServer(loadedCatUrl, 1002);
        }

        // The menu items exist only after the menu has been prepared. Here their titles follow the
        // uid in the same way as in onPrepareOptionsMenu.
        if (loginItem != null && loginStatusItem != null) {
            if (GlobalObject.uid == 0) {
                loginItem.setTitle("Login");
                loginStatusItem.setTitle("Hi Guest");
            } else {
                loginItem.setTitle("Logout");
                loginStatusItem.setTitle("Hi " + GlobalObject.uname);
            }
        }

    }


    @Override
    public void onBackPressed() {
        // Back sends the user to the launcher instead of finishing, so this activity stays in its
        // task.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
    }

}
