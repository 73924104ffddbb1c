// Stand-in for twitpic4j (a client of the TwitPic service, which has gone; not served), plain: the reply to an upload, its status and media URL.
package com.harrison.lee.twitpic4j;

import android.util.Log;

public class TwitPicResponse {
    private final String status;
    private final String mediaUrl;
    private final String body;

    TwitPicResponse(String status, String mediaUrl, String body) {
        this.status = status;
        this.mediaUrl = mediaUrl;
        this.body = body;
    }

    /** "ok" for an accepted upload. */
    public String getStatus() {
        return status;
    }

    /** Logs the reply's fields. */
    public void dumpVars() {
        Log.d("TwitPicResponse", "status=" + status + " mediaurl=" + mediaUrl + " body=" + body);
    }
}
