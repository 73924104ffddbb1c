/*
 * Plays a list of videos full screen through an ExoPlayer taken from mediaPlayer, using the list,
 * start index and URL that a caller places in the shared dtm holder before starting the activity.
 * A horizontal playlist in a bottom sheet loads further pages from VideoPlayerActivityVM, either
 * when it is scrolled to its end or when playback reaches the last loaded item. The activity is
 * its own player listener, ad callback and click listener. Player events move the current index,
 * report each video's start and end to the view model, refresh the overlay views and decide when
 * preroll ads run. A one-second ticker started in onResume hides overlays along with the
 * controller and starts mid-roll ads, while onStartAd and onAdGroupComplete pause and resume the
 * content. onCreate fills vods and mediaPlayer, onStart takes a fresh player, and onStop releases
 * it and saves the position that the next onStart resumes from.
 */
package com.zenlavex

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Menu
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GestureDetectorCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dorridex.datamanager.CastApplication
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lorvinix.adapters.BottomSheetPlaylistAdapter
import com.lorvinix.model.DTM
import com.lorvinix.model.ObjectVideo
import com.lorvinix.view.DashboardActivity
import com.jalnevia.filmrisf.AdPlayerInterface
import com.jalnevia.filmrisf.AdPlayerManger
import com.jalnevia.filmrisf.EventTrackingManager
import com.jalnevia.filmrisf.GlobalObject
import com.jalnevia.filmrisf.R
import com.jalnevia.filmrisf.Router
import com.jalnevia.filmrisf.SharedPrefMemory
import com.lorvinix.utility.Utilities
import com.jalnevia.filmrisf.databinding.ActivityVideoPlayerBinding

import java.util.ArrayList
import java.util.HashMap

import org.apache.commons.lang3.BooleanUtils
import org.apache.commons.lang3.StringUtils

