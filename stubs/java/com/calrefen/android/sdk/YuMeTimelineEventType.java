// Stand-in for the ad SDK types of com.calrefen.android.sdk (not served; an ad service), plain: what a timeline event's value counts (NONE: an untyped, interval event).
package com.calrefen.android.sdk;

public enum YuMeTimelineEventType {
    NONE, PLAYBACK_PERCENTAGE, ABSOLUTE_TIME_IN_SECONDS
}
