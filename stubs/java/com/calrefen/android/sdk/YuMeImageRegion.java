// Stand-in for the ad SDK types of com.calrefen.android.sdk (not served; an ad service), plain: the region an overlay sits in (BOTTOM_LEFT is the default).
package com.calrefen.android.sdk;

public enum YuMeImageRegion {
    TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
}
