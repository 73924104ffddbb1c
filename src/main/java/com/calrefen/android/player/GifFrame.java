package com.calrefen.android.player;

import android.graphics.Bitmap;

/**
 * One decoded frame of a GIF and how long it is shown, in milliseconds.
 */
final class GifFrame {
	final Bitmap bitmap;
	final int delay;

	GifFrame(Bitmap bitmap, int delay) {
		this.bitmap = bitmap;
		this.delay = delay;
	}
}
