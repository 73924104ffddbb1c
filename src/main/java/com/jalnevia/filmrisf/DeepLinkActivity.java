/*
 * Shows a splash screen whose background depends on orientation, then starts AppsFlyer with a
 * listener that passes attribution data to the shared Router and GlobalObject. onCreate sends deep
 * link data, sets the layout and updates the user agent and do-not-track setting before
 * initAppsFlyer registers the listener and starts tracking. Install conversion data flags a deep
 * link only on a first launch. That data is recorded into GlobalObject while its session count is
 * zero. App-open attribution always flags a deep link and navigates from this activity.
 */
package com.jalnevia.filmrisf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import com.lorvinix.utility.Utilities;

public class DeepLinkActivity extends Activity {
    private ImageView splashView, splashLogoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The deep link data is sent before the layout is set, so it does not depend on any view.
        AppsFlyerLib.getInstance().sendDeepLinkData(this);
        setContentView(R.layout.splash);
        splashView = findViewById(R.id.splash_bg_img);
        splashLogoView = findViewById(R.id.imageViewLogo);

        Utilities.getUserAgent(this);
        Utilities.updateDoNotTrack(this);

        // Both branches load the drawable named "logo". In portrait a load failure hides the logo
        // view; in landscape the logo view is hidden after a successful load.
        if (Utilities.isPortrait(this)) {
            splashView.setBackgroundResource(R.drawable.splash_portrait);
            try {
                Drawable drawable = Utilities.getImageFromDrawable(this, "logo");
                splashLogoView.setImageDrawable(drawable);
            } catch (Exception e) {
                splashLogoView.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
        else {
            splashView.setBackgroundResource(R.drawable.splash_landscape);
            try {
                Drawable drawable = Utilities.getImageFromDrawable(this, "logo");
                splashLogoView.setImageDrawable(drawable);
                splashLogoView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs last, so the splash views are in place before any listener callback can navigate
        // away from this activity.
        initAppsFlyer();
    }

    private void initAppsFlyer() {
        Log.d("SampleAppsFlyer", "int");
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                if (conversionData != null) {
                    String is_first_launch = conversionData.get("is_first_launch");
                    // equalsAnyIgnoreCase gives false for a missing (null) value, so only a value
                    // such as "true" or "TRUE" sets the router's event values and deep link flag.
                    if (StringUtils.equalsAnyIgnoreCase(is_first_launch, "true")) {
                        Router router = Router.getRouterInstance();
                        router.setEventValues(conversionData);
                        router.setDeeplink(true);
                    }

                    for (String attrName : conversionData.keySet()) {
                        Log.d("SampleAppsFlyer", "attribute: " + attrName + " = " + conversionData.get(attrName));
                    }
                    // Recording is not tied to the first-launch check, but setInstallData keeps
                    // only the first map it sees.
                    setInstallData(conversionData);
                }
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
                Log.d("SampleAppsFlyer", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String,String> conversionData) {
                // Unlike the install callback, this one neither checks for null nor checks first
                // launch before routing.
                Router router = Router.getRouterInstance();
                router.setEventValues(conversionData);
                router.setDeeplink(true);
                router.navigateControl(DeepLinkActivity.this);
                for (String attrName : conversionData.keySet()) {
                    Log.d("SampleAppsFlyer", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
            }
        };
        // The same string resource supplies the key to both init and startTracking. Uninstall
        // tracking is then enabled with the Firebase sender id, and FirebaseService passes
        // refreshed tokens to the SDK.
        AppsFlyerLib.getInstance().init(getString(R.string.appsflyer_id), conversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this.getApplication(), getString(R.string.appsflyer_id));
        AppsFlyerLib.getInstance().enableUninstallTracking(getString(R.string.firebase_sender_id));
    }

    /**
     * Appends five labelled lines to GlobalObject.InstallConversionData, then increments
     * sessionCount so later calls do nothing. A missing key prints as "null"; for example,
     * af_status "Organic" gives "Install Type: Organic\n".
     */
    public static void setInstallData(Map<String, String> conversionData) {
        if (GlobalObject.sessionCount == 0) {
            String status = "Install Type: " + conversionData.get("af_status") + "\n";
            String media_source = "Media Source: " + conversionData.get("media_source") + "\n";
            String install_time = "Install Time(GMT): " + conversionData.get("install_time") + "\n";
            String click_time = "Click Time(GMT): " + conversionData.get("click_time") + "\n";
            String is_first_launch = "Is First Launch: " + conversionData.get("is_first_launch") + "\n";
            GlobalObject.InstallConversionData = GlobalObject.InstallConversionData + status + media_source + install_time + click_time + is_first_launch;
            GlobalObject.sessionCount++;
        }
    }

}
