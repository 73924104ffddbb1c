/*
 * Shows a horizontally scrolling row of items loaded from a URL passed in the launching intent,
 * and pages in more items as the user drags to the end of the row. onCreate reads the "stringUrl"
 * and "rowStyle" extras and builds the adapter and scroll listener in renderRecyclerViews. The
 * options menu hides search and favourites and labels the login entries from the shared
 * GlobalObject uid and name; onResume repeats that labelling. Results of background tasks arrive
 * through onTaskCompleted, keyed by an integer. Back navigation asks the Router singleton whether
 * this screen was reached by a deep link.
 */
package com.jalnevia.filmrisf;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorridex.datamanager.AsyncTaskListner;
import com.dorridex.datamanager.ObjectCategories;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import com.lorvinix.utility.Utilities;

public class PlaylistActivity extends AppCompatActivity implements AsyncTaskListner{

    /**
     * Counts sampled from the layout manager on every scroll callback; their comparison in
     * onScrolled decides when the last item is on screen.
     */
    int currentItems , totalItems , scrolledItems;
    ProgressBar progressBar;
    private RecyclerView recyclerView;
    private RowDataRecAdapter rowRecyclerAdapter;
    /**
     * Set when a finger drag starts and never cleared in this class, so paging waits for the first
     * drag but stays armed afterwards.
     */
    private boolean isScrolling;
    /**
     * Menu items captured in onPrepareOptionsMenu; they stay null until the menu has been prepared
     * once, which onResume checks for.
     */
    private MenuItem loginItem;
    private CircularProgressView progressView;
    private MenuItem loginStatusItem;
    /**
     * Only read in onBackPressed, where it becomes the "rootData" extra for SubMainActivity.
     */
    private ArrayList<ObjectCategories> categories;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_playlist);

        recyclerView = findViewById(R.id.recyclerViewPlaylist);
        progressBar = findViewById(R.id.rowProgressBar);

        MixpanelHelper mixpanelHelper = new MixpanelHelper(PlaylistActivity.this);
        mixpanelHelper.trackEvent("Playlist page entered");

        // Both extras must be non-blank; otherwise no layout manager or adapter is set and the
        // list stays empty.
        if (StringUtils.isNotBlank((getIntent().getStringExtra("stringUrl")))){
            String url = getIntent().getStringExtra("stringUrl");
            String rowStyle = getIntent().getStringExtra("rowStyle");
            if (StringUtils.isNotBlank(rowStyle))
                renderRecyclerViews(url,rowStyle);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        ActionBar supportActionBar = getSupportActionBar();
        // A mask of DISPLAY_SHOW_TITLE with value 0 clears only the title flag and leaves the
        // other display options as they were.
        supportActionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
        supportActionBar.setDisplayHomeAsUpEnabled(true);

        // The "logo" drawable is looked up by name; any failure is logged and the default up
        // indicator stays in place.
        try {
            getSupportActionBar().setHomeAsUpIndicator(Utilities.getDrawableId(this,"logo"));
        } catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        loginItem = menu.findItem(R.id.action_login);
        loginStatusItem = menu.findItem(R.id.login_status);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);
        MenuItem favItem = menu.findItem(R.id.action_fav);
        favItem.setVisible(false);

        // With login disabled both entries are hidden, but their titles are still set below so
        // they are correct if shown later.
        if(!GlobalObject.enableLogin){
            loginItem.setVisible(false);
            loginStatusItem.setVisible(false);
        }

        // A uid of 0 means no user is signed in, so the guest labels are used.
        if (GlobalObject.uid == 0){
            loginItem.setTitle("Login");
            loginStatusItem.setTitle("Hi Guest");
        }else {
            loginItem.setTitle("Logout");
            loginStatusItem.setTitle("Hi " + GlobalObject.uname);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Only the home button consumes the event here; login and register show their dialogs and
        // then still fall through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:{
                onBackPressed();
                return true;
            }
            case R.id.action_login:{
                Utilities.handleLoginFeature(PlaylistActivity.this).show();
                break;
            }
            case R.id.action_register:{
                // Registration is offered only to guests; a signed-in user gets error message 8
                // instead.
                if (GlobalObject.uid == 0) {
                    Utilities.handleRegistrationFeature(PlaylistActivity.this).show();
                } else {
                    Utilities.showErrorMsg(8,PlaylistActivity.this);
                }
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void renderRecyclerViews(String url, String rowStyle) {
        // Horizontal orientation, so "end of the list" in onScrolled means the rightmost item.
        RecyclerView.LayoutManager layoutManager =new LinearLayoutManager(PlaylistActivity.this,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        rowRecyclerAdapter = new RowDataRecAdapter(url, PlaylistActivity.this,rowStyle);
        recyclerView.setAdapter(rowRecyclerAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This AbsListView constant has the value 1, the same as RecyclerView's dragging
                // state, so it matches the start of a finger drag.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                    isScrolling = true;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // childCount is the number of attached views, not the adapter size; e.g. 4
                // attached views with first visible position 16 and a total of 20 gives 4 + 16 ==
                // 20, which triggers a fetch.
                currentItems = layoutManager.getChildCount();
                totalItems = layoutManager.getItemCount();
                scrolledItems = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                // A missing map entry counts as "more data" because isFalse(null) is false; only
                // an explicit false stored for this url stops paging.
                if (isScrolling && ((currentItems + scrolledItems) == totalItems &&!(BooleanUtils.isFalse(GlobalObject.hasMoreDataMap.get(url)))))
                    rowRecyclerAdapter.fetchMoreData(progressBar);
            }
        });
    }


    @Override
    public void onTaskCompleted(int key, Object data, Object moreData, ViewGroup container, Map additionalData) {
        Utilities.logDebug("MainActivity: onTaskCompleted(): called");

        switch(key) {

            // Key 14 carries a message string; the menu is redrawn only when a uid is now set, so
            // the titles switch to the signed-in form.
            case 14:
                if(data == null) {
                    Utilities.showErrorMsg(3, PlaylistActivity.this);
                    return;
                } else {
                    Utilities.closeProgressDialog();

                    if(data == null)
                        break;

                    Utilities.showMsg((String) data, PlaylistActivity.this);

                    if (GlobalObject.uid != 0) {
                        supportInvalidateOptionsMenu();
                    }
                    break;
                }
            // Key 11 carries the favourites list, forwarded to SearchResultsActivity as "dataObj"
            // together with key 11 and a title; here the progress dialog is closed before the null
            // check.
            case 11:
                Utilities.closeProgressDialog();

                if(data == null) {
                    Utilities.showErrorMsg(10, PlaylistActivity.this);
                    return;
                } else {
                    Intent favIntent = new Intent(getBaseContext(), SearchResultsActivity.class);
                    favIntent.putExtra("dataObj", (ArrayList) data);
                    favIntent.putExtra("key",11);
                    favIntent.putExtra("title","Favorites");
                    startActivity(favIntent);
                    break;
                }

            // Key 9 carries the login result as a string; "true" in any case redraws the menu,
            // anything else shows GlobalObject.loginMsg.
            case 9:
                if(data == null) {
                    Utilities.showErrorMsg(3, PlaylistActivity.this);
                    return;
                } else {
                    Utilities.closeProgressDialog();
                    if(((String)data).equalsIgnoreCase("true")) {
                        supportInvalidateOptionsMenu();
                    }
                    else{
                        Utilities.showMsg(GlobalObject.loginMsg, PlaylistActivity.this);
                    }
                    break;
                }

            // Key 10: "true" opens LoginActivity and finishes this screen so back does not return
            // here; anything else shows error 6.
            case 10:
                if(data == null) {
                    Utilities.showErrorMsg(3, PlaylistActivity.this);
                    return;
                } else {
                    Utilities.closeProgressDialog();

                    if (((String) data).equalsIgnoreCase("true")) {
                        Intent intent = new Intent(PlaylistActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Utilities.showErrorMsg(6, PlaylistActivity.this);
                    }
                    break;
                }
            default:
                Utilities.logDebug("MainActivity: onTaskCompleted(): Incorrect data type");

        }
    }

    //refreshes the login menu labels when returning to this screen
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, before the menu exists, so the items may still
        // be null.
        if(loginItem != null && loginStatusItem != null) {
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
        Router router = Router.getRouterInstance();
        // For a deep-linked entry, back clears the router singleton and opens SubMainActivity,
        // then finishes this screen; otherwise normal back behaviour applies.
        if (BooleanUtils.isTrue(router.isDeeplink())){
            router.setRouterNull();
            Intent intent = new Intent(getBaseContext(),SubMainActivity.class);
            intent.putExtra("rootData",categories);

            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

}
