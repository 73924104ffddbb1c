/*
 * Hosts the main screen: a toolbar, a bottom navigation bar and a navigation container whose
 * destinations are the app's fragments. onCreate clears the shared fragment-view caches in
 * GlobalObject and applies theme colours from GlobalObject.layout. It registers a cast-state
 * listener and wires the bottom bar to the NavController. It also adds a destination listener
 * that, on every navigation, records a tracking event, sets the toolbar title or logo, toggles the
 * back arrow and decides whether the current tab item stays clickable. The arrow navigates up.
 * onNewIntent forwards voice-search queries to SearchFragment, and onDestroy removes the cast
 * listener.
 */
package com.lorvinix.view;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorvinix.utility.Utilities;
import com.lorvinix.utility.Utils;
import com.jalnevia.filmrisf.EventTrackingManager;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;

import java.util.HashMap;

public class DashboardActivity extends AppCompatActivity {
    private ImageView arrowImage;

    private TextView categoryTv;
    private ImageView filmriseLogo;
    private BottomNavigationView bottomNavigationView;
    private int previousId=0;
    private CastStateListener castStateListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CastContext sharedInstance = CastContext.getSharedInstance(this);
        setTheme(R.style.LightTheme);
        // Resetting these caches means views cached by BrowseDetails under an earlier dashboard
        // are never reused by this one.
        GlobalObject.savedHomeState = null;
        // BrowseDetails reads and writes this map keyed by tab position, so it must exist before
        // any destination is shown.
        GlobalObject.savedStateList = new HashMap<>();
        setContentView(R.layout.v2_activity_dashboard);
        // Full-screen hides the status bar, and the keep-screen-on flag stops the display from
        // sleeping while this activity is visible.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Toolbar supportToolbar = findViewById(R.id.toolbar_dash);
        setSupportActionBar(supportToolbar);
        // Only transitions into CONNECTED are tracked; other cast states are ignored.
        // Removed again in onDestroy, so a recreated dashboard leaves no listener behind.
        sharedInstance.addCastStateListener(castStateListener = new CastStateListener() {

            @Override
            public void onCastStateChanged(int newState) {
                if (CastState.CONNECTED == newState) {
                    EventTrackingManager.getEventTrackingManager(DashboardActivity.this.getApplicationContext()).trackClickedItem("chromecastconnected", null);
                }
            }
        });

