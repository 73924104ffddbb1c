/*
 * ImageView holding the GIF state that the animator thread and the frame updater share: the
 * decoder, the current frame and the running flag.
 */
package com.calrefen.android.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

final class GifView extends ImageView
{
	GifDecoder decoder;
	Bitmap currentFrame;
	private Logger logger = Logger.getInstance();
	boolean running = false;
	/**
	 * Bound to the Looper of the thread that constructs the view, which is where frameUpdater
	 * runs.
	 */
	final Handler handler = new Handler();
	Thread animThread = null;
	final Runnable frameUpdater = new GifFrameUpdater(this);

	public GifView(Context context)
	{
		super(context);
	}

	/**
	 * Clears running, interrupts the animation thread and waits at most 100 ms for it to end.
	 */
	public final void stop()
	{
		try
		{
			logger.info("GIF stopped.");
			running = false;
			if (animThread != null)
			{
				animThread.interrupt();
				try
				{
					animThread.join(100L);
				}
				catch (InterruptedException e)
				{
				}
			}
		}
		catch (Exception e)
		{
		}
	}
}
