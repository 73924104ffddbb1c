/*
 * Runs on the UI thread after setActiveAd: resets the given session's overlays, then clears
 * displayStopped so DisplayOverlayTask can drain the queue again.
 */
package com.calrefen.android.player;

final class ResetOverlayTask implements Runnable {

	private OverlayActivity activity;
	private AdSession session;

	ResetOverlayTask(OverlayActivity activity, AdSession inactiveAd) {
		this.activity = activity;
		this.session = inactiveAd;
	}

	@Override
	public final void run() {

		// Reset the overlays of the session
		if (session != null) {
			if (session.overlayManager != null)
				session.overlayManager.reset();
		}

		activity.displayStopped = false;
	}
}
