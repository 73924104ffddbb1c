/*
 * Holds the string names of analytics events and the keys of their parameters as constants, so
 * that every sender uses the same spelling. In the dashboard activity, dashboardLanded,
 * searchEvent, VIDEO_FAV_ICON and CATEGORY_TAB_CLICKED go to the event tracking manager, and
 * CATEGORY_TAB_NAME is the Bundle key for the selected tab's title. searchEvent and
 * TIME_SPENT_ON_DASHBOARD also go to the mixpanelHelper.
 */
package com.jalnevia.filmrisf;

/**
 * The class holds only static final String constants. The tracker receives the values, not the
 * field names, so changing a value changes the name that is sent.
 */
public class TrackingEvents {


    //App Session
    public static final String APP_SESSION = "appSession";

    //Device Id
    public static final String DEVICE_ID = "deviceId";

    //HAMBURGER ICON CLICKED
    public static final String HAMBURGER_ICON_CLICKED = "hamburgerIconClicked";

    // HOME FRAGMENT
    public static final String HOME_FRAGMENT_LOADED = "homeLanded";

    // Chromecast Connected
    public static final String CHROMECAST_CONNECTED = "chromecastconnected";

    public static final String  CHROMECAST_ICON_CLICK = "chromecastIconClick";

    /**
     * Passed to the mixpanelHelper's timer call each time the dashboard resumes.
     */
    public static final String TIME_SPENT_ON_DASHBOARD = "timeSpentOnDashboard";

    //Dashboard landed
    public static final String dashboardLanded = "landedOnDashboard";

    //TV shows dashboard landed
    public static final String tvDashboardLanded = "landedOnTVShows";

    //Movie Info landed
    public static final String MOVIE_INFO_LOADED = "movieinfolanded";

    // More Fragment
    public static final String MORE_FRAGMENT_LOADED = "moreLanded";

    //Category Tab Name
    public static final String CATEGORY_TAB_NAME = "categoryTabName";

    //Category tab clicked
    public static final String CATEGORY_TAB_CLICKED = "categoryTabClicked";


    //Next Row clicked
    public static final String NEXT_ROW_CLICKED = "nextRowClicked";

    //search event
    public static final String searchEvent = "searchIconClicked";

    //BrowseDetails landed
    public static final String BROWSE_DETAILS_LOADED = "browseDetailsLanded";
    public static final String BROWSE_LOADED = "browseLanded";

    //BrowseDetails video info icon clicked
    public static final String VIDEO_INFO_ICON_CLICKED = "videoInfoIconClicked";

    // VIDEO_Player
    public static final String VIDEO_STARTED = "videoStarted";
    public static final String VIDEO_PLAY = "videoPlay";
    public static final String VIDEO_PAUSE = "videoPause";
    public static final String VIDEO_ENDED = "videoEnded";
    public static final String VIDEO_SEEK = "videoSeek";
    public static final String VIDEO_FORWARD = "videoForward";
    public static final String VIDEO_REWIND = "videoRewind";
    public static final String VIDEO_PREV_ICON_CLICKED = "videoPrevIconClicked";
    public static final String VIDEO_NEXT_ICON_CLICKED = "videoNextIconClicked";
    /**
     * Sent by the dashboard when the favourites menu item is tapped, before it checks whether the
     * user is logged in.
     */
    public static final String VIDEO_FAV_ICON = "videoFavIconClicked";
    public static final String VIDEO_SHARE_ICON = "videoShareIcon";

    public static final String VIDEO_NAME = "videoName";

    public static final String VIDEO_PLAYER_ICON_CLICK = "videoPlayerIconClick";

    //To check 75% video watched
    public static final String SEVENTY_FIVE_PERC = "seventyFivePercentWatched";
    public static final String VIDEO_COMPLETED = "videoCompleted";


    public static final String GENRE_NAME = "genreName";
    public static final String VIDEO_DURATION = "videoDuration";
    public static final String Time = "time";

    public static final String CAROUSEL_IMAGE_CLICKED = "carouselCLicked";

    public static final String OPEN_CAPTION = "openCaption";

    public static final String CLOSE_CAPTION = "closeCaption";


    public static final String VIDEO_PLAYLIST_ICON = "videoPlaylistIconClicked";
    public static final String ICON_NAME = "iconName";
    //Ads Started
    public static final String AD_STARTED = "adStarted";
    public static final String CONTENT_STARTED = "contentStarted";

    //Ads Completed
    public static final String AD_COMPLETED = "adCompleted";

    //Ad type
    public static final String AD_TYPE = "adType";

}
