// Stand-in for the ad SDK types of com.calrefen.android.sdk (not served; an ad service), plain: an event to report when playback reaches value (a percentage or seconds, as eEventType says).
package com.calrefen.android.sdk;

public class YuMeTimelineEvent {
    public int eventId;
    public YuMeTimelineEventType eEventType = YuMeTimelineEventType.NONE;
    public int value;
}
