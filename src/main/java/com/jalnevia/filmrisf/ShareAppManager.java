/*
 * Hands the creation of a share link for a video, with the given context, to a separate link
 * helper class. getShareAppManager returns the stored instance when one is set and a new one
 * otherwise.
 */
package com.jalnevia.filmrisf;

import android.content.Context;

import com.lorvinix.model.ObjectVideo;

public class ShareAppManager {
    private static ShareAppManager mShareAppManager;

    public static ShareAppManager getShareAppManager() {
        return mShareAppManager == null ? new ShareAppManager() : mShareAppManager;
    }

    private ShareAppManager() {
    }

    public void getShareLink(Context context, ObjectVideo data) {
        ShareAppWithAppsflyer.getShareAppWithAppsflyer().createLink(context,data);
    }
}
