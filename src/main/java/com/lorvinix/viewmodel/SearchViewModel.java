/*
 * Runs video searches over the network and publishes either the parsed results or an error
 * message. searchVideo builds a URL and sends it through APIRequests, which answers through
 * getNetworkResponse or getNetworkError. Results go to liveObjectVideos and messages go to
 * liveDataError for a screen to observe.
 */
package com.lorvinix.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.volley.VolleyError;
import com.dorridex.Network.APIRequests;
import com.dorridex.Network.NetworkInterface;
import com.lorvinix.Parser;
import com.lorvinix.model.ObjectVideo;
import com.jalnevia.filmrisf.GlobalObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchViewModel extends ViewModel implements NetworkInterface {

    private final int SEARCH_RESULTS = 1;
    private APIRequests apiRequests;
    private MutableLiveData<List<ObjectVideo>> liveObjectVideos;
    private MutableLiveData<String> liveDataError;

    public SearchViewModel() {
        liveObjectVideos = new MutableLiveData<>();
        liveDataError = new MutableLiveData<>();
    }


    /**
     * APIRequests is created with the first call's Context and reused. With a non-empty category
     * the trending search URL is used: category "drama" and keywords "red car" give
     * TRENDING_SEARCH_URL + "drama&keys=red%20car". Otherwise the URL is SEARCH_URL + keywords.
     * Only spaces are encoded.
     */
    public void searchVideo(String keywords, Context context, String category){
        if (apiRequests == null) {
            apiRequests = new APIRequests(context, this);
        }
        String url = StringUtils.isNotEmpty(category) ? GlobalObject.TRENDING_SEARCH_URL + category + "&keys=" + keywords : GlobalObject.SEARCH_URL + keywords;
        url = url.replace(" ", "%20");
        apiRequests.callServer(url, SEARCH_RESULTS);
    }

    public MutableLiveData<List<ObjectVideo>> getLiveObjectVideos() {
        return liveObjectVideos;
    }

    public MutableLiveData<String> getLiveDataError() {
        return liveDataError;
    }

    @Override
    public void getNetworkResponse(String response, int requestCode) {
        if (requestCode == SEARCH_RESULTS) {
            searchResult(response);
        }
    }

    private void searchResult(String response) {
        Parser parser = new Parser();
        ArrayList<ObjectVideo> vodList = parser.parseVods(response);
        // A null or empty parse result is reported as "No results found..." instead of publishing
        // an empty list.
        if (vodList != null && !vodList.isEmpty()) {
            liveObjectVideos.setValue(vodList);
        } else {
            liveDataError.setValue("No results found...");
        }
    }

    @Override
    public void getNetworkError(VolleyError error, int requestCode) {
        liveDataError.setValue("Something went wrong");
    }
}
