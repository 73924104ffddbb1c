/*
 * Drives SpotX ads for the player activities and reports their lifecycle to an AdPlayerManger. A
 * requestFetchAds call resets the per-request state and creates podSize resizable players in
 * adView, each loaded against the given activity. onLoadedAds then starts or queues each loaded
 * player. Completion and error callbacks either start the next queued player through playAd or end
 * the group with onGroupComplete, with adPlayed capped by GlobalObject.midRollSize. Both
 * requestFetchAds overloads write the same fields of the one shared instance, so a new request
 * replaces the state of the previous one.
 */
package com.jalnevia.filmrisf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.spotxchange.v4.SpotXAdPlayer;
import com.spotxchange.v4.SpotXAdRequest;
import com.spotxchange.v4.SpotXResizableAdPlayer;
import com.spotxchange.v4.datamodel.SpotXAd;
import com.spotxchange.v4.datamodel.SpotXAdGroup;
import com.zenlavex.VideoPlayerActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Single shared SpotX observer. Every SDK callback is posted to the main looper before it touches
 * views or the manager. Preroll plays one ad at once. Other ad types start the first loaded player
 * and queue the rest in adRequestList, which play one after another through playAd.
 */
public class SpotxAdPlayer implements SpotXAdPlayer.Observer {

    private final String TAG = "SpotxAdPlayer";
    private Context mContext;
    private AdPlayerManger mAdPlayerManger;
    /**
     * Loaded players not yet started; playAd starts and removes the head.
     */
    private List<SpotXAdPlayer> adRequestList = new ArrayList<>();
    private ViewGroup adView;
    private VideoPlayerActivity videoPlayerActivity;
    private MediaPlayerActivity mediaPlayerActivity;
    private static SpotxAdPlayer mSpotxProvider;
    private boolean continueFetchAd;
    /**
     * Number of players created per request; forced to 1 for preroll.
     */
    private int podSize = 1;
    /**
     * Ad groups completed in the current request; reset by requestFetchAds and whenever the group
     * ends.
     */
    private int adPlayed = 0;
    /**
     * Set when the first non-preroll ad loads, so later loads only join the queue.
     */
    private boolean isFirstAdPlaying;
    private String adTypeAction;
    private String adType;
    MixpanelHelper mixpanelHelper;
    /**
     * Starts as true, so requests send device[dnt]=1 until the advertising-id lookup reports
     * otherwise.
     */
    private boolean isLimitTrackingEnabled = true;


    private SpotxAdPlayer() {
    }

    public static SpotxAdPlayer getSpotxProvider() {
        if (mSpotxProvider == null) {
            mSpotxProvider = new SpotxAdPlayer();
        }
        return mSpotxProvider;
    }

    /**
     * Resets all request state and creates the players. For example, podSize 3 with adType
     * "PreRoll" creates one player, since the check ignores case.
     */
    public void requestFetchAds(Context context, VideoPlayerActivity videoPlayerActivity, AdPlayerManger adPlayerManger, ViewGroup adView, int podSize, String adTypeAction, String adType) {
        this.mContext = context;
        this.mAdPlayerManger = adPlayerManger;
        this.podSize = podSize;
        this.adView = adView;
        this.videoPlayerActivity = videoPlayerActivity;
        this.continueFetchAd = true;
        this.adTypeAction = adTypeAction;
        this.adType = adType;
        this.adPlayed = 0;
        this.isFirstAdPlaying = false;
        // Clearing first keeps players from an earlier request out of this request's queue.
        adRequestList.clear();
        if (adType.equalsIgnoreCase("preroll")) {
            this.podSize = 1;
        }
        for (int i = 0; i < this.podSize; i++) {
            createAdRequest(videoPlayerActivity);
        }
    }

