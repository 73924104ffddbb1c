// Stand-in for the ad SDK types of com.calrefen.android.sdk (not served; an ad service), plain: the kind of an overlay (NONE is the default).
package com.calrefen.android.sdk;

public enum YuMeOverlayType {
    NONE, CONTROL_BAR_OVERLAY, ZONE_OVERLAY
}
