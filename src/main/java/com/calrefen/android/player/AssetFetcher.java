/*
 * Downloads one URL on a worker thread and reports the outcome to an Android Handler. A caller
 * first sets the client, handler, timeout and user agent. It then calls enqueue(), which adds the
 * fetcher to AssetRequestQueue, and run() removes it from that queue when it finishes. Progress
 * goes out as message what-codes: 0 when the fetch starts, 2 with this object after a 200 response
 * whose body was decoded, and 1 with this object for any other status or an exception.
 */
package com.calrefen.android.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class AssetFetcher implements Runnable
{
	private HttpClient client;
	private Handler handler;
	private Logger logger = Logger.getInstance();
	private String url = null;
	private Bitmap bitmap = null;
	private byte[] gifData = null;
	private int statusCode = 0;
	private int timeoutSeconds = 0;
	private HttpGet request = null;
	ImageViewState imageAsset = null;
	PlayerOverlays overlays = null;
	private String userAgent = null;

	public AssetFetcher( String url )
	{
		this.url = url;
	}

	/**
	 * Reads to the end in 1 KB chunks. An IOException ends the loop and returns whatever was read
	 * so far instead of failing.
	 */
	private static byte[] readStream( InputStream stream )
	{
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream( 1024 );
		byte[] buffer = new byte[ 1024 ];
		while ( true )
		{
			try
			{
				int bytesRead = stream.read( buffer );
				if ( bytesRead < 0 )
					break;
				byteArrayOutputStream.write( buffer, 0, bytesRead );
			}
			catch (IOException e)
			{
				return byteArrayOutputStream.toByteArray();
			}
		}

		return byteArrayOutputStream.toByteArray();
	}
	/**
	 * Seconds. run() multiplies by 1000 for both the connect and socket timeouts, so 5 gives 5000
	 * ms, while 0 leaves HttpClient waiting without limit.
	 */
	public final void setTimeout( int seconds )
	{
		this.timeoutSeconds = seconds;
	}

	public final void setHandler( Handler handler )
	{
		this.handler = handler;
	}

	public final void setUserAgent( String userAgent )
	{
		this.userAgent = userAgent;
	}

	public final void setClient( HttpClient client )
	{
		this.client = client;
	}

	public final boolean enqueue()
	{
		AssetRequestQueue.getInstance().add(this);
		return true;
	}

	public final String getUrl()
	{
		return url;
	}

	public final Bitmap getBitmap()
	{
		return bitmap;
	}

	public final byte[] getGifData()
	{
		return gifData;
	}

	public final int getStatusCode()
	{
		return statusCode;
	}

	/**
	 * Must follow setClient(). A null client makes execute() throw, which is caught and reported
	 * as message 1.
	 */
	@Override
	public final void run()
	{
		if (handler != null) {
			handler.sendMessage(Message.obtain(handler, 0));
		}
		HttpResponse response = null;
		try {
			request = new HttpGet(url);
			if (userAgent != null && request != null) {
				request.setHeader("User-Agent", userAgent);
			}

			if (request != null) {
				HttpParams params = request.getParams();

				if (params != null) {
					int timeMs = timeoutSeconds * 1000;
					HttpConnectionParams.setConnectionTimeout(params, timeMs);
					HttpConnectionParams.setSoTimeout(params, timeMs);
					HttpClientParams.setRedirecting(params, true);
				}
			}

			response = client.execute(request);
			// The status, bitmap and GIF bytes are only filled in when a handler is set. Without
			// one, the body is consumed and discarded.
			if (handler != null) {
				StatusLine status = response.getStatusLine();
				statusCode = status.getStatusCode();
				status.getReasonPhrase();
				if (statusCode == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					// Buffering makes the entity repeatable, so getContent() can be opened twice:
					// once for BitmapFactory and again to copy the raw GIF bytes.
					BufferedHttpEntity buffEntity = new BufferedHttpEntity(entity);
					bitmap = BitmapFactory.decodeStream(buffEntity.getContent());
					Header contentTypeHeader = entity.getContentType();
					String contentType = contentTypeHeader != null ? contentTypeHeader.getValue() : null;
					if (contentType != null && contentType.equals("image/gif")) {
						gifData = readStream(buffEntity.getContent());
					}
					handler.sendMessage(Message.obtain(handler, 2, this));
				} else {
					handler.sendMessage(Message.obtain(handler, 1, this));
				}
			}

			HttpEntity entity = response.getEntity();
			if (entity != null) {
				entity.consumeContent();
			}
		}
		catch (Exception e)
		{
			logger.error("Fetch Asset Exception: " + e.toString() + ", " + UrlUtils.sanitize(url) );
			if ( handler != null )
				handler.sendMessage( Message.obtain( handler, 1, this ) );
			try
			{
				if (response != null && response.getEntity() != null)
					response.getEntity().consumeContent();
			}
			catch (IOException ignored)
			{
			}
		}

		// Reached on every path, including after an exception, so a finished fetcher is always
		// removed from the queue.
		AssetRequestQueue.getInstance().remove(this);
	}
}
