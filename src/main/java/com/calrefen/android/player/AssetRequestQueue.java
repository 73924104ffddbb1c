package com.calrefen.android.player;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.impl.client.DefaultHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches the ad's images over HTTP on two worker threads and hands each reply, on the main thread,
 * to the overlays or the image asset that asked for it. A URL that one of them is already fetching
 * is not fetched twice for it.
 */
final class AssetRequestQueue {
	private static final int TIMEOUT_SECONDS = 30;
	private static AssetRequestQueue instance;

	private final ExecutorService workers = Executors.newFixedThreadPool(2, runnable -> {
		Thread worker = new Thread(runnable, "AdAssetFetcher");
		worker.setDaemon(true);
		return worker;
	});
	private final List<AssetFetcher> inFlight = new ArrayList<AssetFetcher>();
	private final Handler replies = new Handler(Looper.getMainLooper(), msg -> {
		// Message 0 (started) carries no fetcher.
		AssetFetcher fetcher = (AssetFetcher) msg.obj;
		if (fetcher != null && fetcher.overlays != null)
			fetcher.overlays.handleMessage(msg);
		else if (fetcher != null && fetcher.imageAsset != null)
			fetcher.imageAsset.handleMessage(msg);
		return true;
	});

	private AssetRequestQueue() {
	}

	static synchronized AssetRequestQueue getInstance() {
		if (instance == null)
			instance = new AssetRequestQueue();
		return instance;
	}

	final void load(String url, PlayerOverlays overlays) {
		AssetFetcher fetcher = newFetcher(url);
		fetcher.overlays = overlays;
		fetcher.enqueue();
	}

	final void load(String url, ImageViewState imageAsset) {
		AssetFetcher fetcher = newFetcher(url);
		fetcher.imageAsset = imageAsset;
		fetcher.enqueue();
	}

	private AssetFetcher newFetcher(String url) {
		AssetFetcher fetcher = new AssetFetcher(url);
		// A client of its own: a DefaultHttpClient holds one connection at a time.
		fetcher.setClient(new DefaultHttpClient());
		fetcher.setHandler(replies);
		fetcher.setTimeout(TIMEOUT_SECONDS);
		return fetcher;
	}

	final synchronized void add(AssetFetcher fetcher) {
		for (AssetFetcher other : inFlight) {
			if (other.getUrl().equals(fetcher.getUrl()) && other.overlays == fetcher.overlays
					&& other.imageAsset == fetcher.imageAsset)
				return;
		}
		inFlight.add(fetcher);
		workers.execute(fetcher);
	}

	final synchronized void remove(AssetFetcher fetcher) {
		inFlight.remove(fetcher);
	}
}
