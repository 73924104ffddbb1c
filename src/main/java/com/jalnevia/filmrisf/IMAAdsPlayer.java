/*
 * Loads and plays a pod of IMA SDK video ads over a player owned by either a VideoPlayerActivity
 * or a MediaPlayerActivity. initSdkFactory stores the host and calls createAdRequest, whose loaded
 * callback keeps the new AdsManager in mAdsManager. requestAds or requestVideoAds then sends a tag
 * URL taken from the provider at index noOfAdRequest. onAdEvent starts the first loaded manager
 * and queues later non-preroll ones, playAd advances that queue, and a LOAD error makes doRequest
 * move on to the next provider. Progress, completion and errors go to the AdPlayerManger listener.
 */
package com.jalnevia.filmrisf;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.dorridex.datamanager.AdSdkInfo;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.zenlavex.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import com.lorvinix.utility.Utilities;

public class IMAAdsPlayer implements AdEvent.AdEventListener, AdErrorEvent.AdErrorListener {

    /**
     * Queue of loaded managers waiting to play after the first ad. It is static, so every instance
     * shares it, and each initSdkFactory call replaces it with an empty list.
     */
    static List<AdsManager> adsManagerList;
    /**
     * Manager that AD_PROGRESS polls and skipAd destroys; it is set when a manager is started or
     * reports STARTED.
     */
    private static AdsManager currentAdManager;
    /**
     * Set by PAUSED and cleared by RESUMED or skipAd. While it is true, playAd tears down without
     * calling onGroupComplete.
     */
    private static boolean isAdPaused;
    /**
     * True once a manager has been started for the current pod; until then the next LOADED manager
     * starts at once instead of being queued. playAd and skipAd clear it.
     */
    private static boolean isFirstAdPlaying;
    private boolean doContinue = true;
    private Context mContext;
    private VideoPlayerActivity mVideoPlayerActivity;
    private MediaPlayerActivity mMediaPlayerActivity;
    private ViewGroup adLayout;
    private SimpleExoPlayer mPlayer;
    private AdsManager mAdsManager;
    private String TAG = "IMAAdPlayer";
    private boolean mIsAdDisplayed = false;
    private int podSize = 1;
    private String transactionId;

    private int numberOfAdsPlayed = 0;
    /**
     * Receives start, pause, completion and error reports. onAdEvent and onAdError call it without
     * a null check, so setAdEventListener must run before the first event arrives.
     */
    private AdPlayerManger adEventListener;

    /**
     * Counts consecutive AD_PROGRESS updates whose current time equals previousAdProgressTime;
     * STARTED resets both.
     */
    private int adHangCounter = 0;
    private float previousAdProgressTime = 0;

    private MixpanelHelper mixpanelHelper;
    private String adProviderName;
    private String adType;
    private String adProviderPriority;
    /**
     * Index of the next provider to request. Each request reads it and then increments it, so
     * after a load error doRequest compares it with GlobalObject.adSdkList.size() to see whether
     * any provider is left.
     */
    private int noOfAdRequest;


    public AdsManager getAdsManager() {
        return mAdsManager;
    }

    public boolean isAdDisplayed() {
        return mIsAdDisplayed;
    }

    public void setAdEventListener(AdPlayerManger adEventListener) {
        this.adEventListener = adEventListener;
    }

    /**
     * Prepares a pod for a VideoPlayerActivity host and sends the first request at once.
     * mVideoPlayerActivity must be set before createAdRequest, because with mMediaPlayerActivity
     * null the request path reads the player and current movie from it.
     */
    public void initSdkFactory(Context context, VideoPlayerActivity videoPlayerActivity, ViewGroup adUiContainer, int size, String type, int adIndex) {
        mContext = context;
        mVideoPlayerActivity = videoPlayerActivity;
        adLayout = adUiContainer;
        podSize = size;
        numberOfAdsPlayed = 0;
        noOfAdRequest = 0;
        adType = type;
        // Appends on every call, so an instance initialized twice carries both indexes in its log
        // tag.
        TAG+=" pod  "+adIndex;
        // The pod index suffix keeps apart ids built from the same base id. The id is passed back
        // with completion and error reports.
        transactionId = Utilities.getUniqueTransactionId() + String.valueOf(adIndex);
        adsManagerList = new ArrayList<>();
        createAdRequest();
        // A failure while creating the helper is swallowed and leaves the helper field null.
        try {
            mixpanelHelper = new MixpanelHelper(context);
        } catch (Exception ignored) {
        }


    }

