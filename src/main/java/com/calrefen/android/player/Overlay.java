package com.calrefen.android.player;

import android.widget.ImageView;

import com.calrefen.android.sdk.YuMeImageInfo;
import com.calrefen.android.sdk.YuMeTimerInfo;

/**
 * One overlay of the ad: its data, its views, its image size and how far it has got (loaded,
 * displayed, shown or hidden by the SDK).
 */
final class Overlay {
	boolean visible;
	boolean removed;
	// The image came from the cache or the class path, not from a download.
	boolean cached;
	// The downloaded bytes of a GIF.
	byte[] imageData;

	private OverlayData data;
	private ImageView view;
	private ImageView extraView;
	private boolean loaded;
	private boolean displayed;
	private int width;
	private int height;

	void setInfo(YuMeImageInfo info, OverlayKind kind) {
		data = new OverlayData(kind, info.imageID, info.imageURL, false, info.bIsClickable,
				info.bIsVisibleAtStart, info.eRegion, info.positionInRegion, info.xPercent, info.yPercent,
				info.widthPercent, info.heightPercent, info.zIndex);
	}

	void setInfo(YuMeTimerInfo info, OverlayKind kind) {
		data = new OverlayData(kind, info.timerID, info.backgroundImgURL, true, false,
				info.bIsVisibleAtStart, info.eRegion, info.positionInRegion, info.xPercent, info.yPercent,
				info.widthPercent, info.heightPercent, info.zIndex);
	}

	OverlayData getData() {
		return data;
	}

	ImageView getView() {
		return view;
	}

	void setView(ImageView view) {
		this.view = view;
	}

	ImageView getExtraView() {
		return extraView;
	}

	void setExtraView(ImageView extraView) {
		this.extraView = extraView;
	}

	boolean isLoaded() {
		return loaded;
	}

	void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	boolean isShowing() {
		return displayed;
	}

	void setDisplayed(boolean displayed) {
		this.displayed = displayed;
	}

	int getWidth() {
		return width;
	}

	void setWidth(int width) {
		this.width = width;
	}

	int getHeight() {
		return height;
	}

	void setHeight(int height) {
		this.height = height;
	}
}
