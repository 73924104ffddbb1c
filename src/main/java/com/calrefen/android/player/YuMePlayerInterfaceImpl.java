package com.calrefen.android.player;

import android.app.Activity;
import android.widget.FrameLayout;

import com.calrefen.android.sdk.YuMeAdInfo;
import com.calrefen.android.sdk.YuMeSDKPlayerInterface;

import java.util.ArrayList;

/**
 * The player that the ad SDK drives, the package's entry: it shows the SDK's ad in the host's
 * container and takes the SDK's overlay and survey calls; clicks, swipes, timeline events and the
 * survey's status go back through the SDK's player interface. Call it on the main thread.
 */
public final class YuMePlayerInterfaceImpl {
	static YuMeSDKPlayerInterface sdkPlayerInterface;
	static PlayerControls playerControls;

	public YuMePlayerInterfaceImpl(Activity activity, FrameLayout container, YuMeSDKPlayerInterface sdk) {
		sdkPlayerInterface = sdk;
		playerControls = new PlayerControls(activity, container);
	}

	/**
	 * Shows the ad, in place of the one shown before. False when its base asset can't start: only
	 * an image asset with a URL starts here.
	 */
	public boolean playAd(YuMeAdInfo adInfo) {
		return playerControls.play(adInfo);
	}

	public void showOverlay(int id) {
		PlayerControls.overlayActivity.queueOverlay(id);
	}

	public void hideOverlay(int id) {
		OverlayActivity activity = PlayerControls.overlayActivity;
		synchronized (activity) {
			if (activity.removeQueue == null)
				activity.removeQueue = new ArrayList<Integer>();
			activity.removeQueue.add(id);
		}
		activity.runOnUiThread(new RemoveOverlayTask(activity));
	}

	public void showSurvey(String url) {
		playerControls.showSurvey(url);
	}

	public void pauseAd() {
		AdSession ad = playerControls.getActiveAd();
		if (ad != null)
			ad.pause();
	}

	/**
	 * Resumes the ad paused by pauseAd or by a click.
	 */
	public void resumeAd() {
		AdSession ad = playerControls.getActiveAd();
		if (ad != null && ad.imageAsset != null && ad.imageAsset.state == ImagePlaybackState.PAUSED)
			ad.togglePause();
	}

	/**
	 * Takes the ad, its overlays and its survey off the container.
	 */
	public void release() {
		playerControls.release();
	}
}
