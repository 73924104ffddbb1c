/*
 * Finds the next row with videos in the loaded category and hands it to a MovieFetcherInterface
 * listener; it also loads further pages of a row. One shared instance holds the listener, the
 * current feed URL and the season position. It works with GlobalObject state: the category's rows,
 * the current show row, that show's seasons and showIndex. Replies come back through
 * getNetworkResponse keyed by type: 1 is a page, 2 is a next row, 3 is a season's videos and 4 is
 * a show's season list. A row of shows is walked show by show and season by season, skipping empty
 * ones, until a season returns videos.
 */
package com.jalnevia.filmrisf;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.dorridex.Network.APIRequests;
import com.dorridex.Network.NetworkInterface;
import com.dorridex.datamanager.ObjectCategories;
import com.dorridex.datamanager.Parser;
import com.lorvinix.model.ObjectVideo;

import java.util.ArrayList;
import java.util.List;

public class MovieFetcher implements NetworkInterface {
    private ObjectCategories selectedRow;
    private static MovieFetcher movieFetcher;
    private APIRequests apiRequests;
    private MovieFetcherInterface movieFetcherInterface;
    private Context context;
    private String baseUrl;
    private ObjectCategories selectedSeasonRow;

    /**
     * Position in the current show's season list; fetchNextRow takes it from the caller, and a
     * fresh season list resets it to 0.
     */
    private int seasonIndex = 1;

    private MovieFetcher() {

    }
    /**
     * Lazily creates the single shared instance, so the listener and feed state set by the last
     * caller apply to every later reply.
     */
    public static MovieFetcher getMovieFetcher()
    {
        if (movieFetcher==null)
        {
            movieFetcher=new MovieFetcher();
        }
        return movieFetcher;
    }


    /**
     * For url "feed?c=5" and nextIndex 21 the request goes to "feed?c=5&start-index=21", so url
     * must already carry a query string. The reply arrives as type 1.
     */
    public void updatePlaylist(MovieFetcherInterface movieFetcherInterface, Context context, String url, int nextIndex)
    {
        this.movieFetcherInterface=movieFetcherInterface;
        this.baseUrl=url;
        if(apiRequests==null)
        {
            apiRequests=new APIRequests(context,this);
        }
        String reqUrl=url+"&start-index="+String.valueOf(nextIndex);
        apiRequests=new APIRequests(context,this);
        apiRequests.callServer(reqUrl,1);
    }

    /**
     * In movie mode the row after currentPage is requested. In show mode the season of the current
     * show at seasonIndex is requested, or the next show when that index is past the last season.
     */
    public void fetchNextRow(MovieFetcherInterface movieFetcherInterface, String currentPage, Context context, int seasonIndex) {
        this.movieFetcherInterface=movieFetcherInterface;
        this.context=context;
        this.baseUrl=currentPage;
        this.seasonIndex=seasonIndex;
        if(GlobalObject.VideoType.equalsIgnoreCase("movie"))
            getNextRowData(baseUrl);
        else
            fetchShowData();

    }


    @Override
    public void getNetworkResponse(String response, int requestType) {
        Parser parser=new Parser();
        switch (requestType)
        {
            case 1:
                //handle load more data
                ArrayList<ObjectVideo> objectVideos=parser.parseVods(response);
                // Only a non-empty page reaches the listener; an empty one marks baseUrl in
                // hasMoreDataMap and sends no callback.
                if(objectVideos!=null && objectVideos.size()>0) {
                    movieFetcherInterface.paginationCallBack(true,objectVideos);
                }
                else {
                    //no more data to load
                    GlobalObject.hasMoreDataMap.put(baseUrl,false);
                }
                break;
            case 2:
                ArrayList<ObjectVideo> videoList=parser.parseVods(response);
                if(videoList!=null&& videoList.size()>0)
                {
                    // The first entry's feedType decides the row kind; any other feedType ends the
                    // walk without a callback.
                    switch (videoList.get(0).feedType){
                        case "category":
                            GlobalObject.VideoType="show";
                            GlobalObject.tvShowRowData=videoList;
                            // An earlier show's season list is dropped, so the walk starts with
                            // this row's first show.
                            GlobalObject.tvShowDashboardData=null;
                            seasonIndex=1;
                            GlobalObject.tvShowRowDataUrl=selectedRow.getFeed();
                            fetchShowData();
                            break;
                        case "video":
                            GlobalObject.VideoType="movie";
                            movieFetcherInterface.nextRowData(videoList, selectedRow.getFeed());
                            break;
                    }
                }
                else
                {
                    // An empty row is skipped by asking for the row after it.
                    getNextRowData(selectedRow.getFeed());
                }
                break;
            case 3:
                ArrayList<ObjectVideo> showObjectVideos=parser.parseVods(response);
                if(showObjectVideos!=null && showObjectVideos.size()>0)
                {
                    movieFetcherInterface.nextRowData(showObjectVideos,selectedSeasonRow.getFeed());
                }
                else
                {
                    fetchNextIndexShowData();
                }
                break;
            case 4:
                GlobalObject.tvShowDashboardData=(ArrayList) parser.parseCategories(response);

                if(GlobalObject.tvShowDashboardData!=null && GlobalObject.tvShowDashboardData.size()>0)
                {

                    seasonIndex=0;
                    fetchShowData();

                }
                else
                {
                    // A show without seasons moves on to the next show entry.
                    fetchNextIndexShowData();
                }
                break;
        }
    }

