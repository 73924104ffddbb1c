package com.lorvinix.model;

/**
 * The view and watch log URLs of a video watched longer than its runtime, saved to the Firebase
 * Realtime Database under the device id and the video id.
 */
public class FirebaseModal {

    private String logVideoViewUrl;
    private String logVideoWatchUrl;

    public FirebaseModal() {
    }

    public FirebaseModal(String logVideoViewUrl, String logVideoWatchUrl) {
        this.logVideoViewUrl = logVideoViewUrl;
        this.logVideoWatchUrl = logVideoWatchUrl;
    }

    public String getLogVideoViewUrl() {
        return logVideoViewUrl;
    }

    public String getLogVideoWatchUrl() {
        return logVideoWatchUrl;
    }
}
