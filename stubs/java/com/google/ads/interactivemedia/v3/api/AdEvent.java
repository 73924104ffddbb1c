// Stand-in for the IMA SDK (interactivemedia, which sends no request under Robolectric), an older IMA 3.x surface: an ad event with its type, and the listener for it.
package com.google.ads.interactivemedia.v3.api;

public class AdEvent {
    public interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }

    public enum AdEventType {
        LOADED, CONTENT_PAUSE_REQUESTED, STARTED, AD_PROGRESS, PAUSED, RESUMED, SKIPPED, COMPLETED,
        CONTENT_RESUME_REQUESTED, ALL_ADS_COMPLETED
    }

    private final AdEventType type;

    AdEvent(AdEventType type) {
        this.type = type;
    }

    public AdEventType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "AdEvent[type=" + type + "]";
    }
}