class VideoPlayerActivity : AppCompatActivity() , AdPlayerInterface, Player.EventListener,
    View.OnClickListener {

    private var mDetector: GestureDetectorCompat? = null
    /**
     * Set when a preroll or mid-roll is requested and cleared by onCompleteAd, onAdError and
     * onAdGroupComplete; while it is set, the ticker starts no mid-roll.
     */
    private var isAdPlaying: Boolean = false
    /**
     * Index into vods of the video treated as current; changed by playSelectedVideo and by the
     * player's window transitions.
     */
    var currentPlayingVodPosition = 0
    private var watchedVideoStatus: HashMap<String, Long>? = null
    /**
     * Assigned in each onStart from mediaPlayer, because onStop releases the previous player.
     */
    lateinit var player: SimpleExoPlayer
        private set
    private lateinit var mediaPlayer: MediaPlayer
    private lateinit var binding: ActivityVideoPlayerBinding
    private lateinit var objectVideo: ObjectVideo


    private lateinit var sharedPrefMemory: SharedPrefMemory
    /**
     * After onCreate this is the same list object as bottomSheetList, so pages appended by the
     * more-videos observer also extend vods.
     */
    lateinit var vods: ArrayList<ObjectVideo>
        private set
    private lateinit var videoPlayerActivityVM: VideoPlayerActivityVM
    private var videoStarted = false
    /**
     * Whole seconds of the current video, written on every ticker tick and sent with the end event
     * when the window changes.
     */
    private var videoWatchedTime: Long = 0
    /**
     * Counts transitions to another video; hasPrerollAds compares it with the ad interval
     * settings.
     */
    private var numberOfVideoWatched = 0
    /**
     * True from pauseVideo until the end of the next onStart; it stops a preroll on return and is
     * passed to getSeekTime.
     */
    private var videoPaused = false
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private lateinit var bottomSheetRv: RecyclerView
    private var lastItemPosition = 1
    /**
     * Item count and last visible index from the playlist sheet, for its scroll listener.
     */
    private var itemsCount = 1
    /**
     * Milliseconds saved in pauseVideo, used again as the resume point in onStart and onResume.
     */
    private var resumedPosition: Long = 0
    private var captionIconVisibility = false
    private var isPreviousClicked = false
    private var playBackPosition: Long = 0
    private var isPreparing = true
    /**
     * Number of ads asked for in one break; set to nonMidRollSize or midRollSize just before each
     * fetchAds call.
     */
    private var podSize = 1
    /**
     * "preroll" or "midroll", sent to the ad manager and included in every ad log and tracking
     * event.
     */
    private var adType = "midroll"
    /**
     * Window index seen by the last onTracksChanged; -1 means no video has been handled yet.
     */
    private var previousVideoPositionNumber = -1
    /**
     * Mid-roll break times in whole seconds for the current video, rebuilt in onTracksChanged.
     */
    private var midAdPositionList: ArrayList<Long> = ArrayList()
    private val mHandler = Handler()
    private var runnable: Runnable? = null
    private var currentPlayingList: List<ObjectVideo>? = null
    private var adPlayerManger: AdPlayerManger? = null
    private var bottomSheetList = ArrayList<ObjectVideo>()
    private lateinit var bottomSheetPlaylistAdapter: BottomSheetPlaylistAdapter
    private var isCaptionsOff = false
    /**
     * Next page to request; starts at 1 and goes up by one after each request.
     */
    private var pageNumber = 1
    /**
     * Copy of dtm.url, used as the key that marks the list as exhausted in hasMoreDataMap.
     */
    private var url = ""
    private lateinit var mCastApplication: CastApplication
    /**
     * Toggled by the info button; the ticker sets it back to false when it hides the info layout.
     */
    private var isInfoLayoutVisible = false


    /**
     * Reads vods at currentPlayingVodPosition, so ArrayList.get throws if that index is outside
     * the list.
     */
    fun getCurrentMovie(): ObjectVideo {
        return vods.get(currentPlayingVodPosition)
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ActivityVideoPlayerBinding>(
            this,
            R.layout.activity_video_player
        )
        binding.tabsLayout.bringToFront()
        // Full screen, with the screen kept on for as long as this window is shown.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomsheetView.bottomSheetLayout)
        bottomSheetRv = binding.bottomsheetView.bottomSheetRv
        sharedPrefMemory = SharedPrefMemory(this, Context.MODE_PRIVATE, true)
        setSupportActionBar(binding.toolbarMediaPlayer)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        // Any exception while reading dtm or building mediaPlayer, such as an index beyond the
        // list at vods.get, ends in a toast and finish().
        try {
            vods = dtm.videoArrayList
            // Assigns the reference, not a copy, so both names point at one list.
            bottomSheetList = vods
            currentPlayingVodPosition = dtm.position
            url = dtm.url
            if(vods.size > 0) {
                if (currentPlayingVodPosition >= vods.size) {
                    finish()
                }

            }else{
                finish()
            }

            binding.movie = vods.get(currentPlayingVodPosition)
            mediaPlayer = PlayerBuilder.getMediaPlayer(this, dtm, vods)
            objectVideo = vods[currentPlayingVodPosition]
        } catch (e: Exception) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show()
            finish()
        }

        bottomSheetBehaviorCallbacks()
        binding.infoImg.setOnClickListener(this)
        binding.repeatImg.setOnClickListener(this)
        binding.captionImg.setOnClickListener(this)


        videoPlayerActivityVM =
            ViewModelProviders.of(this).get<VideoPlayerActivityVM>(VideoPlayerActivityVM::class.java)
        // A non-empty page is appended to the sheet list (and so to vods), redrawn in the adapter
        // and queued in the player. An empty page stores false for this URL, which stops the
        // scroll listener and onTracksChanged from asking again.
        videoPlayerActivityVM.getMoreVideosList().observe(this, object : Observer<List<ObjectVideo>> {
            override fun onChanged(list: List<ObjectVideo>) {
                if (!list.isEmpty()) {
                    bottomSheetList.addAll(list)
                    bottomSheetPlaylistAdapter.notifyDataSetChanged()
                    mediaPlayer.updatePlayList(list)
                } else {
                    GlobalObject.hasMoreDataMap[url] = false
                }
            }
        })


        // The cast session is opened in onResume and ended in pauseVideo.
        mCastApplication = CastApplication(this, this)
        mCastApplication.createSessionManager()


    }




    /**
     * Runs from onStart. It builds the adapter over bottomSheetList with the current index and
     * adds a listener that loads the next page when the sheet is scrolled to its end.
     */
    private fun setBottomSheetPlayList() {
        bottomSheetRv.setHasFixedSize(true)
        bottomSheetRv.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
        bottomSheetPlaylistAdapter = BottomSheetPlaylistAdapter(
            bottomSheetList,
            currentPlayingVodPosition,
            this
        )

        bottomSheetRv.setAdapter(bottomSheetPlaylistAdapter)
        bottomSheetPlaylistAdapter.notifyDataSetChanged()
        bottomSheetRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager: LinearLayoutManager =
                    bottomSheetRv.getLayoutManager() as LinearLayoutManager
                // For example, with 20 items the fetch starts once index 19 is the last one
                // visible, unless an empty page has already stored false for dtm.url.
                itemsCount = layoutManager.itemCount
                lastItemPosition =
                    layoutManager.findLastVisibleItemPosition()
                if (itemsCount === lastItemPosition + 1 && !BooleanUtils.isFalse(
                        GlobalObject.hasMoreDataMap[dtm.url]
                    )
                ) {
                    fetchMoreVideos()
                }
            }
        })
    }

    /**
     * Requests the page in pageNumber, starting with page 1, and then advances the counter. The
     * results arrive later through the getMoreVideosList observer set in onCreate.
     */
    private fun fetchMoreVideos() {
        val url = dtm.url
        videoPlayerActivityVM.fetchMoreVideos(
            url,
            pageNumber
        )
        pageNumber = pageNumber + 1
    }

    /**
     * On every state change of the sheet, the behavior's current state decides whether the player
     * controller is shown or hidden; sliding is ignored.
     */
    private fun bottomSheetBehaviorCallbacks() {
        bottomSheetBehavior.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(
                bottomSheet: View,
                newState: Int
            ) {
                if (bottomSheetBehavior.getState() === BottomSheetBehavior.STATE_COLLAPSED && bottomSheetBehavior.getState() === BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    binding.exoPlayerView.showController()
                } else {
                    binding.exoPlayerView.hideController()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }



    /**
     * Inflates the menu and wires its media_route_menu_item as the cast button.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.expanded_controller, menu)
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item)
        return true
    }

    /**
     * The player is fetched before anything uses it, because onStop released the last one. The
     * start position comes from the view model using videoPaused and resumedPosition, and playback
     * starts at dtm.position. videoPaused is cleared only at the end, so after a stop
     * hasPrerollAds still sees true and skips the preroll.
     */
    override fun onStart() {
        super.onStart()
        Log.d("LifeCycle", "OnStart is called")

        player = mediaPlayer.getPlayer()
        isCaptionsOff = sharedPrefMemory.subtitlePreference
        updateCaption()
        player.addListener(this)
        binding.exoPlayerView.player = player
        binding.exoPlayerView.setOnClickListener(this)
        resumedPosition = videoPlayerActivityVM.getSeekTime(
            objectVideo,
            videoPaused,
            resumedPosition
        )
        mediaPlayer.playVideo(dtm.position, resumedPosition)
        videoPlayerActivityVM.videoStarted(vods[player.currentWindowIndex])
        setBottomSheetPlayList()
        if (hasPrerollAds()) {
            adType = "preroll"
            podSize = GlobalObject.nonMidRollSize
            fetchAds("play")
            isAdPlaying = true
        }
        if (GlobalObject.isAdPlaying && GlobalObject.playingAdManager != null) {
            GlobalObject.playingAdManager.resume()
        }
        videoPaused = false

    }

    /**
     * True only when not returning from a pause, ads are on and nonMidRollSize is non-zero. For
     * example, with firstAdInterval 2 and adInterval 3, ads run when numberOfVideoWatched is 2, 5,
     * 8 and so on. Any exception, for example from the remainder when adInterval is 0, gives
     * false.
     */
    private fun hasPrerollAds(): Boolean {

        var isAdAvailable = false
        try {
            if(!videoPaused && GlobalObject.showAds && GlobalObject.nonMidRollSize != 0) {
                if (GlobalObject.firstAdInterval === numberOfVideoWatched
                    || GlobalObject.firstAdInterval < numberOfVideoWatched && (numberOfVideoWatched - GlobalObject.firstAdInterval) % GlobalObject.adInterval == 0
                ) {
                    isAdAvailable = true
                }
            }
        }catch (e:Exception){

        }
        return isAdAvailable
    }

    /**
     * Takes the AdPlayerManger instance and asks it for podSize ads of adType, drawn in the player
     * view's overlay frame. The activity is passed for two parameters, and as it implements
     * AdPlayerInterface the ad callbacks below can reach it.
     */
    private fun fetchAds(adTypeAction: String) {
        adPlayerManger = AdPlayerManger.getmAdPlayerManger()
        adPlayerManger!!.playAdWithProvider(
            this,
            this,
            binding.exoPlayerView.overlayFrameLayout,
            podSize,
            adTypeAction,
            adType
        )
    }


    /**
     * Starts a new ticker, which onPause removes. If a shared ad manager is mid-ad, it resumes
     * that ad and leaves the content alone; otherwise it seeks to the current index at the saved
     * position.
     */
    override fun onResume() {
        super.onResume()
        videoStarted = false
        mCastApplication.createCastSession()
        initUiThread()
        if (GlobalObject.isAdPlaying && GlobalObject.playingAdManager != null) {
            GlobalObject.playingAdManager.resume()
        } else {
            player.seekTo(currentPlayingVodPosition, resumedPosition)
        }

    }

    // Runs every second: syncs overlay visibility with the controller and starts mid-roll ads.
    private fun initUiThread() {
        // Both values live in this ticker only, so they start over each time onResume builds a new
        // one.
        var previousAdPlayedPos = 0L
        var previousTickSecond = -1L
        runnable = object : Runnable {
            override fun run() {
                val controllerShown = binding.exoPlayerView.isControllerVisible
                // When the controller shows, the caption icon follows captionIconVisibility, where
                // true means the video has no captions and the icon stays hidden.
                if (controllerShown) {
                    if (captionIconVisibility) {
                        binding.captionImg.visibility = View.GONE
                    } else {
                        binding.captionImg.visibility = View.VISIBLE
                    }
                    binding.infoGroup.visibility = View.VISIBLE
                    binding.bottomsheetView.bottomSheetLayout.visibility = View.VISIBLE
                } else {
                    binding.infoGroup.visibility = View.GONE
                    // The sheet stays visible while expanded or being dragged, so hiding the
                    // controller does not remove it from under the user's finger.
                    if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED && bottomSheetBehavior.state != BottomSheetBehavior.STATE_DRAGGING) {

                        binding.bottomsheetView.bottomSheetLayout.visibility = View.GONE

                    }
                    if (binding.captionImg.visibility == View.VISIBLE) {
                        binding.captionImg.visibility = View.GONE
                    }
                    val infoLayoutView = binding.infoLayout.infoLayoutView
                    val isInfoVisible = infoLayoutView.visibility == View.VISIBLE
                    if (isInfoVisible) {
                        binding.infoLayout.infoLayoutView.visibility = View.GONE
                        isInfoLayoutVisible = false
                    }
                }
                // Mid-roll positions are whole seconds, so the position is cut to seconds. Because
                // previousAdPlayedPos holds milliseconds, a paused player sitting at the same
                // millisecond on the next tick does not fetch the ad again. The position is read
                // once, so the second that matched is the one removed below.
                val position = player.currentPosition
                // The ticks fall about on the second boundaries, so a late one can step over a
                // second: the break of a second stepped over is taken on the tick after it.
                var adSecond = position / 1000
                // For example, a tick at second 9 and a late one at second 11, with a break at 10:
                // previousTickSecond is 9, which equals 11 - 2, and 10 is in the list, so adSecond
                // becomes 10.
                if (previousTickSecond == adSecond - 2 && midAdPositionList.contains(adSecond - 1)) {
                    adSecond--
                }
                previousTickSecond = position / 1000
                // The isAdPlaying check keeps a mid-roll from starting while a preroll or another
                // mid-roll is already running.
                if (midAdPositionList.contains(adSecond)
                    && previousAdPlayedPos != position && !isAdPlaying
                ) {
                    previousAdPlayedPos = position
                    podSize = GlobalObject.midRollSize
                    adType = "midroll"
                    fetchAds("play")
                    Log.d("middroll is callled", "midrollcalled")
                    Log.d("middroll is callled", "current pos " + player.currentPosition)
                    // In repeat mode the second stays in the list, so seeking back over it plays
                    // the break again.
                    if (!GlobalObject.midAdRepeatMode) {
                        midAdPositionList.remove(adSecond)
                    }
                }
                videoWatchedTime = player.currentPosition / 1000
                // Reschedules itself one second later; runnable was assigned before this first
                // ran.
                mHandler.postDelayed(runnable!!, 1000)
            }
        }
        // The first tick runs at once on the UI thread, and later ones come from mHandler.
        runOnUiThread(runnable)
    }

    override fun onPause() {
        super.onPause()
        // The ticker stops here; onResume starts a new one.
        runnable?.let { mHandler.removeCallbacks(it) }
    }

    /**
     * Called only from onStop. The position is saved before releasing the player, because the
     * released player can no longer report it. The view is detached, casting ends, the caption
     * choice is stored for the next onStart, and a running shared ad is paused.
     */
    private fun pauseVideo() {
        mediaPlayer.pause()
        videoPaused = true
        resumedPosition = player.currentPosition
        binding.exoPlayerView.player = null
        mediaPlayer.releasePlayer()
        mCastApplication.endCastSession()
        sharedPrefMemory.subtitlePreference = isCaptionsOff
        if (GlobalObject.isAdPlaying && GlobalObject.playingAdManager != null) {
            GlobalObject.playingAdManager.pause()
        }
    }

    override fun onStop() {
        super.onStop()
        pauseVideo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A local copy lets the nullable field be passed as non-null after the check.
        val runnable = this.runnable
        if (runnable != null) {
            mHandler.removeCallbacks(runnable)
        }
    }

    override fun onBackPressed() {
        val video = vods[currentPlayingVodPosition]
        // Sends the end event with null in the first slot, which onTracksChanged fills with the
        // next video, along with the watched seconds.
        videoPlayerActivityVM.videoEnded(null, video, player.currentPosition / 1000)
        val router = Router.getRouterInstance()
        // A deep-link entry clears the router and opens DashboardActivity instead of going back;
        // router!! throws if there is no router instance.
        if (BooleanUtils.isTrue(router!!.isDeeplink())) {
            router.setRouterNull()
            startActivity(Intent(this, DashboardActivity::class.java))
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Shows a toast for source, renderer or unexpected errors, then calls retry for every error
     * type, including ones with no toast.
     */
    override fun onPlayerError(error: ExoPlaybackException?) {
        val errorType: Int? = error?.type
        if (errorType == ExoPlaybackException.TYPE_SOURCE) {
            Toast.makeText(
                this@VideoPlayerActivity,
                "Unable to load video , make sure your internet is properly working",
                Toast.LENGTH_SHORT
            ).show()
        } else if (errorType == ExoPlaybackException.TYPE_RENDERER) {
            Toast.makeText(
                this@VideoPlayerActivity,
                " Something went wrong in rendering te video",
                Toast.LENGTH_SHORT
            ).show()
        } else if (errorType == ExoPlaybackException.TYPE_UNEXPECTED) {
            Toast.makeText(this@VideoPlayerActivity, " unexpected error", Toast.LENGTH_SHORT).show()
        }
        player.retry()
    }

    override fun onPositionDiscontinuity(reason: Int) {
        // The player moved on by itself. playSelectedVideo sets objectVideo and the index to the
        // new window before the start position is read for that video. A preroll is asked for only
        // when the video starts from 0, and the screen shows the loading state while the position
        // is still 0.
        if (Player.DISCONTINUITY_REASON_AUTO_TRANSITION == reason) {
            playSelectedVideo(player.getCurrentWindowIndex())
            val startPostion: Long =
                videoPlayerActivityVM.getSeekTime(objectVideo, videoPaused, resumedPosition)
            numberOfVideoWatched = numberOfVideoWatched + 1
            currentPlayingVodPosition = player.getCurrentWindowIndex()
            player.seekTo(startPostion)
            if (hasPrerollAds() && startPostion === 0L) {
                adType = "preroll"
                podSize = GlobalObject.nonMidRollSize
                fetchAds("play")
                isAdPlaying = true
            }
            if (GlobalObject.bannerAdImage == null || GlobalObject.bannerAdImage == "") {
                Glide.with(this)
                    .load(objectVideo.getHdImageLandscape())
                    .into(binding.thumbnailImg)
            } else {
                Glide.with(this)
                    .load(GlobalObject.bannerAdImage)
                    .into(binding.thumbnailImg)
            }
            playBackPosition = player.getCurrentPosition()
            if (playBackPosition == 0L) {
                binding.bottomsheetView.bottomSheetLayout.visibility = View.GONE
                binding.infoGroup.visibility = View.GONE
                binding.movieTitle.visibility = View.GONE
                binding.thumbnailImg.visibility = View.VISIBLE
                binding.progressView.visibility = View.VISIBLE
                binding.rootVideoPlayerWithAdPlayback.setBackgroundColor(Color.BLACK)
                binding.exoPlayerView.visibility = View.GONE
            } else {
                binding.bottomsheetView.bottomSheetLayout.visibility = View.VISIBLE
                binding.movieTitle.visibility = View.VISIBLE
                binding.infoGroup.visibility = View.VISIBLE
                binding.thumbnailImg.visibility = View.GONE
                binding.progressView.visibility = View.GONE
                binding.rootVideoPlayerWithAdPlayback.setBackgroundColor(Color.TRANSPARENT)
                binding.exoPlayerView.visibility = View.VISIBLE
            }
        } else if (Player.DISCONTINUITY_REASON_SEEK == reason) {
            // Only a seek to the next or previous window is handled. For example, with current
            // index 3, windows 2 and 4 go on, while a seek inside video 3 or a jump to 7 returns
            // here.
            if (currentPlayingVodPosition - 1 != player.getCurrentWindowIndex() && currentPlayingVodPosition + 1 != player.getCurrentWindowIndex()) {
                return
            }
            playSelectedVideo(player.getCurrentWindowIndex())
            // Passes false for the paused flag, unlike the automatic branch, which passes
            // videoPaused.
            val startPostion = videoPlayerActivityVM.getSeekTime(
                objectVideo,
                false,
                resumedPosition
            )
            currentPlayingVodPosition = player.getCurrentWindowIndex()
            numberOfVideoWatched = numberOfVideoWatched + 1
            if (startPostion === 0L) {
                if (hasPrerollAds()) {
                    adType = "preroll"
                    podSize =
                        GlobalObject.nonMidRollSize
                    fetchAds("play")
                    isAdPlaying = true
                }
            }
        }
    }

    override fun onTracksChanged(
        trackGroups: TrackGroupArray,
        trackSelections: TrackSelectionArray
    ) {
        // Runs once per window change. previousVideoPositionNumber is -1 before the first video,
        // so no end event is sent for that one, and its start was reported when it was played.
        if (previousVideoPositionNumber != player.currentWindowIndex) {
            if (previousVideoPositionNumber >= 0) {
                // The first argument is the video now current and the second is the one that
                // ended. onBackPressed uses the same order and passes null when no next video
                // exists.
                val video = vods[currentPlayingVodPosition]
                videoPlayerActivityVM.videoEnded(
                    video,
                    vods[previousVideoPositionNumber],
                    videoWatchedTime
                )
                videoPlayerActivityVM.videoStarted(vods[player.currentWindowIndex])
            }
            previousVideoPositionNumber = player.currentWindowIndex
            videoStarted = true
            // BooleanUtils.isFalse(null) is false, so a URL with no entry yet counts as having more
            // pages. Only an explicit false, set when a page comes back empty, stops fetching.
            // Asked once as the last loaded item starts, so that pages are not requested together.
            if (bottomSheetList.size == player.currentWindowIndex + 1 && !BooleanUtils.isFalse(
                    GlobalObject.hasMoreDataMap[dtm.url]
                )
            ) {
                fetchMoreVideos()
            }
            val objectVideo: ObjectVideo = vods[player.currentWindowIndex]
            // captionIconVisibility set to true keeps the per-second ticker from showing the icon
            // again for a video without captions, and false lets it show for one with captions.
            if (StringUtils.isBlank(objectVideo.ccPath)) {
                binding.captionImg.visibility = View.GONE
                captionIconVisibility = true
            } else {
                binding.captionImg.visibility = View.VISIBLE
                captionIconVisibility = false
            }
            // Break times are rebuilt for the new video only when ads and mid-rolls are both
            // enabled.
            if (GlobalObject.showAds && GlobalObject.enableMidRollAd) {
                midAdPositionList.clear()
                midAdPositionList =
                    Utilities.getMidRollAdPositions(vods[player.currentWindowIndex])
            }
        }
    }

    override fun onPlayerStateChanged(
        playWhenReady: Boolean,
        playbackState: Int
    ) {
        // The controller is turned off while buffering and turned back on for any other state.
        binding.exoPlayerView.setUseController(playbackState != Player.STATE_BUFFERING)

        // Every state change rebinds the title data and reloads the portrait thumbnail, or the
        // banner image when one is set.
        objectVideo = vods[player.currentWindowIndex]
        binding.movie = objectVideo
        if (GlobalObject.bannerAdImage == null || GlobalObject.bannerAdImage == "") {
            Glide.with(this)
                .load(objectVideo.getHdImagePortrait())
                .into(binding.thumbnailImg)
        } else {
            Glide.with(this)
                .load(GlobalObject.bannerAdImage)
                .into(binding.thumbnailImg)
        }
        playBackPosition = player.currentPosition
        // The loading view covers only a start from 0 that is waiting to play. For example,
        // buffering at 45000 ms keeps the video visible.
        if (playWhenReady && playbackState == Player.STATE_BUFFERING && playBackPosition == 0L) {
            binding.thumbnailImg.visibility = View.VISIBLE
            binding.bottomsheetView.bottomSheetLayout.visibility = View.GONE
            binding.movieTitle.visibility = View.GONE
            binding.infoGroup.visibility = View.GONE
            binding.progressView.visibility = View.VISIBLE
            binding.exoPlayerView.visibility = View.GONE
        } else {
            binding.bottomsheetView.bottomSheetLayout.visibility = View.VISIBLE
            binding.movieTitle.visibility = View.VISIBLE
            binding.infoGroup.visibility = View.VISIBLE
            binding.thumbnailImg.visibility = View.GONE
            binding.progressView.visibility = View.GONE
            binding.exoPlayerView.visibility = View.VISIBLE
        }
    }

    /**
     * Pauses the content while the ad plays and records an adStarted event with the title, genre
     * and ad type.
     */
    override fun onStartAd() {
        player.setPlayWhenReady(false)
        Log.d("ad started called", "adisstarted")
        val params = Bundle()
        params.putString(
            "videoName",
            vods[currentPlayingVodPosition].title
        )
        params.putString(
            "genreName",
            vods[currentPlayingVodPosition].contentGenre
        )
        params.putString(
            "adType",
            adType
        )
        EventTrackingManager.getEventTrackingManager(this)
            .trackClickedItem("adStarted", params)
    }

    override fun onPlayAd() {}
    override fun onPauseAd() {}
    /**
     * Logs a successful ad and an adCompleted event. Content playback resumes in
     * onAdGroupComplete, not here.
     */
    override fun onCompleteAd(
        transactionId: String?,
        adProviderName: String?,
        adProviderPriority: String?
    ) {
        isAdPlaying = false
        videoPlayerActivityVM.postAdLogging(
            true, true, transactionId,
            adProviderName, adProviderPriority, vods[currentPlayingVodPosition], adType
        )
        val params = Bundle()
        params.putString(
            "videoName",
            vods[currentPlayingVodPosition].title
        )
        params.putString(
            "genreName",
            vods[currentPlayingVodPosition].contentGenre
        )
        params.putString(
            "adType",
            adType
        )
        EventTrackingManager.getEventTrackingManager(this)
            .trackClickedItem("adCompleted", params)
    }

    override fun onGroupStart() {}
    override fun onSkipAd() {}
    /**
     * Logged with the same flags as a completed ad. It does not change isAdPlaying or the player's
     * state.
     */
    override fun onUserCloseAd(
        transactionId: String?,
        adProviderName: String?,
        adProviderPriority: String?
    ) {
        videoPlayerActivityVM.postAdLogging(
            true,
            true,
            transactionId,
            adProviderName,
            adProviderPriority,
            vods[currentPlayingVodPosition],
            adType
        )
    }

    override fun onClickAd() {}
    override fun onLoadedAds() {}
    override fun onTimeUpdateAd() {}
    /**
     * The end of the whole break resumes the content and allows the next mid-roll.
     */
    override fun onAdGroupComplete() {
        player.setPlayWhenReady(true)
        isAdPlaying = false
    }

    /**
     * Logs a failed load with the first flag false. isAdPlaying and playback are left as they are.
     */
    override fun onAdLoadError(
        transactionId: String?,
        adProviderName: String?,
        adProviderPriority: String?
    ) {
        videoPlayerActivityVM.postAdLogging(
            false,
            true,
            transactionId,
            adProviderName,
            adProviderPriority,
            vods[currentPlayingVodPosition],
            adType
        )
    }

    /**
     * Clears the ad flag and logs the failure. The player stays paused until onAdGroupComplete
     * sets playWhenReady.
     */
    override fun onAdError(
        transactionId: String?,
        adProviderName: String?,
        adProviderPriority: String?
    ) {
        isAdPlaying = false
        videoPlayerActivityVM.postAdLogging(
            false, true, transactionId,
            adProviderName, adProviderPriority,
            vods[currentPlayingVodPosition], adType
        )
    }

    /**
     * The icon is picked from isCaptionsOff (true gives caption_on), and the same flag is passed
     * to mediaPlayer.captions. Runs on each onStart with the stored choice and on each caption
     * tap.
     */
    private fun updateCaption() {

        binding.captionImg.setImageDrawable(
            when (isCaptionsOff) {
                true -> getResources().getDrawable(R.drawable.caption_on)
                false -> getResources().getDrawable(R.drawable.caption_off)
            }
        )
        mediaPlayer.captions(isCaptionsOff)
    }

    /**
     * Makes the given index current, starts it through mediaPlayer at the view model's seek time,
     * rebinds the title and tells the playlist adapter the new index. It needs the adapter built
     * in onStart.
     */
    fun playSelectedVideo(adapterPosition: Int) {
        currentPlayingVodPosition = adapterPosition
        objectVideo = vods[currentPlayingVodPosition]
        val startPostion = videoPlayerActivityVM.getSeekTime(
            objectVideo,
            videoPaused,
            resumedPosition
        )

        mediaPlayer.playVideo(currentPlayingVodPosition, startPostion)
        binding.movie = objectVideo
        bottomSheetPlaylistAdapter.notifyPlayListDataSetCHanged(
            vods,
            currentPlayingVodPosition
        )
    }



    override fun onClick(v: View?) {
        // Matches on view identity. A tap on the video only collapses an expanded playlist sheet.
        when (v) {
            binding.infoImg->{
                showOrHideInfoLayout()
            }
            binding.repeatImg->{
                setRepeatModes()
            }
            binding.captionImg->{
                isCaptionsOff = !isCaptionsOff
                updateCaption()
            }

            binding.exoPlayerView-> {
                if (bottomSheetBehavior.state === BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }
    }

    /**
     * Switches between repeat-one and off, and sets the icon for the new mode; any mode other than
     * repeat-one, including repeat-all, goes to repeat-one.
     */
    private fun setRepeatModes() {
        if(player.repeatMode== Player.REPEAT_MODE_ONE){
            binding.repeatImg.setImageDrawable(resources.getDrawable(R.drawable.repeat_none_icon))
            player.repeatMode= Player.REPEAT_MODE_OFF

        }else{
            binding.repeatImg.setImageDrawable(resources.getDrawable(R.drawable.repeat_one_icon))
            player.repeatMode= Player.REPEAT_MODE_ONE
        }

    }

    /**
     * Flips the info panel on each tap. The ticker also hides the panel and resets the flag when
     * the controller hides.
     */
    private fun showOrHideInfoLayout() {
        isInfoLayoutVisible = !isInfoLayoutVisible
        if(isInfoLayoutVisible){
            binding.infoLayout.infoLayoutView.visibility = View.VISIBLE
        }else{
            binding.infoLayout.infoLayoutView.visibility = View.GONE

        }
    }


    companion object {
        /**
         * Shared across instances and set by the caller before the start; it supplies the list,
         * start position and URL that onCreate, onStart and the paging code read.
         */
        var dtm: DTM = DTM()
    }
}
