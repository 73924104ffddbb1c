/*
 * Background loop that steps through a decoded GIF's frames. For each frame it stores the bitmap
 * in the view's currentFrame, posts the view's frameUpdater so the bitmap is applied on the
 * Handler's thread, and then sleeps for that frame's delay.
 */
package com.calrefen.android.player;

final class GifAnimator implements Runnable
{
	private GifView view = null;

	GifAnimator(GifView view)
	{
		this.view = view;
	}

	@Override
	public final void run()
	{
		int frameCount = this.view.decoder.getFrameCount();
		int loopCount = this.view.decoder.getLoopCount();
		int loopIdx = 0;
		do
		{
			for (int i = 0; i < frameCount; i++)
			{
				this.view.currentFrame = this.view.decoder.getFrame(i);
				int delay = this.view.decoder.getDelay(i);
				// Frames with a zero or negative delay are shown for 100 ms.
				if ( delay <= 0 )
					delay = 100;
				this.view.handler.post(this.view.frameUpdater);
				try
				{
					Thread.sleep(delay);
				}
				catch (InterruptedException e)
				{
				}
				catch ( Exception e )
				{
					e.printStackTrace();
				}
			}

			// Check loop count.
			if ( loopCount != 0 )
				loopIdx++;
		}
		while ( this.view.running && loopIdx <= loopCount && !Thread.currentThread().isInterrupted() );
	}
}
