/*
 * Routes an ad request either to the SpotX provider or to a fresh batch of IMA players, chosen by
 * the first configured ad SDK, and relays each IMA event back to the current player screen. A
 * playAdWithProvider overload records the screen. It then either hands the whole request to SpotX
 * or rebuilds the IMA player list, registering this object as each player's listener. IMA ads
 * managers wait in the static IMAAdsPlayer.adsManagerList, which playLoadedAds drains one entry
 * per call. Each AdProviderInterface callback goes to the matching AdPlayerInterface method of the
 * stored screen.
 */
package com.jalnevia.filmrisf;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.dorridex.datamanager.AdSdkInfo;
import com.lorvinix.utility.Utilities;
import com.zenlavex.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide single instance. It listens to every IMAAdsPlayer it creates and relays their
 * events to the last player activity (VideoPlayerActivity or MediaPlayerActivity) passed to
 * playAdWithProvider.
 */
public class AdPlayerManger implements AdProviderInterface {
    private static AdPlayerManger mAdPlayerManger;

    /**
     * Creates the single instance on the first call and returns that same object afterwards; the
     * private constructor makes this the only way to obtain one.
     */
    public static AdPlayerManger getmAdPlayerManger(){
        if (mAdPlayerManger == null){
            mAdPlayerManger = new AdPlayerManger();
        }
        return mAdPlayerManger;
    }

    /**
     * IMA players built by the latest IMA-path playAdWithProvider call; the list is created on
     * first use and emptied at the start of each such call.
     */
    private List<IMAAdsPlayer> imaAdsPlayerList;

    /**
     * Receives every relayed event; both overloads store their activity here, so events go to
     * whichever screen called last.
     */
    private AdPlayerInterface videoPlayerActivity;
    /**
     * Set only by the MediaPlayerActivity overload and never cleared, so playLoadedAds does
     * nothing until that overload has run once.
     */
    private MediaPlayerActivity  mediaPlayerActivity;
    private SpotxAdPlayer spotxAdProvider;

    /**
     *
     * @param context context
     * @param videoPlayerActivity video player activity
     * @param container ad container
     * @param adCount ad count
     * @param adTypeAction ad type action ("play" or "fetch")
     * @param adType ad type
     */

    public void playAdWithProvider(Context context, VideoPlayerActivity videoPlayerActivity,
                                   ViewGroup container, int adCount, String adTypeAction, String adType) {
        this.videoPlayerActivity = videoPlayerActivity;
        if (isSpotxFirst()) {
            spotxAdProvider = SpotxAdPlayer.getSpotxProvider();
            spotxAdProvider.requestFetchAds(context, videoPlayerActivity, this, container, adCount, adTypeAction, adType);
            return;
        }
        //create new ad players

        if (IMAAdsPlayer.adsManagerList != null) {
            // Managers queued by an earlier request are dropped, so playLoadedAds cannot start an
            // ad from the previous batch.
            IMAAdsPlayer.adsManagerList.clear();
        }

        if (imaAdsPlayerList == null) {
            imaAdsPlayerList = new ArrayList<>();
        }
        imaAdsPlayerList.clear();

        int playerCount;
        // adType must be non-null. A case-insensitive "preroll" gets one player and anything else
        // gets one per ad: "midroll" with adCount 3 builds players 0, 1 and 2, while "PREROLL"
        // with adCount 3 builds one player that still receives adCount 3.
        if (!adType.equalsIgnoreCase("preroll")) {
            playerCount = adCount;
        } else {
            playerCount = 1;
        }

        for (int i = 0; i < playerCount; i++) {
            imaAdsPlayerList.add(new IMAAdsPlayer());
            // The listener is attached before initSdkFactory, and each player receives its index i
            // along with the full adCount.
            imaAdsPlayerList.get(i).setAdEventListener(this);
            imaAdsPlayerList.get(i).initSdkFactory(context,videoPlayerActivity, container, adCount, adType, i);
        }
    }

    public void playAdWithProvider(Context context, MediaPlayerActivity mediaPlayerActivity,
                                   ViewGroup container, int adCount, String adTypeAction, String adType) {
        // playLoadedAds reads mediaPlayerActivity; the relayed callbacks go to videoPlayerActivity.
        this.mediaPlayerActivity = mediaPlayerActivity;
        this.videoPlayerActivity = mediaPlayerActivity;
        if (isSpotxFirst()) {
            spotxAdProvider = SpotxAdPlayer.getSpotxProvider();
            spotxAdProvider.requestFetchAds(context, mediaPlayerActivity, this, container, adCount, adTypeAction, adType);
            return;
        }
        //create new ad players

        if (IMAAdsPlayer.adsManagerList != null) {
            IMAAdsPlayer.adsManagerList.clear();
        }

        if (imaAdsPlayerList == null) {
            imaAdsPlayerList = new ArrayList<>();
        }
        imaAdsPlayerList.clear();

        int playerCount;
        if (!adType.equalsIgnoreCase("preroll")) {
            playerCount = adCount;
        } else {
            playerCount = 1;
        }

        for (int i = 0; i < playerCount; i++) {
            imaAdsPlayerList.add(new IMAAdsPlayer());
            imaAdsPlayerList.get(i).setAdEventListener(this);
            imaAdsPlayerList.get(i).initSdkFactory(context,mediaPlayerActivity, container, adCount, adType, i);
        }
    }