    /**
     * Does the same setup as the other overload for a MediaPlayerActivity host; because
     * mMediaPlayerActivity is set, createAdRequest takes the requestAds path.
     */
    public void initSdkFactory(Context context, MediaPlayerActivity mediaPlayerActivity, ViewGroup adUiContainer, int size, String type, int adIndex) {
        mContext = context;
        mMediaPlayerActivity = mediaPlayerActivity;
        adLayout = adUiContainer;
        podSize = size;
        numberOfAdsPlayed = 0;
        noOfAdRequest = 0;
        adType = type;
        TAG+=" pod  "+adIndex;
        transactionId = Utilities.getUniqueTransactionId() + String.valueOf(adIndex);
        adsManagerList = new ArrayList<>();
        createAdRequest();
        try {
            mixpanelHelper = new MixpanelHelper(context);
        } catch (Exception ignored) {
        }


    }

    /**
     * Each call builds a fresh loader, so a retry after a load error does not reuse the failed
     * one. The loaded callback overwrites mAdsManager, registers this object for that manager's
     * events and errors, and initializes it with the rendering settings, after which LOADED
     * reaches onAdEvent.
     */
    private void createAdRequest() {
        Log.d(TAG, "create request for url  "+noOfAdRequest);
        final ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();
        AdsLoader adsLoader = sdkFactory.createAdsLoader(mContext, getSDKSetting());
        final AdsRenderingSettings adsRenderingSettings = sdkFactory.createAdsRenderingSettings();
        // Sets the preferred media bitrate to 1024 kbps, and loading an ad video gives up after
        // 6000 ms.
        adsRenderingSettings.setBitrateKbps(1024);
        adsRenderingSettings.setLoadVideoTimeout(6000);
        adsLoader.addAdErrorListener(this);
        adsLoader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {
            @Override
            public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
                AdsManager adsManager = adsManagerLoadedEvent.getAdsManager();
                mAdsManager = adsManager;
                adsManager.addAdErrorListener(IMAAdsPlayer.this);
                adsManager.addAdEventListener(IMAAdsPlayer.this);
                adsManager.init(adsRenderingSettings);
            }
        });
        // The host type chooses the request method; both read the provider at noOfAdRequest and
        // increment it.
        if (mMediaPlayerActivity != null)
            requestAds("", sdkFactory, adsLoader);
        else
            requestVideoAds("", sdkFactory, adsLoader);
    }

    /**
     * Every getter of the anonymous subclass returns a fixed null, false or zero, and every setter
     * ignores its argument, so the loader reads those constants.
     */
    private ImaSdkSettings getSDKSetting() {
        ImaSdkSettings imaSdkSettings = new ImaSdkSettings() {
            @Override
            public String getPlayerType() {
                return null;
            }

            @Override
            public void setPlayerType(String s) {

            }

            @Override
            public String getPlayerVersion() {
                return null;
            }

            @Override
            public void setPlayerVersion(String s) {

            }

            @Override
            public String getPpid() {
                return null;
            }

            @Override
            public void setPpid(String s) {

            }

            @Override
            public String getLanguage() {
                return null;
            }

            @Override
            public void setLanguage(String s) {

            }

            @Override
            public boolean getAutoPlayAdBreaks() {
                return false;
            }

            @Override
            public void setAutoPlayAdBreaks(boolean b) {

            }

            @Override
            public boolean getEnableOmidExperimentally() {
                return false;
            }

            @Override
            public void setEnableOmidExperimentally(boolean b) {

            }

            @Override
            public boolean isDebugMode() {
                return false;
            }

            @Override
            public void setDebugMode(boolean b) {

            }

            @Override
            public boolean doesRestrictToCustomPlayer() {
                return false;
            }

            @Override
            public void setRestrictToCustomPlayer(boolean b) {

            }

            @Override
            public int getMaxRedirects() {
                return 0;
            }

            @Override
            public void setMaxRedirects(int i) {

            }
        };
        imaSdkSettings.setAutoPlayAdBreaks(false);
        imaSdkSettings.setDebugMode(false);
        return imaSdkSettings;
    }

    /**
     * Looks up the provider at noOfAdRequest, increments the counter whether or not that provider
     * is usable, fills the movie macros in the tag URL and sends the request. With no provider or
     * an empty URL nothing is sent, so neither LOADED nor a LOAD error follows from this call.
     */
    public void requestVideoAds(String adURL, ImaSdkFactory sdkFactory, AdsLoader adsLoader) {
        // The player is read again on each request, so progress reports follow the host's current
        // player.
        mPlayer = mVideoPlayerActivity.getPlayer();
        AdDisplayContainer displayContainer = sdkFactory.createAdDisplayContainer();
        displayContainer.setAdContainer(adLayout);
        AdsRequest request = sdkFactory.createAdsRequest();
        AdSdkInfo adSdkInfo = Utilities.getSdkProvider(noOfAdRequest++);
        if (adSdkInfo != null && !StringUtils.isEmpty(adSdkInfo.getUrl())) {
            String adRequestUrl = adSdkInfo.getUrl();
            adProviderName = adSdkInfo.getProvider();
            adProviderPriority = String.valueOf(adSdkInfo.getPriority());
            adRequestUrl = Utilities.updateMovieMacroUrlValue(adRequestUrl, mVideoPlayerActivity.getCurrentMovie(), mContext);
            request.setAdTagUrl(adRequestUrl);
            Log.d(TAG, "requestAds: after " + adRequestUrl);
                request.setAdDisplayContainer(displayContainer);

            // Reports the content position to the SDK. It reports not-ready while an ad is shown,
            // before the player exists, or while the duration is zero or unknown; for example,
            // 30000 ms into a 600000 ms film it reports that pair.
            request.setContentProgressProvider(new ContentProgressProvider() {
                @Override
                public VideoProgressUpdate getContentProgress() {
                    if (mIsAdDisplayed || mPlayer == null || mPlayer.getDuration() <= 0) {
                        return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                    }
                    return new VideoProgressUpdate(mPlayer.getCurrentPosition(), mPlayer.getDuration());
                }
            });
            adsLoader.requestAds(request);
        }


    }

    /**
     * Follows the same flow as requestVideoAds, but reads the player and current movie from the
     * MediaPlayerActivity host.
     */
    public void requestAds(String adURL, ImaSdkFactory sdkFactory, AdsLoader adsLoader) {
        mPlayer = mMediaPlayerActivity.getPlayer();
        AdDisplayContainer displayContainer = sdkFactory.createAdDisplayContainer();
        displayContainer.setAdContainer(adLayout);
        AdsRequest request = sdkFactory.createAdsRequest();
        AdSdkInfo adSdkInfo = Utilities.getSdkProvider(noOfAdRequest++);
        if (adSdkInfo != null && !StringUtils.isEmpty(adSdkInfo.getUrl())) {
            String adRequestUrl = adSdkInfo.getUrl();
            adProviderName = adSdkInfo.getProvider();
            adProviderPriority = String.valueOf(adSdkInfo.getPriority());

            Log.d(TAG, "requestAds: priority "+adProviderPriority);
            Log.d(TAG, "requestAds: before  "+adRequestUrl);

            adRequestUrl = Utilities.updateMovieMacroUrlValue(adRequestUrl, mMediaPlayerActivity.getCurrentMovie(), mContext);
            request.setAdTagUrl(adRequestUrl);
            Log.d(TAG, "requestAds: after " + adRequestUrl);

            request.setAdDisplayContainer(displayContainer);

            request.setContentProgressProvider(new ContentProgressProvider() {
                @Override
                public VideoProgressUpdate getContentProgress() {
                    if (mIsAdDisplayed || mPlayer == null || mPlayer.getDuration() <= 0) {
                        return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                    }
                    return new VideoProgressUpdate(mPlayer.getCurrentPosition(), mPlayer.getDuration());
                }
            });

            adsLoader.requestAds(request);
        }

    }


    /**
     * PLAY errors are reported, and a preroll that is not paused ends its pod through playAd. LOAD
     * errors are reported and the next provider is tried. Other error types are only logged.
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        Log.d(TAG, "error" + adErrorEvent.getError().getErrorType());
        Log.d(TAG, "message error  " + adErrorEvent.getError().getMessage());
        // Handle the error.
        switch (adErrorEvent.getError().getErrorType()) {
            case PLAY:
                adEventListener.onError(transactionId, adProviderName, adProviderPriority);
                if (adType.equalsIgnoreCase("preroll") && !isAdPaused) {
                    playAd();
                } else {
                    Log.d(TAG, "play next Ad");
                }
                break;
            case LOAD:
                // Reports before retrying, so the listener gets the failing provider's name and
                // priority before the next request overwrites them.
                adEventListener.onLoadError(transactionId, adProviderName, adProviderPriority);
                // Try the next ad provider, if any is left.
                doRequest();
        }
    }

    /**
     * Ends the pod when the queue is empty or the type is preroll, since preroll managers are
     * never queued; otherwise it starts the oldest queued manager and removes it. For example,
     * with [A, B] queued, A starts and B waits for the next ALL_ADS_COMPLETED.
     */
    public void playAd() {
        if (adsManagerList.size() == 0 || adType.equalsIgnoreCase("preroll")) {
            Log.d(TAG, "playAD     complete");
            // Clears the global playing state, so other code no longer sees an ad in progress.
            GlobalObject.isAdPlaying = false;
            GlobalObject.playingAdManager = null;
            if (mAdsManager != null) {
                mAdsManager.destroy();
                mAdsManager = null;
            }
            // A paused pod is torn down without reporting completion to the listener.
            if (!isAdPaused) {
                adEventListener.onGroupComplete();
            }
            isFirstAdPlaying=false;
        } else {
            Log.d(TAG, "playA\u0192d   ");
                currentAdManager = adsManagerList.get(0);
                adsManagerList.get(0).start();
                adsManagerList.remove(0);

        }

    }

    /**
     * Tries the next provider while noOfAdRequest is below the list size. With three providers, a
     * load error after the first request (counter 1) or the second (counter 2) retries, and one
     * after the third (counter 3) gives up. Giving up reports completion only for a preroll and
     * destroys the last loaded manager.
     */
    private void doRequest() {
        if(noOfAdRequest<GlobalObject.adSdkList.size()){
            Log.d(TAG, "doRequest: ad request  "+noOfAdRequest+" listsize  "+GlobalObject.adSdkList.size());
            createAdRequest();
        }else {
            if(adType.equalsIgnoreCase("preroll")){
                adEventListener.onGroupComplete();
            }
            if (mAdsManager != null) {
                mAdsManager.destroy();
                mAdsManager = null;
            }
        }

    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        switch (adEvent.getType()) {
            case LOADED:
                // Play the first loaded ad; later non-preroll ads are queued
                try {
                    // Starting a manager also makes it current, so AD_PROGRESS polls it. When the
                    // shared list is null, a manager that is not started has its break discarded
                    // instead of queued.
                    if(adType.equalsIgnoreCase("preroll")||!isFirstAdPlaying) {
                        Log.d(TAG, "onAdEvent: play preroll add");
                        isFirstAdPlaying=true;
                        mAdsManager.start();
                        currentAdManager=mAdsManager;
                    }else {
                        if(adsManagerList!=null){
                            adsManagerList.add(mAdsManager);
                            Log.d(TAG, "onAdEvent: fetched and added to Adlist");
                        }else {
                            mAdsManager.discardAdBreak();
                            Log.d(TAG, "onAdEvent: fetched and skipped");
                        }
                    }
                }catch (Exception e){
                    // An exception from start or from the queue is only logged, and the manager
                    // stays unstarted.
                    Utilities.logDebug("tempp_ onload AD PLAY ERRRORR onLoadedAds"+e.getMessage());
                }

                break;
            case CONTENT_PAUSE_REQUESTED:
                // AdEventType.CONTENT_PAUSE_REQUESTED is fired immediately before a video ad is played.
                Log.d(TAG, "onAdEvent: content pause req");
                // Pauses content through the listener and marks the ad as shown, which makes the
                // content progress provider report not-ready.
                adEventListener.onPause();
                mIsAdDisplayed = true;
                break;
            case CONTENT_RESUME_REQUESTED:
                // AdEventType.CONTENT_RESUME_REQUESTED is fired when the ad is completed and you should start playing your content.
               Log.d(TAG, "onAdEvent: content resume req");
                mIsAdDisplayed = false;
                break;
            // Each finished manager advances the pod through playAd, which either starts the next
            // queued manager or ends the pod.
            case ALL_ADS_COMPLETED:
                mIsAdDisplayed = false;
                Log.d(TAG, "onAdEvent: content all completed");
                playAd();
                break;
            case STARTED:
                adEventListener.onStart();
                Log.d(TAG, "onAdEvent: content started");
                // Publishes mAdsManager globally and as the current manager, and resets hang
                // tracking so each ad starts its stuck-progress count afresh.
                GlobalObject.isAdPlaying = true;
                GlobalObject.playingAdManager = mAdsManager;
                currentAdManager=mAdsManager;
                adHangCounter = 0;
                previousAdProgressTime = 0;
                break;
            case COMPLETED:
                numberOfAdsPlayed++;
                adEventListener.onComplete(transactionId, adProviderName, adProviderPriority);

                Log.d(TAG, "onAdEvent: content completed");
                break;
            case SKIPPED:
                mIsAdDisplayed=false;
                Log.d(TAG, "onAdEvent:skipped");

                break;
            case RESUMED:
                isAdPaused = false;
                Log.d(TAG, "onAdEvent: content resumed");
                break;
            case PAUSED:
                isAdPaused = true;
                Log.d(TAG, "onAdEvent: content adPaused");
                break;
            case AD_PROGRESS:
                Log.d(TAG, "onAdEvent: "+currentAdManager.getAdProgress().getCurrentTime() + "ad g "+ adHangCounter);
                // A zero time is ignored, so an ad that has not begun never counts as stuck. An
                // unchanged nonzero time raises the counter, and on the 41st unchanged update the
                // current manager is destroyed and playAd moves on. A changed time is stored
                // without resetting the counter, so unchanged updates add up across the whole ad.
                if (currentAdManager.getAdProgress().getCurrentTime() == 0)
                    break;
                // Give up on an ad whose progress stays stuck for too many updates
                if ((previousAdProgressTime) == currentAdManager.getAdProgress().getCurrentTime()) {
                    if (++adHangCounter > 40) {
                        currentAdManager.destroy();
                        playAd();
                    }
                    break;
                }
                previousAdProgressTime = currentAdManager.getAdProgress().getCurrentTime();
                break;
            default:
                Log.d(TAG, "onAdEvent: default    "+adEvent.getType());
                break;
        }
    }

    /**
     * Tears down the whole pod: first the current manager, then every queued one, then the shared
     * flags. It reports completion even while paused. currentAdManager must be set, or the first
     * line throws.
     */
    public void skipAd() throws Exception {
        currentAdManager.destroy();
        Log.d(TAG, "skipAd: ");
        for(AdsManager adsManager: adsManagerList) {
            adsManager.destroy();
        }
        adsManagerList.clear();
        isAdPaused=false;
        GlobalObject.isAdPlaying=false;
        GlobalObject.playingAdManager=null;
        adEventListener.onGroupComplete();
        isFirstAdPlaying=false;
    }
}
