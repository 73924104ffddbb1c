package com.calrefen.android.player;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrefen.android.sdk.YuMeControlBarInfo;

/**
 * The ad's control bar: a translucent row of button-sized slots along the top of the player's
 * container, holding the control-bar overlays and their timer text.
 */
final class ControlBarView {
	static final int BUTTON_DP = 40;
	static final int SPACING_DP = 10;

	final int buttonSize = dp(BUTTON_DP);
	final int buttonSpacing = dp(SPACING_DP);
	RelativeLayout rootLayout;
	FrameLayout parentLayout;
	// On the container.
	boolean visible = false;
	// The bar is hidden (not yet shown, or setBarVisible), or only its overlays are (setControlsVisible).
	boolean hidden = true;
	boolean controlsHidden = false;

	// PlayerOverlays reads the info's start visibility itself.
	ControlBarView(YuMeControlBarInfo info) {
	}

	static int dp(int value) {
		return Math.round(value * PlayerControls.getContext().getResources().getDisplayMetrics().density);
	}

	final boolean build() {
		Context context = PlayerControls.getContext();
		parentLayout = YuMePlayerInterfaceImpl.playerControls.container;
		if (context == null || parentLayout == null)
			return false;

		rootLayout = new RelativeLayout(context);
		rootLayout.setBackgroundColor(0x99000000);
		updateLayout();
		return true;
	}

	/**
	 * The bar spans the container's width.
	 */
	final void updateLayout() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				YuMePlayerInterfaceImpl.playerControls.getParentWidth(), buttonSize, Gravity.TOP);
		rootLayout.setLayoutParams(params);
	}

	final void show() {
		if (rootLayout.getParent() == null)
			parentLayout.addView(rootLayout);
		else
			rootLayout.bringToFront();
		visible = true;
		setBarVisible(true);
	}

	final void setBarVisible(boolean visible) {
		rootLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		hidden = !visible;
	}

	final void setControlsVisible(boolean visible) {
		for (int i = 0; i < rootLayout.getChildCount(); i++)
			rootLayout.getChildAt(i).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		controlsHidden = !visible;
	}

	final void addOverlay(Overlay overlay) {
		ImageView view = overlay.getView();
		if (view != null && view.getParent() == null)
			rootLayout.addView(view);
	}

	final void removeOverlay(Overlay overlay) {
		rootLayout.removeView(overlay.getView());
	}

	/**
	 * The timer layout takes the bar's row, so that its vertical centring puts the text in the row.
	 */
	final void addTimerLayout(RelativeLayout timerLayout) {
		rootLayout.addView(timerLayout, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, buttonSize));
	}

	final void release() {
		if (rootLayout.getParent() != null)
			parentLayout.removeView(rootLayout);
		rootLayout.removeAllViews();
		visible = false;
	}
}
