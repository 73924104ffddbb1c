// Stand-in for the ad SDK types of com.calrefen.android.sdk (not served; an ad service), plain: what the player reports back to the SDK.
package com.calrefen.android.sdk;

public interface YuMeSDKPlayerInterface {
    void YuMeSDKPlayer_TimelineEventOccured(YuMeTimelineEventType eventType, int value) throws YuMeException;

    void YuMeSDKPlayer_ClickEventOccured(int overlayId) throws YuMeException;

    void YuMeSDKPlayer_SwipeEventOccured(int baseAssetId) throws YuMeException;

    void YuMeSDKPlayer_SetSurveyStatus(YuMeSurveyStatus status) throws YuMeException;
}
