/*
 * Sends HTTP calls through the Volley queue from CallRequestQueue and hands each outcome to a
 * callback together with the caller's request code. The callServer overloads differ by verb and
 * body. They cover a form-parameter POST, a plain GET, a raw JSON-body POST with or without a
 * charset in the content type, and a tagged GET that also reports a request id to
 * NetworkCallBackInterface. Only the tagged GET stores the queue in a field, which cancelCall
 * later uses.
 */
package com.lorvinix.volley.Network;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import com.dorridex.Network.CallRequestQueue;
import com.dorridex.Network.NetworkInterface;

public class APIRequests {

    private Context mContext;
    private NetworkInterface networkInterface;
    /**
     * Set only by the three-argument constructor; the tagged GET reports through it, so objects
     * built with the two-argument constructor must not call that overload.
     */
    private NetworkCallBackInterface networkCallBackInterface;
    /**
     * Stays null until the tagged GET runs; the other overloads fetch the queue into a local
     * instead.
     */
    private RequestQueue queue;

    public static final String TAG = "iFoodTV";

    public APIRequests(Context mContext, NetworkInterface networkInterface) {
        this.mContext = mContext;
        this.networkInterface = networkInterface;
    }

    public APIRequests(Context mContext, NetworkCallBackInterface listener, String s){
        this.mContext = mContext;
        this.networkCallBackInterface = listener;
        // The same listener fills both fields, so untagged overloads report through its
        // two-argument NetworkInterface methods and the tagged GET through the three-argument
        // ones.
        this.networkInterface = listener;
    }

    public void callServer(String url, final HashMap<String, String> values, final int request_code) {
        Log.i(TAG, "Preforming Api Request");

        RequestQueue requestQueue = CallRequestQueue.getInstance(this.mContext).getRequestQueue();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "Got response");
                        networkInterface.getNetworkResponse(response, request_code);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        networkInterface.getNetworkError(error, request_code);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The map becomes the form-encoded POST parameters; Volley reads it when it builds
                // the body.
                return values;
            }
        };

        // The first attempt times out after 5000 ms, with the library's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    public void callServer(String url, final int request_code) {
        Log.i(TAG, "Preforming Api Request");

        RequestQueue queue = CallRequestQueue.getInstance(this.mContext).getRequestQueue();

        // The request has a null body; the JSONObject reply is turned back into a string with
        // String.valueOf before it reaches the listener.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "Got response");
                        // A listener exception is caught and printed here, so it does not escape
                        // Volley's delivery callback.
                        try {
                            networkInterface.getNetworkResponse(String.valueOf(response), request_code);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        networkInterface.getNetworkError(error, request_code);
                    }
                });
        queue.add(jsonObjectRequest);
    }


    public void callServer(String url, final String values, final int request_code) {
        Log.i(TAG, "Preforming Api Request" + url);
        RequestQueue queue = CallRequestQueue.getInstance(this.mContext).getRequestQueue();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "Got response");
                        Log.d("Preforming error", response.toString());
                        networkInterface.getNetworkResponse(response, request_code);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Preforming error", error.getStackTrace().toString());
                        networkInterface.getNetworkError(error, request_code);
                    }
                }
        ) {
            // Overriding getBody sends the string as the raw body, so no form parameters are used;
            // getBytes encodes with the platform default charset.
            @Override
            public byte[] getBody() throws AuthFailureError {
                return values.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };


        queue.add(stringRequest);
    }

    public void callServer(String url, final int request_code,int request_id,String tag) {
        Log.i(TAG, "Preforming Api Request");

          // Stored in the field rather than a local so cancelCall can reach the queue later.
          queue = CallRequestQueue.getInstance(this.mContext).getRequestQueue();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "Got  networkkkkkkresponse");
                        try {
                            networkCallBackInterface.getNetworkResponse(String.valueOf(response), request_code,request_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "Got  networkkkkkkresponse error");
                        networkCallBackInterface.getNetworkError(error, request_code,request_id);
                    }
                });

        // The caller's tag goes on the request; cancelCall cancels only requests tagged
        // "category", so other tags are left running.
        jsonObjectRequest.setTag(tag);
        queue.add(jsonObjectRequest);
    }



    /**
     * Does nothing until the tagged GET has run once. After that it cancels every request on that
     * queue tagged "category", whichever method added it, and Volley delivers no callbacks for
     * cancelled requests.
     */
    public void cancelCall(){
        if (queue !=null) {
            Log.d(TAG, "cancelCall: ");
            queue.cancelAll("category");
        }

    }


    /**
     * Same JSON-body POST as the three-argument string version, but the content type is
     * "application/json" without a charset, and the url and body are logged.
     */
    public void callServer(String url, final String values, final int request_code,String tag) {

        Log.i(TAG, "Preforming Api Request     "+url+"      "+values);
        RequestQueue queue = CallRequestQueue.getInstance(this.mContext).getRequestQueue();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "Got response");
                        networkInterface.getNetworkResponse(response, request_code);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        networkInterface.getNetworkError(error, request_code);
                    }
                }
        ) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return values.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        queue.add(stringRequest);
    }
}
