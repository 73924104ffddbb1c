/*
 * Adds device and session values to click events and logs them through FirebaseAnalytics. The
 * analytics instance is static and set by the accessor, which is the only way to obtain a tracker.
 */
package com.jalnevia.filmrisf;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseEventTracker {
    private static FirebaseAnalytics firebaseAnalytics;
    private static FirebaseEventTracker firebaseEventTracker;

    public static FirebaseEventTracker getFirebaseEventTracker(Context context) {
        if (firebaseEventTracker == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            return new FirebaseEventTracker();
        }
        return firebaseEventTracker;
    }

    private FirebaseEventTracker() {
    }

    /**
     * A null bundle becomes an empty one. The "deviceId" and "value" keys are then overwritten
     * with GlobalObject's device id and session time, replacing any caller values under those
     * names.
     */
    public void trackClickedItem(String eventName, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putString("deviceId", GlobalObject.deviceId);
        bundle.putString("value", GlobalObject.sessionTime);
        firebaseAnalytics.logEvent(eventName, bundle);
    }
}
