package com.calrefen.android.player;

/**
 * The edge of the control bar that an overlay's slots are counted from, taken from the region the
 * SDK gives it.
 */
enum Alignment {
	TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
}
