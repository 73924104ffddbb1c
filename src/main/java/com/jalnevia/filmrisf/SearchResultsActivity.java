/*
 * Shows a grid of videos passed in by the starting intent, and hosts the menu actions for search,
 * login, registration and favorites. onCreate reads the title, the feed URL, a "key" flag and the
 * "dataObj" video list, then builds a grid on SearchResultAdapter. Replies to network requests
 * come back through getNetworkResponse and are told apart by callback code: 1003 login, 1004
 * logout, 1005 registration, 1006 favorites list. Login state lives in GlobalObject, where a uid
 * of 0 means a guest, and the menu is rebuilt whenever that state changes. A favorites reply opens
 * a new instance of this activity with key 11.
 */
package com.jalnevia.filmrisf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.dorridex.Network.APIRequests;
import com.dorridex.Network.NetworkInterface;
import com.lorvinix.model.ObjectVideo;
import com.dorridex.datamanager.Parser;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Map;
import com.lorvinix.utility.Utilities;

public class SearchResultsActivity extends AppCompatActivity implements NetworkInterface {

    private Context ctx;
    /**
     * Static, so the uid saved on pause is shared by every instance of this activity; onResume
     * compares the current uid against it.
     */
    private static int prev_user_status;
    TabLayout tabLayout;
    private ListAdapter dataAdapter = null;
    private static SearchResultsActivity selfRef;
    /**
     * Holds the intent's "key" extra, or -1 when it is absent. Key 4 makes the search action just
     * close this screen, and key 11 stops the favorites action from sending a request.
     */
    private int loadedDataFlag = -1;
    /**
     * Set when a guest taps favorites, so that a later successful login goes on to fetch the
     * favorites list; it is cleared once that request is sent. Because it is static, it carries
     * over between instances.
     */
    private static boolean login_before_fav_flag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Any layout value other than the zoomed one gets the standard layout.
        if (GlobalObject.curLayout == GlobalObject.STANDARD_LAYOUT)
            setContentView(R.layout.search_results);
        else if (GlobalObject.curLayout == GlobalObject.ZOOMED_LAYOUT)
            setContentView(R.layout.search_results_zoomed);
        else
            setContentView(R.layout.search_results);

