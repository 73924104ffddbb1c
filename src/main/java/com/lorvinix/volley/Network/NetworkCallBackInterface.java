package com.lorvinix.volley.Network;

import com.android.volley.VolleyError;
import com.dorridex.Network.NetworkInterface;

/**
 * A NetworkInterface that also takes the replies of the calls that carry a request id besides the
 * request code.
 */
public interface NetworkCallBackInterface extends NetworkInterface {

    void getNetworkResponse(String response, int request_code, int request_id);

    void getNetworkError(VolleyError error, int request_code, int request_id);
}
