// Stand-in for the ad SDK types of com.calrefen.android.sdk (not served; an ad service), plain: the SDK's checked exception.
package com.calrefen.android.sdk;

public class YuMeException extends Exception {
    public YuMeException(String message) {
        super(message);
    }
}
