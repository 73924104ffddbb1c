/*
 * Reports playback events for a video player screen and tracks where each video should resume.
 * videoStarted and videoEnded are the entry points. A start builds a view-log URL and sends it,
 * along with analytics JSON, through APIRequests. An end builds a watch-log URL for the previous
 * video and either sends it to the server or writes it to Firebase, then updates a per-video
 * watched-time map persisted through SharedPrefMemory. That map is loaded once in init and feeds
 * getSeekTime and getWatchedDuration. The view-log URL stored on a start is reused by the
 * following end, so videoStarted is expected to run before videoEnded.
 */
package com.zenlavex

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.android.volley.VolleyError
import com.appsflyer.AppsFlyerLib
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lorvinix.Parser
import com.lorvinix.model.FirebaseModal
import com.lorvinix.model.ObjectVideo
import com.lorvinix.volley.Network.APIRequests
import com.lorvinix.volley.Network.NetworkCallBackInterface
import com.jalnevia.filmrisf.EventTrackingManager
import com.jalnevia.filmrisf.GlobalObject
import com.jalnevia.filmrisf.SharedPrefMemory

import org.apache.commons.lang3.StringUtils

class VideoPlayerActivityVM (application: Application) : AndroidViewModel(application), NetworkCallBackInterface {

    /**
     * Request codes passed to callServer and handed back to getNetworkResponse; only
     * LOAD_MORE_VIDEOS_REQ_CODE is acted on there, so replies to the logging requests are ignored.
     */
    val LOG_VIEW_REQ_CODE = 1
    val LOG_WATCH_REQ_CODE = 2
    val LOG_AD_REQ_CODE = 3
    val LOAD_MORE_VIDEOS_REQ_CODE = 4
    var context: Context
    private var sharedPrefMemory: SharedPrefMemory
    private lateinit var logVideoViewUrl: String
    private var parser: Parser
    private lateinit var watchedLogUrl: String
    /**
     * Maps video id to the last watched time of videos not yet finished; it starts from the stored
     * copy and is written back after every change.
     */
    private var watchedVideoStatus: HashMap<String?, Long?>? = null
    private var moreVideosList: ArrayList<ObjectVideo>? = null
    private val liveDataObjectMoreVideos: MutableLiveData<List<ObjectVideo>> = MutableLiveData()
    var apiRequests: APIRequests

    /**
     * Long watch sessions are stored under this node as userHighWatchLogs/deviceId/videoId.
     */
    private val mFirebaseDatabaseReference: DatabaseReference? = FirebaseDatabase.getInstance().getReference("userHighWatchLogs")

    init {
        context = application.applicationContext
        // The ViewModel registers itself as the callback, so replies from this APIRequests come
        // back into the overridden network methods.
        apiRequests = APIRequests(context, this, "")
        parser =  Parser()
        sharedPrefMemory = SharedPrefMemory(context, Context.MODE_PRIVATE, true)
        watchedVideoStatus = sharedPrefMemory.getHashMap()
    }


    fun videoStarted(vodObj: ObjectVideo) {
        logVideoView(vodObj)
    }

    /**
     * vodObj is the video about to start, or null; prevVodObj is the video that just finished, and
     * watchedTime is the time spent on it.
     */
    fun videoEnded(vodObj: ObjectVideo?, prevVodObj: ObjectVideo, watchedTime: Long) {
        logVideoDuration(vodObj, prevVodObj, watchedTime)
        saveRecentlyWatchMovie(prevVodObj, watchedTime)
    }

    /**
     * A paused player resumes at its own position. Otherwise a stored watch time is multiplied by
     * 1000, so a stored 90 becomes 90000. A video with no entry starts at 0.
     */
    fun getSeekTime(objectVideo: ObjectVideo, isVideoPaused: Boolean, resumedPos: Long): Long {
        if (isVideoPaused) {
            return resumedPos
        } else {
            if (watchedVideoStatus != null && sharedPrefMemory.hashMap.keys.contains(objectVideo.getId())) {
                // stored watch time is converted to the seek unit
                return sharedPrefMemory.hashMap[objectVideo.getId()]!! * 1000
            }
        }
        return 0
    }

    fun fetchMoreVideos(url: String, pageNumber: Int) {
        // The page number is added after "&", so url must already carry a query string; "...?q=x"
        // with page 2 becomes "...?q=x&start-index=2".
        val pagedUrl = "$url&start-index=$pageNumber"
        apiRequests.callServer(pagedUrl, LOAD_MORE_VIDEOS_REQ_CODE)
    }

