/*
 * Moves overlay and layout work onto the UI thread: each method posts a Runnable task that does
 * the work there. Overlay ids go through overlayQueue to DisplayOverlayTask. setActiveAd raises
 * displayStopped so display loops halt until the posted ResetOverlayTask has reset the old session
 * and cleared the flag.
 */
package com.calrefen.android.player;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Activity used to post overlay and layout updates to the UI thread.
 */

final class OverlayActivity extends Activity {
	Logger logger = Logger.getInstance();
	volatile ArrayList<Integer> removeQueue;
	/**
	 * Created lazily by queueOverlay and drained by DisplayOverlayTask.
	 */
	volatile ArrayList<Integer> overlayQueue;
	boolean displayStopped = false;

	public OverlayActivity() {
	}

	public final void clearOverlays() {
		runOnUiThread(new ClearOverlaysTask(this));
	}

	/**
	 * One DisplayOverlayTask is posted per id, but any one of them may drain the whole queue,
	 * leaving the later ones nothing to do.
	 */
	final synchronized void queueOverlay(int id) {
		try {
			if (overlayQueue == null)
				overlayQueue = new ArrayList<Integer>();
			overlayQueue.add(id);
			runOnUiThread(new DisplayOverlayTask(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final synchronized void clearDummyLayout(FrameLayout container) {
		runOnUiThread(new ClearDummyLayoutTask(this, container));
	}

	public final synchronized void addDummyLayout(FrameLayout container,
			RelativeLayout dummyLayout) {
		runOnUiThread(new AddDummyLayoutTask(this, dummyLayout, container));
	}

	final void setActiveAd(AdSession inactiveAd) {
		try {
			displayStopped = true;
			runOnUiThread(new ResetOverlayTask(this, inactiveAd));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the given text on the UI thread.
	 * 
	 * @param text
	 */
	public final synchronized void showText(String text) {
		runOnUiThread(new ShowTextTask(text));
	}
}
