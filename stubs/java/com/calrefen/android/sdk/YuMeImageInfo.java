// Stand-in for the ad SDK types of com.calrefen.android.sdk (not served; an ad service), plain: an image overlay of an ad (-1 in a size, position or z-index means the default).
package com.calrefen.android.sdk;

public class YuMeImageInfo {
    public int imageID;
    public String imageURL;
    public YuMeOverlayType eType = YuMeOverlayType.NONE;
    public YuMeImageRegion eRegion = YuMeImageRegion.BOTTOM_LEFT;
    public int positionInRegion = -1;
    public boolean bIsVisibleAtStart;
    public boolean bIsClickable;
    public int xPercent = -1;
    public int yPercent = -1;
    public int widthPercent = -1;
    public int heightPercent = -1;
    public int zIndex = -1;
}
