/*
 * Static helpers that the screens call directly: debug logging, OK and retry dialogs, one shared
 * progress dialog, login and registration dialogs, device and screen values, ad tag macro filling,
 * mid-roll positions, ExoPlayer sources, image loader setup, the saved watchlist and a main-thread
 * timer. Much of it reads or writes GlobalObject's static fields, so call order matters:
 * getScreenSize, getUserAgent and updateDoNotTrack fill values that updateDeviceMacroMap copies
 * into deviceMacroMAP, and updateMovieMacroUrlValue reads that map when an ad tag is filled. The
 * login and registration dialogs send through sendUserRequest, which can open the shared progress
 * dialog; closeProgressDialog and showErrorMsg close it. Only checkDeviceType needs an instance.
 */
package com.lorvinix.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dorridex.Network.APIRequests;
import com.dorridex.Network.NetworkInterface;
import com.dorridex.datamanager.AdSdkInfo;
import com.dorridex.datamanager.AsyncTaskListner;
import com.dorridex.datamanager.DataManager;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.SettimeoutListener;
import com.jalnevia.filmrisf.SharedPrefMemory;
import com.lorvinix.MainRepository;
import com.lorvinix.model.ObjectVideo;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * Static helpers shared by the screens: logging, dialogs, device values, the local watchlist
 * queue, ad tag macros and media sources. GlobalObject also keeps one instance for
 * checkDeviceType.
 */
public class Utilities {
    private static final String TAG = "VideoApp";
    /**
     * While this is true, every logDebug call writes to logcat under TAG.
     */
    private static final boolean DEBUG_FLAG = true;

    // Values of checkDeviceType
    public static final int DEVICE_PHONE = 0;
    public static final int DEVICE_TABLET = 1;
    public static final int DEVICE_TV = 2;

    // Only one progress dialog is open at a time; a new one replaces the old.
    private static ProgressDialog progressDialog;

    /**
     * String.valueOf turns a null msg into the text "null", so a null message is still logged.
     */
    public static void logDebug(String msg) {
        if (DEBUG_FLAG)
            Log.d(TAG, String.valueOf(msg));
    }

    /**
     * 0 phone, 1 tablet (large or xlarge screen), 2 TV.
     */
    public int checkDeviceType(Context context) {
        // TV mode is checked first, so a TV with a large screen still counts as DEVICE_TV, not
        // DEVICE_TABLET.
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
            return DEVICE_TV;
        // Size buckets run small 1, normal 2, large 3, xlarge 4, so a normal screen (2) gives
        // DEVICE_PHONE and a large (3) or xlarge (4) one gives DEVICE_TABLET. getScreenSize also
        // stores the pixel size as a side effect.
        return getScreenSize(context) >= Configuration.SCREENLAYOUT_SIZE_LARGE ? DEVICE_TABLET : DEVICE_PHONE;
    }

    // ---------------------------------------------------------------- messages and dialogs

    private static String getErrorMessage(int errorCode) {
        // Codes with no case, such as 4, 5 or 9, fall through to the generic message.
        switch (errorCode) {
            case 0:
                return "Unable to load the content. Please try again later.";
            case 1:
                return "No results found.";
            case 2:
                return "Please enter a search keyword.";
            case 3:
                return "Unable to connect to the server. Please check your internet connection and try again.";
            case 6:
                return "Logout failed. Please try again.";
            case 7:
                return "Login failed. Please check your username and password.";
            case 8:
                return "You are already registered and logged in.";
            case 10:
                return "Unable to fetch your favorites. Please try again later.";
            default:
                return "Something went wrong. Please try again later.";
        }
    }

    /**
     * Closes any open progress dialog, then shows the message of errorCode.
     */
    public static void showErrorMsg(int errorCode, Context context) {
        // Closing first keeps a spinner from staying on top of the error.
        closeProgressDialog();
        showMsg(getErrorMessage(errorCode), context);
    }

