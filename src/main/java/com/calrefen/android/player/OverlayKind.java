package com.calrefen.android.player;

/**
 * Where an overlay is shown: in a zone of the ad's frame, placed by percentages, or in a slot of
 * the control bar.
 */
enum OverlayKind {
	ZONE_OVERLAY, CONTROLBAR_OVERLAY
}
