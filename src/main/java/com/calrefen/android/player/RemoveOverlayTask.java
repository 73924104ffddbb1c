/*
 * Runs on the UI thread to drain removeQueue, hiding each queued id on the active ad's overlay
 * manager; unlike display, it ignores displayStopped. On an exception it logs, and the ids not yet
 * processed stay queued.
 */
package com.calrefen.android.player;

final class RemoveOverlayTask implements Runnable {

	private OverlayActivity activity;

	RemoveOverlayTask(OverlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {

			for (int i = 0; i < activity.removeQueue.size(); ++i) {
				int overlayId = activity.removeQueue.get(i);

				AdSession activeAd = YuMePlayerInterfaceImpl.playerControls.getActiveAd();

				if (activeAd != null) {
					if (activeAd.overlayManager != null) {
						activeAd.overlayManager.hideOverlay(overlayId);
					}
				}
				
				activity.removeQueue.remove(i--);
			}
		} catch (Exception e) {
			activity.logger.error("Exception removing Overlay.");
			e.printStackTrace();
		}
	}
}
