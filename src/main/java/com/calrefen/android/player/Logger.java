package com.calrefen.android.player;

import android.util.Log;

/**
 * The package's log, written to the Android log under one tag.
 */
final class Logger {
	private static final String TAG = "AdOverlays";
	private static Logger instance;

	private Logger() {
	}

	static synchronized Logger getInstance() {
		if (instance == null)
			instance = new Logger();
		return instance;
	}

	void debug(String message) {
		Log.d(TAG, message);
	}

	void info(String message) {
		Log.i(TAG, message);
	}

	void warn(String message) {
		Log.w(TAG, message);
	}

	void error(String message) {
		Log.e(TAG, message);
	}
}
