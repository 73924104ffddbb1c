/*
 * Handles deep-link navigation through a lazily created singleton: a caller stores the link's
 * event values, then navigateControl picks a target from the "type" entry. Movie and show types
 * fetch data over the network, and getNetworkResponse opens the video player or the TV show
 * dashboard from the reply. Other types, thrown exceptions and network errors fall back to the
 * main dashboard after a two-second delay. The context stored by navigateControl is used for every
 * later activity start and toast. setRouterNull drops the singleton so the next getRouterInstance
 * builds a fresh one with isDeeplink false.
 */
package com.jalnevia.filmrisf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dorridex.Network.APIRequests;
import com.dorridex.Network.NetworkInterface;
import com.dorridex.datamanager.ObjectCategories;
import com.lorvinix.Parser;
import com.lorvinix.model.DTM;
import com.lorvinix.model.ObjectVideo;
import com.lorvinix.view.DashboardActivity;
import com.zenlavex.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.Map;

public class Router implements NetworkInterface {

    /**
     * Created by getRouterInstance on first use and cleared by setRouterNull.
     */
    private static Router router;
    /**
     * MOVIE and SHOW are the request ids passed to callServer and matched in getNetworkResponse.
     */
    private final int DASHBOARD = 1;
    private final int MOVIE = 2;
    private final int SHOW = 3;
    private boolean isDeeplink;
    private Context mContext;
    private Parser parser;
    private Map<String,String> eventValues;
    /**
     * The requested movie id, kept so the response handler can find that video's position in the
     * returned list.
     */
    private String nid;
    private ArrayList<ObjectVideo> videosList;
    private String id;
    ArrayList<ObjectCategories> categories;
    private Router(){
        this.isDeeplink = false;
        parser = new Parser();
    }

    public static Router getRouterInstance(){
        if (null == router){
            router = new Router();
        }
        return router;
    }

    public boolean isDeeplink() {
        return isDeeplink;
    }

    public void setDeeplink(boolean deeplink) {
        isDeeplink = deeplink;
    }

    public Map<String, String> getEventValues() {
        return eventValues;
    }

    public void setEventValues(Map<String, String> eventValues) {
        this.eventValues = eventValues;
    }

    public void navigateControl(Context context){
        // setEventValues must be called first; this log line reads the map before the try block.
        Log.d("router", "navigateControl: "+eventValues.get("type"));
        mContext = context;
        try {
            // A null "type" makes the switch throw a NullPointerException, which the catch turns
            // into the dashboard fallback.
            switch (eventValues.get("type")){
                case "movie":
                    getMovieData(mContext);
                    break;
                case "show":
                    getShowData(mContext);
                    break;
                default:
                    loadMainDashboard();
            }
        } catch (Exception e){
            Log.d("router", "navigateControl: "+e.getMessage());
            Log.d("router", "navigateControl: "+e.getMessage());
            loadMainDashboard();
        }
    }

    private void getMovieData(Context mContext) {
        APIRequests apiRequests = new APIRequests(mContext,this);
        nid = eventValues.get("id");
        // The link's "id" value is sent as the "nid" parameter and also kept in nid for matching
        // the reply.
        String url = GlobalObject.DEEP_LINK_MOVIE_URL+"&nid="+eventValues.get("id");
        Log.d("router", "getMovieData: "+GlobalObject.DEEP_LINK_MOVIE_URL);
        apiRequests.callServer(url,MOVIE);
    }

    private void getShowData(Context mContext) {
        APIRequests apiRequests = new APIRequests(mContext,this);
        // Show lookups send the link's "show_searchKeys" value as the "keys" parameter.
        String url = GlobalObject.DEEP_LINK_SHOW_URL+"&keys="+eventValues.get("show_searchKeys");
        apiRequests.callServer(url,SHOW);
    }

    @Override
    public void getNetworkResponse(String response, int requestId) {
        try {
            switch (requestId) {
                case MOVIE:
                    videosList = parser.parseVods(response);
                    if (videosList != null) {
                        // Defaults to index 0 when no video matches; e.g. nid "42" with ids ["17",
                        // "42", "99"] starts the player at index 1.
                        int index = 0;
                        for (int i = 0; i < videosList.size(); i++) {
                            if (nid.equals(videosList.get(i).getId())) {
                                index = i;
                                break;
                            }
                        }
                        DTM dataObj = new DTM(index, 0, "", videosList);
                        // The player reads its data from a static holder on its companion object,
                        // so this must be set before the activity starts.
                        VideoPlayerActivity.Companion.setDtm(dataObj);
                        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                        // NEW_TASK is required when starting from a non-activity context, and
                        // CLEAR_TASK removes the screens already in that task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mContext.startActivity(intent);
                    } else {
                        loadMainDashboard();
                    }
                    break;
                case SHOW:
                   ArrayList<ObjectCategories> showList = (ArrayList<ObjectCategories>) parser.parseCategories(response);
                    if (showList != null) {
                        Intent intent = new Intent(mContext, TvShowDashboardActivity.class);
                        intent.putExtra("rootData", showList);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mContext.startActivity(intent);
                    } else {
                        loadMainDashboard();
                    }
                    break;
                default:
                    loadMainDashboard();
            }
        }catch (Exception e){
            // Any exception while parsing, casting or starting an activity sends the user to the
            // dashboard.
            loadMainDashboard();
        }
    }

    @Override
    public void getNetworkError(VolleyError error, int requestId) {
        loadMainDashboard();
        Toast.makeText(mContext, "network error", Toast.LENGTH_SHORT).show();
    }

    public void setRouterNull(){
        router = null;
    }

    private void loadMainDashboard(){
        // Posted to the main looper after 2000 ms, so the start runs on the UI thread; the
        // singleton is cleared at once, before the delayed start, while the runnable still reads
        // mContext from this instance.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, DashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mContext.startActivity(intent);
            }
        },2000);
        router.setRouterNull();
    }
}
