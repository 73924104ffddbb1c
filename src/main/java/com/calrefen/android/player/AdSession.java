/*
 * Holds one ad's state: its base asset (an image or a video view state), an optional overlay
 * manager, the asset's on-screen layout and timeline bookkeeping. The constructor builds these
 * from the YuMeAdInfo. startAd then loads an image base asset when autoStart is set, locks
 * orientation and sets up image overlays. Playback code calls the two fireTimeline methods to
 * report timeline events to the SDK, and computeLayout fits the frame to the screen. pause,
 * release and detach stop assets and reset overlays through the static OverlayActivity.
 */
package com.calrefen.android.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.widget.FrameLayout;

import com.calrefen.android.sdk.YuMeAdInfo;
import com.calrefen.android.sdk.YuMeAssetType;
import com.calrefen.android.sdk.YuMeException;
import com.calrefen.android.sdk.YuMeImageInfo;
import com.calrefen.android.sdk.YuMeImageRegion;
import com.calrefen.android.sdk.YuMeOverlayType;
import com.calrefen.android.sdk.YuMeTimelineEvent;
import com.calrefen.android.sdk.YuMeTimelineEventType;
import com.calrefen.android.sdk.YuMeTimerInfo;

import java.util.HashMap;
import java.util.List;

final class AdSession {

	/**
	 * Written only by computeLayout: the asset's on-screen size and top-left offset, in pixels.
	 */
	public int videoHeight, videoWidth, offsetX, offsetY;
	/**
	 * Screen pixels per frame pixel, set by computeLayout.
	 */
	public double scaleRatio;
	YuMeAdInfo adInfo = null;
	ImageViewState imageAsset;
	VideoViewState videoAsset;
	PlayerOverlays overlayManager;
	boolean autoStart = true;
	private PlayerControls player = null;
	private FrameLayout container = null;
	/**
	 * Counts fireTimelineTimeEvent calls since the last interval event.
	 */
	private int eventCounter = 0;
	/**
	 * Seconds whose absolute-time event was reported, created on first use.
	 */
	private HashMap<Integer, Integer> firedTimelineEvents = null;
	boolean timelineStarted = false;

	/**
	 * At most one of imageAsset and videoAsset is created, chosen by base asset type; any other
	 * type leaves both null. The overlay manager exists only when the ad has images or timers.
	 */
	public AdSession (PlayerControls player, FrameLayout container, YuMeAdInfo asset) {
		// initialise logger
		Logger.getInstance();
		this.player = player;
		this.container = container;
		adInfo = asset;

		if (adInfo.eBaseAssetType == YuMeAssetType.IMAGE) {
			imageAsset = new ImageViewState(this, player, container);
		} else if (adInfo.eBaseAssetType == YuMeAssetType.VIDEO) {
			videoAsset = new VideoViewState(this, player, container);
		}

		if (adInfo.imagesList != null || adInfo.timersList != null) overlayManager = new PlayerOverlays(this, player, container);
	}

	/**
	 * At 0 percent this marks the timeline started, posts BaseAssetStartedTask to show the active
	 * ad's overlays, and reports an initial NONE event if an interval is set. It then reports only
	 * the first PLAYBACK_PERCENTAGE event whose value equals per. SDK exceptions are printed and
	 * swallowed.
	 */
	final void fireTimelinePercentageEvent(int per)

	{
		if (adInfo == null) 
		{
			return;
		}

		// Fire event when ad started 
		if (per == 0)
		{
			timelineStarted = true;
			OverlayActivity activity = PlayerControls.overlayActivity;
			activity.runOnUiThread(new BaseAssetStartedTask(activity));

			if (adInfo.timelineEventInterval > 0)
			{
				try {
					YuMePlayerInterfaceImpl.sdkPlayerInterface.YuMeSDKPlayer_TimelineEventOccured(YuMeTimelineEventType.NONE, 0);
				} catch (YuMeException e) {
					e.printStackTrace();
				}
			}
		}

		if (adInfo.timelineEventsList != null)
		{
			final int eventCount = adInfo.timelineEventsList.size();

			for(int i=0; i < eventCount; ++i) {
				
				YuMeTimelineEvent event = adInfo.timelineEventsList.get(i);

				if (event != null && event.eEventType == YuMeTimelineEventType.PLAYBACK_PERCENTAGE) {
					if (event.value == per) {
						try {
							YuMePlayerInterfaceImpl.sdkPlayerInterface.YuMeSDKPlayer_TimelineEventOccured(
									event.eEventType, event.eventId);
						} catch (YuMeException e) {
							e.printStackTrace();
						}
						return;
					}
				}
			}
		}
	}

