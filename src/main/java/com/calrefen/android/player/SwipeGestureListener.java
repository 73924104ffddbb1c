/*
 * Turns touch gestures on the player into swipe and tap actions on the shared PlayerControls. Each
 * gesture is ignored when the controls disallow it or when it lands in a visible control bar.
 * Otherwise the flag for the current content type is set if the ad timeline has started, the other
 * type's flag is cleared, and handleSwipe() or handleTap() is called.
 */
package com.calrefen.android.player;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener implements GestureDetector.OnGestureListener
{
	private Logger logger = Logger.getInstance();
	public GestureDetector detector = null;

	public SwipeGestureListener()
	{
		detector = new GestureDetector(this);
	}

	/**
	 * Returning true makes the detector's onTouchEvent report the down event as handled.
	 */
	@Override
	public final boolean onDown(MotionEvent e)
	{
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e)
	{
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		PlayerControls controls = YuMePlayerInterfaceImpl.playerControls;
		if ( !controls.canSwipe() )
			return false;

		if ( controls.isControlBarVisible() && controls.isInControlBar( e1.getY(), e2.getY() ) )
		{
			logger.info("Control Bar Swiped.");
			return false;
		}

		AdSession ad = controls.getActiveAd();
		if ( controls.getContentType() == ContentType.IMAGE )
		{
			logger.info("Swipe detected on Image.");
			if ( ad != null && ad.timelineStarted )
				ImageViewState.imageFlag = true;
			VideoViewState.videoFlag = false;
		}
		else if ( controls.getContentType() == ContentType.VIDEO )
		{
			logger.info("Swipe detected on Video.");
			if ( ad != null && ad.timelineStarted )
				VideoViewState.videoFlag = true;
			ImageViewState.imageFlag = false;
		}
		
		// Process left swipe.
		if ((e1.getX() - e2.getX() > 10.0F) && (Math.abs(velocityX) > 200.0F))
		{
			logger.info("SWIPED LEFT");
			controls.handleSwipe();
			return true;
		}

		// Process right swipe.
		if ((e2.getX() - e1.getX() > 10.0F) && (Math.abs(velocityX) > 200.0F))
		{
			logger.info("SWIPED RIGHT");
			controls.handleSwipe();
			return true;
		}

		// Process up swipe.
		if ((e1.getY() - e2.getY() > 10.0F) && (Math.abs(velocityY) > 200.0F))
		{
			logger.info("SWIPED UP");
			controls.handleSwipe();
			return true;
		}

		// Process down swipe.
		if ((e2.getY() - e1.getY() > 10.0F) && (Math.abs(velocityY) > 200.0F))
		{
			logger.info("SWIPED DOWN");
			controls.handleSwipe();
			return true;
		}
		
		// A fling too short or too slow on both axes clears both flags but still counts as
		// handled.
		logger.info("Unknown Swipe Operation.");
		if ( ImageViewState.imageFlag )
			ImageViewState.imageFlag = false;
		if ( VideoViewState.videoFlag )
			VideoViewState.videoFlag = false;
		return true;
	}
	
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return true;
	}

	@Override
	public final void onShowPress(MotionEvent e)
	{
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e)
	{
		PlayerControls controls = YuMePlayerInterfaceImpl.playerControls;
		if ( !controls.canTap() )
			return false;

		if ( controls.isControlBarVisible() && controls.isInControlBar( e.getY() ) )
		{
			logger.info("Control Bar Tapped.");
			return false;
		}

		AdSession ad = controls.getActiveAd();
		ContentType type = controls.getContentType(); 
		if ( type == ContentType.VIDEO )
		{
			logger.info("Tap detected on Video.");
			// While this type's flag is set or the calendar dialog is open, the tap is consumed
			// without any action.
			if ( VideoViewState.videoFlag )
				return true;
			
			if ( !PlayerOverlays.calendarDialogOpen ) {
				if ( ad != null && ad.timelineStarted )
					VideoViewState.videoFlag = true;
				ImageViewState.imageFlag = false;
				controls.handleTap();
			}
			return true;
		}
		if ( type == ContentType.IMAGE )
		{
			logger.info("Tap detected on Image.");
			if ( ImageViewState.imageFlag )
				return true;
			
			if ( !PlayerOverlays.calendarDialogOpen ) {
				if ( ad != null && ad.timelineStarted )
					ImageViewState.imageFlag = true;
				VideoViewState.videoFlag = false;
				controls.handleTap();
			}  
			return true;
		}
		// A tap on any other content type is left unhandled.
		return false;
	}
}