    /**
     * With no season list, or with seasonIndex past its end, control moves to the next show entry.
     */
    private void fetchShowData() {
         if (!isShowSeasonAvailable())
            fetchNextIndexShowData();
    }

    /**
     * showIndex is -1 after getNextRowData, so the first call picks show 0. Each later call
     * advances one show and requests its season list as type 4.
     */
    private void fetchNextIndexShowData() {
        GlobalObject.showIndex++;
        Log.d("message fetcher", "fetchNextIndexShowData: " + GlobalObject.showIndex+"and.a size  "+GlobalObject.tvShowRowData.size());

        if (GlobalObject.tvShowRowData != null && GlobalObject.tvShowRowData.size() > GlobalObject.showIndex) {
            //fetch url and get data
            if (apiRequests == null) {
                apiRequests = new APIRequests(context, this);
            }
            apiRequests.callServer(GlobalObject.tvShowRowData.get(GlobalObject.showIndex).feedUrl, 4);
        } else {
            //get the next row
            Log.d("message fetcher", "fetchNextIndexShowData:  "+GlobalObject.showIndex+"and.a size  "+GlobalObject.tvShowRowData.size()+"next row");
            // All shows of the row are used up, so the row after the show row is requested.
            getNextRowData(GlobalObject.tvShowRowDataUrl);
        }
    }


    /**
     * Returns true only after sending the type 3 request for the season at seasonIndex. For 3
     * seasons, an index of 3 or more returns false without a request.
     */
    private boolean isShowSeasonAvailable() {
        if (GlobalObject.tvShowDashboardData == null) {
            return false;
        } else {

            if (GlobalObject.tvShowDashboardData != null && GlobalObject.tvShowDashboardData.size() > seasonIndex) {
                selectedSeasonRow = GlobalObject.tvShowDashboardData.get(seasonIndex);
                if (apiRequests == null) {
                    apiRequests = new APIRequests(context, this);
                }
                apiRequests.callServer(selectedSeasonRow.getFeed(), 3);
                return true;
            }
            return false;
        }

    }




    /**
     * Failures are only logged, and only for types 1 and 2. No listener callback follows any
     * failure, so a walk stops at the request that failed.
     */
    @Override
    public void getNetworkError(VolleyError error, int requestType) {
        switch (requestType)
        {
            case 1:
                Log.d("TAG", "getNetworkError: "+requestType);
                break;
            case 2:
                Log.d("TAG", "getNetworkError: "+requestType);
                break;

        }
    }

    /**
     * Requests, as type 2, the row right after the first row whose feed matches currentFeedUrl
     * ignoring case: for rows A, B, C and URL B, C is requested. When the URL is the last row or
     * absent, nothing is requested.
     */
    private void getNextRowData(String currentFeedUrl) {
        // Reset so that fetchNextIndexShowData's increment starts the next show walk at entry 0.
        GlobalObject.showIndex=-1;
        Log.d("message", "getNextRowData: ");
        if(GlobalObject.appData.get(GlobalObject.loadedCategoryUrl)!=null) {
            Log.d("message", "getNextRowData: "+ " data is not null");
            List<ObjectCategories> rows = (List<ObjectCategories>) GlobalObject.appData.get(GlobalObject.loadedCategoryUrl);
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).getFeed().equalsIgnoreCase(currentFeedUrl)) {
                    if(i+1<rows.size()){
                        selectedRow=rows.get(i+1);
                        if(apiRequests==null)
                            apiRequests=new APIRequests(context,this);
                        apiRequests.callServer(selectedRow.getFeed(),2);
                        return;
                    }
                }
            }
        }
    }
}
