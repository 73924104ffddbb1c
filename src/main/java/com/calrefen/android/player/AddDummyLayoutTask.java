package com.calrefen.android.player;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Puts the dummy layout (the text of the ad's default timer) on the container and keeps it in
 * PlayerControls.dummyLayout, where ShowTextTask and ClearDummyLayoutTask find it.
 */
final class AddDummyLayoutTask implements Runnable {

	private OverlayActivity activity;
	private RelativeLayout dummyLayout;
	private FrameLayout container;

	AddDummyLayoutTask(OverlayActivity activity, RelativeLayout dummyLayout, FrameLayout container) {
		this.activity = activity;
		this.dummyLayout = dummyLayout;
		this.container = container;
	}

	@Override
	public final void run() {
		try {
			container.addView(dummyLayout);
			PlayerControls.dummyLayout = dummyLayout;
			activity.logger.debug("Dummy ImageAd Layout Added.");
		} catch (Exception e) {
			activity.logger.error("Exception adding Dummy ImageAd Layout.");
			e.printStackTrace();
		}
	}
}
