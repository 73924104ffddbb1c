/*
 * Fetches the app's catalogue, carousel, favourites and user session over the network, and
 * publishes the parsed results through LiveData fields that screens observe, all from one shared
 * instance. Requests go out through APIRequests tagged with a request-type code and, for list
 * items, a position. Replies come back to the getNetworkResponse and getNetworkError callbacks,
 * which switch on that code and mostly hand the body to Parser. Catalogue loading has two stages:
 * a category or show reply fans out one request per row or season, and the shared numberOfRows
 * counter decides when the filled list is published. Sign-in, registration and logout update the
 * GlobalObject session fields, clear the caches and reload the root categories and carousel.
 */
package com.lorvinix;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.JsonObject;
import com.dorridex.datamanager.DataManager;
import com.dorridex.datamanager.ObjectCategories;
import com.lorvinix.model.ObjectVideo;
import com.lorvinix.model.Object_SubCategories;
import com.lorvinix.model.RootObject;
import com.lorvinix.network.GetDataService;
import com.lorvinix.network.RetrofitClientInstance;
import com.lorvinix.utility.Utilities;
import com.lorvinix.volley.Network.APIRequests;
import com.lorvinix.volley.Network.NetworkCallBackInterface;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.Router;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Two callback pairs come from NetworkCallBackInterface: the plain ones serve requests sent
 * without a position, and the ones taking a level serve requests that carry an item index, which
 * the handlers use to find the row, season or carousel item to fill.
 */
public class MainRepository implements NetworkCallBackInterface {
    public static final String TAG = MainRepository.class.getSimpleName();
    private static final int REQ_FETCH_MORE_DATA = 14;
    private static final int REQ_LOAD_PLAYLIST_DATA = 14;
    /**
     * Request-type codes passed to callServer and handed back to the callbacks, where each switch
     * picks its branch by this value.
     */
    private final int REQ_LOAD_ROOT_DATA = 1;
    private final int REQ_LOAD_CAT_DATA = 2;
    private final int REQ_LOAD_Movie_DATA = 3;
    private final int REQ_LOAD_SHOW_DATA = 4;
    private final int REQ_LOAD_EPISODE_DATA = 5;
    private final int REQ_SEARCH_RESULTS = 6;
    private final int REQ_CAROUSEL_DATA = 7;
    private final int REQ_REGISTRATION_DATA = 8;
    private final int REQ_LOGOUT = 9;
    private final int REQ_FAVOURITE_DATA = 10;
    private final int REQ_LOGIN_DATA = 11;
    private final int ADD_FAV_DATA = 12;
    private final int REMOVE_FAV_DATA = 13;

    public MutableLiveData<List<ObjectCategories>> catLMDList = new MutableLiveData<>();
    private static MainRepository INSTANCE;
    /**
     * Root categories from the last root reply that parsed. A category's index here is the level
     * used for its REQ_LOAD_CAT_DATA request, and handleSubCatResponse stores that category's rows
     * back into it.
     */
    private List<ObjectCategories> rootCatCacheData = new ArrayList<>();
    /**
     * Seasons per show, keyed by the position given to getShowData, so a show that was opened
     * before is published again without any request.
     */
    private Map<Integer, List<Object_SubCategories>> savedShowData = new HashMap<>();
    private static Context mAppContext;
    /**
     * Rows of the category loaded most recently; each REQ_LOAD_Movie_DATA reply fills the row at
     * its level index.
     */
    private ArrayList<Object_SubCategories> subCategoriesArrayList = new ArrayList<>();
    /**
     * Set to 3 when the root request fails or its reply parses to null.
     */
    private MutableLiveData<Integer> liveSplashDataError = new MutableLiveData<>();
    private MutableLiveData<Boolean> rootAPIStatus = new MutableLiveData<>();
    private MutableLiveData<List<ObjectCategories>> rootCategoryList = new MutableLiveData<>();
    private MutableLiveData<List<Object_SubCategories>> subCatlistMLDHome = new MutableLiveData<>();
    private MutableLiveData<List<Object_SubCategories>> subCatlistMLDBrowse = new MutableLiveData<>();
    private MutableLiveData<List<Object_SubCategories>> showData = new MutableLiveData<>();
    private MutableLiveData<Boolean> userRegisteredLoginLogout = new MutableLiveData<>();
    /**
     * numberOfRows counts row or episode requests still outstanding, and category and show loads
     * share it. rowsCategory is the category index whose rows are loading, and only index 0
     * updates the home list.
     */
    private int numberOfRows = 0, rowsCategory;
    /**
     * Key in savedShowData of the show whose episodes are being loaded, which episode replies use
     * to find their season.
     */
    private int showId;
    /**
     * Positions of rows whose video reply parsed to null or empty.
     */
    private ArrayList<Integer> noContentItemList = new ArrayList<>();
    private ArrayList<Object_SubCategories> filteredSubCategoriesArrayList = new ArrayList<>();

