/*
 * Sends HTTP requests through the shared Volley queue that CallRequestQueue provides, and reports
 * each reply or error to one NetworkInterface. The caller's request code is passed back with each
 * reply or error, so one listener can tell concurrent calls apart. The three callServer overloads
 * differ only in method and body: a POST of form fields, a GET that expects a JSON object, and a
 * POST of a raw string. Results arrive later through Volley callbacks, not as return values.
 */
package com.dorridex.Network;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class APIRequests {

    Context mContext;
    public static final String TAG = "iFoodTV";
    NetworkInterface networkInterface;
    int request_code;

    public APIRequests(Context mContext, NetworkInterface networkInterface) {
        this.mContext = mContext;
        this.networkInterface = networkInterface;
    }

    /**
     * Volley URL-encodes the map that getParams returns into the POST body, so {"id":"7","q":"a
     * b"} is sent as id=7&q=a+b.
     */
    public void callServer(String url, final HashMap<String, String> data, final int request_code) {
        Log.i(TAG, "Preforming Api Request");

        RequestQueue requestQueue = CallRequestQueue.getInstance(this.mContext).getRequestQueue();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    Log.i(TAG, "Got response");
                    networkInterface.getNetworkResponse(response, request_code);
                },
                error -> networkInterface.getNetworkError(error, request_code)) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the body, so it reads the caller's map at send
                // time rather than at call time.
                return data;
            }
        };

        // Only this overload sets its own retry policy. Volley grows the timeout by the backoff
        // multiplier on each retry, so with the default multiplier of 1 the first attempt waits 5
        // s and the single default retry waits 10 s.
        int socketTimeout = 5000;// 5 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }


    /**
     * The JSONObject is turned back into its string form, so the listener gets the same String
     * shape as it does from the POST overloads.
     */
    public void callServer(String url, final int request_code) {
        Log.i(TAG, "Preforming Api Request");

        RequestQueue requestQueue = CallRequestQueue.getInstance(this.mContext).getRequestQueue();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, response -> {
                    Log.i(TAG, "Got response");
                    // An exception thrown by the listener is only printed, so it does not reach
                    // Volley's delivery code.
                    try {
                        networkInterface.getNetworkResponse(String.valueOf(response), request_code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    networkInterface.getNetworkError(error, request_code);
                });

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Because getBody is overridden, the string is sent as-is and getParams plays no part.
     */
    public void callServer(String url, final String data, final int request_code) {
        Log.i(TAG, "Preforming Api Request");

        RequestQueue requestQueue = CallRequestQueue.getInstance(this.mContext).getRequestQueue();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    Log.i(TAG, "Got response");
                    networkInterface.getNetworkResponse(response, request_code);
                },
                error -> networkInterface.getNetworkError(error, request_code)) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // With no charset argument, getBytes uses the platform default charset, which is
                // UTF-8 on Android.
                return data.getBytes();
            }

            @Override
            public String getBodyContentType() {
                // Volley sends this value as the request's Content-Type header.
                return "charset=utf-8";
            }
        };

        requestQueue.add(stringRequest);
    }
}