    /**
     * Same reset and player creation as the other overload, but loads against a
     * MediaPlayerActivity.
     */
    public void requestFetchAds(Context context, MediaPlayerActivity mediaPlayerActivity, AdPlayerManger adPlayerManger, ViewGroup adView, int podSize, String adTypeAction, String adType) {

        this.mContext = context;
        this.mAdPlayerManger = adPlayerManger;
        this.podSize = podSize;
        this.adView = adView;
        this.mediaPlayerActivity = mediaPlayerActivity;
        this.continueFetchAd = true;
        this.adTypeAction = adTypeAction;
        this.adType = adType;
        this.adPlayed = 0;
        this.isFirstAdPlaying = false;
        adRequestList.clear();
        if (adType.equalsIgnoreCase("preroll")) {
            this.podSize = 1;
        }
        for (int i = 0; i < this.podSize; i++) {
            createAdRequest(mediaPlayerActivity);
        }

    }

    /**
     * Loads only when adView, activity and mContext are all set. Any exception is only
     * logged.
     */
    private void createAdRequest(Activity activity) {
        try {
            if (adView != null && activity != null && mContext != null) {
                // Starts the advertising-id lookup on its own thread and returns at once, so
                // requestForPlayer reads whatever flag value is set by then.
                updateLimitTrackingValue();
                // adView must be a FrameLayout; any other ViewGroup throws here and the catch
                // below logs it.
                SpotXResizableAdPlayer adPlayer = new SpotXResizableAdPlayer((FrameLayout) adView);
                adPlayer.registerObserver(this);
                adView.bringToFront();
                adView.setVisibility(View.VISIBLE);
                adPlayer.load(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public SpotXAdRequest requestForPlayer(SpotXAdPlayer spotXAdPlayer) {
        // Builds one request per player from the API key and channel id in the string resources,
        // with the do-not-track value taken from isLimitTrackingEnabled.
        SpotXAdRequest request = new SpotXAdRequest(mContext.getString(R.string.spotx_api_key));
        request.channel = mContext.getString(R.string.spotx_live_channel_id);
        if (isLimitTrackingEnabled) {
            request.putCustom("device[dnt]", "1");
        } else {
            request.putCustom("device[dnt]", "0");
        }
        return request;
    }

    @Override
    public void onLoadedAds(final SpotXAdPlayer spotXAdPlayer, final SpotXAdGroup spotXAdGroup, final Exception e) {
        android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {

                // A null manager means nothing can be reported, so the result is dropped.
                if (mAdPlayerManger == null)
                    return;
                if (spotXAdGroup != null && spotXAdGroup.ads.size() > 0) {
                    if (adType.equalsIgnoreCase("preroll")) {
                        // Preroll starts at once and never enters the queue.
                        spotXAdPlayer.start();
                    } else {
                        Log.d(TAG, "requested added");
                        adRequestList.add(spotXAdPlayer);
                        // Like IMAAdsPlayer, the first loaded ad starts; later ones wait for it.
                        if (!isFirstAdPlaying) {
                            isFirstAdPlaying = true;
                            playAd();
                        }
                    }
                } else {
                    try {
                        if (mixpanelHelper == null) {
                            mixpanelHelper = new MixpanelHelper(mContext);
                        }
                        // If e is null, getMessage throws and the catch only logs it, so the load
                        // error is still reported below.
                        mixpanelHelper.trackEvent("spotxAdLoadError", e.getMessage());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    mAdPlayerManger.onLoadError("", "", "");
                    // Preroll has a single player, so a failed load ends the whole group; for
                    // other types only the load error is reported.
                    if (adType.equalsIgnoreCase("preroll")) {
                        mAdPlayerManger.onGroupComplete();
                    }
                }

            }
        };
        mainHandler.post(myRunnable);
    }

    @Override
    public void onGroupStart(final SpotXAdGroup spotXAdGroup) {
        android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
            }
        };
        mainHandler.post(myRunnable);
    }

    @Override
    public void onStart(final SpotXAd spotXAd) {
        android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                if (mAdPlayerManger == null)
                    return;
                // Forwards each ad start to the manager.
                mAdPlayerManger.onStart();
            }
        };
        mainHandler.post(myRunnable);
    }