    private MutableLiveData<ArrayList<ObjectVideo>> trendingliveDataobject = new MutableLiveData<>();
    private ArrayList<ObjectVideo> trendingCacheData = new ArrayList<>();

    private MutableLiveData<ArrayList<ObjectVideo>> carouselLiveDataobject = new MutableLiveData<>();
    /**
     * Created only by getRegistrationResponse, which must therefore run before a registration
     * reply arrives, or handleRegistrationData has no LiveData to set.
     */
    private MutableLiveData<String> registrationResponseLiveData;
    private MutableLiveData<String> updateUserLD = new MutableLiveData<>();
    private MutableLiveData<Boolean> loginStatusLd = new MutableLiveData<>();

    private MutableLiveData<String> favAdded = new MutableLiveData<>();
    private MutableLiveData<String> favRemoved = new MutableLiveData<>();

    private APIRequests apiRequests;
    private Parser parser;
    private ArrayList<ObjectVideo> carouselList = new ArrayList<>();

    public MutableLiveData<List<ObjectVideo>> getLiveDataObjectMoreVideos() {
        return liveDataObjectMoreVideos;
    }

    private MutableLiveData<List<ObjectVideo>> liveDataObjectMoreVideos = new MutableLiveData<>();

    private MutableLiveData<String> mErrorLive = new MutableLiveData<>();

    /**
     * The context from the first call is kept for every later request and Toast; contexts passed
     * on later calls are ignored.
     */
    public static MainRepository getInstance(Context context) {
        if (INSTANCE == null) {
            mAppContext = context;
            INSTANCE = new MainRepository();
        }
        return INSTANCE;

    }

    /**
     * Reads mAppContext, so it may only run after getInstance has stored the context.
     */
    private MainRepository() {
        apiRequests = new APIRequests(mAppContext, this, "");
        parser = new Parser();
    }


    /**
     * Appends the video id and the current session fields to the mark URL; the ADD_FAV_DATA branch
     * publishes the parser's message to favAdded.
     */
    public void addToFavorite(ObjectVideo obj) {
        String activateUrl = GlobalObject.MARK_FAV_URL + obj.getId() + "&uid=" + GlobalObject.uid
                + "&deviceId=" + GlobalObject.deviceId
                + "&session-id=" + GlobalObject.sessionId;
        apiRequests.callServer(activateUrl, ADD_FAV_DATA);
    }

    public void removeFromFavorite(ObjectVideo obj) {
        String deactivateUrl = GlobalObject.RMV_FAV_URL + obj.getId() + "&uid=" + GlobalObject.uid
                + "&deviceId=" + GlobalObject.deviceId
                + "&session-id=" + GlobalObject.sessionId;
        apiRequests.callServer(deactivateUrl, REMOVE_FAV_DATA);
    }

    public MutableLiveData<String> isFavRemoved() {
        return favRemoved;
    }

