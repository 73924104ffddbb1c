package com.calrefen.android.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrefen.android.sdk.YuMeTimerInfo;

import java.util.List;

/**
 * The ad's image base asset: shown in the container (at its own size, or fitted when larger), then
 * played for the ad's duration, its timeline ticking once a second: the time and percentage events
 * and the timer's remaining seconds.
 */
final class ImageViewState implements Runnable {
	// A tap or swipe on the image has been taken during this ad.
	static boolean imageFlag = false;
	ImagePlaybackState state = ImagePlaybackState.STOPPED;
	ImageView view;

	private final Logger logger = Logger.getInstance();
	private final AdSession session;
	private final FrameLayout container;
	private final Handler clock = new Handler(Looper.getMainLooper());
	private final SwipeGestureListener gestures = new SwipeGestureListener();
	private int seconds;
	private int percent;

	ImageViewState(AdSession session, PlayerControls player, FrameLayout container) {
		this.session = session;
		this.container = container;
		imageFlag = false;
	}

	/**
	 * Shows the image at once when the SDK has it in its cache, else when its download arrives.
	 */
	final boolean load(String url) {
		state = ImagePlaybackState.LOADING;
		if (UrlUtils.isCached(url))
			return show(BitmapFactory.decodeFile(UrlUtils.getFilePath(url)));
		PlayerControls.imageLoader.load(url, this);
		return true;
	}

	final void handleMessage(Message msg) {
		// A reply that comes after stop is dropped.
		if (state != ImagePlaybackState.LOADING)
			return;
		if (msg.what == 2) {
			show(((AssetFetcher) msg.obj).getBitmap());
		} else if (msg.what == 1) {
			logger.warn("Error Downloading Image Ad: " + UrlUtils.displayName(((AssetFetcher) msg.obj).getUrl()));
			state = ImagePlaybackState.STOPPED;
		}
	}

	private boolean show(Bitmap bitmap) {
		if (bitmap == null) {
			state = ImagePlaybackState.STOPPED;
			return false;
		}
		if (view != null)
			container.removeView(view);
		view = new ImageView(PlayerControls.getContext());
		view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		view.setImageBitmap(bitmap);
		// The id is what a tap on the image reports as the click.
		view.setId(session.getBaseAssetId());
		view.setOnTouchListener((v, event) -> gestures.detector.onTouchEvent(event));
		container.addView(view, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		session.computeLayout(bitmap.getWidth(), bitmap.getHeight(), false);

		if (session.hasDummyOverlay())
			PlayerControls.overlayActivity.addDummyLayout(container, dummyLayout());

		state = ImagePlaybackState.PLAYING;
		seconds = 0;
		percent = 0;
		session.fireTimelinePercentageEvent(0);
		showTime();
		clock.postDelayed(this, 1000);
		return true;
	}

	/**
	 * The default timer's text, at the bottom left.
	 */
	private RelativeLayout dummyLayout() {
		RelativeLayout layout = new RelativeLayout(PlayerControls.getContext());
		TextView text = new TextView(PlayerControls.getContext());
		text.setTextColor(Color.WHITE);
		text.setBackgroundColor(0x99000000);
		int padding = ControlBarView.dp(6);
		text.setPadding(padding, padding, padding, padding);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layout.addView(text, params);
		return layout;
	}

	/**
	 * The first timer's remaining seconds.
	 */
	private void showTime() {
		List<YuMeTimerInfo> timers = session.adInfo.timersList;
		if (timers != null && !timers.isEmpty())
			PlayerControls.overlayActivity.showText(String.valueOf(Math.max(0, timers.get(0).duration - seconds)));
	}

	/**
	 * One second of the ad has passed. Each percentage passed is reported once.
	 */
	@Override
	public final void run() {
		seconds++;
		session.fireTimelineTimeEvent(seconds);
		int duration = session.adInfo.baseAssetDuration;
		int now = duration > 0 ? Math.min(100, seconds * 100 / duration) : 100;
		while (percent < now)
			session.fireTimelinePercentageEvent(++percent);
		showTime();
		if (percent < 100)
			clock.postDelayed(this, 1000);
		else
			state = ImagePlaybackState.COMPLETED;
	}

	final void pause() {
		if (state == ImagePlaybackState.PLAYING) {
			clock.removeCallbacks(this);
			state = ImagePlaybackState.PAUSED;
		}
	}

	final void resume() {
		if (state == ImagePlaybackState.PAUSED) {
			state = ImagePlaybackState.PLAYING;
			clock.postDelayed(this, 1000);
		}
	}

	final void stop() {
		clock.removeCallbacks(this);
		if (view != null)
			container.removeView(view);
		view = null;
		state = ImagePlaybackState.STOPPED;
	}
}