    public static void showMsg(String msg, Context context) {
        showMsg(null, msg, context, null, false);
    }

    public static void showMsg(String msg, Context context, Activity activity, boolean finishActivity) {
        showMsg(null, msg, context, activity, finishActivity);
    }

    /**
     * An OK dialog; with finishActivity the activity is finished once it is closed. Without a live
     * activity to hold the dialog, the message is shown as a toast.
     */
    public static void showMsg(String title, String msg, Context context, final Activity activity, final boolean finishActivity) {
        // A null context has nothing to show on, so the message is dropped and finishActivity is
        // ignored.
        if (context == null)
            return;
        // defaultString turns a null msg into "", so neither the toast nor the dialog gets null.
        msg = StringUtils.defaultString(msg);
        // A dialog needs an Activity window. On the toast path the activity is finished right away
        // rather than when anything is dismissed.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            if (finishActivity && activity != null)
                activity.finish();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        if (StringUtils.isNotEmpty(title))
            builder.setTitle(title);
        // OK, back and an outside tap all end in dismiss, so each of them finishes the activity.
        if (finishActivity && activity != null)
            builder.setOnDismissListener(dialog -> activity.finish());
        builder.show();
    }

    /**
     * Any earlier dialog is closed first, which keeps the single shared reference pointing at the
     * one on screen.
     */
    public static void showProgressDialog(String title, String msg, Context context) {
        closeProgressDialog();
        // The old dialog is closed even when no new one can be shown, so progressDialog stays null
        // in that case.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing())
            return;
        // Indeterminate and cancelable, so the user can back out of the wait; the reference is
        // kept for closeProgressDialog.
        progressDialog = ProgressDialog.show(context, title, msg, true, true);
    }

    public static void closeProgressDialog() {
        // dismiss can throw when the dialog's window is already gone, so the error is only
        // printed.
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared in every case, so a later call never touches a stale dialog.
        progressDialog = null;
    }

    /**
     * Shows errorCode's message (MainRepository's splash error) with Retry, which asks for the
     * root data and the carousel again, and Exit, which closes the activity.
     */
    public static void showErrorDialogwithRetry(int errorCode, final Activity activity) {
        if (activity == null || activity.isFinishing())
            return;
        // Not cancelable, so the user has to choose Retry or Exit.
        new AlertDialog.Builder(activity)
                .setTitle("Error")
                .setMessage(getErrorMessage(errorCode))
                .setCancelable(false)
                .setPositiveButton("Retry", (dialog, which) -> {
                    // Retry asks for the category data and then the carousel list, in that order,
                    // from the repository built on the application context.
                    MainRepository repository = MainRepository.getInstance(activity.getApplicationContext());
                    repository.getCategoryData();
                    repository.getCarouselList();
                })
                .setNegativeButton("Exit", (dialog, which) -> activity.finish())
                .show();
    }

    // ---------------------------------------------------------------- login and registration

    public static AlertDialog.Builder handleLoginFeature(Context context) {
        return handleLoginFeature(context, null);
    }