    public MutableLiveData<String> getIsFavAdded() {
        return favAdded;
    }


    /**
     * The reply goes to handleCarouselResponse, which then requests each carousel item's videos.
     */
    public void getCarouselList() {

        String url = GlobalObject.CAROUSEL_URL;
        apiRequests.callServer(url, REQ_CAROUSEL_DATA);
    }

    public MutableLiveData<Integer> getLiveSplashDataError() {
        return liveSplashDataError;
    }

    /**
     * LiveData.setValue must be called on the main thread, which holds for every setter and
     * handler here that calls it.
     */
    public void setLiveSplashDataError(int error) {
        this.liveSplashDataError.setValue(error);
    }

    public MutableLiveData<List<ObjectCategories>> getCatLMDList() {
        return catLMDList;
    }

    /**
     * Republishes the cached rows of category 0 only when more than one category is cached. With
     * exactly one category, or before the root reply, the LiveData is returned without a new
     * value.
     */
    public MutableLiveData<List<Object_SubCategories>> getSubCatLMDList() {
        if (rootCatCacheData.size() > 1) {
            if (rootCatCacheData.get(0).getSubCategoriesList() != null) {
                subCatlistMLDHome.setValue(rootCatCacheData.get(0).getSubCategoriesList());
            }
        }
        return subCatlistMLDHome;
    }

    /**
     * Cancels the requests in flight through apiRequests and publishes an empty list at once, so
     * the screen clears before the new rows arrive. An index outside the cache returns that empty
     * list with no request.
     */
    public MutableLiveData<List<Object_SubCategories>> getSubCatLMDListBrowse(int index) {
        apiRequests.cancelCall();
        subCatlistMLDBrowse.setValue(new ArrayList<>());
        numberOfRows = 0;
        if (rootCatCacheData.size() > index) {
            fetchSubCatData(rootCatCacheData.get(index).getFeed(), index);
            Log.d(TAG, "getSubCatLMDList api call:  set null");
        }
        return subCatlistMLDBrowse;
    }

    /**
     * Publishes an empty list first, then either the cached seasons for pos or nothing until the
     * last episode reply counts numberOfRows down to zero.
     */
    public MutableLiveData<List<Object_SubCategories>> getShowData(String Url, int pos) {
        showData.setValue(new ArrayList<>());
        if (savedShowData.get(pos) != null) {
            showData.setValue(savedShowData.get(pos));
        } else {
            numberOfRows = 0;
            fetchShowData(Url, pos);
            Log.d(TAG, "getSubCatLMDList api call:  set null");
        }
        return showData;
    }

    public MutableLiveData<ArrayList<ObjectVideo>> getCarouselLiveDataobject() {
        return carouselLiveDataobject;
    }

