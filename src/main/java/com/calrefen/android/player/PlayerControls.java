package com.calrefen.android.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calrefen.android.sdk.YuMeAdInfo;
import com.calrefen.android.sdk.YuMeAssetType;
import com.calrefen.android.sdk.YuMeException;

/**
 * The host side of the ad player: the activity and the container the ad is shown in, the active
 * ad, the screen and orientation facts the layout reads, what taps and swipes on the ad do, and the
 * survey page.
 */
final class PlayerControls {

	static final class Config {
		// Leave the zone overlays' container where it was added instead of raising it.
		boolean keepOrder = false;
	}

	static final Config config = new Config();
	static OverlayActivity overlayActivity;
	static RelativeLayout dummyLayout;
	static AssetRequestQueue imageLoader;
	private static Activity activity;
	private static final int NOT_SAVED = Integer.MIN_VALUE;
	private static int savedOrientation = NOT_SAVED;

	final FrameLayout container;
	ContentType contentType = ContentType.IMAGE;
	boolean surveyActive = false;
	private AdSession activeAd;
	private WebView survey;

	PlayerControls(Activity host, FrameLayout container) {
		activity = host;
		this.container = container;
		overlayActivity = new OverlayActivity();
		imageLoader = AssetRequestQueue.getInstance();
	}

	static Context getContext() {
		return activity;
	}

	static Activity getActivity() {
		return activity;
	}

	/**
	 * False when the ad's base asset can't start.
	 */
	final boolean play(YuMeAdInfo adInfo) {
		release();
		contentType = adInfo.eBaseAssetType == YuMeAssetType.VIDEO ? ContentType.VIDEO : ContentType.IMAGE;
		activeAd = new AdSession(this, container, adInfo);
		if (activeAd.startAd())
			return true;
		activeAd = null;
		return false;
	}

	final AdSession getActiveAd() {
		return activeAd;
	}

	final ContentType getContentType() {
		return contentType;
	}

	final void release() {
		if (activeAd != null)
			activeAd.release();
		activeAd = null;
		clearSurvey();
		restoreOrientation();
	}

	// ---- layout ----

	final int getScreenWidth() {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	final int getScreenHeight() {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	final int getLandscapeHeight() {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}

	final int getPortraitHeight() {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return Math.max(metrics.widthPixels, metrics.heightPixels);
	}

	final int getParentWidth() {
		return container.getWidth();
	}

	final int getParentHeight() {
		return container.getHeight();
	}

	/**
	 * The container's top on the screen.
	 */
	static int getTopOffset() {
		int[] location = new int[2];
		YuMePlayerInterfaceImpl.playerControls.container.getLocationOnScreen(location);
		return location[1];
	}

	final String getOrientation() {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? "LANDSCAPE" : "PORTRAIT";
	}

	final DeviceType getDeviceType() {
		Configuration configuration = activity.getResources().getConfiguration();
		if ((configuration.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION)
			return DeviceType.TELEVISION;
		return configuration.smallestScreenWidthDp >= 600 ? DeviceType.TABLET : DeviceType.PHONE;
	}

	static void saveOrientation() {
		savedOrientation = activity.getRequestedOrientation();
	}

	final void setOrientation(int mode) {
		activity.setRequestedOrientation(mode);
	}

	/**
	 * Back to the orientation saved before an ad locked it, if one did.
	 */
	final void restoreOrientation() {
		if (savedOrientation != NOT_SAVED)
			activity.setRequestedOrientation(savedOrientation);
		savedOrientation = NOT_SAVED;
	}

	// ---- taps and swipes on the ad ----

	final boolean canTap() {
		return activeAd != null && activeAd.isClickable();
	}

	final boolean canSwipe() {
		return activeAd != null && activeAd.isSwipable();
	}

	final boolean isControlBarVisible() {
		return activeAd != null && activeAd.isOverlayShowing();
	}

	static boolean isControlsHidden() {
		PlayerControls player = YuMePlayerInterfaceImpl.playerControls;
		AdSession ad = player != null ? player.activeAd : null;
		ControlBarView bar = ad != null && ad.overlayManager != null ? ad.overlayManager.controlBar : null;
		return bar == null || bar.hidden || bar.controlsHidden;
	}

	/**
	 * The bar is the top row of the container; y is in the container's coordinates.
	 */
	final boolean isInControlBar(float y) {
		ControlBarView bar = activeAd != null && activeAd.overlayManager != null ? activeAd.overlayManager.controlBar : null;
		return bar != null && y >= 0 && y < bar.buttonSize;
	}

	final boolean isInControlBar(float startY, float endY) {
		return isInControlBar(startY) || isInControlBar(endY);
	}

	/**
	 * A tap on the image is the ad's click, reported with the base asset's id.
	 */
	final void handleTap() {
		if (activeAd != null && activeAd.imageAsset != null && activeAd.imageAsset.view != null)
			PlayerOverlays.onViewClicked(activeAd.imageAsset.view);
	}

	final void handleSwipe() {
		if (activeAd == null)
			return;
		try {
			YuMePlayerInterfaceImpl.sdkPlayerInterface.YuMeSDKPlayer_SwipeEventOccured(activeAd.getBaseAssetId());
		} catch (YuMeException e) {
			e.printStackTrace();
		}
	}

	// ---- the survey page ----

	/**
	 * The page reports through SurveyHandler; the ad waits, paused, until it completes.
	 */
	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	final void showSurvey(String url) {
		clearSurvey();
		if (activeAd != null)
			activeAd.pause();
		survey = new WebView(activity);
		survey.getSettings().setJavaScriptEnabled(true);
		survey.addJavascriptInterface(new SurveyHandler(contentType.name()), "SurveyHandler");
		container.addView(survey);
		survey.loadUrl(url);
		surveyActive = true;
	}

	/**
	 * The page's calls come on a WebView thread, so the page is taken off on the UI thread.
	 */
	final void clearSurvey() {
		final WebView page = survey;
		survey = null;
		if (page != null) {
			overlayActivity.runOnUiThread(() -> {
				container.removeView(page);
				page.destroy();
			});
		}
	}

	final void onSurveyComplete() {
		overlayActivity.runOnUiThread(() -> {
			if (activeAd != null)
				activeAd.togglePause();
		});
	}
}
