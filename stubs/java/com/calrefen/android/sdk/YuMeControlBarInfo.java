// Stand-in for the ad SDK types of com.calrefen.android.sdk (not served; an ad service), plain: the control bar that control-bar overlays sit in.
package com.calrefen.android.sdk;

public class YuMeControlBarInfo {
    public boolean bIsVisibleAtStart;
}
