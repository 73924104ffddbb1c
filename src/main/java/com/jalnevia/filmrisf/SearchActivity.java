/*
 * Runs the search screen: it shows suggestions for the text being typed, sends searches and opens
 * the results screen, and handles the login, registration, logout and favorites actions from its
 * menu. onCreate binds the views through setCallbacks and asks the server for suggestions for
 * GlobalObject.searchStr. When advanced search is on, it also loads the category list that later
 * adds filters to each search. Typing in the SearchView waits 500 ms through a Timer before
 * getSuggestionFromServer runs, while submitting or tapping a suggestion sends a 1008 request. The
 * 1008 reply opens SearchResultsActivity with the parsed videos, a title built from the static
 * searchStr and the loadedUrl feed. Login replies update the uid and session id in GlobalObject
 * and then redraw the menu, and a favorites tap made as a guest is held in login_before_fav_flag
 * until login succeeds.
 */
package com.jalnevia.filmrisf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.appsflyer.AppsFlyerLib;
import com.dorridex.Network.APIRequests;
import com.dorridex.Network.NetworkInterface;
import com.dorridex.datamanager.AsyncTaskListner;
import com.lorvinix.model.ObjectVideo;
import com.dorridex.datamanager.Parser;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import com.lorvinix.utility.Utilities;

/**
 * Search screen that fetches suggestions, runs searches, loads the advanced filter list and
 * handles login, logout, registration and favorites replies. Server replies arrive in
 * getNetworkResponse keyed by request code: 1009 suggestions, 1008 search results, 1006 favorites,
 * 1005 registration, 1003 login, 1004 logout. The category list (requested when the config's
 * showadvancedsearch is set) and the typed text's suggestions arrive in onTaskCompleted as codes 3
 * and 15.
 */
public class SearchActivity extends AppCompatActivity implements NetworkInterface, AsyncTaskListner {

    /**
     * Set in onCreate and passed to SearchAdapter as its context when the category list arrives.
     */
    public static Context activityCtx;

    /**
     * True only once the code 3 category list has produced searchAdptr; performSearch appends
     * filters only then, because getSearchFilters reads the adapter. It is static, so onCreate
     * resets it to false.
     */
    private static boolean adv_search_cat_loaded = false;
    /**
     * Static, so it outlives this instance. It is written by onCreate, the text watcher,
     * getSuggestionFromServer, performSearch and a tapped suggestion, and read for the results
     * title.
     */
    private static String searchStr = "";

    /**
     * Null until the code 3 reply arrives, which is why resetSearchOptions checks it first.
     */
    private SearchAdapter searchAdptr = null;
    APIRequests apiRequests;
    private SearchView searchView;
    /**
     * Holds the one pending suggestion request; each text change cancels it and schedules a new
     * one, and a submit cancels it.
     */
    private Timer timer;
    /**
     * The URL of the last search sent, passed as the "feed" extra when its 1008 reply opens the
     * results.
     */
    private String loadedUrl = "";
    private boolean showSearchProgress = false;

    /**
     * Set when favorites is tapped while uid is 0; handleLoginResponse sends the favorites request
     * after a successful login and then clears the flag.
     */
    private static boolean login_before_fav_flag = false;
    /**
     * The uid seen at onPause; onResume compares it with the current uid so the menu is redrawn
     * only when the login state changed while the screen was away.
     */
    private static int prev_user_status = 0;
    /**
     * Lets the anonymous listeners pass this activity as an AsyncTaskListner or as a dialog
     * context.
     */
    public static Activity selfRef;