	// Calculate video height/width & offset, depending on previous dimensions passed in as parameters
	final void computeLayout(int frameWidth, int frameHeight, boolean assumeBaseAssetSize) 
	{
		// Without an overlay manager the layout fields keep their old values.
		if (overlayManager == null) return;

		int windowWidth = player.getScreenWidth();
		int windowHeight = player.getScreenHeight();
		double windowRatio = windowWidth / (double) windowHeight;

		int rWidth = windowWidth;
		int rHeight = windowHeight;
		int rOffsetX = 0;
		int rOffsetY = 0;

		// Without a positive frame size the asset fills the window at offset 0. Example: a
		// 1920x1080 frame in a 1280x720 window has equal ratios, so the last branch gives width
		// 1920 × 720/1080 = 1280, height 720 and offsets 0.
		if (frameWidth > 0 && frameHeight > 0)
		{
			double frameRatio = frameWidth / (double) frameHeight;

			// A frame smaller than the window on both axes keeps its own size and is centred:
			// 640x360 in 1280x720 gives offsets 320 and 180.
			if (frameWidth < windowWidth && frameHeight < windowHeight && !assumeBaseAssetSize)
			{
				rHeight = frameHeight;
				rWidth = frameWidth;
				rOffsetX = (int)((windowWidth - rWidth) / 2.0);
				rOffsetY = (int)((windowHeight - rHeight) / 2.0);
			}
			else
			{
				/**
				 * Fit the image/video into the available window space, keeping its
				 * aspect ratio and centering it along the other axis.
				 */
				
				if (frameRatio > windowRatio)
				{
					// frame is wider than window

					rWidth = windowWidth;
					// For example, 1920x800 in 1280x720 gives height 800 × 1280/1920 = 533 and
					// offsetY (720 − 533)/2 = 93.
					rHeight = (int)(frameHeight * ((double)windowWidth / frameWidth));
					rOffsetX = 0;
					rOffsetY = (int)((windowHeight - rHeight) / 2.0);
				}
				else 
				{
					// frame is taller than window

					rWidth = (int)(frameWidth * ((double)windowHeight / frameHeight));
					rHeight = windowHeight;
					rOffsetX = (int)((windowWidth - rWidth) / 2.0);
					rOffsetY = 0;
				}
			}
		}

		videoHeight = rHeight;
		videoWidth = rWidth;
		offsetX = rOffsetX;
		offsetY = rOffsetY;
		// Maps frame pixels to screen pixels. In the example above this is 1280/1920 ≈ 0.667. With
		// no frame size there is nothing to map, and images keep their own size.
		scaleRatio = frameWidth > 0 ? videoWidth / (double) frameWidth : 1;

		// update size of all image overlays
		overlayManager.refreshOverlays(false);
	}

	/**
	 * With autoStart set it returns false, before touching orientation or overlays, unless the
	 * base asset is an image whose URL loads; with autoStart off it always returns true.
	 */
	final boolean startAd() 
	{

		if (autoStart)
		{
			// make sure base asset loaded; only an image base asset with a URL may start here
			if (adInfo.baseAssetUrl == null || adInfo.eBaseAssetType != YuMeAssetType.IMAGE
					|| !imageAsset.load(adInfo.baseAssetUrl)) return false;
		}
		
		// update orientation
		this.lockOrientation();
		
		// set up image overlays
		if (adInfo.imagesList != null)
		{
			// Non-null here because the constructor creates it whenever imagesList is non-null.
			overlayManager.setup();
		}

		return true;
	}

	final void release() 
	{
		if (imageAsset != null) 
		{
			imageAsset.stop();
		}
		else if (videoAsset != null)
		{
			videoAsset.stop();
		}

		// setActiveAd halts overlay display and posts a ResetOverlayTask that resets this
		// session's overlays on the UI thread.
		if (adInfo.imagesList != null || adInfo.timersList != null)
		{
			PlayerControls.overlayActivity.setActiveAd(this);
		} 
		
		// clear dummy layout if still present
		if (PlayerControls.dummyLayout != null) 
		{
			PlayerControls.overlayActivity.clearDummyLayout(container);
		}
	}

	final void fireTimelineTimeEvent(int time) 
	{
		if (adInfo == null) return;

		// Fire event every REPEAT times specified in timelineEventInterval
		if (adInfo.timelineEventInterval > 0)
		{
			// Check if Immediate first event
			boolean eventControl = (adInfo.timelineEventInterval == 1 && time > 0) ? true : ++eventCounter == adInfo.timelineEventInterval;
			
			// With interval 1 and time above 0, every call fires without counting; otherwise the
			// counter fires when it reaches the interval. Example with interval 3: times 1 and 2
			// count to 2, then time 3 reaches 3, fires and resets the counter to 0.
			if (eventControl)
			{
				eventCounter = 0; // reset counter
				try {
					YuMePlayerInterfaceImpl.sdkPlayerInterface.YuMeSDKPlayer_TimelineEventOccured( YuMeTimelineEventType.NONE, time);
				} catch (YuMeException e) {
					e.printStackTrace();
				}
			}
		}

		if (adInfo.timelineEventsList != null)
		{
			final int eventCount = adInfo.timelineEventsList.size();

			for(int i=0; i < eventCount; ++i) {

				YuMeTimelineEvent event = adInfo.timelineEventsList.get(i);

				// Only the first matching event is reported per call, and its second is recorded
				// even if the SDK call threw.
				if (event != null && event.eEventType == YuMeTimelineEventType.ABSOLUTE_TIME_IN_SECONDS) {
					if (event.value == time) {
						try {
							YuMePlayerInterfaceImpl.sdkPlayerInterface.YuMeSDKPlayer_TimelineEventOccured(
									event.eEventType, event.eventId);
						} catch (YuMeException e) {
							e.printStackTrace();
						}
						
						// Keep ref of fired timeline event
						if (firedTimelineEvents == null) firedTimelineEvents = new HashMap<Integer, Integer>();
						firedTimelineEvents.put(time, time);
						return;
					}
				}
			}
		}
	}

	
	// pause current asset
	final void pause() 
	{
		if (videoAsset != null)
		{
			videoAsset.pause();
		}
		if (imageAsset != null) 
		{
			imageAsset.pause();
		}
		if (overlayManager!= null) overlayManager.onSizeChanged();
	}

