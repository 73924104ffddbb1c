/*
 * Runs on the UI thread to remove the shared static dummy layout from the given container and null
 * the reference. With a null container only the reference is cleared, and if no dummy layout
 * exists nothing happens.
 */
package com.calrefen.android.player;

import android.widget.FrameLayout;

final class ClearDummyLayoutTask implements Runnable {

	private OverlayActivity activity;
	private FrameLayout layout;

	ClearDummyLayoutTask(OverlayActivity activity, FrameLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public final void run() {
		try {

			if (PlayerControls.dummyLayout != null) {
				if (layout != null) {
					layout.removeView(PlayerControls.dummyLayout);
				}
				PlayerControls.dummyLayout = null;
				activity.logger.debug("Dummy ImageAd Layout Cleared.");
			}
		} catch (Exception e) {
			activity.logger.error("Exception clearing Dummy ImageAd Layout.");
			e.printStackTrace();
		}
	}
}
