/*
 * VideoViewState's stages: it starts PLAYING, and pause and resume switch between PLAYING and
 * PAUSED.
 */
package com.calrefen.android.player;

enum VideoPlaybackState {
	PLAYING, PAUSED, STOPPED
}
