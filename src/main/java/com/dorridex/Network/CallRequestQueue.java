package com.dorridex.Network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue of the app, built on the application context the first time
 * it is asked for.
 */
public class CallRequestQueue {

    private static CallRequestQueue instance;
    private RequestQueue requestQueue;
    private final Context mContext;

    private CallRequestQueue(Context context) {
        mContext = context.getApplicationContext();
        requestQueue = getRequestQueue();
    }

    public static synchronized CallRequestQueue getInstance(Context context) {
        if (instance == null) {
            instance = new CallRequestQueue(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(mContext);
        }
        return requestQueue;
    }
}
