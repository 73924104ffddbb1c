package com.calrefen.android.player;

import java.io.File;

/**
 * Asset URLs: where the SDK keeps an asset it has fetched before, and their short forms for the log.
 */
final class UrlUtils {

	private UrlUtils() {
	}

	static boolean isCached(String url) {
		return new File(getFilePath(url)).isFile();
	}

	/**
	 * The asset's file in the app's cache folder, named by the URL's hash and its file name.
	 */
	static String getFilePath(String url) {
		File folder = new File(PlayerControls.getContext().getCacheDir(), "ad_assets");
		return new File(folder, Integer.toHexString(url.hashCode()) + "_" + displayName(url)).getPath();
	}

	/**
	 * The file name of the URL, without its query.
	 */
	static String displayName(String url) {
		if (url == null)
			return null;
		String path = sanitize(url);
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * The URL without its query, which may carry tokens.
	 */
	static String sanitize(String url) {
		if (url == null)
			return null;
		int query = url.indexOf('?');
		return query < 0 ? url : url.substring(0, query);
	}
}
