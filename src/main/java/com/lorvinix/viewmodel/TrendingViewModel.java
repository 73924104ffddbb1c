/*
 * Fetches the trending video list from the server and then serves it from a static cache.
 * trendingVideo either calls the server through APIRequests or republishes the cached list. The
 * NetworkInterface callbacks parse replies into trendingliveDataobject or write a message to
 * liveDataError.
 */
package com.lorvinix.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.dorridex.Network.APIRequests;
import com.dorridex.Network.NetworkInterface;
import com.lorvinix.Parser;
import com.lorvinix.model.ObjectVideo;
import com.jalnevia.filmrisf.GlobalObject;

import java.util.ArrayList;

public class TrendingViewModel extends AndroidViewModel implements NetworkInterface
{

    private final int TRENDING_RESULTS = 2;
    private APIRequests apiRequests;
    private MutableLiveData<ArrayList<ObjectVideo>> trendingliveDataobject;
    private MutableLiveData<String> liveDataError;

    public TrendingViewModel(Application application){
        super(application);
        trendingliveDataobject = new MutableLiveData<>();
        liveDataError = new MutableLiveData<>();
        if (apiRequests == null){
            apiRequests = new APIRequests(application, this);
        }
    }

    /**
     * Static, so it is shared by every TrendingViewModel and survives a view model being cleared.
     * It is set only after a non-empty parse and never cleared here, so once filled the server is
     * not asked again in this process.
     */
    private static ArrayList<ObjectVideo> savedTrendingData;
    public void trendingVideo()
    {

        if (savedTrendingData == null) {
            //called the first time
            String url = GlobalObject.TRENDING_URL;
            Log.d("trenurl","trendingVideo: "+url);
            apiRequests.callServer(url, TRENDING_RESULTS);
        }
        else
            // called other than first time
            trendingliveDataobject.setValue(savedTrendingData);

    }
    public MutableLiveData<ArrayList<ObjectVideo>> getLiveObjecttrending()
    {
        return trendingliveDataobject;
    }
    public MutableLiveData<String> getLiveDataError()
    {
        return liveDataError;
    }
    @Override
    public void getNetworkResponse(String response, int requestCode)
    {
        // Only code 2 is handled, the TRENDING_RESULTS code that trendingVideo sends.
        if (requestCode == TRENDING_RESULTS)
        {
            trendingResult(response);
        }
    }

    private void trendingResult(String response)
    {
        Parser parser = new Parser();
        ArrayList<ObjectVideo> trendingVods = parser.parseTrendingList(response);
        // A null or empty parse leaves the cache unset, so the next trendingVideo call tries the
        // server again.
        if (trendingVods != null && !trendingVods.isEmpty())
        {
            savedTrendingData = trendingVods;
            trendingliveDataobject.setValue(trendingVods);
        }
        else
        {
            liveDataError.setValue( "No trending videos");
        }
    }

    @Override
    public void getNetworkError(VolleyError error, int requestCode) {
        liveDataError.setValue("SOmething went wrong");
    }
}
