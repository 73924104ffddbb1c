package com.jalnevia.filmrisf;

/**
 * Events an IMAAdsPlayer reports to the listener set through setCallBackAsyncTaskListener.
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
     * @param vicIda viewing tracking id
     * @param adId ad id
     * @param uiUrla view url
     */
    void onComplete(String vicIda, String adId, String uiUrla);

    /**
     *on skip ad view
     *
     */
    void onSkip();

    /**
     *
     * @param vicIda vic id
     * @param adId ad id
     * @param uiUrla url
     */
    void onUserClose(String vicIda, String adId, String uiUrla);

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
