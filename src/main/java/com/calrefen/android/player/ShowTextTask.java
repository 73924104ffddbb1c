package com.calrefen.android.player;

import android.widget.TextView;

/**
 * Shows the timer's text in the active ad's timer overlay or, when it has none, in the dummy layout.
 */
final class ShowTextTask implements Runnable {

	private String text;

	ShowTextTask(String text) {
		this.text = text;
	}

	@Override
	public final void run() {
		AdSession activeAd = YuMePlayerInterfaceImpl.playerControls.getActiveAd();
		if (activeAd != null && activeAd.overlayManager != null && activeAd.overlayManager.showTimerText(text))
			return;

		if (PlayerControls.dummyLayout != null)
			((TextView) PlayerControls.dummyLayout.getChildAt(0)).setText(text);
	}
}
