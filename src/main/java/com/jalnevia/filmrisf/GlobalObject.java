/*
 * Keeps the app's process-wide state in public static fields that other classes read and write
 * directly, and starts that state when the process begins. Static initialisers build the endpoint
 * URLs from siteId and auth_token, and the static block may then point their hosts at another
 * server. onCreate calls init, which does its work only once: it records the context and device
 * details, adds device-specific query parts to several URLs, and has fetchRootData ask
 * MainRepository for category and carousel data. Finally, init loads the queue, may start
 * NotificationService, and sets isGlobalVariablesInitialize.
 */
package com.jalnevia.filmrisf;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.dorridex.datamanager.AdSdkInfo;
import com.dorridex.datamanager.DataManager;
import com.dorridex.datamanager.ObjectCategories;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.lorvinix.MainRepository;
import com.lorvinix.model.Layout;
import com.lorvinix.model.ObjectVideo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalObject extends Application {
    public static Context appCtx;



    public static String AppId;

    /**
     * Assigns the final instance field senderId; this constructor is the only place it is set.
     */
    public GlobalObject() {
        senderId = "YOUR_SENDER_ID";
    }

    public static final String siteId = "1027";
    public static String auth_token = "YOUR_AUTH_TOKEN";
    public static String uname = "Guest";

    /**
     * These URLs join auth_token and siteId once, when the class initialises, so a later change to
     * auth_token does not reach them; most end in a parameter name whose value callers or init
     * append.
     */
    public static String SEND_FIREBASE_TOKEN_URL ="https://api.recipevideo.example/saveFirebaseToken.php?appId=4&siteId="+siteId+"&auth-token="+auth_token+"&version=sv6.0&deviceId=";
    public static String MAIN_URL = "https://api.recipevideo.example/index.php?appId=4&siteId="+siteId+"&auth-token="+auth_token+"&version=sv6.0&deviceId=";
    public static String LOG_URL = "http://log.recipevideo.example/applogger.php?";
    public static String SEARCH_CAT_URL = "https://api.recipevideo.example/category.php?appId=4&siteId="+siteId+"&auth-token="+auth_token+"&version=sv6.0&deviceId=";
    public static String SUGGESTION_URL = "https://api.recipevideo.example/getSuggestions.php?searchType=suggestion&appId=4&siteId="+siteId+"&auth-token="+auth_token+"&max-results=20&keys=";
    public static String SEARCH_URL = "https://api.recipevideo.example/recipes.php?searchType=search&appId=4&siteId="+siteId+"&auth-token="+auth_token+"&version=sv6.0&start-index=0&max-results=50&keys=";

    public static String TRENDING_SEARCH_URL = "https://api.recipevideo.example/recipes.php?searchType=search&appId=4&siteId="+siteId+"&auth-token="+auth_token+"&version=sv6.0&start-index=0&max-results=50&nid=";
    public static String VIDEO_INFO_URL = "https://api.recipevideo.example/recipeInfo.php?searchType=nid&appId=4&version=sv6.0&siteId="+siteId+"&auth-token=" + auth_token + "&nid=";
    public static String REGISTER_URL = "https://api.recipevideo.example/register.php?appId=4&siteId="+siteId+"&auth-token=" + auth_token + "&deviceId=";
    public static String LOGIN_URL = "https://api.recipevideo.example/login.php?appId=4&siteId="+siteId+"&auth-token=" + auth_token + "&deviceId=";
    public static String LOGOUT_URL = "https://api.recipevideo.example/logout.php?appId=4&siteId="+siteId+"&auth-token=" + auth_token + "&deviceId=";
    public static String FAVORITE_LIST_URL = "https://api.recipevideo.example/getFavorites.php?appId=4&siteId="+siteId+"&version=sv6.0&auth-token="+auth_token+"&deviceId=";
    public static String MARK_FAV_URL = "https://api.recipevideo.example/addFavorite.php?appId=4&siteId="+siteId+"&auth-token="+auth_token+"&videoId=";
    public static String RMV_FAV_URL = "https://api.recipevideo.example/removeFavorite.php?appId=4&siteId="+siteId+"&auth-token="+auth_token+"&videoId=";
    public static String NOTIFICATION_URL = "https://api.recipevideo.example/notification.php?appId=4&siteId="+siteId+"&auth-token=" + auth_token + "&deviceId=";
    public static String AD_LOGGING_URL = "http://log.recipevideo.example/applogger.php?auth-token=";
    public static String DEEP_LINK_MOVIE_URL = "https://api.recipevideo.example/recipes.php?searchType=nodeid&appId=4&siteId="+siteId+"&auth-token="+auth_token+"&version=sv6.0&country=US&deviceId=";
    public static String DEEP_LINK_SHOW_URL = "https://api.recipevideo.example/shows.php?searchType=listoflist&appId=4&siteId="+siteId+"&auth-token=" + auth_token + "&version=sv6.0&country=US&deviceId=";
    public static String TRENDING_URL = "https://api.recipevideo.example/recipes.php?searchType=popular&keys=&sort_type=&appId=4&siteId="+siteId+"&auth-token=" + auth_token + "&version=sv6.0&start-index=0&deviceId=";

    public static String CAROUSEL_URL = "https://api.recipevideo.example/recipes.php?searchType=listoflist&keys=23689&appId=4&siteId="+siteId+"&auth-token=" + auth_token + "&version=sv6.0&deviceId=";
    public static String ANALYTIC_URL = "https://analytics.streamco.example/streamco/";
    public static String SHOW_LIST_URL = "https://api.recipevideo.example/shows.php?&appId=4&siteId="+siteId+"&auth-token="+auth_token+"&version=sv6.0&deviceId=";

    /**
     * The system property "api.host" (for example http://127.0.0.1:8080) points the hosts of the
     * URLs above at that server; unset, they stay as they are.
     */
    static {
        // Static initialisers run in text order, so this block sees only the fields above it;
        // String fields declared later are still null, fail the null check, and get their values
        // afterwards unchanged.
        String host = System.getProperty("api.host");
        if (host != null) {
            // getFields returns public fields only; setting a final field such as siteId throws
            // IllegalAccessException, which is caught, so those fields keep their values.
            for (java.lang.reflect.Field field : GlobalObject.class.getFields()) {
                try {
                    if (field.getType() == String.class && field.get(null) != null) {
                        // The anchored pattern swaps only the scheme and one of the three hosts
                        // for the property value, so a path and query after the host stay; strings
                        // that do not start with those hosts are written back as they were.
                        field.set(null, ((String) field.get(null)).replaceFirst(
                                "^https?://(api\\.recipevideo|log\\.recipevideo|analytics\\.streamco)\\.example", host));
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }

    public static String appName = "samplechannel";
    public static String VideoType = "movie";
    public static String appTitle = "Sample Channel";
    public static boolean enableNotification = true;
    public static int notificationInterval = 24;

    public static ArrayList<ObjectVideo> queueList;
    public static String platformMnf = "";

    public static boolean showWatermark = true;
    public static boolean showadvancedsearch=false;
    public static String watermarkUrl = "";

    public static String deviceId = "";
    public static String sessionId = "";
    public static String sessionTime;
    public static String loginMsg = "";

    public static int uid;
    public static DataManager dataManagerObj = new DataManager();
    public static com.lorvinix.utility.Utilities utils = null;
    public static int deviceType;
    public static int screenSize;
    public static int AdCount;

    public static boolean showAds = true;
    public static boolean showVideoInfo = true;
    public static boolean isFirstVideoPlayed = false;
    public static boolean isEnableClePoint;


    // Ad related variables
    public static int adProbability;
    public static boolean enableMidRollAd;
    public static String bannerAdImage;
    public static int firstAdInterval;
    public static int adInterval;
    public static int noOfVideosPlayed;
    public static int midAdTimeInterval;
    public static boolean midAdRepeatMode;
    public static int midRollSize;
    public static int nonMidRollSize;

    public static int STANDARD_LAYOUT = 0;
    public static int ZOOMED_LAYOUT = 1;
    /**
     * Compared by HomeScreenRecyclerAdapter.getLayout to choose the row layout; values other than
     * ZOOMED_LAYOUT give the standard rows.
     */
    public static int curLayout = STANDARD_LAYOUT;

    public static String userAgent;
    public static String USER_AGENT;
    public static String ADVERTISE_ID;
    public static String loadedCategoryUrl;
    public static boolean enableLogin = false;

    public static String geoLocation;
    public static String longitude;
    public static String latitude;

    public static String US_PRIVACY ="";

    public static ArrayList<AdSdkInfo> adSdkList = new ArrayList<AdSdkInfo>();



    public static boolean isAdPlaying = false;

    public static List<String> deviceMacroList =
            new ArrayList<>(Arrays.asList("FIRETV_ADS_TRACKING_ID", "FIRETV_ADS_TRACKING_ENABLED", "FIRETV_ADS_USER_AGENT"));

    public static Map<String,String> deviceMacroMAP;

    public static Layout layout;

    public static String TERMS_URL = "https://vendor.example/terms.html";
    public static String POLICY_URL = "https://vendor.example/privacy.html";

    public static ImageLoader imageLoader = null;
    public static ArrayList<ObjectVideo> tvShowRowData, favoriteList;
    public static ArrayList<ObjectCategories> tvShowDashboardData;
    public static int showIndex = 0;
    public static boolean showVideoInfoScreen = false, isFromWatchList = false;
    public static String tvShowRowDataUrl, tvShowRowIndexUrl;
    public static View savedHomeState;
    public static HashMap<Integer,View> savedStateList = new HashMap<Integer, View>();
    public static String searchStr;


    public static Map<String, Object> appData = new HashMap<String, Object>();
    public static Map<String, Object> previousAppData = new HashMap<String, Object>();


    public static Map<String, Object> appRootData = new HashMap<String, Object>();
    public static Map<String, Boolean> hasMoreDataMap = new HashMap<String, Boolean>();
    public static String InstallConversionData = "";


    public static int sessionCount = 0;
    public static AdsManager playingAdManager =null;
    public static  boolean isLimitTracking = true;
    public static  int doNotTrack = 1; // setting do not track by default
    public static int SCREEN_HEIGHT = 1920;
    public static int SCREEN_WIDTH = 1080;
    /**
     * Set to true only at the end of the guarded body of init, after the URLs are completed and
     * root data is requested.
     */
    public static Boolean isGlobalVariablesInitialize = false;


    public static String playlistSwitchingStrategy = "default";

    public static void exitApplication(){
        // Ends the whole process with status 0, so all static state here is lost and is rebuilt by
        // onCreate on the next start.
        System.exit(0);
    }


    private final String senderId;



    @Override
    public void onCreate() {
        super.onCreate();

        // Lets vector drawables be loaded from resources through AppCompat on older platform
        // versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        Log.d("TAG", "globalonCreate: ");
        Log.d("TAG", "globalonCreate:  "+getApplicationContext());
        // Passes the application context rather than this, so no shorter-lived context is kept in
        // the static appCtx.
        init(getApplicationContext());

    }


    public void init(Context appinst){
        com.lorvinix.utility.Utilities.logDebug("GlobalObject: init(): called appinst: " + GlobalObject.appCtx);
        // appCtx is static and stays set after the first run, so any later call skips the body and
        // cannot append device parts to the URLs a second time.
        if(GlobalObject.appCtx == null){
            GlobalObject.appCtx = appinst;
            utils = new com.lorvinix.utility.Utilities();

            // sessionTime, deviceId and the image loader are set first because the URL building
            // and fetchRootData below read deviceId.
            sessionTime = com.lorvinix.utility.Utilities.getDateInUTC();
            deviceId = com.lorvinix.utility.Utilities.getDeviceId(GlobalObject.appCtx);
            GlobalObject.imageLoader  = com.lorvinix.utility.Utilities.initImageLoader(GlobalObject.appCtx);

            deviceType = utils.checkDeviceType(appinst);

            platformMnf = com.lorvinix.utility.Utilities.getMaufacturerString(appCtx);
            AdCount = 0;

            screenSize = com.lorvinix.utility.Utilities.getScreenSize(appCtx);

            // LOG formating

            LOG_URL = LOG_URL + "auth-token=" + auth_token +"&version=sv6.0&apptype=android-phone-"+"Streamco".toLowerCase()+"&appid="+deviceId+"&siteId="+siteId+"&format=json&deviceModel=android&firmware=7.0&actiontype=video&type=post&build=51";
            // sessionId is read as it is at this moment; AD_LOGGING_URL is not rebuilt if
            // sessionId changes later, and it ends with an empty id parameter for the caller to
            // fill.
            AD_LOGGING_URL = AD_LOGGING_URL+auth_token+"&version=sv6.0&apptype=android-phone-"+"Streamco".toLowerCase()+"&appid="+deviceId+"&siteId="+siteId+"&format=json&sessionid="+sessionId+"&type=post&isAd=true&id=";
            // Each of these URLs ends with an empty deviceId parameter, which is filled here.
            CAROUSEL_URL = CAROUSEL_URL+deviceId;
            DEEP_LINK_MOVIE_URL = DEEP_LINK_MOVIE_URL+deviceId;
            DEEP_LINK_SHOW_URL = DEEP_LINK_SHOW_URL+deviceId;
            SHOW_LIST_URL = SHOW_LIST_URL+deviceId;
            NOTIFICATION_URL = NOTIFICATION_URL+deviceId;
            TRENDING_URL = TRENDING_URL+deviceId;

            com.lorvinix.utility.Utilities.logDebug("GlobalObject: init(): exiting");

            // Runs before the queue is loaded and the service starts, so the repository requests
            // start as early as possible in startup.
            fetchRootData(GlobalObject.appCtx);

            queueList = com.lorvinix.utility.Utilities.getQueueList(appinst);
            if (enableNotification)
                appinst.startService(new android.content.Intent(appinst, NotificationService.class));

            isGlobalVariablesInitialize = true;
        }
    }

    /**
     * Adds the device id and a platform parameter to MAIN_URL on every call, then starts the
     * category and carousel loads; it relies on being reached once through the guarded init.
     */
    public void fetchRootData(Context appContext){

        // The user agent and do-not-track values are refreshed before the repository requests are
        // made.
        com.lorvinix.utility.Utilities.getUserAgent(this);
        com.lorvinix.utility.Utilities.updateDoNotTrack(this);

        MainRepository myRepository= MainRepository.getInstance(appContext);
        MAIN_URL = MAIN_URL + com.lorvinix.utility.Utilities.getDeviceId(appContext) +  "&platform=" + com.lorvinix.utility.Utilities.getMaufacturerString(appContext);
        myRepository.getCategoryData();
        myRepository.getCarouselList();

    }



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate runs, so classes stored in them can be
        // loaded during init.
        MultiDex.install(this);
    }
}