    /**
     * The Retrofit call runs asynchronously. Its callbacks only log and show a short toast, and
     * the RootObject body is not stored anywhere.
     */
    public void getCategoryList() {
        String url = "http://api.example/index.php?appId=YOUR_APP_ID&siteId=YOUR_SITE_ID&auth-token=YOUR_AUTH_TOKEN&xversion=sv6.0&deviceId=YOUR_DEVICE_ID&platform=Xiaomi";
        Call<RootObject> listCall = RetrofitClientInstance.getRetrofitInstance()
                .create(GetDataService.class)
                .getRootObject(url);

        listCall.enqueue(new Callback<RootObject>() {
            @Override
            public void onResponse(Call<RootObject> call, Response<RootObject> response) {
                Log.d(TAG, "onResponse: " + response.message());
                Toast.makeText(mAppContext, "successful", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Call<RootObject> call, Throwable t) {
                Toast.makeText(mAppContext, "fail", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The JSON body is posted only from the success listener, once the Firebase instance token is
     * known. If that task fails, nothing is sent.
     */
    public void sendDataToBackend() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("device_id", GlobalObject.deviceId);
        jsonObject.addProperty("ip_address", Utilities.getIpAddress(mAppContext));

                FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        Log.d(TAG, "sendDataToFirebase,,,,,");
                        jsonObject.addProperty("firebase_id",instanceIdResult.getToken());
                        // Request type 100 matches no case in either response switch, so the reply
                        // is only logged.
                        apiRequests.callServer(GlobalObject.ANALYTIC_URL + "user", String.valueOf(jsonObject),100,"");
                    }
                });
        // Runs before the listener fires, because getInstanceId completes asynchronously.
        Log.d(TAG, "sendDataToFirebase: "+Utilities.getIpAddress(mAppContext));

    }

    public LiveData<List<ObjectVideo>> getSeason(String url) {
        return null;
    }

    /**
     * Starts the catalogue load; the REQ_LOAD_ROOT_DATA reply goes to handleRootResponse.
     */
    public void getCategoryData() {
        Log.d("splash", "onStart: "+Build.VERSION.CODENAME);
        apiRequests.callServer(GlobalObject.MAIN_URL, REQ_LOAD_ROOT_DATA);
    }

    public void getSubCategories(String url) {
        apiRequests.callServer(url, REQ_LOAD_CAT_DATA);
    }

    @Override
    public void getNetworkResponse(String response, int reqType) {

        Log.d("resppposnse", "" + response.toString());

        switch (reqType) {
            case REQ_LOAD_ROOT_DATA:
                handleRootResponse(response);
                break;
            case REQ_LOAD_CAT_DATA:
                Log.d(TAG, "getNetworkResponse: ");
                break;
            case REQ_CAROUSEL_DATA:
                handleCarouselResponse(response);
                break;
            case REQ_REGISTRATION_DATA:
                handleRegistrationData(response);
                break;
            case REQ_LOGIN_DATA:
                handleLoginData(response);
                break;
            case REQ_LOGOUT:
                Log.d("TAG", "time in more got result " + Calendar.getInstance().getTimeInMillis());
                String result = handleLogoutUser(response);
                if (result == null) {
                    return;
                }

                // A confirmed logout blanks the session globals and tells observers through
                // updateUserLD, then drops every cache so that the reloaded categories and
                // carousel are fetched without a session.
                if (result.equalsIgnoreCase("true")) {
                    Log.d("TAG", "time in more notify " + Calendar.getInstance().getTimeInMillis());
                    GlobalObject.uname = "";
                    GlobalObject.uid = 0;
                    GlobalObject.sessionId = "";
                    updateUserLD.setValue("logout");
                    GlobalObject.savedStateList.clear();
                    GlobalObject.savedHomeState = null;
                    rootCatCacheData.clear();
                    trendingCacheData.clear();
                    subCategoriesArrayList.clear();
                    // The favourites list can be null, because the REQ_FAVOURITE_DATA branch
                    // assigns the parse result directly.
                    if (GlobalObject.favoriteList==null)
                    {
                        GlobalObject.favoriteList = new ArrayList<>();
                    }
                    GlobalObject.favoriteList.clear();
                    getCategoryData();
                    getCarouselList();
                }
                break;
            case REMOVE_FAV_DATA:
                String msg = parser.parseRemoveFromFavRsp(response);
                favRemoved.setValue(msg);
                break;
            case ADD_FAV_DATA:
                String msg2 = parser.parseAddToFavRsp(response);
                favAdded.setValue(msg2);
                break;
            case REQ_FAVOURITE_DATA:
                GlobalObject.favoriteList = parser.parseVods(response);
                break;
            case REQ_FETCH_MORE_DATA:
                // Publishes only a non-null parse, so observers keep the null set by fetchMoreVods
                // when nothing parses.
                if (parser.parseVods(response)!=null)
                liveDataObjectMoreVideos.setValue(parser.parseVods(response));
                break;
        }
    }



    /**
     * A null or empty parse publishes null. Otherwise the list is kept in carouselList, which
     * playlist replies index by level, and is published before one request per item goes out with
     * its index as the level.
     */
    private void handleCarouselResponse(String response) {
        ArrayList<ObjectVideo> objList = new Parser().parseCarouselList(response);
        if ((objList == null) || (objList.isEmpty())) {
            carouselLiveDataobject.setValue(null);
        } else {
            this.carouselList = objList;
            carouselLiveDataobject.setValue(objList);

            for (int i = 0; i < objList.size(); i++) {
                ObjectVideo obj = objList.get(i);
                obj.feedType.equalsIgnoreCase("playlist");
                // fetch the videos of each carousel item; the result is attached as its playlist
                apiRequests.callServer(obj.feedUrl,REQ_LOAD_PLAYLIST_DATA,i,"category");
            }

        }
    }

    /**
     * Replaces the category cache, loads the first category's rows, loads favourites for a
     * signed-in user, and then either reports success or hands control to the Router.
     */
    private void handleRootResponse(String response) {
        Parser parser = new Parser();
        ArrayList<ObjectCategories> categories = (ArrayList<ObjectCategories>) parser.parseRootCategories(response);

        if (categories != null) {
           GlobalObject.dataManagerObj.getData("", DataManager.FAVORITE_LIST, null);
            setRootCategoryList(categories);
            // Clearing before addAll makes the cache hold exactly the categories from this reply.
            if (!rootCatCacheData.isEmpty()) {
                rootCatCacheData.clear();
            }
            GlobalObject.savedStateList.clear();
            GlobalObject.savedHomeState = null;
            rootCatCacheData.addAll(categories);

            // Needs at least one category; with an empty list, get(0) throws
            // IndexOutOfBoundsException.
            fetchSubCatData(categories.get(0).getFeed(), 0);

            // uid is set to 0 on logout, so favourites are fetched only while a user is signed in.
            if (GlobalObject.uid != 0) {
                Log.d("Mainurrl", "handleRootResponse: " + GlobalObject.MAIN_URL);
                fetchFavouriteList();
            }

            Router router = Router.getRouterInstance();

            // rootAPIStatus becomes true only on the non-deeplink path; when a deeplink is
            // pending, the Router navigates and the status is left unset.
            if (!router.isDeeplink()) {
                router.setRouterNull();
                setRootAPIStatus(true);
            } else {
                router.navigateControl(mAppContext);
            }

        } else {
            setLiveSplashDataError(3);
        }
    }

    private void fetchSubCatData(String url, int pos) {
        apiRequests.callServer(url, REQ_LOAD_CAT_DATA, pos, "category");
    }

    /**
     * A null parse becomes an empty list, so the count is 0, no row request is sent and nothing
     * more is published for this category. The browse list stays empty.
     */
    private void handleSubCatResponse(String response, int pos) {
        Object rows = parser.parseSubCategories(response);
        subCategoriesArrayList = rows == null ? new ArrayList<>() : (ArrayList<Object_SubCategories>) rows;
        rootCatCacheData.get(pos).setSubCategoriesList(subCategoriesArrayList);
        numberOfRows = subCategoriesArrayList.size();
        rowsCategory = pos;
        // One request per row with its index as the level; replies come back in any order and are
        // matched to their row by that index.
        for (int j = 0; j < subCategoriesArrayList.size(); j++) {
            apiRequests.callServer(subCategoriesArrayList.get(j).getFeed(), REQ_LOAD_Movie_DATA, j, "category");
        }
    }

    private void fetchShowData(String showUrl, int level) {
        apiRequests.callServer(showUrl, REQ_LOAD_SHOW_DATA, level, "category");
    }

    /**
     * With zero seasons no episode request is made, and showData keeps the empty list set by
     * getShowData.
     */
    private void handleShowResponse(String response, int level) {
        showId = level;
        ArrayList<Object_SubCategories> seasionArrlist = (ArrayList<Object_SubCategories>) parser.parseSubCategories(response);
        numberOfRows = seasionArrlist.size();
        savedShowData.put(level, seasionArrlist);

        /**Episode call*/
        for (int k = 0; k < seasionArrlist.size(); k++) {
            apiRequests.callServer(seasionArrlist.get(k).getFeed(), REQ_LOAD_EPISODE_DATA, k, "category");
        }
    }

    @Override
    public void getNetworkError(VolleyError error, int reqType) {
        switch (reqType) {
            // A failed root request shows the same splash error as a reply that does not parse.
            case REQ_LOAD_ROOT_DATA:
                setLiveSplashDataError(3);
                break;
            case REQ_LOAD_CAT_DATA:
                Log.d(TAG, "getNetworkError: ");
                break;
            case REQ_LOGIN_DATA:
                // A failed request ends the attempt like an unreadable reply, so the screen gets
                // its button back.
                GlobalObject.loginMsg = "Sorry, you cannot be logged in at the moment. Please try again later";
                loginStatusLd.setValue(false);
                break;
        }
    }

    /**
     * Each call replaces the LiveData, so observers of an earlier instance get no more values.
     * Call it before registeredUser and observe the returned instance.
     */
    public MutableLiveData<String> getRegistrationResponse() {
        registrationResponseLiveData = new MutableLiveData<>();
        return registrationResponseLiveData;
    }

    public MutableLiveData<String> getUserDetails() {
        return updateUserLD;
    }

    /**
     * Posts the form parameters; the reply goes to handleRegistrationData.
     */
    public void registeredUser(String url, HashMap<String, String> param) {
        apiRequests.callServer(url, param, REQ_REGISTRATION_DATA);
    }

    public MutableLiveData<Boolean> getRootAPIStatus() {
        return rootAPIStatus;
    }

    public void setRootAPIStatus(boolean staus) {
        this.rootAPIStatus.setValue(staus);
    }

    public LiveData<List<ObjectCategories>> getRootCategoryList() {
        return rootCategoryList;
    }

    public void setRootCategoryList(ArrayList<ObjectCategories> rootCategoryList) {
        this.rootCategoryList.setValue(rootCategoryList);
    }


    public MutableLiveData<ArrayList<ObjectVideo>> getTrendingliveDataobject() {
        return trendingliveDataobject;
    }

    /**
     * Appends to trendingCacheData, which grows across replies until login or logout clears it,
     * but publishes only the new batch.
     */
    private void handleTrendingResponse(String response) {
        Parser p = new Parser();
        ArrayList<ObjectVideo> objList = p.parseTrendingList(response);
        if ((objList != null) && (!objList.isEmpty())) {
            trendingCacheData.addAll(objList);
            trendingliveDataobject.setValue(objList);
        }
    }

    @Override
    public void getNetworkResponse(String response, int reqType, int level) {
        switch (reqType) {
            case REQ_LOAD_ROOT_DATA:
                handleRootResponse(response);
                break;
            case REQ_LOAD_CAT_DATA:
                handleSubCatResponse(response, level);
                break;
            case REQ_LOAD_SHOW_DATA:
                handleShowResponse(response, level);
                break;
            case REQ_LOAD_EPISODE_DATA:
                // Counts this season as done and attaches its episodes by level. The whole show is
                // published only when the count reaches zero: with 3 seasons the count goes 3, 2,
                // 1, 0, and the third reply publishes.
                numberOfRows--;
                ArrayList<ObjectVideo> objectVideoList = parser.parseVods(response);
                savedShowData.get(showId).get(level).setObjectVideoList(objectVideoList);
                if (numberOfRows == 0) {
                    showData.setValue(savedShowData.get(showId));
                }
                break;
            case REQ_CAROUSEL_DATA:
                handleCarouselResponse(response);
                // falls through to the row handling below
            case REQ_LOAD_Movie_DATA:
                // Counts one row as done, records an empty row's position, and otherwise attaches
                // the videos to the row at level.
                numberOfRows--;
                ArrayList<ObjectVideo> rowVideos = parser.parseVods(response);
                if (rowVideos == null || rowVideos.size() == 0) {
                    noContentItemList.add(level);
                } else {
                    try {
                        subCategoriesArrayList.get(level).setObjectVideoList(rowVideos);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d(TAG, "getNetworkResponse: " + subCategoriesArrayList.size() + " " + numberOfRows);
                    }

                }
                Log.d(TAG, "getNetworkResponse: " + subCategoriesArrayList.size() + " " + numberOfRows);
                // Publishes after every sixth reply and on the last one. With 14 rows the count
                // after each reply runs 13 down to 0, and only 12, 6 and 0 pass, so the list is
                // published after the 2nd, 8th and 14th replies.
                if (numberOfRows % 6 != 0 && numberOfRows != 0) return;
                Log.d(TAG, "getNetworkResponse: final  " + subCategoriesArrayList.size());
                // The home list follows only category 0; the browse list follows every category.
                if (rowsCategory == 0) subCatlistMLDHome.setValue(subCategoriesArrayList);
                subCatlistMLDBrowse.setValue(subCategoriesArrayList);
                break;
            case REQ_SEARCH_RESULTS:
                handleTrendingResponse(response);
                break;

            case REQ_LOAD_PLAYLIST_DATA://14
                //set list of videos for that link
                ArrayList<ObjectVideo> playlist = parser.parseVods(response);
                // Attaches the parsed videos to the carousel item whose index was sent as the
                // level.
                carouselList.get(level).setPlaylist(playlist);
                // The same reply also goes through handleTrendingResponse, so each non-empty
                // playlist is appended to the trending cache and published on the trending
                // LiveData.
                handleTrendingResponse(response);
        }
    }

    /**
     * Failures of requests sent with a position; a failed row or season still counts down, so the
     * list is published even when some of its requests fail.
     */
    @Override
    public void getNetworkError(VolleyError error, int reqType, int level) {
        switch (reqType) {
            case REQ_LOAD_CAT_DATA:
                Log.d(TAG, "getNetworkError: ");
                break;
            case REQ_LOAD_Movie_DATA:
                // Unlike the reply path, a failed row publishes only when it is the last one
                // outstanding, not at every sixth.
                numberOfRows--;
                if (numberOfRows == 0) {
                    if (rowsCategory == 0) subCatlistMLDHome.setValue(subCategoriesArrayList);
                    subCatlistMLDBrowse.setValue(subCategoriesArrayList);
                }
                break;
            case REQ_LOAD_EPISODE_DATA:
                // A failed season counts down too, so the show is still published, that season
                // with no episodes.
                savedShowData.get(showId).get(level).setObjectVideoList(new ArrayList<>());
                numberOfRows--;
                if (numberOfRows == 0) {
                    showData.setValue(savedShowData.get(showId));
                }
                break;
        }
    }

    /**
     * A null parse publishes nothing. A status of "ok" stores the session and reloads data, and
     * any other status sends the server's msg. updateUserLD receives the raw reply body.
     */
    private void handleRegistrationData(String response) {
        Parser parser = new Parser();
        String msg = "";
        Map<String, Object> dataObj = parser.parseRegistrationInfo(response);
        if (dataObj != null) {
            if (dataObj.get("status").equals("ok")) {
                msg = resetAppConfigValues(dataObj);
            } else {
                msg = (String) dataObj.get("msg");
            }
            registrationResponseLiveData.setValue(msg);
            updateUserLD.setValue(response);
        }
    }

    /**
     * A null result or anything but "true" publishes false. Success publishes true before the
     * caches are cleared and the reload starts, and sends the same "logout" signal on updateUserLD
     * that a logout sends.
     */
    private void handleLoginData(String response) {
        String result = parser.parseLoginUserResponse(response);
        if (result == null) {
            loginStatusLd.setValue(false);
            return;
        }
        if (result.equalsIgnoreCase("true")) {
            loginStatusLd.setValue(true);
            rootCatCacheData.clear();
            trendingCacheData.clear();
            GlobalObject.savedStateList.clear();
            GlobalObject.savedHomeState = null;
            subCategoriesArrayList.clear();
            updateUserLD.setValue("logout");
            getCategoryData();
            getCarouselList();
        } else {
            loginStatusLd.setValue(false);
        }
    }


    /**
     * The session fields are set before fetchFavouriteList and the reloads, because those URLs
     * read them. A non-numeric uid makes Integer.parseInt throw NumberFormatException.
     */
    private String resetAppConfigValues(Map<String, Object> obj) {
        GlobalObject.uid = Integer.parseInt((String) obj.get("uid"));
        GlobalObject.sessionId = (String) obj.get("session-id");
        GlobalObject.uname = (String) obj.get("name");
        GlobalObject.savedStateList.clear();
        GlobalObject.savedHomeState = null;
        rootCatCacheData.clear();
        trendingCacheData.clear();
        fetchFavouriteList();
        subCategoriesArrayList.clear();
        getCategoryData();
        getCarouselList();
        return "ok";
    }

    /**
     * Builds the URL from the current session; the REQ_LOGOUT branch clears state only when the
     * parser reports success.
     */
    public void logoutUser() {

        Log.d("TAG", "time in more preparing url: " + Calendar.getInstance().getTimeInMillis());
        String url = GlobalObject.LOGOUT_URL + GlobalObject.deviceId +
                "&session-id=" + GlobalObject.sessionId +
                "&uid=" + GlobalObject.uid;

        apiRequests.callServer(url, REQ_LOGOUT);
        Log.d("TAG", "time in more hit api: " + Calendar.getInstance().getTimeInMillis());
    }

    /**
     * A null or empty reply gives "false"; otherwise the parser's boolean comes back as "true" or
     * "false".
     */
    private String handleLogoutUser(String resp) {
        String ret = "false";
        Log.d("TAG", "time in more result prepr: " + Calendar.getInstance().getTimeInMillis());
        if ((resp != null) && (!resp.isEmpty())) {
            boolean loggedOut = parser.parseLogoutInfo(resp);
            if (loggedOut) {
                ret = "true";
            } else {
                ret = "false";
            }
        }
        return ret;
    }

    /**
     * Replaces loginStatusLd before sending, so the reply and a network error both set the
     * instance returned here, and observers of an earlier login attempt are not notified.
     */
    public MutableLiveData<Boolean> getLoginResponse(HashMap<String, String> param) {
        loginStatusLd = new MutableLiveData<>();

        String url = GlobalObject.LOGIN_URL + GlobalObject.deviceId;
        apiRequests.callServer(url, param, REQ_LOGIN_DATA);
        return loginStatusLd;
    }

    public void fetchFavouriteList() {
        String url = GlobalObject.FAVORITE_LIST_URL
                + GlobalObject.deviceId +
                "&session-id=" + GlobalObject.sessionId +
                "&uid=" + Integer.toString(GlobalObject.uid);
        // The REQ_FAVOURITE_DATA branch stores the parsed list in GlobalObject.favoriteList,
        // replacing it, and null is possible.
        apiRequests.callServer(url, REQ_FAVOURITE_DATA);

    }

    /**
     * Reports 0 while the favourites list is null.
     */
    public int getFavSize() {
        if (GlobalObject.favoriteList != null) {
            return GlobalObject.favoriteList.size();
        }
        return 0;
    }

    /**
     * Publishes null first so that observers can drop the previous batch; the REQ_FETCH_MORE_DATA
     * branch then publishes the parsed videos.
     */
    public void fetchMoreVods(String link) {
        liveDataObjectMoreVideos.setValue(null);
        apiRequests.callServer(link, REQ_FETCH_MORE_DATA);

    }
}
