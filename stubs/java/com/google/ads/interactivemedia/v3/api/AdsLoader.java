// Stand-in for the IMA SDK (interactivemedia, which sends no request under Robolectric), an older IMA 3.x surface: requestAds fetches the ad tag URL over HTTP on a background thread; on the main looper a reply with a VAST <Ad> gives an AdsManagerLoadedEvent, an empty reply or a failed fetch an AdErrorEvent (type LOAD).
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdsLoader {
    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
    }

    private static final Pattern AD = Pattern.compile("<Ad[\\s>][\\s\\S]*?</Ad>");
    private static final Pattern DURATION =
            Pattern.compile("<Duration>\\s*(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)\\s*</Duration>");

    private final ImaSdkSettings settings;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();

    AdsLoader(Context context, ImaSdkSettings settings) {
        this.settings = settings;
    }

    public ImaSdkSettings getSettings() {
        return settings;
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void removeAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.remove(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.remove(listener);
    }

    public void requestAds(AdsRequest request) {
        final String url = request == null ? null : request.getAdTagUrl();
        if (url == null || url.trim().isEmpty()) {
            mainHandler.post(() -> fail(AdError.AdErrorCode.INVALID_ARGUMENTS, "No ad tag URL"));
            return;
        }
        new Thread(() -> {
            String body;
            try {
                body = fetch(url);
            } catch (IOException | RuntimeException e) {
                mainHandler.post(() -> fail(AdError.AdErrorCode.FAILED_TO_REQUEST_ADS,
                        "Ad request failed: " + e));
                return;
            }
            final List<Long> adDurationsMs = new ArrayList<>();
            Matcher ad = AD.matcher(body);
            // Each <Ad> element counts as one ad, a wrapper too, and gets 0 ms when it holds no
            // HH:MM:SS Duration. Unlike the IMA SDK, this stub follows no VAST wrapper redirect
            // and ignores the settings' max redirects.
            while (ad.find()) {
                Matcher d = DURATION.matcher(ad.group());
                adDurationsMs.add(d.find() ? (long) (1000 * (Integer.parseInt(d.group(1)) * 3600
                        + Integer.parseInt(d.group(2)) * 60 + Double.parseDouble(d.group(3)))) : 0L);
            }
            mainHandler.post(() -> {
                if (adDurationsMs.isEmpty()) {
                    fail(AdError.AdErrorCode.VAST_EMPTY_RESPONSE, "The VAST reply holds no ad");
                    return;
                }
                AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(new AdsManager(adDurationsMs));
                for (AdsLoadedListener listener : new ArrayList<>(loadedListeners)) {
                    listener.onAdsManagerLoaded(event);
                }
            });
        }, "ima-stand-in-request").start();
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    private void fail(AdError.AdErrorCode code, String message) {
        AdErrorEvent event = new AdErrorEvent(new AdError(AdError.AdErrorType.LOAD, code, message));
        for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(errorListeners)) {
            listener.onAdError(event);
        }
    }
}
