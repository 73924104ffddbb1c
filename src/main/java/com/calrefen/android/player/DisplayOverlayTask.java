/*
 * Runs on the UI thread to drain overlayQueue, showing each queued id on the active ad's overlay
 * manager; once displayStopped is set it stops and leaves the rest queued.
 */
package com.calrefen.android.player;

final class DisplayOverlayTask implements Runnable {

	private OverlayActivity activity;

	DisplayOverlayTask(OverlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			
			for (int i = 0; i < activity.overlayQueue.size(); ++i) {

				if (activity.displayStopped)
					break;

				int overlayId = activity.overlayQueue.get(i);

				AdSession activeAd = YuMePlayerInterfaceImpl.playerControls.getActiveAd();

				if (activeAd != null) {
					if (activeAd.overlayManager != null) {
						activeAd.overlayManager.showOverlay(overlayId);
					}
				}
				
				// remove(i--) keeps i at 0, so each pass takes the head of the queue.
				activity.overlayQueue.remove(i--);
			}
		} catch (Exception e) {
			activity.logger.error("Exception displaying Overlay.");
			e.printStackTrace();
		}
	}
}
