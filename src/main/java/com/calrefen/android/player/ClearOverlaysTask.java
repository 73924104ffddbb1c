package com.calrefen.android.player;

/**
 * Drops the queued overlay ids and takes every overlay of the active ad off the screen.
 */
final class ClearOverlaysTask implements Runnable {

	private OverlayActivity activity;

	ClearOverlaysTask(OverlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			if (activity.overlayQueue != null)
				activity.overlayQueue.clear();

			AdSession activeAd = YuMePlayerInterfaceImpl.playerControls.getActiveAd();
			if (activeAd != null && activeAd.overlayManager != null)
				activeAd.overlayManager.reset();
		} catch (Exception e) {
			activity.logger.error("Exception clearing Overlays.");
			e.printStackTrace();
		}
	}
}
