/*
 * Performs the blocking HTTP calls behind DataManager and returns each response body as one
 * String. URL-only requests go through an Apache HttpClient as a POST with no body, and form posts
 * go through URLConnection with the given string as the body. Every failure, whether a bad status
 * or an exception, comes back as an empty string instead of null or a thrown error, and log lines
 * show each URL only up to its query string.
 */
package com.dorridex.datamanager;

import android.util.Log;

import com.lorvinix.utility.Utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpManager {
	
	public String getDataFromServer(String url,boolean mockData){
		Utilities.logDebug("HttpManager: getDataFromServer(): Gonna fetch data from "+withoutQuery(url));
		
		// mockData true skips the network and returns an empty string, which DataManager treats as
		// a failed fetch.
		if(mockData==true)
			return "";

		return makeHttpRequest(url);
	}
	
	
	public String getPostDataFromServer(String url,String postStr){
		Utilities.logDebug("HttpManager: getDataFromServer(): Gonna fetch data from "+withoutQuery(url));
		
		return makeHttpPostRequest(url,postStr);
	}
	
	// Query strings carry session ids, so logs only show the part before '?'
	private static String withoutQuery(String url){
		if(url==null)
			return null;
		int queryStart=url.indexOf('?');
		return queryStart<0?url:url.substring(0,queryStart);
	}
	
	 private static HttpClient mHttpClient;

	    /**
	     * Creates the client on the first call and returns that same instance afterwards.
	     */
	    private static HttpClient getHttpClient() {
	        if (mHttpClient == null) {
	            mHttpClient = new DefaultHttpClient();
	        }
	        return mHttpClient;
	    }
	
	
	/**
	 * Only status 200 yields a body; any other status or any exception returns "".
	 */
	private String makeHttpRequest(String url){
		 System.out.println("http req: "+withoutQuery(url));
		// Only spaces are escaped; other characters in the URL are sent as given.
		url = url.replace(" ", "%20");
		HttpClient httpclient = new DefaultHttpClient();
	    HttpResponse response;
	    StringBuilder stringBuilder = new StringBuilder();
	    try {
	    	Utilities.logDebug("HttpManager: getHttpData(): 1");
	    	
	        HttpPost httppost = new HttpPost(url);
	    
	        
	    
	        // Execute the request
	        
	        long afterInit = System.currentTimeMillis();
	        response = httpclient.execute(httppost);
	        long afterHttpCall = System.currentTimeMillis();
	        // Handle the response
	        int statusCode = response.getStatusLine().getStatusCode();
	        if (statusCode == 200) {
	            Utilities.logDebug("HttpManager: getHttpData(): Data recieved");
	            HttpEntity entity = response.getEntity();
	            InputStream inputStream = entity.getContent();
	            BufferedReader reader = new BufferedReader(new InputStreamReader(
	                    inputStream));
	            String line;
	            // readLine strips line endings, so a body of "a\nb" comes back as "ab".
	            while ((line = reader.readLine()) != null) {
	                stringBuilder.append(line);
	            }
	            reader.close();
	            return stringBuilder.toString();

	        } else {
	            Utilities.logDebug("HttpManager: getHttpData(): Failed to fetch data");
	            return "";
	        }
	    } catch (ClientProtocolException e) {
	    	e.printStackTrace();
	    	Log.v("ClientProtocolException", "E: " + e.getMessage());
	    } catch (SocketTimeoutException e) {
	    	e.printStackTrace();
	    	Log.v("ClientProtocolException", "E: " + e.getMessage());
	    } catch (IOException e) {
	    	e.printStackTrace();
	    	Log.v("IOException", "E: " + e.getMessage());
	    }
	    catch (Exception e) {
	    	e.printStackTrace();
	    	Log.v("Exception", "E: " + e.getMessage());
	    }
	    return "";
	}
	
	
	/**
	 * Sends postStr unchanged as the request body; it is not encoded here, so callers must pass an
	 * already-formatted form string.
	 */
	private String makeHttpPostRequest(String url,String postStr){
		 System.out.println("http req: "+withoutQuery(url));
		url = url.replace(" ", "%20");
		HttpClient httpclient = new DefaultHttpClient();
	    StringBuilder stringBuilder = new StringBuilder();
	    try {
	    	Utilities.logDebug("HttpManager: getHttpData(): 1");
	    	URL server = new URL(url);
	    	URLConnection conn = server.openConnection();
	        // Turning on output makes the connection send a POST for http URLs.
	        conn.setDoOutput(true);
	        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
	        wr.write(postStr);
	        wr.flush();
	        
	        // This first call sends the request, and for an HTTP error status it throws an
	        // IOException that the handlers below turn into "".
	        conn.getInputStream();
            

	            Utilities.logDebug("HttpManager: getHttpData(): Data recieved");
	            
	            BufferedReader reader = new BufferedReader(new InputStreamReader(
	                    conn.getInputStream()));
	            String line;
	            while ((line = reader.readLine()) != null) {
	                stringBuilder.append(line);
	            }
	            reader.close();
	            return stringBuilder.toString();

	       
	    } catch (ClientProtocolException e) {
	    	e.printStackTrace();
	    	Log.v("ClientProtocolException", "E: " + e.getMessage());
	    } catch (SocketTimeoutException e) {
	    	e.printStackTrace();
	    	Log.v("ClientProtocolException", "E: " + e.getMessage());
	    } catch (IOException e) {
	    	e.printStackTrace();
	    	Log.v("IOException", "E: " + e.getMessage());
	    }
	    catch (Exception e) {
	    	e.printStackTrace();
	    	Log.v("Exception", "E: " + e.getMessage());
	    }
	    return "";
	}

	
}
