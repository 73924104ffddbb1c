// Stand-in for the IMA SDK (interactivemedia, which sends no request under Robolectric), an older IMA 3.x surface: plays the loaded ads by events on the main looper; init gives LOADED, start gives CONTENT_PAUSE_REQUESTED, then STARTED and COMPLETED per ad, then CONTENT_RESUME_REQUESTED and ALL_ADS_COMPLETED.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class AdsManager {
    private final List<Long> adDurationsMs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AdEvent.AdEventListener> eventListeners = new ArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    /** Events still to fire; each is posted on its own, and none while paused or after destroy. */
    private final ArrayDeque<AdEvent.AdEventType> pending = new ArrayDeque<>();
    private boolean initialized;
    private boolean started;
    private boolean paused;
    private boolean destroyed;
    private boolean posted;
    private int adIndex = -1;
    private boolean adPlaying;

    AdsManager(List<Long> adDurationsMs) {
        this.adDurationsMs = new ArrayList<>(adDurationsMs);
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    public void removeAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.remove(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.remove(listener);
    }

    public void init(AdsRenderingSettings settings) {
        if (initialized || destroyed) {
            return;
        }
        initialized = true;
        pending.add(AdEvent.AdEventType.LOADED);
        pump();
    }

    public void start() {
        if (started || destroyed) {
            return;
        }
        started = true;
        pending.add(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED);
        for (int i = 0; i < adDurationsMs.size(); i++) {
            pending.add(AdEvent.AdEventType.STARTED);
            pending.add(AdEvent.AdEventType.COMPLETED);
        }
        pending.add(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED);
        pending.add(AdEvent.AdEventType.ALL_ADS_COMPLETED);
        pump();
    }

    /** Pauses a started ad break: PAUSED, and no further event until resume. */
    public void pause() {
        if (!started || paused || destroyed || pending.isEmpty()) {
            return;
        }
        paused = true;
        mainHandler.post(() -> fire(AdEvent.AdEventType.PAUSED));
    }

    public void resume() {
        if (!paused || destroyed) {
            return;
        }
        paused = false;
        mainHandler.post(() -> {
            fire(AdEvent.AdEventType.RESUMED);
            pump();
        });
    }

    /** Drops the ad break without further events. */
    public void discardAdBreak() {
        pending.clear();
        adPlaying = false;
    }

    public void destroy() {
        destroyed = true;
        pending.clear();
        adPlaying = false;
    }

    /** While an ad plays: position 0 of its VAST duration; otherwise VIDEO_TIME_NOT_READY. */
    public VideoProgressUpdate getAdProgress() {
        if (!adPlaying) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        return new VideoProgressUpdate(0L, adDurationsMs.get(adIndex));
    }

    private void pump() {
        if (posted || paused || destroyed || pending.isEmpty()) {
            return;
        }
        posted = true;
        mainHandler.post(() -> {
            posted = false;
            if (paused || destroyed || pending.isEmpty()) {
                return;
            }
            fire(pending.poll());
            pump();
        });
    }

    private void fire(AdEvent.AdEventType type) {
        if (destroyed) {
            return;
        }
        if (type == AdEvent.AdEventType.STARTED) {
            adIndex++;
            adPlaying = true;
        } else if (type == AdEvent.AdEventType.COMPLETED) {
            adPlaying = false;
        }
        AdEvent event = new AdEvent(type);
        for (AdEvent.AdEventListener listener : new ArrayList<>(eventListeners)) {
            if (destroyed) {
                return;
            }
            listener.onAdEvent(event);
        }
    }
}
