// Stand-in for the ad SDK types of com.calrefen.android.sdk (not served; an ad service), plain: a countdown timer overlay of an ad (duration in seconds; -1 in a size, position or z-index means the default).
package com.calrefen.android.sdk;

public class YuMeTimerInfo {
    public int timerID;
    public String backgroundImgURL;
    public int duration;
    public YuMeOverlayType eType = YuMeOverlayType.NONE;
    public YuMeImageRegion eRegion = YuMeImageRegion.BOTTOM_LEFT;
    public int positionInRegion = -1;
    public boolean bIsVisibleAtStart;
    public int xPercent = -1;
    public int yPercent = -1;
    public int widthPercent = -1;
    public int heightPercent = -1;
    public int zIndex = -1;
}
