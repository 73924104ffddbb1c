// Stand-in for the ad SDK types of com.calrefen.android.sdk (not served; an ad service), plain: the orientation an ad's base asset wants (NONE: leave it as it is).
package com.calrefen.android.sdk;

public enum YuMeOrientationType {
    NONE, PORTRAIT_ONLY, LANDSCAPE_ONLY, PORTRAIT_LANDSCAPE
}
