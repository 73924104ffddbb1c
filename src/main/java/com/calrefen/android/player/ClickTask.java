package com.calrefen.android.player;

/**
 * Runs after a click has been reported: the SDK takes the viewer to the ad's page, so the active ad
 * is paused on the UI thread until the host resumes it.
 */
final class ClickTask implements Runnable {

	@Override
	public final void run() {
		PlayerControls.overlayActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdSession activeAd = YuMePlayerInterfaceImpl.playerControls.getActiveAd();
				if (activeAd != null)
					activeAd.pause();
			}
		});
	}
}
