/*
 * Shows a vertical list of TV-show categories taken from the launching intent's "rootData" extra,
 * under a toolbar that uses the "logo" drawable as its up icon. The options menu adds a cast
 * button, hides search and favorites, and titles its login entries from the global uid and uname.
 * Each time the screen is prepared or resumed, those titles are set again. Replies from async data
 * requests arrive in onTaskCompleted, keyed by integer codes. Depending on the reply, it refreshes
 * the menu, shows a message, switches to the login screen or opens a favorites results screen.
 * When the screen was reached through a deeplink, back navigation goes to SubMainActivity instead
 * of the previous screen.
 */
package com.jalnevia.filmrisf;

import static com.jalnevia.filmrisf.GlobalObject.enableLogin;
import static com.jalnevia.filmrisf.GlobalObject.uid;
import static com.jalnevia.filmrisf.GlobalObject.uname;
import static com.lorvinix.utility.Utilities.getDrawableId;
import static com.lorvinix.utility.Utilities.handleLoginFeature;
import static com.lorvinix.utility.Utilities.handleRegistrationFeature;
import static com.lorvinix.utility.Utilities.logDebug;
import static com.lorvinix.utility.Utilities.showErrorMsg;
import static com.lorvinix.utility.Utilities.showMsg;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorridex.datamanager.AsyncTaskListner;
import com.dorridex.datamanager.ObjectCategories;
import com.google.android.gms.cast.framework.CastButtonFactory;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.BooleanUtils;
import com.lorvinix.utility.Utilities;

public class TvShowDashboardActivity extends AppCompatActivity implements AsyncTaskListner {

  RecyclerView recyclerView;

  HomeScreenRecyclerAdapter homeScreenRecyclerAdapter;

  /**
   * Sent as the "rootData" extra to SubMainActivity when back is pressed after a deeplink.
   */
  ArrayList<ObjectCategories> categories;

  /**
   * Kept from onPrepareOptionsMenu so onResume can retitle them. Both stay null until the menu has
   * been prepared at least once.
   */
  MenuItem loginItem,loginStatusItem;



  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The fullscreen flag is set before setContentView so the layout is first drawn without the
    // status bar.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_tv_show_dashboard);
    recyclerView = findViewById(R.id.VerticalRecyclerViewTvShow);

    MixpanelHelper mixpanelHelper = new MixpanelHelper(this);

    mixpanelHelper.trackEvent("TV series page entered");

    // When the extra is absent, the recycler view never gets a layout manager or adapter and shows
    // nothing. Otherwise its elements are copied into a new list, which the adapter then receives.
    if (getIntent().getSerializableExtra("rootData") != null) {
      ArrayList<ObjectCategories> items = new ArrayList<>();
      items.addAll((ArrayList) getIntent().getSerializableExtra("rootData"));
      renderRecyclerViews(items);
    }

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // If the action bar is missing or the logo lookup throws, the stack trace is printed and the
    // screen carries on without the custom up icon.
    try {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(false);
      getSupportActionBar().setHomeAsUpIndicator(getDrawableId(TvShowDashboardActivity.this, "logo"));
    } catch (Exception e) {
      e.printStackTrace();
    }