	/**
	 * isClickable, isSwipable, getBaseAssetId and getImagesList return false, 0 or null when there
	 * is no ad info.
	 */
	final boolean isClickable() 
	{
		return adInfo != null ? adInfo.bIsBaseAssetClickable : false;
	}

	final boolean isSwipable() 
	{
		return adInfo != null ? adInfo.bIsBaseAssetSwipable : false;
	}

	final int getBaseAssetId() 
	{
		return adInfo != null ? adInfo.baseAssetID : 0;
	}

	final boolean hasControlBar() 
	{
		return adInfo.controlBarInfo != null ? true : false;
	}

	final List<YuMeImageInfo> getImagesList() 
	{
		return adInfo != null ? adInfo.imagesList : null;
	}
	
	final boolean hasDummyOverlay() 
	{
		// True only for an image base asset with a default timer: visible at start, no background
		// image, duration equal to the base asset's, every size, position and z-index -1, region
		// BOTTOM_LEFT and type NONE.
		if (adInfo != null && adInfo.eBaseAssetType == YuMeAssetType.IMAGE )
		{
			if (adInfo.timersList != null)
			{
				int size = adInfo.timersList.size();
				for (int i = 0; i < size; ++i) 
				{
					YuMeTimerInfo ti = adInfo.timersList.get(i);

					// find timer with default values (for overlay)
					if (ti != null && ti.backgroundImgURL == null && ti.bIsVisibleAtStart)
					{
						if (ti.backgroundImgURL == null && ti.duration == adInfo.baseAssetDuration) 
						{
							if (ti.heightPercent == -1 && ti.widthPercent == -1) 
							{
	
								if (ti.xPercent == -1 && ti.yPercent == -1) 
								{
									if (ti.eRegion == YuMeImageRegion.BOTTOM_LEFT && ti.positionInRegion == -1) 
									{
										if (ti.zIndex == -1 && ti.eType == YuMeOverlayType.NONE) 
										{
											return true;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	final void detach() 
	{
		// Unlike release, only an image asset is stopped, and overlays are reset whenever an
		// overlay manager exists.
		if (imageAsset != null) 
		{
			imageAsset.stop();
		}

		if (overlayManager != null) 
		{
			PlayerControls.overlayActivity.setActiveAd(this);
		}
	}

	final void togglePause() 
	{
		// A paused asset resumes; otherwise startAd runs again and its result is ignored.
		if (imageAsset != null)
		{
			if (imageAsset.state == ImagePlaybackState.PAUSED) 
			{
				imageAsset.resume();
			}
			else 
			{
				this.startAd();
			}
		}
		else if (videoAsset != null)
		{
			if (videoAsset.state == VideoPlaybackState.PAUSED)
			{
				videoAsset.resume();
			}
			else
			{
				this.startAd();
			}
		}
	}

	final boolean isOverlayShowing() 
	{
		return ((overlayManager != null && overlayManager.controlBar != null) ? 
				(overlayManager.controlBar.hidden == false) :
				false);
	}
	
	/*
	 * Lock to the orientation requested in AdInfo
	 */
	final void lockOrientation()
	{
		if (adInfo != null) 
		{
			Activity activity = PlayerControls.getActivity();
			if (activity != null) 
			{
				int currentOrientation = activity.getRequestedOrientation();
				// -1 means no change: either the ad's orientation has no case here or the activity
				// already requests that mode, as with LANDSCAPE_ONLY while landscape is already
				// requested.
				int mode = -1;
				
				switch (adInfo.eBaseAssetOrientation)
				{
					case PORTRAIT_LANDSCAPE :
						mode = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
						if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) mode = -1;
					break;
					
					case PORTRAIT_ONLY :
						mode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
						if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) mode = -1;					
					break;
					
					case LANDSCAPE_ONLY :
						mode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
						if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) mode = -1;
					break;
					
					default:
				}
				
				if (mode != -1)
				{
					// The previous orientation is saved only when a change is about to be made.
					PlayerControls.saveOrientation();
					player.setOrientation(mode);
				}
			}
		}
	}
}
