/*
 * Runs on the view's Handler thread and shows the latest frame chosen by GifAnimator. It skips the
 * update once the view is stopped or the bitmap has been recycled.
 */
package com.calrefen.android.player;

final class GifFrameUpdater implements Runnable
{
	private GifView view = null;

	GifFrameUpdater(GifView view)
	{
		this.view = view;
	}

	@Override
	public final void run()
	{
	    if ( !this.view.running || this.view.currentFrame == null || this.view.currentFrame.isRecycled() )
	    	return;

	    this.view.setImageBitmap( this.view.currentFrame );
	}
}
