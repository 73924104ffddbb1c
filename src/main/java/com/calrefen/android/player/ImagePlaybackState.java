/*
 * The stages of the image asset in ImageViewState; download replies are taken only while LOADING.
 */
package com.calrefen.android.player;

enum ImagePlaybackState {
	LOADING, PLAYING, PAUSED, COMPLETED, STOPPED
}
