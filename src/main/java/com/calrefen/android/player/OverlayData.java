package com.calrefen.android.player;

import com.calrefen.android.sdk.YuMeImageRegion;

import java.net.URLConnection;

/**
 * What the SDK says of one overlay (an image or a timer), in the form the layout uses. Sizes and
 * offsets of zone overlays are percentages of the ad's frame (-1: not given); control-bar overlays
 * are one button in size.
 */
final class OverlayData {
	final OverlayKind kind;
	final int id;
	final String url;
	final String mimeType;
	final boolean isTimer;
	final boolean clickable;
	final boolean showNow;
	// No field of the SDK's overlay info asks for an extra view.
	final boolean hasExtra = false;
	final Alignment alignment;
	final int slotIndex;
	final int width;
	final int height;
	final int widthPercent;
	final int heightPercent;
	final int offsetXPercent;
	final int offsetYPercent;
	// Insertion index in the zone container, from the z-index; the container holds a placeholder per
	// zone overlay, so a z-index below their count is in range.
	final int viewIndex;

	OverlayData(OverlayKind kind, int id, String url, boolean isTimer, boolean clickable, boolean showNow,
			YuMeImageRegion region, int position, int xPercent, int yPercent, int widthPercent,
			int heightPercent, int zIndex) {
		this.kind = kind;
		this.id = id;
		this.url = url;
		this.mimeType = url != null ? URLConnection.guessContentTypeFromName(UrlUtils.sanitize(url)) : null;
		this.isTimer = isTimer;
		this.clickable = clickable;
		this.showNow = showNow;
		this.alignment = Alignment.valueOf(region.name());
		this.slotIndex = position;
		this.width = ControlBarView.dp(ControlBarView.BUTTON_DP);
		this.height = width;
		this.widthPercent = widthPercent;
		this.heightPercent = heightPercent;
		this.offsetXPercent = xPercent;
		this.offsetYPercent = yPercent;
		this.viewIndex = Math.max(0, zIndex);
	}
}
