package com.jalnevia.filmrisf;

/**
 * Events an IMAAdsPlayer reports to the listener set through setAdEventListener.
 * AdPlayerManger implements this and relays each event to the player screen. The ids and url come
 * first from onComplete and onUserClose.
 */
public interface AdProviderInterface {

    /**
     * on start ad view
     */
    void onStart();

    /**
     *  on  play ad view
     */
    void onPlay();

    /**
     * on pause ad view
     */
    void onPause();

    /**
     *  on view complete
     * @param vicId viewing tracking id
     * @param adId ad id
     * @param uiUrl view url
     */
    void onComplete(String vicId, String adId, String uiUrl);

    /**
     *on skip ad view
     *
     */
    void onSkip();

    /**
     *
     * @param vicId vic id
     * @param adId ad id
     * @param uiUrl url
     */
    void onUserClose(String vicId, String adId, String uiUrl);

    /**
     *
     * @param adId ad id
     * @param errorCode error code
     * @param errorMessage error message
     */
    void onError(String adId, String errorCode, String errorMessage);

    /**
     *
     * @param adId ad Id
     * @param errorCode error code
     * @param errorMessage error message
     */
    void onLoadError(String adId, String errorCode, String errorMessage);


    /**
     *on Ad Group Complete
     */
    void onGroupComplete();

    /**
     *on Ad Time Update
     */
    void onTimeUpdate();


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
    void onClick();
}
