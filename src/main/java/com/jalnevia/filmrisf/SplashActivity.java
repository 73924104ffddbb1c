/*
 * Shows an orientation-specific splash, then fetches the root categories from
 * GlobalObject.MAIN_URL and routes on the reply. APIRequests calls back into getNetworkResponse
 * with the parse id given to callServer. Id 1 goes to login or the main screen, or lets Router
 * handle a pending deep link; id 2 opens the TV dashboard; id 3 opens the player with a single
 * video. A network error for any request shows error message 3.
 */
package com.jalnevia.filmrisf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.appsflyer.AppsFlyerLib;
import com.dorridex.Network.APIRequests;
import com.dorridex.Network.NetworkInterface;
import com.lorvinix.model.ObjectVideo;
import com.dorridex.datamanager.Parser;

import java.util.ArrayList;
import com.lorvinix.utility.Utilities;

public class SplashActivity extends Activity implements NetworkInterface {
    private APIRequests apiRequests;
	private Boolean hasBranchLink = false;
	private ImageView splashView;
	private ImageView splashLogoView;
	ImageView mImageViewLogo;
	private MixpanelHelper mixpanelHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppsFlyerLib.getInstance().sendDeepLinkData(this);
		// This activity is both the context and the NetworkInterface, so replies arrive in
		// getNetworkResponse and getNetworkError below.
		apiRequests = new APIRequests(this,this);

		setContentView(R.layout.splash);
		this.splashView = findViewById(R.id.splash_bg_img);
		splashLogoView = findViewById(R.id.imageViewLogo);

         /*
         * getting user agent
         */
        Utilities.getUserAgent(this);

		Utilities.updateDoNotTrack(this);

		if (Utilities.isPortrait(this)){
			splashView.setBackgroundResource(R.drawable.splash_portrait);

			// In portrait the logo is shown, and hidden only if loading it fails.
			try {
				Drawable dr = Utilities.getImageFromDrawable(SplashActivity.this, "logo");
				splashLogoView.setImageDrawable(dr);
			} catch (Exception e) {
				splashLogoView.setVisibility(View.GONE);
				e.printStackTrace();
			}

		}
		else{
			splashView.setBackgroundResource(R.drawable.splash_landscape);

			try {
				Drawable dr = Utilities.getImageFromDrawable(SplashActivity.this, "logo");
				splashLogoView.setImageDrawable(dr);
				// In landscape the logo is hidden even after it loads.
				splashLogoView.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		apiRequests.callServer(GlobalObject.MAIN_URL, 1);
	}

	@Override
	public void onStart(){
		super.onStart();
	}

	@Override
	public void getNetworkResponse(String response, int parseId) {
		if(parseId==1){
			ArrayList rootData = (ArrayList)(new Parser()).parseRootCategories(response);
			if(rootData != null)
			{
				GlobalObject.dataManagerObj.getData("", 11, null);

				Intent intent = null;
				// Login is required only when it is enabled and no user id is set yet; the root
				// data is passed only to SubMainActivity.
				if(GlobalObject.enableLogin && GlobalObject.uid == 0){
					intent= new Intent(getBaseContext(), LoginActivity.class);
				}else
				{
					intent = new Intent(getBaseContext(), SubMainActivity.class);
					intent.putExtra("rootData", rootData);
				}
				Router router = Router.getRouterInstance();

				// Without a deep link, the router is cleared and the splash finishes, so Back does
				// not return to it. With one, Router navigates from here and the splash stays
				// open.
				if(!router.isDeeplink()){
					router.setRouterNull();
					startActivity(intent);
					finish();
				}
				else
				{
					router.navigateControl(this);
				}
			}
			else
				Utilities.showErrorMsg(3,this);
		}
		else if(parseId==2)
		{
			Log.i("response",response);
			ArrayList feedUrls = (ArrayList) (new Parser()).parseCategoriesForTv(response);
			Intent intent = new Intent(SplashActivity.this,TvShowDashboardActivity.class);
			intent.putExtra("rootData",feedUrls);
			startActivity(intent);
		}
		else if(parseId==3)
		{
			ObjectVideo video = null;
			ArrayList list=new ArrayList();
			try {
				// If the video cannot be parsed, no player opens and hasBranchLink is reset.
				video = (new Parser()).parseVideo(response);
			} catch (Exception e) {
                hasBranchLink = false;
				return;
			}
			list.add(video);
			Intent intent = new Intent(this,MediaPlayerActivity.class);
			// The list holds only the parsed video, so position 0 selects it.
			intent.putExtra("position",0);
			intent.putExtra("vodList",list);
			intent.putExtra("feed","no data");
			startActivity(intent);

		}

	}

	@Override
	public void getNetworkError(VolleyError error, int parseId) {
		// Every failed request shows error 3, as an unreadable root reply does.
		Utilities.showErrorMsg(3,this);

	}

	@Override
	public void onNewIntent(Intent intent) {
		// Stores the new intent so later getIntent calls return it instead of the launch intent.
		this.setIntent(intent);
	}

    /**
     * Same steps as the parse id 3 branch, taking the raw response.
     */
    private void runVideo(String response){
        ObjectVideo video = null;
        ArrayList list=new ArrayList();
        try {
            video = (new Parser()).parseVideo(response);
        } catch (Exception e) {
            hasBranchLink = false;
            return;
        }
        list.add(video);
        Intent intent = new Intent(this,MediaPlayerActivity.class);
        intent.putExtra("position",0);
        intent.putExtra("vodList",list);
        intent.putExtra("feed","no data");
        startActivity(intent);
    }

	private void openActivity(){
    }
}
