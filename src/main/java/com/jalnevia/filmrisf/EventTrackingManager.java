/*
 * Forwards click events to a Firebase tracker obtained at construction. The constructor is
 * private, so callers go through the static accessor, which returns the stored instance when one
 * is set.
 */
package com.jalnevia.filmrisf;

import android.content.Context;
import android.os.Bundle;

public class EventTrackingManager {
    private FirebaseEventTracker firebaseEventTracker;
    private static EventTrackingManager mEventTrackingManager;

    public static EventTrackingManager getEventTrackingManager(Context context) {
        return mEventTrackingManager != null ? mEventTrackingManager : new EventTrackingManager(context);
    }

    private EventTrackingManager(Context context) {
        firebaseEventTracker = FirebaseEventTracker.getFirebaseEventTracker(context);
    }

    public void trackClickedItem(String eventName, Bundle eventProperties) {
        firebaseEventTracker.trackClickedItem(eventName, eventProperties);
    }
}