    fun getMoreVideosList(): MutableLiveData<List<ObjectVideo>> {
        return liveDataObjectMoreVideos
    }

    override fun getNetworkError(error: VolleyError?, request_code: Int) {

    }
    override fun getNetworkError(error: VolleyError?, request_code: Int, requestId: Int) {}

    override fun getNetworkResponse(response: String?, request_code: Int, requestId: Int) {}

    /**
     * Builds LOG_URL with id, actionkey and userid, for example "&id=5&actionkey=&userid=9" when
     * there is no action key. It keeps that URL in logVideoViewUrl for logVideoDuration, sends it,
     * records a videoStarted event, and posts the whole video as JSON plus a movieviews record. An
     * exception skips the remaining steps and is only printed.
     */
    private fun logVideoView(vodObj: ObjectVideo) {
        try {
            var logerurl: String =
                GlobalObject.LOG_URL + "&id=" + vodObj.id
            logerurl =
                if (StringUtils.isNotEmpty(vodObj.actionKey)) logerurl + "&actionkey=" + vodObj.actionKey else "$logerurl&actionkey="
            logerurl =
                logerurl + "&userid=" + vodObj.uid
            Log.d("loggingdururl", "logVideoView:")
            logVideoViewUrl =
                logerurl
            apiRequests.callServer(logVideoViewUrl, LOG_VIEW_REQ_CODE)
            val bundle = Bundle()
            bundle.putString("videoName", vodObj.title)
            bundle.putString("genreName", vodObj.contentGenre)
            EventTrackingManager.getEventTrackingManager(context)
                .trackClickedItem("videoStarted", bundle)
            val json = Gson().toJson(vodObj)
            apiRequests.callServer(GlobalObject.ANALYTIC_URL + "movie", json, 100, "")
            sendLogData(vodObj)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds one URL that describes the finished video with prev-prefixed parameters and the next
     * video with plain ones. It then routes that URL by watched time, records a videoCompleted
     * event, and may post a moviewatched record.
     */
    fun logVideoDuration(
        vodObj: ObjectVideo?,
        preVodObj: ObjectVideo,
        watchedTime: Long
    ) {
        // This event is wrapped in its own try, so a failure here still lets the URL logging below
        // run.
        if (vodObj != null) {
            try {
                val eventValue: MutableMap<String, Any> = HashMap()
                eventValue["VIDEO_NAME"] = vodObj.getTitle()
                eventValue["videoId"] = vodObj.getId()
                AppsFlyerLib.getInstance().trackEvent(context, "video_ended", eventValue)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        try {
            var logerurl: String =
                GlobalObject.LOG_URL + "&previd=" + preVodObj.id
            logerurl += "&prevtype=post&prevactiontype=video&prevduration=" + preVodObj.runtime.toString() + "&prevdurationwatched=" +
                    watchedTime.toString() + "&prevuserid=" + preVodObj.uid
            logerurl = if (StringUtils.isNotEmpty(preVodObj.actionKey)) {
                logerurl + "&prevactionkey=" + preVodObj.actionKey
            } else {
                "$logerurl&prevactionkey="
            }
            // When no next video exists, actionkey, id and userid are all sent empty.
            logerurl = if (vodObj == null) {
                "$logerurl&actionkey=&id=&userid="
            } else {
                val builder = StringBuilder()
                builder.append(logerurl)
                builder.append("&userid=")
                builder.append(vodObj.getUid())
                logerurl = if (StringUtils.isNotEmpty(vodObj.actionKey)) {
                    builder.toString() + "&actionkey=" + vodObj.actionKey
                } else {
                    builder.toString() + "&actionkey="
                }
                if (StringUtils.isNotEmpty(vodObj.id)) {
                    logerurl + "&id=" + vodObj.id
                } else {
                    "$logerurl&id="
                }
            }
            watchedLogUrl = logerurl
            //Save Data to firebase watched high duration video
            if (watchedTime > preVodObj.getRuntime().toLong()) {
                val firebaseModal =
                    FirebaseModal(logVideoViewUrl, watchedLogUrl)
                val deviceRef = mFirebaseDatabaseReference?.child(GlobalObject.deviceId)
                val videoRef = deviceRef?.child(preVodObj.getId())
                videoRef?.setValue(firebaseModal)
            } else //API Call for server
            {
                apiRequests.callServer(watchedLogUrl, LOG_WATCH_REQ_CODE)
            }
            if (vodObj != null) {
                val bundle = Bundle()
                bundle.putString("videoName", vodObj.title)
                bundle.putString("genreName", vodObj.contentGenre)
                bundle.putString("videoDuration", watchedTime.toString())
                EventTrackingManager.getEventTrackingManager(context)
                    .trackClickedItem("videoCompleted", bundle)
            }
            // sendWatchDuration applies the same runtime threshold, so moviewatched is posted only
            // for the times that took the server branch above.
            sendWatchDuration(vodObj, preVodObj, watchedTime)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts device id, watch time and video id to the moviewatched endpoint, but only when the
     * watch time does not exceed the runtime.
     */
    private fun sendWatchDuration(
        vodObj: ObjectVideo?,
        preVodObj: ObjectVideo,
        watchedTime: Long
    ) {
        if (watchedTime <= preVodObj.runtime.toLong()) {
            val json = JsonObject()
            json.addProperty("device_id", GlobalObject.deviceId)
            json.addProperty("watch_time", watchedTime)
            if (preVodObj != null) {
                json.addProperty("id", preVodObj.id)
                apiRequests.callServer(
                    GlobalObject.ANALYTIC_URL + "moviewatched",
                    json.toString(),
                    100,
                    ""
                )
            }
        }
    }

    /**
     * Posts device id and video id to movieviews; a null video sends nothing.
     */
    private fun sendLogData(vodObj: ObjectVideo?) {
        val json = JsonObject()
        json.addProperty("device_id", GlobalObject.deviceId)
        if (vodObj != null) {
            json.addProperty("id", vodObj.id)
            apiRequests.callServer(
                GlobalObject.ANALYTIC_URL + "movieviews",
                json.toString(),
                100,
                ""
            )
        }
    }


    fun postAdLogging(
        isAdPlayed: Boolean,
        adAvailable: Boolean,
        transactionId: String?,
        adProviderName: String?,
        adProviderPriority: String?, currentVod: ObjectVideo,
        adType: String
    ) {
        // The video id is appended right after AD_LOGGING_URL with no parameter name added here. A
        // null provider, priority or transaction id is joined in as the text "null".
        val logurl = com.jalnevia.filmrisf.GlobalObject.AD_LOGGING_URL + currentVod.getId() +
                "&uid=" + currentVod.getUid() + "&adAvailable=" + adAvailable + "&adPlayed=" + isAdPlayed +
                "&adProvider=" + adProviderName + "&priority=" + adProviderPriority + "&adType=" + adType + "&transactionId=" + transactionId
        apiRequests.callServer(logurl, LOG_AD_REQ_CODE)
        Log.d("loggingdururl", "logad: ")
    }

    /**
     * Only more-videos replies are handled here. When parsing yields null, the LiveData keeps its
     * previous list and observers are not notified.
     */
    override fun getNetworkResponse(response: String?, request_code: Int) {
        if (request_code == LOAD_MORE_VIDEOS_REQ_CODE) {
            Log.d("response", "morevideos $parser!!.parseVods(response)")
            moreVideosList = parser.parseVods(response)
            if (moreVideosList == null) {
                Log.d("no data", "No data is here")
                return
            }
            liveDataObjectMoreVideos.setValue(moreVideosList)
        }
    }

    /**
     * Returns the stored time, or null when the map exists but has no entry for this id; 0 is
     * returned only when no map is loaded.
     */
    fun getWatchedDuration(vidObject: ObjectVideo): Long? {
        return if (watchedVideoStatus != null) {
            watchedVideoStatus?.get(vidObject.getId())
        } else {
            0
        }
    }

    /**
     * A watch time shorter than runTimeLong stores or overwrites the entry for that video.
     * Reaching or passing runTimeLong removes the entry, so finished videos no longer resume. With
     * runTimeLong 100, watching 40 saves 40 and watching 100 removes the entry.
     */
    private fun saveRecentlyWatchMovie(preVodObj: ObjectVideo, watchedTime: Long) {
        Log.d("objectvideo", preVodObj.id.toString())
        try {
            if (watchedTime < preVodObj.runTimeLong) {
                if (watchedVideoStatus == null) {
                    watchedVideoStatus = HashMap()
                }
                // A null id is skipped, so no entry is stored under a null key.
                if (preVodObj.id != null) {
                    watchedVideoStatus!![preVodObj.id] = watchedTime
                    // The whole map is persisted each time, not just the changed entry.
                    sharedPrefMemory.saveHashMap(watchedVideoStatus)
                    Log.d(
                        "idwatchtime",
                        " id is " + preVodObj.id + " watch " + watchedTime
                    )
                }
            } else {
                if (watchedVideoStatus != null) {
                    try {
                        watchedVideoStatus!!.remove(preVodObj.id)
                        sharedPrefMemory.saveHashMap(watchedVideoStatus)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