    /**
     * A login dialog. The login is sent with networkInterface (request 1003) when one is given,
     * otherwise through DataManager (LOGIN_DATA, 9) to the context as AsyncTaskListner. A signed-in
     * user gets the logout instead (request 1004 or LOGOUT_DATA, 10), as the menu item then reads
     * "Logout".
     */
    public static AlertDialog.Builder handleLoginFeature(final Context context, final NetworkInterface networkInterface) {
        // A nonzero GlobalObject.uid counts as signed in. The logout URL appends session-id and
        // uid to LOGOUT_URL plus deviceId and sends an empty parameter map.
        if (GlobalObject.uid != 0)
            return new AlertDialog.Builder(context).setTitle("Logout").setMessage("Do you want to log out?")
                    .setPositiveButton("Logout", (dialog, which) -> sendUserRequest(context, networkInterface, GlobalObject.LOGOUT_URL
                            + GlobalObject.deviceId + "&session-id=" + GlobalObject.sessionId + "&uid=" + GlobalObject.uid, new HashMap<>(), 1004, DataManager.LOGOUT_DATA))
                    .setNegativeButton("Cancel", null);
        // The fields are built before the dialog so that the button lambda can read their text
        // when Login is pressed.
        final EditText userName = newField(context, "Username", InputType.TYPE_CLASS_TEXT);
        final EditText password = newField(context, "Password", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return new AlertDialog.Builder(context)
                .setTitle("Login")
                .setView(fieldLayout(context, userName, password))
                .setPositiveButton("Login", (dialog, which) -> {
                    // The values are trimmed before the check, so a field holding only spaces
                    // counts as empty.
                    String user = userName.getText().toString().trim();
                    String pass = password.getText().toString().trim();
                    // Empty input only shows a message and returns before any request. The dialog
                    // itself has already closed, because AlertDialog buttons dismiss it.
                    if (user.isEmpty() || pass.isEmpty()) {
                        showMsg("Please enter your username and password.", context);
                        return;
                    }
                    HashMap<String, String> params = new HashMap<>();
                    params.put("user", user);
                    params.put("pass", pass);
                    // deviceId goes on the URL, while the credentials go in params under user and
                    // pass.
                    sendUserRequest(context, networkInterface, GlobalObject.LOGIN_URL + GlobalObject.deviceId, params, 1003, DataManager.LOGIN_DATA);
                })
                .setNeutralButton("Register", (dialog, which) -> handleRegistrationFeature(context, networkInterface).show())
                .setNegativeButton("Cancel", null);
    }

    public static AlertDialog.Builder handleRegistrationFeature(Context context) {
        return handleRegistrationFeature(context, null);
    }

    /**
     * A registration dialog, sent like the login: request 1005 or DataManager REGISTER_DATA (14).
     */
    public static AlertDialog.Builder handleRegistrationFeature(final Context context, final NetworkInterface networkInterface) {
        final EditText userName = newField(context, "Username", InputType.TYPE_CLASS_TEXT);
        final EditText email = newField(context, "Email", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        final EditText password = newField(context, "Password", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return new AlertDialog.Builder(context)
                .setTitle("Register")
                .setView(fieldLayout(context, userName, email, password))
                .setPositiveButton("Register", (dialog, which) -> {
                    String user = userName.getText().toString().trim();
                    String mail = email.getText().toString().trim();
                    String pass = password.getText().toString().trim();
                    // All three fields must be non-blank after trimming; otherwise a message is
                    // shown and no request is sent.
                    if (user.isEmpty() || mail.isEmpty() || pass.isEmpty()) {
                        showMsg("Please enter your username, email and password.", context);
                        return;
                    }
                    HashMap<String, String> params = new HashMap<>();
                    params.put("username", user);
                    params.put("password", pass);
                    params.put("emailid", mail);
                    // The registration keys differ from the login ones: username, password and
                    // emailid.
                    sendUserRequest(context, networkInterface, GlobalObject.REGISTER_URL + GlobalObject.deviceId, params, 1005, DataManager.REGISTER_DATA);
                })
                .setNeutralButton("Login", (dialog, which) -> handleLoginFeature(context, networkInterface).show())
                .setNegativeButton("Cancel", null);
    }

    /**
     * There are two send paths: a NetworkInterface gets the params map through APIRequests with
     * requestCode, and otherwise DataManager gets the params as a form body with dataType.
     */
    private static void sendUserRequest(Context context, NetworkInterface networkInterface, String url,
                                        HashMap<String, String> params, int requestCode, int dataType) {
        // An AsyncTaskListner context gets the DataManager reply; a context that only takes
        // network replies gets the Volley one.
        if (networkInterface == null && !(context instanceof AsyncTaskListner) && context instanceof NetworkInterface)
            networkInterface = (NetworkInterface) context;
        // On this path the progress dialog always opens and DataManager is skipped.
        if (networkInterface != null) {
            showProgressDialog("", "Please Wait", context);
            new APIRequests(context, networkInterface).callServer(url, params, requestCode);
            return;
        }
        // A context of neither listener type still sends the request, but with a null listener and
        // no progress dialog, so nothing on screen reacts to the reply.
        AsyncTaskListner listener = context instanceof AsyncTaskListner ? (AsyncTaskListner) context : null;
        if (listener != null)
            showProgressDialog("", "Please Wait", context);
        // Builds a form body; for example {user=a b, pass=x&y} becomes user=a+b&pass=x%26y.
        // HashMap order decides which pair comes first, and keys are not encoded.
        StringBuilder postString = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (postString.length() > 0)
                postString.append('&');
            postString.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        GlobalObject.dataManagerObj.getDataFromPost(url, postString.toString(), dataType, listener);
    }

    private static EditText newField(Context context, String hint, int inputType) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setInputType(inputType);
        // Single-line fields keep Enter from putting line breaks into the values that get sent.
        editText.setSingleLine(true);
        return editText;
    }

    private static LinearLayout fieldLayout(Context context, EditText... fields) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // This gives 20 dp on the sides, 10 dp on top and no bottom padding; at density 2.0 that
        // is 40 px and 20 px.
        int padding = dpToPixel(20);
        layout.setPadding(padding, padding / 2, padding, 0);
        for (EditText field : fields)
            layout.addView(field);
        return layout;
    }

    // ---------------------------------------------------------------- resources and screen

    public static int getDrawableId(Context context, String name) {
        // getIdentifier returns 0 when the package has no drawable of that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * null when no drawable has that name.
     */
    public static Drawable getImageFromDrawable(Context context, String name) {
        // 0 is the not-found id, so it is checked before ContextCompat is asked.
        int id = getDrawableId(context, name);
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    public static int dpToPixel(int dp) {
        // Falls back to the system resources while GlobalObject.appCtx is unset; both of them
        // carry a display density.
        Resources resources = GlobalObject.appCtx != null ? GlobalObject.appCtx.getResources() : Resources.getSystem();
        // For example, 20 dp at density 1.5 gives round(30.0) = 30 px, and 3 dp at 1.5 gives
        // round(4.5) = 5 px.
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    /**
     * factor below 1 darkens, e.g. 0.7f keeps 70% of the brightness.
     */
    public static int darkenColor(int color, float factor) {
        // Only the value channel of HSV is scaled while hue, saturation and alpha stay; a value of
        // 1.0 times 0.7 gives 0.7.
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= factor;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /**
     * Landscape and undefined orientations both return false.
     */
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The screen size bucket, Configuration.SCREENLAYOUT_SIZE_SMALL (1) to _XLARGE (4). The pixel
     * size goes to GlobalObject.SCREEN_WIDTH/SCREEN_HEIGHT (the ad tags' player size).
     */
    public static int getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A zero width or height is not stored, so the last good size stays in place.
        if (metrics.widthPixels > 0 && metrics.heightPixels > 0) {
            GlobalObject.SCREEN_WIDTH = metrics.widthPixels;
            GlobalObject.SCREEN_HEIGHT = metrics.heightPixels;
        }
        // The mask keeps only the size bits of screenLayout and drops its other flags.
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    // ---------------------------------------------------------------- device values

    /**
     * ANDROID_ID; where the device has none, an id made once and kept in the app preferences.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // isBlank also treats a null ANDROID_ID as missing.
        if (StringUtils.isBlank(id)) {
            SharedPreferences preferences = context.getSharedPreferences("videoApp", Context.MODE_PRIVATE);
            id = preferences.getString("deviceId", null);
            if (id == null) {
                // A random UUID without dashes (32 hex characters), saved under deviceId so that
                // later calls return the same id.
                id = UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString("deviceId", id).apply();
            }
        }
        return id;
    }

    /**
     * The manufacturer without spaces, lower case (the "platform" of MAIN_URL).
     */
    public static String getMaufacturerString(Context context) {
        // For example, a manufacturer of "Foo Bar" gives "foobar", and a null MANUFACTURER gives
        // "".
        return StringUtils.deleteWhitespace(StringUtils.defaultString(Build.MANUFACTURER)).toLowerCase(Locale.ROOT);
    }

    /**
     * The first IPv4 address that is not loopback, or "".
     */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces and addresses are taken in the order the system lists them, so the first
            // match wins. If getNetworkInterfaces returns null, Collections.list throws, the catch
            // runs, and "" is returned.
            for (java.net.NetworkInterface networkInterface : Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address)
                        return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            logDebug("Utilities: getIpAddress(): " + e);
        }
        return "";
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which counts as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The current time in UTC, e.g. "2020-05-01 13:45:10" (the session time).
     */
    public static String getDateInUTC() {
        // Locale.US keeps ASCII digits whatever the device language, and HH is the 24-hour clock.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * A random UUID with dashes (36 characters), new on every call.
     */
    public static String getUniqueTransactionId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Fills GlobalObject.userAgent and USER_AGENT and the device macros.
     */
    public static String getUserAgent(Context context) {
        // The JVM http.agent property is tried first; WebSettings is asked only when it is blank,
        // inside a try.
        String agent = System.getProperty("http.agent");
        if (StringUtils.isBlank(agent)) {
            try {
                agent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                logDebug("Utilities: getUserAgent(): " + e);
            }
        }
        GlobalObject.userAgent = StringUtils.defaultString(agent);
        // Both globals get the same text. updateDeviceMacroMap reads USER_AGENT for the user agent
        // macro, so it has to run after this assignment.
        GlobalObject.USER_AGENT = GlobalObject.userAgent;
        updateDeviceMacroMap(context);
        return GlobalObject.userAgent;
    }

    /**
     * Reads the advertising id and the limit-tracking choice on a background thread into
     * ADVERTISE_ID, isLimitTracking and doNotTrack. When they can't be read, the defaults stay
     * (do not track).
     */
    public static void updateDoNotTrack(Context context) {
        // Prefers the application context, which the background thread and the posted update then
        // hold instead of the caller's context.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The map is filled right away with the current values, so ad tags have device macros
        // before the thread finishes.
        if (GlobalObject.deviceMacroMAP == null)
            updateDeviceMacroMap(appContext);
        new Thread(() -> {
            try {
                // getAdvertisingIdInfo blocks and may not be called on the main thread, so it runs
                // on a new thread.
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
                GlobalObject.isLimitTracking = info.isLimitAdTrackingEnabled();
                // doNotTrack becomes 1 when limit tracking is on, else 0.
                GlobalObject.doNotTrack = GlobalObject.isLimitTracking ? 1 : 0;
                GlobalObject.ADVERTISE_ID = info.getId();
            } catch (Exception e) {
                logDebug("Utilities: updateDoNotTrack(): advertising id not available, defaults kept: " + e);
                // Returning here skips the map refresh, so the macros keep their earlier values.
                return;
            }
            // The refresh is posted to the main looper, so the map is rewritten on the main thread
            // and not on this worker.
            new Handler(Looper.getMainLooper()).post(() -> updateDeviceMacroMap(appContext));
        }).start();
    }

    // ---------------------------------------------------------------- ad tags

    /**
     * Puts the device's values into GlobalObject.deviceMacroMAP: the deviceMacroList macros and
     * the device and app [FT_...] macros.
     */
    private static void updateDeviceMacroMap(Context context) {
        if (GlobalObject.deviceMacroMAP == null)
            GlobalObject.deviceMacroMAP = new HashMap<>();
        Map<String, String> map = GlobalObject.deviceMacroMAP;
        // Only the three names handled below get a value, each stored under its own name; any
        // other name in deviceMacroList is ignored.
        for (String macro : GlobalObject.deviceMacroList) {
            switch (macro) {
                case "FIRETV_ADS_TRACKING_ID":
                    map.put(macro, StringUtils.defaultString(GlobalObject.ADVERTISE_ID));
                    break;
                case "FIRETV_ADS_TRACKING_ENABLED":
                    map.put(macro, String.valueOf(GlobalObject.doNotTrack));
                    break;
                case "FIRETV_ADS_USER_AGENT":
                    map.put(macro, StringUtils.defaultString(GlobalObject.USER_AGENT));
                    break;
            }
        }
        // versionName stays "" if the package lookup throws, and defaultString also covers a null
        // versionName.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            logDebug("Utilities: updateDeviceMacroMap(): " + e);
        }
        // These keys carry their brackets, so getUpdatedUrl replaces the whole [FT_...] token.
        // Build values can be null, and encode turns those into "".
        map.put("[FT_BUNDLE_ID]", context.getPackageName());
        map.put("[FT_APP_STORE_ID]", context.getPackageName());
        map.put("[FT_APP_NAME]", GlobalObject.appName);
        map.put("[FT_APP_VERSION]", StringUtils.defaultString(versionName));
        // The network interfaces are walked again on every refresh of this map.
        map.put("[FT_IP_ADDRESS]", getIpAddress(context));
        map.put("[FT_DEVICE_MAKE]", Build.MANUFACTURER);
        map.put("[FT_DEVICE_MODEL]", Build.MODEL);
        map.put("[FT_DEVICE_OS]", "android");
        map.put("[FT_DEVICE_OS_VER]", Build.VERSION.RELEASE);
        map.put("[FT_DEVICE_LANGUAGE]", Locale.getDefault().getLanguage());
        map.put("[FT_DEVICE_LOCATION_LAT]", StringUtils.defaultString(GlobalObject.latitude));
        map.put("[FT_DEVICE_LOCATION_LONG]", StringUtils.defaultString(GlobalObject.longitude));
        // The player size is whatever getScreenSize last stored in the GlobalObject fields.
        map.put("[FT_PLAYER_WIDTH]", String.valueOf(GlobalObject.SCREEN_WIDTH));
        map.put("[FT_PLAYER_HEIGHT]", String.valueOf(GlobalObject.SCREEN_HEIGHT));
        map.put("[FT_US_PRIVACY]", StringUtils.defaultString(GlobalObject.US_PRIVACY));
    }

    /**
     * Replaces each macro of macroMap found in url by its URL-encoded value; other macros stay.
     */
    public static String getUpdatedUrl(String url, Map<String, String> macroMap) {
        // A null or empty url, or a null map, returns url unchanged.
        if (StringUtils.isEmpty(url) || macroMap == null)
            return url;
        for (Map.Entry<String, String> entry : macroMap.entrySet()) {
            // Every occurrence is replaced by the URL-encoded value; for example, [FT_APP_NAME]
            // with "My App" turns a=[FT_APP_NAME] into a=My+App. A null value becomes "".
            if (entry.getKey() != null && url.contains(entry.getKey()))
                url = url.replace(entry.getKey(), encode(entry.getValue()));
        }
        return url;
    }

    /**
     * Fills an ad tag for movie just before the request: the device macros (values may have come
     * in since parsing), the content macros, the timestamp; macros left without a value are
     * removed.
     */
    public static String updateMovieMacroUrlValue(String url, ObjectVideo movie, Context context) {
        // A null or empty url is returned as it is, with no macro work.
        if (StringUtils.isEmpty(url))
            return url;
        // Without a context the map is not built, and the device tokens are then left for the
        // final strip.
        if (GlobalObject.deviceMacroMAP == null && context != null)
            updateDeviceMacroMap(context);
        // Device values are put in before content values, and both passes encode what they insert.
        url = getUpdatedUrl(url, GlobalObject.deviceMacroMAP);
        if (movie != null) {
            Map<String, String> movieMacros = new HashMap<>();
            // A null getter result is encoded as "", so that token is replaced by nothing.
            movieMacros.put("[FT_CONTENT_ID]", movie.getId());
            movieMacros.put("[FT_CONTENT_TITLE]", movie.getTitle());
            movieMacros.put("[FT_CONTENT_SERIES]", movie.getSeriesName());
            movieMacros.put("[FT_CONTENT_LENGTH]", movie.getRuntime());
            movieMacros.put("[FT_CONTENT_RATING]", movie.getAgeAppropriateRating());
            movieMacros.put("[FT_CONTENT_GENRE]", movie.getContentGenre());
            movieMacros.put("[FT_CONTENT_SEASON]", movie.getSeasonNo());
            movieMacros.put("[FT_CONTENT_EPISODE]", movie.getEpisodeNo());
            url = getUpdatedUrl(url, movieMacros);
        }
        // Milliseconds since the epoch, put in unencoded because the value is only digits.
        url = url.replace("[FT_TIMESTAMP]", String.valueOf(System.currentTimeMillis()));
        // Any remaining bracketed token of upper case letters and underscores is removed, so
        // a=[FT_GDPR]&b=1 becomes a=&b=1. A token with a digit or a lower case letter stays.
        return url.replaceAll("\\[FT_[A-Z_]+\\]", "");
    }

    /**
     * The ad provider of the index-th request, in the order of GlobalObject.adSdkList (sorted by
     * priority when parsed); null past its end.
     */
    public static AdSdkInfo getSdkProvider(int index) {
        // Negative or too-large indexes both give null instead of throwing.
        if (index >= 0 && index < GlobalObject.adSdkList.size())
            return GlobalObject.adSdkList.get(index);
        return null;
    }

    /**
     * Mid-roll positions in seconds: the video's ad_breaks ("300,600" or "00:05:00,00:10:00"),
     * else every midAdTimeInterval seconds within its runtime.
     */
    public static ArrayList<Long> getMidRollAdPositions(ObjectVideo video) {
        ArrayList<Long> positions = new ArrayList<>();
        if (video == null)
            return positions;
        // ad_breaks wins whenever it is not blank, even if none of its entries parse; the interval
        // rule is then not used.
        if (StringUtils.isNotBlank(video.getAdBreaks())) {
            for (String adBreak : video.getAdBreaks().split(",")) {
                // For example, "300, 00:10:00,300,x" gives 300 and 600: the repeated 300 is
                // skipped, x gives -1, and values of 0 or less are dropped.
                long seconds = toSeconds(adBreak);
                if (seconds > 0 && !positions.contains(seconds))
                    positions.add(seconds);
            }
        } else if (GlobalObject.midAdTimeInterval > 0) {
            // For example, an interval of 300 and a runtime of "00:16:40" (1000 s) give 300, 600
            // and 900. An unreadable runtime (-1), or one not above the interval, gives none.
            long runtime = toSeconds(video.getRuntime());
            for (long position = GlobalObject.midAdTimeInterval; position < runtime; position += GlobalObject.midAdTimeInterval)
                positions.add(position);
        }
        return positions;
    }

    // "90", "90.5" or "00:01:30" to 90; -1 when unreadable
    private static long toSeconds(String time) {
        if (StringUtils.isBlank(time))
            return -1;
        long seconds = 0;
        try {
            // Each colon part multiplies the total so far by 60, so "01:02:03" is (1*60+2)*60+3 =
            // 3723. Fractions are cut per part, so "90.5" gives 90.
            for (String part : time.trim().split(":"))
                seconds = seconds * 60 + (long) Double.parseDouble(part.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
        return seconds;
    }

    private static String encode(String value) {
        try {
            // URLEncoder uses form encoding: spaces become + and reserved characters become %XX.
            return URLEncoder.encode(StringUtils.defaultString(value), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- player and images

    /**
     * One source per video, in order, so window i plays videos[i]: HLS for .m3u8 (or streamFormat
     * hls), progressive otherwise, with the cc_path subtitles (SRT) merged in when there are any.
     */
    public static List<MediaSource> getMediaSource(List<ObjectVideo> videos, Context context, DefaultBandwidthMeter bandwidthMeter) {
        // A null list gives an empty list, not null.
        List<MediaSource> mediaSources = new ArrayList<>();
        if (videos == null)
            return mediaSources;
        // One data source factory, with the app's user agent and the bandwidth meter, serves every
        // video and every subtitle file.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, GlobalObject.appName), bandwidthMeter);
        for (ObjectVideo video : videos) {
            // defaultString and trim turn a null or padded URL into a plain string before it is
            // parsed.
            String url = StringUtils.defaultString(video.getVideoUrl()).trim();
            MediaItem mediaItem = MediaItem.fromUri(Uri.parse(url));
            MediaSource mediaSource;
            // Either test picks HLS: ".M3U8" in upper case matches after lower-casing, and a
            // stream format of "HLS" matches without the extension.
            if (url.toLowerCase(Locale.ROOT).contains(".m3u8") || "hls".equalsIgnoreCase(video.getStreamFormat()))
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            else
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            if (StringUtils.isNotBlank(video.getCcPath())) {
                // Always read as SRT and tagged English, whatever the file holds.
                MediaItem.Subtitle subtitle = new MediaItem.Subtitle(Uri.parse(video.getCcPath()), MimeTypes.APPLICATION_SUBRIP, "en");
                // C.TIME_UNSET leaves the duration of the subtitle sample unknown.
                MediaSource subtitleSource = new SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(subtitle, C.TIME_UNSET);
                // The merge keeps one window per video, so the list index still matches the video.
                mediaSource = new MergingMediaSource(mediaSource, subtitleSource);
            }
            mediaSources.add(mediaSource);
        }
        return mediaSources;
    }

    /**
     * Universal Image Loader with memory and disc cache, set up once and returned.
     */
    public static ImageLoader initImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The singleton is configured only on the first call; later calls return it unchanged,
        // whatever context they pass.
        if (!imageLoader.isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .build();
            // Built on the application context, not the caller's. LIFO starts the newest request
            // first, and MD5 hashes of the image URIs name the disc cache files.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(options)
                    .denyCacheImageMultipleSizesInMemory()
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            imageLoader.init(config);
        }
        return imageLoader;
    }

    // ---------------------------------------------------------------- watchlist queue

    public static ArrayList<ObjectVideo> getQueueList(Context context) {
        // Reads from SharedPrefMemory's store on each call, not from GlobalObject.queueList.
        return new SharedPrefMemory(context).getQueueList();
    }

    /**
     * Saves GlobalObject.queueList as the local watchlist.
     */
    public static void addQueueList(Context context) {
        // A null queue is replaced by an empty list, so an empty list is saved rather than null.
        if (GlobalObject.queueList == null)
            GlobalObject.queueList = new ArrayList<>();
        new SharedPrefMemory(context).addToQueue(GlobalObject.queueList);
    }

    // ---------------------------------------------------------------- timer

    /**
     * Calls the listener on the main thread after delay ms, unless clearTimeOut runs first.
     */
    public static class SetTimeout {
        /**
         * Bound to the main looper, so the listener runs on the main thread whichever thread
         * created the timer.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable task;

        public SetTimeout(long delay, final SettimeoutListener listener) {
            this(delay, () -> listener.onTimeOut());
        }

        public SetTimeout(long delay, final SettimeoutListener listener, final String title, final ImageView logo) {
            this(delay, () -> listener.onTimeOut(title, logo));
        }

        private SetTimeout(long delay, Runnable task) {
            this.task = task;
            // Timing starts in the constructor; there is no separate start call.
            handler.postDelayed(task, delay);
        }

        public void clearTimeOut() {
            // Removes only this timer's task; once that task has run, clearing does nothing.
            handler.removeCallbacks(task);
        }
    }
}
