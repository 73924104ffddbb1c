// Stand-in for the SpotX SDK (com.spotxchange.v4, not served; an ad service): load fetches the observer's request (VAST over HTTP, on a background thread) and reports onLoadedAds on the main looper; start "plays" the loaded group by firing its callbacks, or onError when nothing is loaded.
package com.spotxchange.v4;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.spotxchange.v4.datamodel.SpotXAd;
import com.spotxchange.v4.datamodel.SpotXAdGroup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SpotXAdPlayer {

    public interface Observer {
        SpotXAdRequest requestForPlayer(SpotXAdPlayer player);

        void onLoadedAds(SpotXAdPlayer player, SpotXAdGroup group, Exception e);

        void onGroupStart(SpotXAdGroup group);

        void onStart(SpotXAd ad);

        void onPlay(SpotXAd ad);

        void onPause(SpotXAd ad);

        void onComplete(SpotXAd ad);

        void onUserClose(SpotXAd ad);

        void onClick(SpotXAd ad);

        void onTimeUpdate(SpotXAd ad, double elapsed);

        void onSkip(SpotXAd ad);

        void onError(SpotXAd ad, Exception e);

        void onGroupComplete(SpotXAdGroup group);
    }

    private static final Pattern AD = Pattern.compile("<Ad([\\s>][^>]*)?>");
    private static final Pattern ID = Pattern.compile("\\bid\\s*=\\s*[\"']([^\"']*)[\"']");

    private final List<Observer> observers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile SpotXAdGroup loadedGroup;

    public void registerObserver(Observer observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(Observer observer) {
        observers.remove(observer);
    }

    /** Asks the first observer for the request and loads its ads; nothing happens without an observer. */
    public void load(Activity activity) {
        if (observers.isEmpty()) {
            return;
        }
        SpotXAdRequest request = observers.get(0).requestForPlayer(this);
        final String url = request == null ? null : request.toUrl();
        new Thread(() -> {
            SpotXAdGroup group = null;
            Exception error = null;
            try {
                if (url == null) {
                    throw new IllegalArgumentException("No ad request");
                }
                group = parse(fetch(url));
                if (group.ads.isEmpty()) {
                    error = new Exception("No ad in the reply of " + url);
                }
            } catch (IOException | RuntimeException e) {
                error = e;
            }
            final SpotXAdGroup loaded = group;
            final Exception failure = error;
            loadedGroup = failure == null ? loaded : null;
            mainHandler.post(() -> {
                for (Observer observer : new ArrayList<>(observers)) {
                    observer.onLoadedAds(this, loaded, failure);
                }
            });
        }, "spotx-stand-in-load").start();
    }

    /** Plays the loaded group once: onGroupStart, per ad onStart, onPlay, onComplete, then onGroupComplete. */
    public void start() {
        SpotXAdGroup group = loadedGroup;
        loadedGroup = null;
        List<Observer> current = new ArrayList<>(observers);
        if (group == null || group.ads.isEmpty()) {
            for (Observer observer : current) {
                observer.onError(null, new IllegalStateException("No ad loaded"));
            }
            return;
        }
        for (Observer observer : current) {
            observer.onGroupStart(group);
        }
        // No media plays here: for each ad, onStart, onPlay and onComplete fire back to back on
        // the calling thread, and onTimeUpdate, onPause, onClick, onSkip and onUserClose are never
        // called, whereas the SDK plays the ads in its container and reports their progress as
        // they run.
        for (SpotXAd ad : group.ads) {
            for (Observer observer : current) {
                observer.onStart(ad);
                observer.onPlay(ad);
                observer.onComplete(ad);
            }
        }
        for (Observer observer : current) {
            observer.onGroupComplete(group);
        }
    }

    private static SpotXAdGroup parse(String vast) {
        List<SpotXAd> ads = new ArrayList<>();
        Matcher ad = AD.matcher(vast);
        while (ad.find()) {
            Matcher id = ID.matcher(ad.group(1) == null ? "" : ad.group(1));
            ads.add(new SpotXAd(id.find() ? id.group(1) : ""));
        }
        return new SpotXAdGroup(ads);
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " from " + url);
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
}