    // click listner for search and reset options buttons
    View.OnClickListener onButtonClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The search button only logs, because searches start from the SearchView; filterLabel
            // clears the category selections.
            switch (v.getId()) {
                case R.id.buttonSearch:
                    Utilities.logDebug("SearchActivity: onButtonClickListner(): search button clicked");
                    break;
                case R.id.filterLabel:
                    Utilities.logDebug("SearchActivity: onButtonClickListner(): reset button clicked");
                    resetSearchOptions();
                    break;
            }
        }
    };

    /**
     * Attached to editSearch in setCallbacks.
     */
    TextWatcher onTextChangeListner = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            searchStr = s.toString();
            // The text is URL-encoded, e.g. "red car" becomes "red%20car". Every keystroke sends a
            // request with code 15 and no debounce.
            String url = GlobalObject.SUGGESTION_URL+Uri.encode(s.toString());
            // The reply comes back to onTaskCompleted with code 15 and fills the same suggestion
            // list that 1009 replies fill.
            GlobalObject.dataManagerObj.getData(url, 15,(AsyncTaskListner)selfRef);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Utilities.logDebug("SearchActivity: OnCreate(): Called");
        // The fullscreen flag is set before the content view is inflated, so the window opens
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);

        // Both static references are set before setCallbacks, because the listeners it attaches
        // use selfRef.
        activityCtx = this;
        selfRef = this;

        setCallbacks();
        AppsFlyerLib.getInstance().sendDeepLinkData(this);

        // This activity is both the context and the NetworkInterface, so every callServer reply
        // reaches getNetworkResponse or getNetworkError with the request code it was sent with.
        apiRequests = new APIRequests(this,this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tabs);

        setSupportActionBar(toolbar);

        // Any failure while setting up the action bar is only printed, so the screen still opens.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(Utilities.getDrawableId(this, "logo"));
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        // The flag is static and may still be true from an earlier instance; it stays false until
        // this instance's code 3 reply arrives.
        adv_search_cat_loaded = false;
        findViewById(R.id.suggestionsOpt).setVisibility(View.VISIBLE);
        // Starts from the text held in GlobalObject; the 1009 reply fills the suggestion list for
        // it and also sets the title of any results opened later.
        searchStr = GlobalObject.searchStr;
        String url = GlobalObject.SUGGESTION_URL + GlobalObject.searchStr;
        apiRequests.callServer(url,1009);
        // The reply arrives in onTaskCompleted as code 3; without it, searches carry no filters.
        if(GlobalObject.showadvancedsearch)
            GlobalObject.dataManagerObj.getData(GlobalObject.SEARCH_CAT_URL + GlobalObject.deviceId, 3, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        //  access the items in the menu
        MenuItem loginItem = menu.findItem(R.id.action_login);
        // The action bar search item is always hidden, because the screen has its own SearchView.
        MenuItem login_statusItem = menu.findItem(R.id.login_status);
        MenuItem search_option = menu.findItem(R.id.action_search);
        search_option.setVisible(false);
        MenuItem favItem = menu.findItem(R.id.action_fav);

        // With login disabled, the login, greeting and favorites items are hidden, but their
        // titles below are still set.
        if(GlobalObject.enableLogin == false) {
            loginItem.setVisible(false);
            login_statusItem.setVisible(false);
            favItem.setVisible(false);
        }

        // A uid of 0 means a guest, so the same item reads Login for guests and Logout for
        // signed-in users.
        if(GlobalObject.uid == 0) {
            loginItem.setTitle("Login");
            login_statusItem.setTitle("Hi Guest");
        }
        else {
            loginItem.setTitle("Logout");
            login_statusItem.setTitle("Hi "+GlobalObject.uname);
        }


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_login:
                Utilities.handleLoginFeature(this,this).show();
                break;

            case R.id.action_register:
                // Registration opens only for guests; a signed-in user gets error 8.
                if(GlobalObject.uid == 0) {
                    Utilities.handleRegistrationFeature(this,this).show();
                }
                else {
                    Utilities.showErrorMsg(8,this);
                }
                break;

            case R.id.action_fav:
                // Guests are sent to log in first, and the flag makes the login reply go on to
                // fetch favorites.
                if(GlobalObject.uid == 0) {
                    login_before_fav_flag = true;
                    Utilities.handleLoginFeature(this,this).show();
                }
                else {
                    Utilities.showProgressDialog("", "", this);
                    // The URL ends in "&session-id=" plus the session id and "&uid=" plus the uid,
                    // so uid 42 gives "...&uid=42"; the reply is handled as code 1006.
                    String url = GlobalObject.FAVORITE_LIST_URL+GlobalObject.deviceId+"&session-id="+
                            GlobalObject.sessionId+"&"+"uid="+Integer.toString(GlobalObject.uid);

                    apiRequests.callServer(url,1006);

                }
                break;

            // Home acts as back and returns true, so super never sees it.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        // The items that break out of the switch and any unmatched item still go to the default
        // handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run after setContentView, because it looks up the views by id.
     */
    void setCallbacks() {
        EditText et = findViewById(R.id.editSearch);
        et.addTextChangedListener(onTextChangeListner);
        findViewById(R.id.buttonSearch).setOnClickListener(onButtonClickListner);
        findViewById(R.id.filterLabel).setOnClickListener(onButtonClickListner);

        SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        searchView = findViewById(R.id.searchView);

        // Ties the SearchView to this activity's searchable configuration, so submitted
        // ACTION_SEARCH intents come back through onNewIntent.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        // Keeps the search field expanded and ready for input instead of collapsed to an icon.
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // The submit searches now, so the pending suggestion request of the same text,
                // which would also overwrite the results title, is cancelled.
                if(timer != null)
                    timer.cancel();
                performSearch(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(final String query) {
                // fetch suggestions once the user stops typing for a moment
                if(timer != null){
                    timer.cancel();
                    Log.i("here","cancelled");
                }

                // Example: typing "abc" quickly cancels the timers for "a" and "ab", so only "abc"
                // is fetched, 500 ms after the last key. run executes on the Timer's own thread.
                timer= new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        getSuggestionFromServer(query);
                    }
                }, 500);

                return true;
            }
        });
    }


    //response for seach list
    @Override
    public void onTaskCompleted(int requestCode, Object data, Object data2, ViewGroup rootView, Map userResponseMap){
        // Code 15 lists suggestions. For code 3 a null list shows error 1 and closes the screen.
        if(requestCode == 15)
            listSuggestions((ArrayList) data);
        else if(requestCode == 3) {

            // The category request is the only one here that closes the progress dialog.
            Utilities.closeProgressDialog();
            if(data != null) {
                // The flag is set before the adapter exists, but both are in place before the user
                // can run a search.
                adv_search_cat_loaded = true;
                ListView lv = findViewById(R.id.rootSearchCatList);
                // SearchAdapter receives the raw parsed list and the ListView it will drive.
                searchAdptr = new SearchAdapter(data, lv, activityCtx);

                lv.setAdapter(searchAdptr);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        searchAdptr.handleClick(parent, view, position, id);
                    }
                });
                // Simulates a tap on the first row, using a freshly built row view, so the
                // adapter's handleClick runs once at load as if the user had chosen it.
                lv.performItemClick(
                        lv.getAdapter().getView(0, null, null), 0, 0);
            }
            else {
                // Without a category list the screen cannot offer its filters, so it reports error
                // 1 and closes.
                adv_search_cat_loaded = false;
                Utilities.logDebug("SearchActivity: onTaskCompleted(): Failed to faetch data..exiting activity");
                Utilities.showErrorMsg(1,this);
                finish();
            }
        }
    }


    // Resets options in the advanced search list
    void resetSearchOptions() {

        Utilities.logDebug("SearchActivity: resetSearchOptions(): called");
        // Does nothing before the category list has loaded or when advanced search is off.
        if(searchAdptr != null)
            searchAdptr.resetSearchState();
    }

    void performSearch(String searchStr) {

        Utilities.logDebug("SearchActivity: performSearch(): called");
        // Assigns the static field, so the 1008 reply titles the results with this query.
        this.searchStr = searchStr;
        // An empty query shows error 2, and no request or progress dialog is started.
        if(searchStr.length() == 0) {
            Utilities.showErrorMsg(2,this);
            return;
        }

        Utilities.showProgressDialog("", "Please Wait", this);
        // Example: "red car" becomes SEARCH_URL + "red%20car", followed by "&filters=" when
        // categories are loaded.
        String feed = GlobalObject.SEARCH_URL + Uri.encode(this.searchStr);

        if(adv_search_cat_loaded)
            feed += "&filters="+getSearchFilters();

        // Recorded before the call so the 1008 reply can pass the exact URL on to the results
        // screen.
        loadedUrl = feed;
        apiRequests.callServer(feed,1008);
    }


    /**
     * Builds the filter value as terms joined by "%20", always ending with "tis_has_video:1".
     * Example: producerPos 0 and selections ["7", null, "12"] give
     * "uid:7%20tid:12%20tis_has_video:1". Entry 0 becomes the uid term, entry 1 is skipped because
     * it is null, and entry 2 becomes a tid term. It must only be called when searchAdptr is set,
     * which the adv_search_cat_loaded check in performSearch ensures.
     */
    String getSearchFilters() {

        int producerPos = searchAdptr.getProducerPos();
        ArrayList selectedCat = searchAdptr.getUserSelectedOptions();
        String filterStr = "";

        if(selectedCat != null) {

            // A producerPos of -1 means there is no producer entry, so every non-null selection
            // becomes a tid term.
            if(producerPos != -1)
                if(selectedCat.get(producerPos) != null)
                    filterStr += ("uid:"+selectedCat.get(producerPos)+"%20");


            for (int i = 0; i < selectedCat.size(); i++) {
                if (i != producerPos && selectedCat.get(i) != null)
                    filterStr += ("tid:" + selectedCat.get(i) + "%20");
            }
        }

        filterStr += "tis_has_video:1";

        return filterStr;
    }

    /**
     * Shared by the code 15 and 1009 replies. A null list leaves the current suggestions showing,
     * and an empty list clears them. Each call replaces the adapter and the click listener, and
     * the listener refers to this call's list.
     */
    void listSuggestions(final ArrayList suggestions) {

        if(suggestions == null)
            return ;

        Utilities.logDebug("SearchActivity: listSuggestions(): Called with size "+suggestions.size());

        ListView lv = findViewById(R.id.suggetions);
        lv.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, suggestions));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A tapped suggestion is searched with no filters, and the results title
                // names it.
                searchStr = suggestions.get(position).toString();
                // A tapped suggestion skips the empty check and the category filters that
                // performSearch applies.
                String feed = GlobalObject.SEARCH_URL+Uri.encode(searchStr);
                loadedUrl = feed;

                // The listener is anonymous, so selfRef supplies the activity as the dialog
                // context.
                Utilities.showProgressDialog("", "Loading", selfRef);
                apiRequests.callServer(feed,1008);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records who was logged in as the screen leaves the foreground, for the check in
        // onResume.
        prev_user_status = GlobalObject.uid;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redraws the menu only when the uid changed while paused, for example after logging in on
        // another screen.
        if(prev_user_status != GlobalObject.uid) {
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Finds the platform search_plate view by its resource name. If a search_progress_bar view is
     * already inside it, that view fades to full opacity over 200 ms; otherwise loading_icon is
     * inflated and inserted at index 1 of the plate.
     */
    public void showProgressBar(SearchView searchView, Context context) {
        int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);

        if(searchView.findViewById(searchPlateId).findViewById(R.id.search_progress_bar)!=null){
            searchView.findViewById(searchPlateId).findViewById(R.id.search_progress_bar).animate().setDuration(200).alpha(1f).start();
        }else{
            View progress = LayoutInflater.from(context).inflate(R.layout.loading_icon, null);
            ((ViewGroup) searchView.findViewById(searchPlateId)).addView(progress, 1);
        }
    }

    /**
     * Only fades the progress view to transparent over 200 ms and leaves it in the plate, so a
     * later showProgressBar can fade it back in.
     */
    public void hideProgressBar(SearchView searchView){
        int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);

        if(searchView.findViewById(searchPlateId).findViewById(R.id.search_progress_bar)!=null){
            searchView.findViewById(searchPlateId).findViewById(R.id.search_progress_bar).animate().setDuration(200).alpha(0f).start();
        }
    }

    public void getSuggestionFromServer(String query){
        // Blank or whitespace-only text, such as "  ", sends nothing and leaves searchStr
        // unchanged.
        if(!query.trim().isEmpty()) {
            Log.i("here", "clicked");

            // Updating searchStr here makes the results title follow the latest typed text.
            searchStr = query;
            String url = GlobalObject.SUGGESTION_URL + Uri.encode(query);
            apiRequests.callServer(url,1009);
            Log.i("here", "called");
        }
    }

    @Override
    public void getNetworkResponse(String responseBody, int requestCode) {
        // Each reply gets its own Parser.
        Parser parser = new Parser();
        switch (requestCode){

            case 1009:
                // A null 1009 body changes nothing, while a body that fails to parse clears the
                // list through an empty one.
                if(responseBody != null) {
                    ArrayList suggestions = parser.parseSuggestionList(responseBody);
                    if (suggestions != null)
                        listSuggestions(suggestions);
                    else
                        listSuggestions(new ArrayList<String>());
                }
                break;
            case 1006:
                handleFavouriteResponseData(responseBody);
                break;
            case 1005:
                // When the status is "ok", the new uid and session id are stored. The server's msg
                // is shown whatever the status.
                Object usrRegMap = parser.parseRegistrationInfo(responseBody);
                String responseMsg = "";
                if(usrRegMap != null) {
                    if(((Map)usrRegMap).get("status").equals("ok")) {
                        GlobalObject.uid = Integer.parseInt((String)((Map)usrRegMap).get("uid"));
                        GlobalObject.sessionId = (String)((Map)usrRegMap).get("session-id");
                        responseMsg = (String)((Map)usrRegMap).get("msg");
                    }
                    else
                        responseMsg = (String)((Map)usrRegMap).get("msg");
                }
                if(responseMsg == null) {
                    Utilities.showErrorMsg(3, this);
                    return;
                }

                Utilities.closeProgressDialog();
                if(responseMsg == null) return ;

                Utilities.showMsg(responseMsg,this);
                // A nonzero uid means registration signed the user in, so the menu is redrawn with
                // Logout and the greeting.
                if (GlobalObject.uid != 0) {
                    // Call onPrepareOptionsMenu
                    this.supportInvalidateOptionsMenu();
                }
                break;
            case 1003:
                handleLoginResponse(responseBody);
                break;
            case 1004:
                // On "true", LoginActivity opens and this screen finishes; otherwise error 6 is
                // shown.
                String logoutStatus = handleLogoutUser(responseBody);

                if(logoutStatus == null) {
                    Utilities.showErrorMsg(3, this);
                    return;
                }

                Utilities.closeProgressDialog();
                if (logoutStatus.equalsIgnoreCase("true")) {
                    //  call the login activity
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }
                else
                    Utilities.showErrorMsg(6,this);

                break;
            case 1008:
                if(responseBody != null) {
                    // A null 1008 body is ignored. A parsed list opens the results with key 4, for
                    // example the title "Search results for red car", and the feed URL so the
                    // results can be fetched again.
                    ArrayList<ObjectVideo> dataObject = parser.parseVods(responseBody);

                    Utilities.closeProgressDialog();
                    if(dataObject != null) {
                        Utilities.logDebug("SearchActivity: onTaskCompleted(): with search string "+ searchStr + " feed: "+loadedUrl);
                        Intent intent = new Intent(getBaseContext(),SearchResultsActivity.class);
                        intent.putExtra("dataObj", dataObject);
                        String title = "Search results for " + searchStr;
                        intent.putExtra("key", 4);
                        intent.putExtra("title",title);
                        intent.putExtra("feed",loadedUrl);

                        startActivity(intent);
                    }
                    else {
                        Utilities.logDebug("SearchActivity: onTaskCompleted(): No results exist for specified keyword");
                        Utilities.showErrorMsg(1,this);
                    }
                }
                break;
        }

    }

    @Override
    public void getNetworkError(VolleyError error, int requestCode) {
        // No-connection and timeout errors show error 3. Other errors close the progress dialog
        // and show the message of a failed reply: 10 for favorites, 3 otherwise; a failed
        // suggestion request (1009) has no dialog and leaves the list as it is.
        if(error instanceof NoConnectionError || error instanceof TimeoutError)
            Utilities.showErrorMsg(3, this);
        else if(requestCode != 1009)
            Utilities.showErrorMsg(requestCode == 1006 ? 10 : 3, this);
    }

    /**
     * After a successful login, the menu is redrawn, GlobalObject.appData is cleared, and any
     * favorites request a guest had tapped is sent. A failed login shows the message that
     * parseLoginUserResponse stored.
     */
    private void handleLoginResponse(String data) {

        String loginSuccess = parseLoginUserResponse(data);

        //  If an error has occurred
        if(loginSuccess == null) {
            Utilities.showErrorMsg(3, this);
            return;
        }

        Utilities.closeProgressDialog();
        if (loginSuccess.equalsIgnoreCase("true")) {
            // Call onPrepareOptionsMenu
            supportInvalidateOptionsMenu();

            if(GlobalObject.appData != null)
                GlobalObject.appData.clear();
            if(login_before_fav_flag) {
                Utilities.showProgressDialog("", "", this);
                String url = GlobalObject.FAVORITE_LIST_URL+GlobalObject.deviceId+"&session-id="+
                        GlobalObject.sessionId+"&"+"uid="+Integer.toString(GlobalObject.uid);

                apiRequests.callServer(url,1006);

                login_before_fav_flag = false;
            }
        }
        else
            Utilities.showMsg(GlobalObject.loginMsg,this);
    }

    /**
     * Returns "true" or "false" as a string and always leaves a message in GlobalObject.loginMsg.
     * A non-numeric uid in an "ok" reply throws NumberFormatException from Integer.parseInt.
     */
    private String parseLoginUserResponse(String data) {
        if(data == "" || data == null) {
            GlobalObject.loginMsg = "Sorry, you cannot be logged in at the moment. Please try again later";
            return "false";
        }

        Object loginInfoObj = new Parser().parseLoginInfo(data);

        if (loginInfoObj != null) {
            if (((Map) loginInfoObj).get("status").equals("ok")) {
                GlobalObject.uid = Integer.parseInt((String) ((Map) loginInfoObj).get("uid"));
                GlobalObject.sessionId = (String) ((Map) loginInfoObj).get("session-id");
                GlobalObject.loginMsg = (String) ((Map) loginInfoObj).get("msg");

                return "true";
            } else
                GlobalObject.loginMsg = (String) ((Map) loginInfoObj).get("msg");
        }
        else {
            GlobalObject.loginMsg = "Sorry, you cannot be logged in at the moment. Please try again later";
        }

        // Both a non-ok status and a reply that cannot be parsed reach here, leaving the user as a
        // guest with uid 0 and no session.
        GlobalObject.uid = 0;
        GlobalObject.sessionId = "";

        return "false";
    }

    /**
     * Returns "true" only when the parser confirms the logout. It then clears the user name, uid,
     * session id and appData, so the menu and later requests treat the user as a guest.
     */
    private String handleLogoutUser(String data) {

        if(data == "" || data == null) {
            return "false";
        }

        Parser parser = new Parser();
        boolean logoutFlag = parser.parseLogoutInfo(data);

        if(logoutFlag) {
            GlobalObject.uname = "";
            GlobalObject.uid = 0;
            GlobalObject.sessionId = "";          //  session id for the current session

            if(GlobalObject.appData != null)
                GlobalObject.appData.clear();
            return "true";
        }
        else
            return "false";
    }

    /**
     * A missing or unparsable reply shows error 10. Otherwise the results screen opens with key 11
     * and the title "Favorites", but without a feed URL.
     */
    private void handleFavouriteResponseData(String data) {

        ArrayList<ObjectVideo> dataObject = null;
        if(data != "" && data != null)
            dataObject = new Parser().parseVods(data);

        Utilities.closeProgressDialog();
        if(dataObject == null) {
            Utilities.showErrorMsg(10,this);
        }
        else {

            Intent intent = new Intent(getBaseContext(),SearchResultsActivity.class);
            intent.putExtra("dataObj", dataObject);
            intent.putExtra("key", 11);
            intent.putExtra("title","Favorites");

            startActivity(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only ACTION_SEARCH intents are handled; setQuery with submit set to true runs
        // onQueryTextSubmit, which leads to performSearch.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            final String query = intent.getStringExtra(SearchManager.QUERY);
            searchView.setQuery(query, true);
        }
    }
}