        arrowImage = findViewById(R.id.arrow_img);
        categoryTv = findViewById(R.id.category_tv);
        filmriseLogo = findViewById(R.id.filmrise_logo);
        bottomNavigationView = findViewById(R.id.nav_view);
        bottomNavigationView.setItemIconTintList(Utils.getSelector());
        bottomNavigationView.setItemTextColor(Utils.getSelector());
        // Bar, container and toolbar colours come from colour strings in GlobalObject.layout,
        // parsed by Utils.getParseColor.
        bottomNavigationView.setBackgroundColor(Utils.getParseColor(GlobalObject.layout.colorPrimary()));
        findViewById(R.id.nav_container).setBackgroundColor(Utils.getParseColor(GlobalObject.layout.windowBackground()));
        findViewById(R.id.toolbar_dash).setBackgroundColor(Utils.getParseColor(GlobalObject.layout.navigationBarColor()));
        // The controller is looked up from the container view, so setContentView must run first.
        NavController navController = Navigation.findNavController(findViewById(R.id.nav_container));
        NavigationUI.setupWithNavController((BottomNavigationView) findViewById(R.id.nav_view),
                navController);
        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination, @Nullable Bundle arguments) {
                // Disabling the selected tab's view first stops a tap on the already-current tab;
                // the browseDetails check and the movie/show info cases below re-enable it so the
                // tab stays clickable on those inner screens.
                findViewById(bottomNavigationView.getSelectedItemId()).setEnabled(false);
                if(destination.getId()==R.id.browseDetails)
                    findViewById(bottomNavigationView.getSelectedItemId()).setEnabled(true);
                // Each listed destination sends one named tracking event; the movie and show info
                // screens share the same event name, and other destinations send none.
                switch (destination.getId()) {
                    case R.id.homeFragment:
                        EventTrackingManager.getEventTrackingManager(DashboardActivity.this.getApplicationContext()).trackClickedItem("landedOnDashboard", null);
                        break;
                    case R.id.BrowseFragment:
                        EventTrackingManager.getEventTrackingManager(DashboardActivity.this.getApplicationContext()).trackClickedItem("browseLanded", null);
                        break;
                    case R.id.searchFragment:
                        EventTrackingManager.getEventTrackingManager(DashboardActivity.this.getApplicationContext()).trackClickedItem("searchIconClicked", null);
                        break;
                    case R.id.moreFragment:
                        EventTrackingManager.getEventTrackingManager(DashboardActivity.this.getApplicationContext()).trackClickedItem("moreLanded", null);
                        break;
                    case R.id.browseDetails:
                        EventTrackingManager.getEventTrackingManager(DashboardActivity.this.getApplicationContext()).trackClickedItem("browseDetailsLanded", null);
                        break;
                    case R.id.movieInfoFragment:
                        findViewById(bottomNavigationView.getSelectedItemId()).setEnabled(true);
                        EventTrackingManager.getEventTrackingManager(DashboardActivity.this.getApplicationContext()).trackClickedItem("movieinfolanded", null);
                        break;
                    case R.id.showInfoFragment:
                        findViewById(bottomNavigationView.getSelectedItemId()).setEnabled(true);
                        EventTrackingManager.getEventTrackingManager(DashboardActivity.this.getApplicationContext()).trackClickedItem("movieinfolanded", null);
                        break;


                }
                // The title for these screens comes from the navigation arguments under the key
                // held in the tabTitle string resource; it must be set before categoryTv reads the
                // label below.
                if (destination.getId() == R.id.browseDetails || destination.getId() == R.id.tvshow) {



                    destination.setLabel(arguments.getString(getResources().getString(R.string.tabTitle)));



                } else {

                    // The playlist argument picks the title: "1" gives Favorites, "2" gives
                    // Watchlist, and any other value keeps the existing label.
                    if (destination.getId() == R.id.favouritePlayListFragment) {

                        if (arguments.getString("favouritePlayList").contentEquals("1")) {
                            destination.setLabel("Favorites");
                        } else if (arguments.getString("favouritePlayList").contentEquals("2")) {
                            destination.setLabel("Watchlist");
                        }
                    }


                }

                // These five destinations are the nested screens that show the back arrow; every
                // other destination hides it.
                if (destination.getId() == R.id.browseDetails || destination.getId() == R.id.tvshow || destination.getId() == R.id.movieInfoFragment || destination.getId() == R.id.favouritePlayListFragment || destination.getId() == R.id.showInfoFragment) {
                    arrowImage.setVisibility(View.VISIBLE);
                } else {
                    arrowImage.setVisibility(View.GONE);
                }
                // Home and movie info show the logo; all other destinations show the label set
                // above as the toolbar title.
                if(destination.getId() == R.id.homeFragment || destination.getId() == R.id.movieInfoFragment){
                    categoryTv.setVisibility(View.GONE);
                    filmriseLogo.setVisibility(View.VISIBLE);

                }else{
                    categoryTv.setVisibility(View.VISIBLE);
                    categoryTv.setText(destination.getLabel());
                    filmriseLogo.setVisibility(View.GONE);
                }
            }

        });
        arrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watch-list flag is cleared before leaving, so the screen navigated back to
                // no longer sees it set.
                if(GlobalObject.isFromWatchList){
                    GlobalObject.isFromWatchList =false;
                }
                navController.navigateUp();

            }
        });
    }
    @Override
    protected void onDestroy() {
        CastContext.getSharedInstance(this).removeCastStateListener(castStateListener);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.expanded_controller, menu);
        // The cast button is attached to the media_route_menu_item entry from the menu just
        // inflated.
        CastButtonFactory.setUpMediaRouteButton(this,
                menu,
                R.id.media_route_menu_item);
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only search intents are handled; the spoken query is passed to SearchFragment's static
        // onNewIntent.
        if (Intent.ACTION_SEARCH.equals(intent.getAction()))
        {
            String voicequery = intent.getStringExtra(SearchManager.QUERY);
            SearchFragment.onNewIntent(voicequery);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, passing this activity to Utilities.addQueueList.
        Utilities.addQueueList(this);
    }



}