    @Override
    public void onPlay(SpotXAd spotXAd) {

    }

    @Override
    public void onPause(SpotXAd spotXAd) {

    }

    @Override
    public void onComplete(final SpotXAd spotXAd) {
        android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                if (mAdPlayerManger == null)
                    return;
                // Reported once per ad; advancing the queue waits for onGroupComplete.
                mAdPlayerManger.onComplete("", "", "");

            }
        };
        mainHandler.post(myRunnable);
    }

    @Override
    public void onUserClose(final SpotXAd spotXAd) {

        android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                if (mAdPlayerManger == null)
                    return;

                // Only forwards the close; the queue is not changed here.
                mAdPlayerManger.onUserClose("", "", "");


            }
        };
        mainHandler.post(myRunnable);
    }

    @Override
    public void onClick(SpotXAd spotXAd) {
        android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {


            }
        };
        mainHandler.post(myRunnable);
    }

    @Override
    public void onTimeUpdate(SpotXAd spotXAd, double v) {

    }

    @Override
    public void onSkip(SpotXAd spotXAd) {

    }

    @Override
    public void onError(final SpotXAd spotXAd, final Exception e) {
        android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                if (mAdPlayerManger == null)
                    return;
                try {
                    if (mixpanelHelper == null) {
                        mixpanelHelper = new MixpanelHelper(mContext);
                    }
                    mixpanelHelper.trackEvent("spotxAdError", e.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // For non-preroll ads with players still queued, the error is reported and the
                // next player starts, without counting adPlayed. Otherwise state resets and the
                // group ends.
                if (adRequestList.size() != 0 && !adType.equalsIgnoreCase("preroll")) {
                    mAdPlayerManger.onError("", "", "");
                    playAd();
                } else {
                    adPlayed = 0;
                    adRequestList.clear();
                    mAdPlayerManger.onGroupComplete();
                }
            }
        };
        mainHandler.post(myRunnable);
    }

    @Override
    public void onGroupComplete(final SpotXAdGroup spotXAdGroup) {
        android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {

                // Counted before deciding whether another queued ad may play; past playAd's limit
                // the group ends.
                adPlayed++;

                // With midRollSize 2 and enough queued players: after the first group adPlayed is
                // 1 and the next starts, after the second it is 2 and another starts, and after
                // the third it is 3 and the group ends.
                if (adRequestList.size() != 0 && !adType.equalsIgnoreCase("preroll") && adPlayed <= GlobalObject.midRollSize) {
                    playAd();
                } else {
                    adPlayed = 0;
                    // Clearing drops loaded players that will not play, so none carry into the
                    // next request.
                    adRequestList.clear();
                    mAdPlayerManger.onGroupComplete();
                }

            }
        };
        mainHandler.post(myRunnable);
    }

    /**
     * Starts and removes the head of the queue, and does nothing when the queue is empty or
     * adPlayed already exceeds GlobalObject.midRollSize. isFirstAdPlaying stays set, so once the
     * queue drains, later loads only queue and need a completion or error to start.
     */
    public void playAd() {
        Log.d(TAG, "request for play");
        Log.d(TAG, "adPlayed  " + adPlayed);
        Log.d(TAG, "adRequest size  " + adRequestList.size());
        if (adRequestList.size() != 0 && adPlayed <= GlobalObject.midRollSize) {
            Log.d(TAG, "request fo ads size is " + adRequestList.size());
            adRequestList.get(0).start();
            adRequestList.remove(0);
        }
    }

    /**
     * getAdvertisingIdInfo blocks and must not run on the main thread, so it runs on a new thread;
     * on any caught failure the flag keeps its previous value.
     */
    private void updateLimitTrackingValue() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                    isLimitTrackingEnabled = adInfo.isLimitAdTrackingEnabled();
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e1) {
                    e1.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }
            }
        });

        thread.start();
    }
}
