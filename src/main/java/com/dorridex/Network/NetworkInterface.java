package com.dorridex.Network;

import com.android.volley.VolleyError;

/**
 * Receives the reply or the error of an APIRequests call, with the request code the caller gave.
 */
public interface NetworkInterface {

    void getNetworkResponse(String response, int request_code);

    void getNetworkError(VolleyError error, int request_code);
}
