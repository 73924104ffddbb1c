package com.calrefen.android.player;

import android.widget.FrameLayout;

/**
 * The playback state of a video base asset. The host's own video player plays it: this package
 * starts image assets only (AdSession.startAd).
 */
final class VideoViewState {
	// A tap or swipe on the video has been taken during this ad.
	static boolean videoFlag = false;
	VideoPlaybackState state = VideoPlaybackState.PLAYING;

	VideoViewState(AdSession session, PlayerControls player, FrameLayout container) {
		videoFlag = false;
	}

	final void pause() {
		if (state == VideoPlaybackState.PLAYING)
			state = VideoPlaybackState.PAUSED;
	}

	final void resume() {
		if (state == VideoPlaybackState.PAUSED)
			state = VideoPlaybackState.PLAYING;
	}

	final void stop() {
		state = VideoPlaybackState.STOPPED;
	}
}
