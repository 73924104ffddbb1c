package com.jalnevia.filmrisf;

/**
 * Ad events a player screen receives. AdPlayerManger calls methods with these names on
 * VideoPlayerActivity when it relays AdProviderInterface events. onCompleteAd and onUserCloseAd
 * receive the provider's first argument in adId and its adId in adType.
 */
public interface AdPlayerInterface {

    /**
     * on start ad view
     */
    void onStartAd();

    /**
     *  on  play ad view
     */
    void onPlayAd();

    /**
     * on pause ad view
     */
    void onPauseAd();

    /**
     * @param adId ad id
     * @param adType ad type
     * @param uiUrl view url
     */
    void onCompleteAd(String adId, String adType, String uiUrl);

    /**
     *on skip ad view
     *
     */
    void onSkipAd();

    /**
     *
     * @param adId ad id
     * @param adType ad type
     * @param uiUrl url
     */
    void onUserCloseAd(String adId, String adType, String uiUrl);

    /**
     *
     * @param adId ad id
     * @param errorCode error code
     * @param errorMessage error message
     */
    void onAdError(String adId, String errorCode, String errorMessage);

    /**
     *
     * @param adId ad Id
     * @param errorCode error code
     * @param errorMessage error message
     */
    void onAdLoadError(String adId, String errorCode, String errorMessage);


    /**
     *on Ad Group Complete
     */
    void onAdGroupComplete();

    /**
     *on Ad Time Update
     */
    void onTimeUpdateAd();


    /**
     *on Ads Loaded
     */
    void onLoadedAds();


    /**
     *on Ad Group Start
     */
    void onGroupStart();

    /**
     *on Ad  Click
     */
    void onClickAd();
}