        ctx = this;
        selfRef = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tabs);
        setSupportActionBar(toolbar);

        // An exception while setting up the action bar is only printed, and the screen still
        // loads.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(Utilities.getDrawableId(this, "logo"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // get the bundle from the calling intent and get search/feed url from it.
        Intent senderIntent = getIntent();
        String pageTitle = senderIntent.getStringExtra("title");
        String loadedUrl = senderIntent.getStringExtra("feed");
        Utilities.logDebug("SearchResultsActivity: loadedUrl" + loadedUrl);
        // A missing feed becomes an empty string before it is handed to the adapter, and from
        // there to the player intent.
        loadedUrl = (loadedUrl == null) ? "" : loadedUrl;
        loadedDataFlag = senderIntent.getIntExtra("key", -1);
        ArrayList<ObjectVideo> resultVideos = (ArrayList<ObjectVideo>) senderIntent.getSerializableExtra("dataObj");
        TextView textView = findViewById(R.id.searchResTitle);
        textView.setText(pageTitle);
        int spanCount = 0;

        // find the device type(phone/tab/other)
        Utilities utilities = new Utilities();
        // For example, a phone gives a grid of 3 columns, while a tablet or any other device type
        // gives 2.
        int deviceType = utilities.checkDeviceType(this);
        // A phone gets 3 columns; every other type gets 2.
        if (deviceType == Utilities.DEVICE_PHONE) // for mobile
            spanCount = 3;
        else // for tabs and other
            spanCount = 2;

        //GridLayoutManager is used to create Grid for the search results activity
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, spanCount);
        RecyclerView recyclerView = findViewById(R.id.searchResultRecyclerView);
        recyclerView.setLayoutManager(mLayoutManager);

        SearchResultAdapter mAdapter = new SearchResultAdapter(resultVideos, this, loadedUrl);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Returns the instance held in the static reference, which is the most recently created one
     * and not necessarily this instance.
     */
    public Context getContext() {
        return selfRef;
    }

    // Set option menu t display member login status and app option.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs before the menu is shown and again after each supportInvalidateOptionsMenu call, so
        // these titles always follow the current GlobalObject.uid.
        MenuItem loginItem = menu.findItem(R.id.action_login);
        MenuItem loginStatusItem = menu.findItem(R.id.login_status);
        MenuItem fav = menu.findItem(R.id.action_fav);

        // With login disabled these three items are hidden, but their titles are still set below.
        if (!GlobalObject.enableLogin) {
            loginItem.setVisible(false);
            loginStatusItem.setVisible(false);
            fav.setVisible(false);
        }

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
        switch (item.getItemId()) {
            case R.id.action_search:
                // With key 4 this screen closes and control returns to whatever started it; any
                // other key starts a new SearchActivity.
                if (loadedDataFlag == 4) {
                    finish();
                } else {
                    Intent intent = new Intent(getBaseContext(), SearchActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.action_login:
                Utilities.handleLoginFeature(this, this).show();
                break;
            case R.id.action_register:
                // Registration is only offered to guests; a user who is already logged in gets
                // error message 8.
                if (GlobalObject.uid == 0) {
                    Utilities.handleRegistrationFeature(this, this).show();
                } else
                    Utilities.showErrorMsg(8, this);
                break;
            case R.id.action_fav:
                // A guest is shown the login dialog first, and the flag makes handleLoginResponse
                // request the favorites afterwards. On the favorites screen itself (key 11)
                // nothing is requested.
                if (GlobalObject.uid == 0) {
                    login_before_fav_flag = true;
                    Utilities.handleLoginFeature(this, this).show();
                } else if (loadedDataFlag != 11) {
                    Utilities.showProgressDialog("", "", this);
                    // Builds the URL by appending the device id, session id and uid to the
                    // favorites base URL; the reply arrives as callback code 1006.
                    String url = GlobalObject.FAVORITE_LIST_URL + GlobalObject.deviceId + "&session-id=" + GlobalObject.sessionId + "&uid=" + Integer.toString(GlobalObject.uid);
                    APIRequests apiRequests = new APIRequests(this, this);
                    apiRequests.callServer(url, 1006);
                }
                break;
            case android.R.id.home:
                // Home returns true here; every other item, handled or not, still goes on to the
                // superclass below.
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause so that onResume can tell whether the user logged in or out on
        // another screen.
        prev_user_status = GlobalObject.uid;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The menu is rebuilt only when the uid differs from the one saved on pause.
        if (prev_user_status != GlobalObject.uid)
            supportInvalidateOptionsMenu();
    }

    @Override
    public void getNetworkResponse(String result, int callbackCode) {
        Parser parser = new Parser();
        switch (callbackCode) {
            case 1003: // user login response
                handleLoginResponse(result);
                break;
            case 1004: // code to call when logout is successful
                String logoutStatus = handleLogoutUser(result);
                if (logoutStatus == null) {
                    Utilities.showErrorMsg(3, this);
                } else {
                    Utilities.closeProgressDialog();
                    // On "true" the user is sent to LoginActivity and this screen closes; any
                    // other result shows error 6.
                    if (logoutStatus.equalsIgnoreCase("true")) {
                        // go to login activity after logout and finish this activity
                        Intent i = new Intent(this, LoginActivity.class);
                        startActivity(i);
                        finish();
                    } else
                        Utilities.showErrorMsg(6, this);
                }
                break;
            case 1005:
                // handle this message specially as here status will be handled
                Map regdata = parser.parseRegistrationInfo(result);
                // If the reply cannot be parsed, regmsg stays as the empty string rather than
                // null, so the dialog is closed and an empty message is shown.
                String regmsg = ""; // default message is blank
                if (regdata != null) {
                    Map<String, String> parsedData = (Map<String, String>) regdata;
                    //now set here whether the logoin status is true or false...
                    if (parsedData.get("status").equals("ok")) {
                        // A successful registration also logs the user in by storing the uid and
                        // session id; the menu is then refreshed below because the uid is
                        // non-zero.
                        GlobalObject.uid = Integer.parseInt(parsedData.get("uid"));
                        GlobalObject.sessionId = parsedData.get("session-id");
                        regmsg = parsedData.get("msg");
                    } else // else show the error message
                        regmsg = parsedData.get("msg");
                }
                // regmsg is null only when the parsed reply has no "msg" entry, and in that case
                // error 3 is shown.
                if (regmsg == null) {
                    Utilities.showErrorMsg(3, this);
                } else {
                    Utilities.closeProgressDialog();
                    if (regmsg != null)
                        Utilities.showMsg(regmsg, this);

                    if (GlobalObject.uid != 0) // refresh the menu for the logged in user
                        supportInvalidateOptionsMenu();
                }
                break;
            case 1006:
                handleFavouriteResponseData(result);
                break;
        }
    }

    /**
     * Handle error network requests here... e.g. for use for showing other dialog when dest site is unsrchable..
     */
    @Override
    public void getNetworkError(VolleyError error, int callbackCode) {
        // No-connection and timeout errors show error 3. Other errors close the progress dialog
        // and show the message of a failed reply: 10 for favorites, 3 otherwise.
        if (error instanceof NoConnectionError) {
            Utilities.showErrorMsg(3, this);
        } else if (error instanceof TimeoutError) {
            Utilities.showErrorMsg(3, this);
        } else {
            Utilities.showErrorMsg(callbackCode == 1006 ? 10 : 3, this);
        }
    }

    /**
     * This is use to handle response of the user login request;
     */
    private void handleLoginResponse(String response) {
        String status = parseLoginUserResponse(response);
        if (status == null) {
            Utilities.showErrorMsg(3, this);
        } else {
            //login successful close the dialog
            Utilities.closeProgressDialog();
            // On success the menu is rebuilt, cached app data is cleared, and any favorites
            // request waiting from a guest's tap is sent now.
            if (status.equalsIgnoreCase("true")) {
                //generate the new menu item
                supportInvalidateOptionsMenu();
                if (GlobalObject.appData != null)
                    GlobalObject.appData.clear();
                if (login_before_fav_flag) {
                    Utilities.showProgressDialog("", "", this);
                    String url = GlobalObject.FAVORITE_LIST_URL + GlobalObject.deviceId + "&session-id=" + GlobalObject.sessionId + "&uid=" + Integer.toString(GlobalObject.uid);
                    APIRequests apiRequests = new APIRequests(this, this);
                    apiRequests.callServer(url, 1006);
                    login_before_fav_flag = false;
                }
            } else
                Utilities.showMsg(GlobalObject.loginMsg, this);
        }

    }

    /**
     * THis is use to parse the user login response;
     */
    private String parseLoginUserResponse(String result) {
        // Has three outcomes. An "ok" status stores the uid, session id and message, then returns
        // "true". A parsed reply that is not ok, or a reply that fails to parse, falls through to
        // the reset below. An empty or null reply returns "false" early and leaves the uid and
        // session as they were.
        Map<String, String> parsedData = null;
        if (result != "" && result != null) {
            Parser parser = new Parser();
            parsedData = (Map<String, String>) parser.parseLoginInfo(result);
            if (parsedData != null) {
                if (parsedData.get("status").equals("ok")) {
                    GlobalObject.uid = Integer.parseInt(parsedData.get("uid"));
                    GlobalObject.sessionId = parsedData.get("session-id");
                    GlobalObject.loginMsg = parsedData.get("msg");
                    return "true";
                } else {
                    GlobalObject.loginMsg = parsedData.get("msg");
                }
            } else
                GlobalObject.loginMsg = "Sorry, you cannot be logged in at the moment. Please try again later";
        } else {
            GlobalObject.loginMsg = "Sorry, you cannot be logged in at the moment. Please try again later";
            return "false";
        }
        // Reached only after a reply that was not ok or that failed to parse; the user is left as
        // a guest.
        GlobalObject.uid = 0;
        GlobalObject.sessionId = "";
        return "false";
    }

    /**
     * This is to handle response of the user logout request
     */
    private String handleLogoutUser(String result) {
        // An empty reply, a null reply, or a parse that reports failure returns "false" and leaves
        // the user logged in. Otherwise the user fields are reset to guest values and the cached
        // app data is cleared.
        if (result == "" || result == null || !(new Parser()).parseLogoutInfo(result))
            return "false";
        // reset the details of the summary class
        GlobalObject.uname = "";
        GlobalObject.uid = 0;
        GlobalObject.sessionId = "";

        if (GlobalObject.appData != null)
            GlobalObject.appData.clear();
        return "true";
    }

    /**
     * this is to handle response of the loading of the favorite list of the
     * user
     */
    private void handleFavouriteResponseData(String result) {

        ArrayList<ObjectVideo> catData = null;

        // catData stays null for an empty reply or when parseVods returns null, and that case
        // shows error 10.
        if (result != "" && result != null)
            catData = new Parser().parseVods(result);

        Utilities.closeProgressDialog();
        if (catData == null)
            Utilities.showErrorMsg(10, this);
        else {
            // Opens the favorites in a fresh instance of this screen with key 11, where the
            // favorites menu action then does nothing.
            Intent intent = new Intent(getBaseContext(), SearchResultsActivity.class);
            intent.putExtra("dataObj", catData);
            intent.putExtra("key", 11);
            intent.putExtra("title", "Favorites");
            startActivity(intent);
        }
    }
}