    EventTrackingManager.getEventTrackingManager(TvShowDashboardActivity.this).trackClickedItem("landedOnTVShows", null);


  }


  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_dashboard, menu);
    // This must follow the inflate call because it looks up media_route_menu_item in the menu just
    // filled.
    CastButtonFactory.setUpMediaRouteButton(TvShowDashboardActivity.this, menu, R.id.media_route_menu_item);
    return true;
  }


  //*********************************************** Handling options menu **************************************************************


  public boolean onPrepareOptionsMenu(Menu menu) {
    // Runs each time the menu is shown or invalidated, so the titles follow the current uid.
    loginItem = menu.findItem(R.id.action_login);
    loginStatusItem = menu.findItem(R.id.login_status);
    MenuItem menuItem = menu.findItem(R.id.action_search);
    menuItem.setVisible(false);
    MenuItem favIcon = menu.findItem(R.id.action_fav);
    favIcon.setVisible(false);
    // With login disabled the two items are hidden, but their titles are still set below.
    if (!enableLogin) {
      loginItem.setVisible(false);
      loginStatusItem.setVisible(false);
    }
    // uid 0 means guest: it gives "Login" and "Hi Guest". Any other uid, say 5, gives "Logout" and
    // "Hi " followed by uname.
    if (uid == 0) {
      loginItem.setTitle("Login");
      loginStatusItem.setTitle("Hi Guest");

    } else {
      loginItem.setTitle("Logout");
      loginStatusItem.setTitle("Hi " + uname);
    }
    return true;
  }


  public boolean onOptionsItemSelected(MenuItem item) {

    int itemId = item.getItemId();
    if (itemId == android.R.id.home) {
      // This calls the superclass handling directly, so the deeplink routing in this class's
      // onBackPressed is not applied to the toolbar up button.
      super.onBackPressed();
      return true;
    } else if (itemId == R.id.action_login) {
      // The login dialog is shown whatever the current uid; any request it makes reports back
      // through onTaskCompleted.
      handleLoginFeature(TvShowDashboardActivity.this).show();
    } else if (itemId == R.id.action_register) {
      // Registration is offered only to guests; a logged-in user gets error message 8.
      if (uid == 0)
        handleRegistrationFeature(TvShowDashboardActivity.this).show();
      else
        showErrorMsg(8, TvShowDashboardActivity.this);
    }

    // Login and register selections also reach the superclass, whose return value is passed on.
    return super.onOptionsItemSelected(item);
  }

  private void renderRecyclerViews(final ArrayList<ObjectCategories> result) {


    // Each call builds a new vertical layout manager and adapter, replacing whatever the list
    // showed before.
    LinearLayoutManager manager = new LinearLayoutManager(TvShowDashboardActivity.this, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(manager);
    homeScreenRecyclerAdapter = new HomeScreenRecyclerAdapter(result, this);
    recyclerView.setAdapter(homeScreenRecyclerAdapter);

  }


  @Override
  public void onTaskCompleted(int key, Object data, Object moreData, final ViewGroup container, Map additionalData) {
    // Each reply is routed by its key; an unknown key is only logged.
    logDebug("MainActivity: onTaskCompleted(): called");

    switch (key) {
      // A null reply shows error 3 and returns without closing the progress dialog. Otherwise the
      // dialog is closed and the reply string is shown as a message. The menu is rebuilt only when
      // a user is now logged in.
      case 14: {
        if (data == null) {
          showErrorMsg(3, TvShowDashboardActivity.this);
          return;
        }
        Utilities.closeProgressDialog();
        if (data == null) {
          return;
        }
        showMsg((String) data, TvShowDashboardActivity.this);
        if (uid != 0) {
          supportInvalidateOptionsMenu();
        }
      }

      break;

      // A case-insensitive "true" means login succeeded, so the menu is invalidated and
      // onPrepareOptionsMenu retitles it from the new uid. Any other string shows
      // GlobalObject.loginMsg, and null shows error 3.
      case 9: {

        if (data != null) {


          Utilities.closeProgressDialog();

          if (((String) data).equalsIgnoreCase("true")) {

            supportInvalidateOptionsMenu();
          } else {
            showMsg(GlobalObject.loginMsg, TvShowDashboardActivity.this);
          }
        } else {
          showErrorMsg(3, TvShowDashboardActivity.this);
        }
      }

      break;

      // A "true" reply opens LoginActivity and finishes this screen; any other string shows error
      // 6.
      case 10: {
        if (data == null) {
          showErrorMsg(3, TvShowDashboardActivity.this);
        } else {
          Utilities.closeProgressDialog();
          if (((String) data).equalsIgnoreCase("true")) {
            startActivity(new Intent(TvShowDashboardActivity.this, LoginActivity.class));
            finish();
          } else {
            showErrorMsg(6, TvShowDashboardActivity.this);
          }
        }

      }

      break;

      case 11: {
        //Since now the object is an array of vod items
        Utilities.closeProgressDialog();
        // The progress dialog is closed before the null check, unlike the other cases. A non-null
        // list is handed to SearchResultsActivity with key 11 and the "Favorites" title.
        if (data == null) {
          showErrorMsg(10, TvShowDashboardActivity.this);
        } else {
          Intent favIntent = new Intent(getBaseContext(), SearchResultsActivity.class);
          favIntent.putExtra("dataObj", (ArrayList) data);
          favIntent.putExtra("key", 11);
          favIntent.putExtra("title", "Favorites");
          startActivity(favIntent);
        }
      }
      break;

      default:
        logDebug("MainActivity: onTaskCompleted(): Incorrect data type");



    }

  }


  @Override
  protected void onResume() {
    super.onResume();

    // Returning from another screen refreshes the titles without invalidating the menu. The check
    // skips this before the first menu preparation.
    if (loginItem != null && loginStatusItem != null) {
      if (uid == 0) {
        loginItem.setTitle("Login");
        loginStatusItem.setTitle("Hi Guest");
      } else {
        loginItem.setTitle("Logout");
        loginStatusItem.setTitle("Hi " + uname);
      }
    }
  }

  @Override
  public void onBackPressed() {

    //When opened from a deeplink, go back to MainActivity instead of the previous screen.
    Router routerInstance = Router.getRouterInstance();
    // isTrue counts a null flag as false. The router is cleared first, so the next back press
    // takes the normal path.
    if (BooleanUtils.isTrue(routerInstance.isDeeplink())) {

      routerInstance.setRouterNull();
      Intent intent = new Intent(getBaseContext(), SubMainActivity.class);
      intent.putExtra("rootData", categories);
      startActivity(intent);
      finish();
    } else {
      super.onBackPressed();
    }
  }
}