    // The highest-priority provider of the config's adsdklist decides between SpotX and IMA.
    private static boolean isSpotxFirst() {
        // Only index 0 is read; a null entry, or any provider other than "spotx" in any letter
        // case, selects the IMA path.
        AdSdkInfo first = Utilities.getSdkProvider(0);
        return first != null && "spotx".equalsIgnoreCase(first.getProvider());
    }

    public void playLoadedAds(){
        if(mediaPlayerActivity  == null){
            return;
        }
        // Starts the oldest queued manager and removes it, so each call plays the next ad. With
        // three managers queued, three calls start them in order; a fourth finds the list empty
        // and sets it to null, which the null checks here and in playAdWithProvider tolerate.
        if (IMAAdsPlayer.adsManagerList != null &&
                IMAAdsPlayer.adsManagerList.size() > 0) {
            Log.d("IMA", "size is   " + IMAAdsPlayer.adsManagerList.size());
            IMAAdsPlayer.adsManagerList.get(0).start();
            IMAAdsPlayer.adsManagerList.remove(0);
            Log.d("IMA", "size is  after  " + IMAAdsPlayer.adsManagerList.size());
        }else {
            IMAAdsPlayer.adsManagerList = null;
        }
    }

    public void skipAds() throws Exception{
        // Only the first IMA player is asked to skip; before any IMA-path request, or with an
        // empty list, this get throws.
        imaAdsPlayerList.get(0).skipAd();
    }

    private AdPlayerManger(){

    }

    /**
     * Each callback below drops the event when no player activity has been set yet.
     */
    @Override
    public void onLoadedAds() {
        if(videoPlayerActivity == null){
            return;
        }

        videoPlayerActivity.onLoadedAds();
    }

    @Override
    public void onGroupStart() {
        if(videoPlayerActivity == null){
            return;
        }

        videoPlayerActivity.onGroupStart();
    }

    @Override
    public void onStart() {
        if(videoPlayerActivity == null){
            return;
        }

        videoPlayerActivity.onStartAd();
    }

    @Override
    public void onPlay() {
        if(videoPlayerActivity == null){
            return;
        }

        videoPlayerActivity.onPlayAd();
    }

    @Override
    public void onPause() {
        if(videoPlayerActivity == null){
            return;
        }

        videoPlayerActivity.onPauseAd();
    }

    @Override
    public void onComplete(String vicId, String adId, String uiUrl) {
        if(videoPlayerActivity == null){
            return;
        }

        // vicId goes into the first (adId) slot and adId into the second (adType) slot of
        // onCompleteAd.
        videoPlayerActivity.onCompleteAd(vicId,adId,uiUrl);
    }

    @Override
    public void onSkip() {
        if(videoPlayerActivity == null){
            return;
        }

        videoPlayerActivity.onSkipAd();
    }

    @Override
    public void onUserClose(String vicId, String adId, String uiUrl) {
        if(videoPlayerActivity == null){
            return;
        }

        // As in onComplete, vicId lands in the adId slot and adId in the adType slot of the screen
        // callback.
        videoPlayerActivity.onUserCloseAd(vicId,adId,uiUrl);
    }

    @Override
    public void onError(String adId, String errorCode, String errorMessage) {
        if(videoPlayerActivity == null){
            return;
        }

        // Error arguments pass through in the same order, unlike in the completion and close
        // callbacks.
        videoPlayerActivity.onAdError(adId,errorCode,errorMessage);
    }

    @Override
    public void onLoadError(String adId, String errorCode, String errorMessage) {
        if(videoPlayerActivity == null){
            return;
        }

        videoPlayerActivity.onAdLoadError(adId,errorCode,errorMessage);
    }

    @Override
    public void onGroupComplete() {
        if(videoPlayerActivity == null){
            return;
        }

        videoPlayerActivity.onAdGroupComplete();
    }

    @Override
    public void onTimeUpdate() {
        if(videoPlayerActivity == null){
            return;
        }
        videoPlayerActivity.onTimeUpdateAd();
    }

    @Override
    public void onClick() {
        if (videoPlayerActivity == null){
            return;
        }
        videoPlayerActivity.onClickAd();
    }
}
