// Stand-in for the ad SDK types of com.calrefen.android.sdk (not served; an ad service), plain: one ad: its base asset (duration in seconds), overlays, timers and timeline events.
package com.calrefen.android.sdk;

import java.util.List;

public class YuMeAdInfo {
    public int baseAssetID;
    public YuMeAssetType eBaseAssetType = YuMeAssetType.NONE;
    public String baseAssetUrl;
    public int baseAssetDuration;
    public YuMeOrientationType eBaseAssetOrientation = YuMeOrientationType.NONE;
    public boolean bIsBaseAssetClickable;
    public boolean bIsBaseAssetSwipable;
    public List<YuMeImageInfo> imagesList;
    public List<YuMeTimerInfo> timersList;
    public YuMeControlBarInfo controlBarInfo;
    public List<YuMeTimelineEvent> timelineEventsList;
    public int timelineEventInterval;
}
