/*
 * Runs on the UI thread once the base asset reaches 0 percent and tells the current active ad's
 * overlay manager that the asset is shown, logging any exception instead of throwing it.
 */
package com.calrefen.android.player;

final class BaseAssetStartedTask implements Runnable {

	private OverlayActivity activity;

	BaseAssetStartedTask(OverlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {

			AdSession activeAd = YuMePlayerInterfaceImpl.playerControls.getActiveAd();

			if (activeAd != null) {
				if (activeAd.overlayManager != null) {
					activeAd.overlayManager.onShown();
				}
			}
		} catch (Exception e) {
			activity.logger.error("Exception handling Base Asset Started Event.");
			e.printStackTrace();
		}
	}
}
