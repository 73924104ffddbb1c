package com.calrefen.android.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * Makes a clickable overlay report its click when the finger is lifted from it.
 */
final class TouchListener implements View.OnTouchListener {

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP)
			PlayerOverlays.onViewClicked(v);
		return true;
	}
}
