/*
 * Plays a list of videos full screen by joining them into one ExoPlayer ConcatenatingMediaSource,
 * so that player window i is always vods[i]. Player listener callbacks keep curPosition and
 * previousVideoPosition in step with the player. onStart builds the player and loads the list, and
 * may first start a pre-roll ad through AdPlayerManger; the ad callbacks pause the content, and
 * reloadMoviePlayer brings it back once the ad group ends. A runnable that mHandler re-posts every
 * second samples played and total duration, hides idle controls and the bottom-sheet playlist,
 * fetches and plays mid-roll breaks, and restarts playback after a network error. Server requests
 * go through GlobalObject.dataManagerObj with numeric task ids, and their replies arrive in
 * onTaskCompleted, which drives favorites, login, video info and paging. Played positions are
 * stored per video id in SharedPrefMemory, so a video resumes where it stopped and gets no
 * pre-roll.
 */
package com.jalnevia.filmrisf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.dorridex.datamanager.AsyncTaskListner;
import com.dorridex.datamanager.CastApplication;
import com.dorridex.datamanager.ObjectCategories;
import com.dorridex.datamanager.Object_VideoInfo;
import com.dorridex.datamanager.Object_VideoInfoContent;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lorvinix.model.ObjectVideo;
import com.lorvinix.view.DashboardActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import com.lorvinix.utility.Utilities;

/**
 * Plays the vods of a category as an ExoPlayer playlist and handles ads, captions,
 * the playlist view and the share/favorite controls.
 */
public class MediaPlayerActivity extends AppCompatActivity implements AsyncTaskListner,
        SettimeoutListener, View.OnTouchListener, Player.EventListener, AdPlayerInterface, MovieFetcherInterface {
    /**
     * Values of curMode that say which panel is open. Other code sets curMode to -1 when no panel
     * is open, and it starts at 0.
     */
    private static final int INFO = 3;
    private static final int SHARE = 1;
    private static final int PLAYLIST = 4;
    /**
     * Delay handed to Utilities.SetTimeout together with selfRef, which is this activity acting as
     * its SettimeoutListener.
     */
    private final static int timeoutInterval = 3000;
    private static int prevPlaylistFocusPos = -1;
    /**
     * Static: shared with the playlist adapter and other screens, and replaced as a whole by the
     * caller's "vodList" extra and by nextRowData.
     */
    public static ArrayList<ObjectVideo> vods; // holdes the vods afetching from api which can be replayed
    /**
     * Lets anonymous listeners and callbacks reach this activity, because inside them 'this' is
     * the inner object.
     */
    public MediaPlayerActivity selfRef;
    private String TAG = "MediaPlayer";
    private VideoView videoView = null;
    /**
     * Index into vods and into the player's windows for the current video. It is set from the
     * intent, by playlist clicks and by the player callbacks, and it wraps from 0 to the last
     * index when playback steps back.
     */
    private int curPosition = 0;
    private boolean twitterBreak = false;
    /**
     * Seconds the action bar has been showing, counted by the one-second runnable. At 10 the
     * controls are hidden, and every touch, click or scroll sets it back to 0.
     */
    private int visibleTimeOfControls = 0;
    private Handler mHandler;
    private Runnable runnable;
    /**
     * Set while a favorite toggle waits on login. The favorite-status reply (task 8) then only
     * reloads the icons when the video is already a favorite, instead of removing it.
     */
    private boolean loginBeforeFavFlag = false;
    private boolean fetchContentRequested = false;
    /**
     * Feed URL of the category being played. It keys GlobalObject.hasMoreDataMap and goes to
     * MovieFetcher for more pages or the next row, and initializeView turns a null value into an
     * empty string.
     */
    private String loadedCategoryUrl = "";
    /**
     * Title of the info entry shown while curMode is INFO. A second tap on the entry with the same
     * title closes the panel.
     */
    private String loadedInfoTitle = "";
    private int curMode = 0;
    /**
     * Icon of the open panel. loadVideoInformation rebuilds it, so that a video-info reply can
     * reopen the same panel through loadSelectedControl.
     */
    private RelativeLayout loadedInfoView = null;
    /**
     * Set by loadVideo when the action bar was showing. The next video-info reply (task 5) reopens
     * the panel held in loadedInfoView and then clears this flag.
     */
    private boolean showInfoFlag = false;
    /**
     * True after pauseVideo. With it set, onResume fetches the info again and seeks back, and
     * hasPreRollAd returns false. Task 21 clears it through resumeVideo.
     */
    private boolean resumeVideo = false;
    /**
     * Set by pauseVideo. A track change while it is set only clears it, and is not handled as the
     * start of a new video.
     */
    private Boolean videoPaused = false;
    /**
     * Player position in ms saved by pauseVideo; -1 when there is none.
     */
    private long resumePoint = -1;
    private Object_VideoInfo loadedVideoInfo = null;
    private Utilities.SetTimeout setTimeOutHandler = null;
    private LayoutInflater inflater = null;
    /**
     * True while a new video is loading. The first STATE_READY while it is set runs the per-video
     * setup in onPlayerStateChanged and clears it. While it is true, the runnable does not sample
     * positions, and onDestroy and onBackPressed skip their duration logging.
     */
    private boolean isPreparing = true;
    private PlaylistAdapter playListAdapter;
    public LinearLayout rightLayout;
    private TextView titleMovieView;
    private SharedPrefMemory sharedPrefMemory;
    /**
     * Map from video id to played position in ms. It is loaded from sharedPrefMemory and written
     * back to it after each change.
     */
    private HashMap<String, Long> watchedVideoStatus;
    private RecyclerView playListView;
    private MixpanelHelper mixpanelHelper;
    private RelativeLayout adVideoView;
    private RelativeLayout mediaPlayerLayout;
    /**
     * Set by a source error. The runnable calls playVideo again once Utilities reports the network
     * as connected.
     */
    private boolean videoPausedWithError;
    private boolean isAdPlaying = false;
    private RelativeLayout adLoaderView;
    private AdPlayerManger adPlayerManger;
    /**
     * Second of the last mid-roll break that played, so the same second cannot start a break
     * twice. It drops back to 0 when playback moves to an earlier second.
     */
    private long previousAdPosition = 0;
    /**
     * Second at which the last mid-roll fetch started. isFetchAd stays false until the played
     * second moves off this value, which stops a second fetch within the same second.
     */
    private long previousAdFetchPosition = 0;
    private boolean isFetchAd = true;
    /**
     * Ad kind ("preroll" or "midroll") and number of ads to request. fetchAds reads both, and
     * postAdLogging sends adType.
     */
    private String adType = "preroll";
    private int podSize = 1;
    /**
     * Caption toggle state. closeCaption passes its value before the flip as the disabled flag of
     * renderer 2.
     */
    private boolean closeCaptionEnable;
    /**
     * Index of the video whose duration is logged and whose position is saved. After an automatic
     * transition it still points at the video that just ended.
     */
    private int previousVideoPosition;
    private CastApplication mCastApplication;
    private MenuItem captionBtn;
    /**
     * Cleared by onTracksChanged when the video has no caption path. onPrepareOptionsMenu then
     * hides the caption item and sets this back to true.
     */
    boolean showCcIcon = true;
    /**
     * Caption state copied by pauseVideo and replayed by onResume.
     */
    boolean captionBtnStatus = false;
    /**
     * Cleared by closeCaption, so that onTracksChanged ignores the one track change the caption
     * toggle causes.
     */
    private boolean isTrackChanged = true;
    /**
     * True from onPauseAd until reloadMoviePlayer. While it is set, a tap on the player does not
     * bring the controls back.
     */
    private boolean isAdfetched = false;
    /**
     * Same object as mediaSource. updatePlaylist appends pages to it, nextRowData clears it, and
     * loadVideo replaces it.
     */
    private ConcatenatingMediaSource concatenatingMediaSource;
    private MediaSource mediaSource;
    /**
     * Stops repeated page requests: fetchMoreVods clears it when it sends a request, and
     * launchPlaylist sets it again.
     */
    private boolean isFetchMoreVods = true;
    private ProgressBar progressBar;
    /**
     * Position the player was opened at. onTracksChanged skips the next-row fetch while
     * curPosition equals it, and sets it to -1 on the first change that does not fetch.
     */
    private int indexOfSelectedMovie = 0;
    private ArrayList<ObjectCategories> categories;
    /**
     * Search results are never paged; fetchMoreVods does nothing while this is set.
     */
    private boolean isFromSearch = false;
    private DefaultTrackSelector trackSelector;
    /**
     * Set once the next row has been requested, so it is asked for only once. onPlayerStateChanged
     * clears it when any window other than the last becomes ready.
     */
    private boolean isNextRowCalled;
    private DefaultBandwidthMeter bandwidthMeter;
    private ExoTrackSelection.Factory videoTrackSelectionFactory;
    private SimpleExoPlayer player;
    private PlayerView playerView;
    /**
     * Position in ms, sampled each second while not preparing. It is reset to 0 on every track
     * change.
     */
    private long videoPlayedDuration;
    /**
     * Duration in ms of the current window, sampled alongside videoPlayedDuration. A value of 0
     * makes onTracksChanged treat the change as a non-playback one.
     */
    private long totalVideoDuration;
    /**
     * Starts true. It blocks the next-row fetch and picks the "prev" event in onTracksChanged.
     * onPositionDiscontinuity sets it on a step back, and nextRowData sets it after a new row
     * loads.
     */
    private boolean isPreviousBtnClicked = true;
    /**
     * False while the next row is being fetched. onPositionDiscontinuity ignores every event until
     * nextRowData sets it back to true.
     */
    private boolean dataFetched = true;
    /**
     * Makes the 75 percent event fire once per video; it is reset when a video becomes ready.
     */
    private boolean isWatchedDurationTracked = false;

    BottomSheetBehavior bottomSheetBehavior;
    ConstraintLayout layoutBottomSheet;
    /**
     * Seconds into the current video at which mid-roll breaks play. It is rebuilt for each video
     * from Utilities.getMidRollAdPositions and compared with whole seconds of videoPlayedDuration.
     */
    private ArrayList<Long> midAdPositionList = new ArrayList<>();
    /**
     * Set by pauseVideo. A later discontinuity within the same window clears it, instead of
     * reading a position near 0 as a step back.
     */
    private Boolean videoPausedForAd = false;
    /**
     * Seconds the bottom sheet has been expanded; at 5 the runnable collapses it.
     */
    private int visibleTimeOfPlaylist;
    /**
     * Seconds adLoaderView has been visible. Above 10 the runnable calls skipOtherAds, so a stuck
     * loader cannot hold the content back.
     */
    private int adLoaderVisibleCount = 0;


    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        SubMainActivity.refreshScreen = false;

        selfRef = this;
        inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        mixpanelHelper = new MixpanelHelper(this);
        // Android accepts requestWindowFeature only before setContentView, so this must stay above
        // the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.media_player);
        // Needs the layout set above, because it looks up every view, reads the intent and builds
        // the playlist.
        initializeView();

        // The bottom sheet is set up after initializeView because launchPlaylist uses the
        // playListView and adapter created there.
        layoutBottomSheet = findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        launchPlaylist(View.VISIBLE);
        bottomsheetCallbacks();


    }

    private void bottomsheetCallbacks() {
        // Hides the player controller and the action bar whenever the sheet fully expands, so they
        // do not draw over the playlist.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    playerView.hideController();
                    getSupportActionBar().hide();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    public int getCurPosition() {
        return curPosition;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.media_player_menu, menu);
        // Puts the Google Cast route button into the media_route_menu_item entry of the inflated
        // menu.
        CastButtonFactory.setUpMediaRouteButton(this, menu,
                R.id.media_route_menu_item);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Kept so that closeCaption can swap the icon of this item.
        captionBtn = menu.findItem(R.id.close_caption);//show and hide
        // Hides the caption item for this pass only. Setting the flag back means the item shows
        // again unless onTracksChanged clears the flag again.
        if (!showCcIcon) {
            captionBtn.setVisible(false);
            showCcIcon = true;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.close_caption:
                closeCaption();
                break;
            case R.id.hamber_menu_icon:
                hideAndShowInfo();
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    protected void onStart() {
        // Builds a new player each time, because onStop releases the old one and sets it to null.
        super.onStart(); // At the beginning of the activity lifecycle, Underlying android system initiates the objects associated with media
        initializePlayer();
        // A pre-roll is requested only for a fresh start, not a resume. loadVideo still runs right
        // after, but playVideo does not start playback because hasPreRollAd is still true, so the
        // content waits for onAdGroupComplete.
        if ((!resumeVideo) && hasPreRollAd("onStart")) {
            adType = "preroll";
            podSize = GlobalObject.nonMidRollSize;
            showLoadingIndicator(true);
            fetchAds("play");
        }
        loadVideo(curPosition);

    }

    private void initializeView() {
        try {
            // If this throws, watchedVideoStatus stays null; saveRecentlyWatchMovie then starts a
            // new map, and hasPreRollAd skips its watched check.
            sharedPrefMemory = new SharedPrefMemory(this, MODE_PRIVATE, true);
            watchedVideoStatus = sharedPrefMemory.getHashMap();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayerLayout = findViewById(R.id.mediaPlayerSec);
        adVideoView = findViewById(R.id.vidAdFrame);
        adVideoView.setVisibility(View.GONE);
        adLoaderView = findViewById(R.id.loader_view);
        adLoaderView.setVisibility(View.GONE);
        Toolbar toolbar = findViewById(R.id.toolbar_media_player);
        titleMovieView = toolbar.findViewById(R.id.movie_title_view);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        findViewById(R.id.mediaPlayerRoot).setOnTouchListener(this);

        Intent intent = getIntent();
        runningFirstTime = true;
        try {

            //------- Trying to fetch needed values
            if (intent.getSerializableExtra("vodList") != null)
                vods = (ArrayList<ObjectVideo>) intent.getSerializableExtra("vodList");
            // curPosition and indexOfSelectedMovie both start at the requested position, which
            // keeps the next-row check from firing at the video the user picked.
            curPosition = intent.getIntExtra("position", 0);
            indexOfSelectedMovie = intent.getIntExtra("position",0);
            previousVideoPosition = curPosition;
            loadedCategoryUrl = intent.getStringExtra("feed");
            // Next page to request when the playlist nears its end.
            pageNumber = intent.getIntExtra("pageNumber", 0);
            isFromSearch = intent.getBooleanExtra("isFromSearch", false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the extras are read, because the adapter is built from vods and curPosition.
        initializePlaylist();


        // An empty string keeps later URL building and the hasMoreDataMap lookup from working with
        // null.
        if (loadedCategoryUrl == null)
            loadedCategoryUrl = "";


        try {
            findViewById(R.id.clearButton).setOnClickListener(onClearButtonListener);
            playerView = findViewById(R.id.exoPlayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressBar = findViewById(R.id.mediaPlayerProgressBar);
        try {
            // The watermark shows only when the global switch is on and a URL is set; Glide loads
            // the image into the logo view.
            if (GlobalObject.showWatermark && StringUtils.isNotEmpty(GlobalObject.watermarkUrl)) {
                findViewById(R.id.watermarkLogo).setVisibility(View.VISIBLE);
                Glide.with(this).load(GlobalObject.watermarkUrl).into((ImageView) findViewById(R.id.watermarkLogo));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cast session manager is created here; onResume creates a cast session and onPause
        // ends it.
        mCastApplication = new CastApplication(this, this);
        mCastApplication.createSessionManager();
    }

    /**
     * Play a requested Vod in this class
     *
     * @param position -> the movie position in the vods
     */
    public void loadVideo(int position) {

        // Needs both the view and the player. Otherwise it only logs, which happens when it is
        // called after onStop has released the player.
        if ((playerView != null) && (player != null)) {
            // Stops the current playback before the whole source is rebuilt.
            player.setPlayWhenReady(false);
            // Remembers that the controls were open, so the next video-info reply can reopen the
            // same panel.
            if (getSupportActionBar().isShowing())
                showInfoFlag = true;
            getSupportActionBar().hide();
            try {
                // Builds one source per entry of vods with the shared bandwidth meter, so the
                // source order matches the list order.
                List<MediaSource> mediaSources = Utilities.getMediaSource(vods, this, bandwidthMeter);
                // The sources are joined into one ConcatenatingMediaSource, even a single one, so
                // that window i plays vods[i] and later pages are appended to the playing source.
                concatenatingMediaSource = new ConcatenatingMediaSource(mediaSources.toArray(new MediaSource[mediaSources.size()]));
                mediaSource = concatenatingMediaSource;
                // playVideo prepares the new source and seeks to the window at position.
                playVideo(position);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else
            Utilities.logDebug("MediaPlayerActivity: loadVideo(): Videoview null");
    }

    private void initializePlayer() {

        // The bandwidth meter is shared by the player and by Utilities.getMediaSource, so the
        // adaptive track selection created next works from the same estimate.
        bandwidthMeter = new DefaultBandwidthMeter();
        videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        // renderer index 2 is the text (caption) renderer
        DefaultTrackSelector.Parameters parameters = new DefaultTrackSelector.ParametersBuilder().setRendererDisabled(2, true).build();
        trackSelector.setParameters(parameters);
        player =
                new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setBandwidthMeter(bandwidthMeter)
                        .setTrackSelector(trackSelector).setLoadControl(new DefaultLoadControl()).build();
        // Draws captions as white text with a transparent background and window and no edge.
        playerView.getSubtitleView().setStyle(new CaptionStyleCompat(Color.WHITE, Color.TRANSPARENT, Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE, Color.WHITE, null));
        playerView.setPlayer(player);
        // Kept hidden until playVideo or reloadMoviePlayer shows it, so the first frame does not
        // appear before a pre-roll.
        playerView.setVisibility(View.GONE);

        // With repeat-all, playback moves from the last window back to window 0, so the
        // discontinuity and track handlers also see that wrap.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        GlobalObject.playlistSwitchingStrategy.equalsIgnoreCase("default");
        player.addListener(this);
        // A tap first collapses an open bottom sheet and does nothing else. Later taps toggle the
        // action bar, the controller and the playlist together, and the touch is always consumed.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    layoutBottomSheet.setVisibility(View.GONE);
                    return true;
                }
                // Any touch restarts the ten-second idle count of the runnable.
                visibleTimeOfControls = 0;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getSupportActionBar() != null) {

                        if (getSupportActionBar().isShowing()) {
                            getSupportActionBar().hide();
                            playerView.hideController();
                            playListView.setVisibility(View.GONE);
                        } else {

                            // Controls stay hidden while an ad pod is active, between onPauseAd
                            // and reloadMoviePlayer.
                            if (!isAdfetched) {

                                playerView.showController();
                                getSupportActionBar().show();
                                if (layoutBottomSheet.getVisibility() == View.GONE) {
                                    layoutBottomSheet.setVisibility(View.VISIBLE);
                                }
                                playListView.setVisibility(View.VISIBLE);

                            }
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * Implementation of abstract class( AsynctaskListener)-> to handle response from the more than one activity
     * Every request to server will be identiifed by unique key- EVENT_TYPE
     */
    @Override
    public void onTaskCompleted(int taskId, Object response,
                                Object object, ViewGroup rootView, Map map) {
        // Every reply closes the progress dialog, whichever request opened it.
        Utilities.closeProgressDialog();
        Log.d(TAG, "onTaskCompleted: called " + taskId);
        // The task ids come from the getData calls in this file: 5 video info, 7 ad, 8 favorite
        // status, 9 login, 12 add, 13 remove, 20 more videos and 21 resume.
        switch (taskId) {
            case 8: // favorite status
                if (((String) response).equalsIgnoreCase("false")) {
                    // A "false" status means the video is not a favorite yet, so an add request
                    // (task 12) follows.
                    GlobalObject.dataManagerObj.getData(vods.get(selfRef.curPosition), 12, this);

                } else {
                    // A video that is already a favorite is removed (task 13) on a normal tap.
                    // After a login it is kept, and only the icons are reloaded.
                    if (!loginBeforeFavFlag)
                        GlobalObject.dataManagerObj.getData(vods.get(selfRef.curPosition), 13, this);
                    else {
                        try {
                            loadVideoInformation(loadedVideoInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                loginBeforeFavFlag = false;
                break;
            case 12: { // added to favorites
                String msg = (String) response;
                // On success the icon switches and a fixed message replaces the reply. On failure
                // the reply text itself is shown in the toast.
                if (msg.equalsIgnoreCase("true")) {
                    findViewById(R.id.playerFavIconId).findViewById(R.id.player_icon).setBackgroundResource(R.drawable.rmv_favorite);
                    msg = "This video has been added to your favorites";
                }
                Toast toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
                toast.setText(msg);
                toast.show();
            }
            break;

            case 7: { // ad fetched
                // AdCount counts up and wraps at adInterval; with an interval of 3 it goes 1, 2,
                // 0, 1.
                GlobalObject.AdCount++;
                if (GlobalObject.AdCount == GlobalObject.adInterval) {
                    GlobalObject.AdCount = 0;
                }
                // Reloads the whole list and resumes at the current video.
                loadVideo(curPosition);

            }
            break;
            case 13: // removed from favorites
                String msg = (String) response;
                if (msg.equalsIgnoreCase("true")) {
                    findViewById(R.id.playerFavIconId).findViewById(R.id.player_icon).setBackgroundResource(R.drawable.add_fav);
                    msg = "This video has been removed from your favorites list";
                }
                Toast toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
                toast.setText(msg);
                toast.show();
                break;
            case 9: // login
                Utilities.closeProgressDialog();
                // After a successful login, the favorite flow starts again with a status request,
                // with loginBeforeFavFlag set so that the reply cannot remove an existing
                // favorite.
                if (((String) response).equalsIgnoreCase("true")) {
                    Utilities.showProgressDialog("", "Please Wait", selfRef);
                    loginBeforeFavFlag = true;
                    GlobalObject.dataManagerObj.getData(vods.get(selfRef.curPosition), 8, selfRef);
                } else {
                    Utilities.showErrorMsg(7, this);
                }
                break;
            case 5: { // video info
                try {
                    // A null reply still rebuilds the share, favorite and playlist controls, just
                    // without info icons. Errors in loading are ignored.
                    if (response == null) {
                        loadVideoInformation(null);
                        loadedVideoInfo = null;
                    } else {
                        loadedVideoInfo = (Object_VideoInfo) response;
                        loadVideoInformation((Object_VideoInfo) response);
                    }
                } catch (Exception e) {
                }
                // Reopens the panel that was open before loadVideo, marked by the view that
                // loadVideoInformation picked again.
                if (showInfoFlag) {
                    Utilities.logDebug("MediaPlayerActivity: onTaskCompleted: showflag true");

                    if (loadedInfoView != null)
                        loadSelectedControl((Object_VideoInfoContent) loadedInfoView.getTag(), true);
                }
                showInfoFlag = false;
            }
            break;
            case 20: // more vods loaded
                fetchContentRequested = false;
                // Appends the new page to vods only; no media sources are added here.
                if (response != null) {
                    if (vods != null) {
                        fetchContentRequested = false;
                        vods.addAll((ArrayList<ObjectVideo>) response);
                    }
                }
                break;
            case 21:
                // Seeks back to resumePoint if a resume is pending, then clears both.
                resumeVideo();
                break;
            default:
                break;
        }
    }

    /**
     * Page sent with the next MovieFetcher.updatePlaylist request. It starts from the intent,
     * updatePlaylist advances it and nextRowData sets it to 1.
     */
    private int pageNumber;

    /**
     * @param movie
     * This methos is to track user of application such that whether the particular movie as viewed by the user
     * This inturn can be identified by particular movie id and user id.
     *
     */
    private void logVideoView(ObjectVideo movie) {
        // Callers pass vods.get(curPosition), so the event fields and the request URL describe the
        // same video.
        try {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("VIDEO_NAME", vods.get(curPosition).getTitle());
            eventValue.put("videoId", vods.get(curPosition).getId());
            AppsFlyerLib.getInstance().trackEvent(this, "video_played", eventValue);
            // This counter is what hasPreRollAd compares with firstAdInterval and adInterval.
            GlobalObject.noOfVideosPlayed += 1;
            //Appsflyer implementation - END

            String requestURI = GlobalObject.LOG_URL + "&id=" + movie.getId();
            if (StringUtils.isNotEmpty(movie.getActionKey()))
                requestURI += "&actionkey=" + movie.getActionKey();
            else
                requestURI += "&actionkey=";
            requestURI += "&userid=" + movie.getUid();

            Log.d("loggingdururl", "logVideoView: login url is" + requestURI);

            // Sent as task 6 with no listener passed.
            GlobalObject.dataManagerObj.getData(requestURI, 6, null);

            Bundle params = new Bundle();
            params.putString("videoName", vods.get(curPosition).title);
            params.putString("genreName", vods.get(curPosition).getContentGenre());


            EventTrackingManager.getEventTrackingManager(this).trackClickedItem("videoStarted", params);


        } catch (Exception e) {
            e.printStackTrace();
            // If we can't parse/do anything better.. don't crash the user..
        }
    }

    /**
     * Used to track user of application such that whether the particular movie as watched by the user
     * This inturn can be identified by particular movie id and user id.
     */
    public void logVideoDuration() {

        try {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            // The video that just ended is the one at previousVideoPosition, not the one now
            // playing.
            eventValue.put("VIDEO_NAME", vods.get(previousVideoPosition).getTitle());
            eventValue.put("videoId", vods.get(previousVideoPosition).getId());
            AppsFlyerLib.getInstance().trackEvent(this, "video_ended", eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            ObjectVideo movie = vods.get(previousVideoPosition);
            String requestURI = GlobalObject.LOG_URL + "&previd=" + movie.getId();
            String duration = movie.getRuntime();
            // Converts ms to whole seconds, for example 95,400 ms becomes 95.
            long currentVideoPlayedDuration = videoPlayedDuration / 1000;
            // The "prev" fields describe the video that ended: its id, runtime, seconds watched
            // and user id.
            requestURI += "&prevtype=post&prevactiontype=video&prevduration=" + duration + "&prevdurationwatched=" + currentVideoPlayedDuration + "&prevuserid=" + movie.getUid();
            if (StringUtils.isNotEmpty(movie.getActionKey()))
                requestURI += "&prevactionkey=" + movie.getActionKey();
            else
                requestURI += "&prevactionkey=";
            // The plain fields describe the video now in the player, read from its current window
            // index.
            if (player != null) {
                ObjectVideo curMovie = vods.get(player.getCurrentWindowIndex());
                requestURI += "&userid=" + curMovie.getUid();
                if (StringUtils.isNotEmpty(curMovie.getActionKey()))
                    requestURI += "&actionkey=" + curMovie.getActionKey();
                else
                    requestURI += "&actionkey=";
                if (StringUtils.isNotEmpty(curMovie.getId()))
                    requestURI += "&id=" + curMovie.getId();
                else
                    requestURI += "&id=";
            } else
                requestURI += "&actionkey=&id=&userid=";


            Log.d("loggingdura", "logVideoDuration: " + requestURI);

            GlobalObject.dataManagerObj.getData(requestURI, 6, null);

            Bundle eventTrackerEventParam = new Bundle();

            // The event tracker gets the current video's name and genre, with the duration watched
            // of the previous one.
            eventTrackerEventParam.putString("videoName", vods.get(curPosition).title);
            eventTrackerEventParam.putString("genreName", vods.get(curPosition).getContentGenre());
            eventTrackerEventParam.putString("videoDuration",
                    String.valueOf(currentVideoPlayedDuration));


            EventTrackingManager.getEventTrackingManager(this).trackClickedItem("videoCompleted", eventTrackerEventParam);


        } catch (Exception e) {
            e.printStackTrace();
            // If we can't parse/do anything better.. don't crash the user..
        }
    }


    /**
     * Shows the player controls for the given video info and updates the favorite icon.
     *
     * @param videoInfo
     * @throws Exception
     */
    private void loadVideoInformation(Object_VideoInfo videoInfo) throws Exception {
        // Hides the right panel and shows the action bar before the icons are rebuilt.
        findViewById(R.id.rightinfosec).setVisibility(View.GONE);
        this.getSupportActionBar().show();

        rightLayout = findViewById(R.id.rightinfosec);

        // Replaces every icon in rightLayout, so the loop below can index the children.
        loadPlayerControls(videoInfo, rightLayout);

        // loadPlayerControls added the info icons first and in the same order, so child k belongs
        // to infoContent[i]; each icon gets its entry as tag.
        if (GlobalObject.showVideoInfo && videoInfo != null) {
            int k = 0;
            for (int i = 0; i < videoInfo.infoContent.size(); i++) {
                RelativeLayout iconView = (RelativeLayout) rightLayout.getChildAt(k++);
                iconView.setTag(videoInfo.infoContent.get(i));
                // Keeps the icon whose title matches the open info panel, so it can be reopened.
                if ((this.curMode == INFO) && (this.loadedInfoTitle.equalsIgnoreCase(videoInfo.infoContent.get(i).title)))
                    loadedInfoView = iconView;
            }

        } else
            findViewById(R.id.contentView).setVisibility(View.GONE);
        //----- Check Fav status
        if (GlobalObject.dataManagerObj.isUserFavorite(vods.get(curPosition)).equals("true"))
            findViewById(R.id.playerFavIconId).findViewById(R.id.player_icon).setBackgroundResource(R.drawable.rmv_favorite);
        else
            findViewById(R.id.playerFavIconId).findViewById(R.id.player_icon).setBackgroundResource(R.drawable.add_fav);
    }

    /**
     * Adds the info, share, favorite and playlist icons to the given layout
     *
     * @param videoInfo
     * @param rightInfoSec
     */
    private void loadPlayerControls(Object_VideoInfo videoInfo, LinearLayout rightInfoSec) {
        // Clearing first keeps icons from piling up on each reload.
        rightInfoSec.removeAllViews();
        // One icon is added per info entry. Their tags are set later by loadVideoInformation.
        if (GlobalObject.showVideoInfo && videoInfo != null) {
            for (int i = 0; i < videoInfo.infoContent.size(); i++) {
                RelativeLayout iconView = (RelativeLayout) inflater.inflate(R.layout.media_player_info_icons, null);
                iconView.setOnClickListener(handleControlsClick);
                ImageView imgView = iconView.findViewById(R.id.player_icon);
                try {
                    Glide.with(this).load(R.drawable.info).into(imgView);
                } catch (Exception e) {
                    Utilities.logDebug("exception in loadinfo");
                    e.printStackTrace();
                }
                rightInfoSec.addView(iconView);
            }
        }

		/*Share icon*/

        RelativeLayout iconView = (RelativeLayout) inflater.inflate(R.layout.media_player_info_icons, null);
        iconView.setOnClickListener(handleControlsClick);
        ImageView imgView = iconView.findViewById(R.id.player_icon);
        imgView.setBackgroundResource(R.drawable.share);
        Object_VideoInfoContent videoInfoContent = new Object_VideoInfoContent();
        videoInfoContent.title = "Share";
        videoInfoContent.content = "Share this video";
        videoInfoContent.type = "action";
        videoInfoContent.iconId = R.drawable.share;
        videoInfoContent.iconSelId = R.drawable.share_sel;
        iconView.setTag(videoInfoContent);
        rightInfoSec.addView(iconView);

        // Marks the share icon as the open panel when share was the last mode.
        if (curMode == SHARE)
            loadedInfoView = iconView;

        //----- Favorites icon
        iconView = (RelativeLayout) inflater.inflate(R.layout.media_player_info_icons, null);
        // This fixed id lets the favorite replies and loadVideoInformation find this icon.
        iconView.setId(R.id.playerFavIconId);
        iconView.setOnClickListener(handleControlsClick);
        imgView = iconView.findViewById(R.id.player_icon);
        imgView.setBackgroundResource(R.drawable.add_fav);
        videoInfoContent = new Object_VideoInfoContent();
        videoInfoContent.title = "Favorite";
        videoInfoContent.content = "Add to favorites";
        videoInfoContent.type = "action";
        iconView.setTag(videoInfoContent);

        // Without login there is nothing to favorite, so the icon is hidden.
        if (GlobalObject.enableLogin == false) {
            iconView.setVisibility(View.GONE);
        }

        rightInfoSec.addView(iconView);

        iconView = (RelativeLayout) inflater.inflate(R.layout.media_player_info_icons, null);
        iconView.setOnClickListener(handleControlsClick);
        imgView = iconView.findViewById(R.id.player_icon);
        imgView.setBackgroundResource(R.drawable.playlist);
        videoInfoContent = new Object_VideoInfoContent();
        videoInfoContent.title = "Playlist";
        videoInfoContent.content = "Show playlist";
        videoInfoContent.type = "action";
        videoInfoContent.iconId = R.drawable.playlist;
        videoInfoContent.iconSelId = R.drawable.playlist_sel;
        iconView.setTag(videoInfoContent);
        // The playlist icon is added but always hidden here; the playlist opens from the bottom
        // sheet and from taps on the player.
        iconView.setVisibility(View.GONE);
        rightInfoSec.addView(iconView);
        // Marks the playlist icon as the open panel when playlist was the last mode.
        if (curMode == PLAYLIST)
            loadedInfoView = iconView;


    }

    private View.OnClickListener handleControlsClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A click counts as activity and restarts the idle count.
            visibleTimeOfControls = 0;

            Object_VideoInfoContent videoInfoContent = (Object_VideoInfoContent) view.getTag();
            loadSelectedControl(videoInfoContent, false);
        }
    };

    /**
     * Used to call based on the informcation obtained
     *
     * @param videoInfoContent
     * @param infoAuto
     */
    private void loadSelectedControl(Object_VideoInfoContent videoInfoContent, boolean infoAuto) {
        // Info entries come from the server with type "info". Share, Favorite and Playlist are
        // built locally with type "action". With infoAuto true the panel is being reopened, not
        // toggled.
        Utilities.logDebug("MediaPlayerActivity: handleControlsClick(): button pressed" + videoInfoContent.title);
        if ("info".equals(videoInfoContent.type)) {

            Bundle params = new Bundle();
            params.putString("videoName", vods.get(curPosition).title);
            params.putString("genreName", vods.get(curPosition).getContentGenre());


            EventTrackingManager.getEventTrackingManager(this).trackClickedItem("videoInfoIconClicked", params);

            mixpanelHelper.trackPlayerEvent("videoInfoIconClicked", vods.get(curPosition).title);//sending event to mixpanel

            // A second manual tap on the open entry closes the panel; an automatic reopen always
            // shows it.
            if (curMode == INFO && loadedInfoTitle.equalsIgnoreCase(videoInfoContent.title) && !infoAuto) {
                findViewById(R.id.contentDetail).setVisibility(View.GONE);
                findViewById(R.id.contentView).setVisibility(View.GONE);
                curMode = -1;
                loadedInfoView = null;
            } else {
                // Opening an info entry hides the share buttons and the playlist and fills the
                // heading and detail from the tag.
                curMode = INFO;
                loadedInfoTitle = videoInfoContent.title;
                findViewById(R.id.shareButtons).setVisibility(View.GONE);
                playListView.setVisibility(View.INVISIBLE);
                ((TextView) findViewById(R.id.contentHeading)).setText(videoInfoContent.title);
                ((TextView) findViewById(R.id.contentDetail)).setText(videoInfoContent.content);
                findViewById(R.id.contentDetail).setVisibility(View.VISIBLE);
                findViewById(R.id.contentView).setVisibility(View.VISIBLE);
            }
        } else if ("action".equals(videoInfoContent.type)) {
            mixpanelHelper.trackPlayerEvent("videoShareIcon", vods.get(curPosition).title);
            // Share hands the current video to ShareAppManager to build a share link.
            if (videoInfoContent.title.equalsIgnoreCase("share")) {
                ShareAppManager.getShareAppManager().getShareLink(this, vods.get(curPosition));
            } else if (videoInfoContent.title.equalsIgnoreCase("playlist")) {
                mixpanelHelper.trackPlayerEvent("videoPlaylistIconClicked", vods.get(curPosition).title);
                EventTrackingManager.getEventTrackingManager(this).trackClickedItem("videoPlaylistIconClicked", null);

                // The playlist toggles the same way: a manual tap while it is open closes it,
                // otherwise it opens and the other panels close.
                if (curMode == PLAYLIST && !infoAuto) {
                    playListView.setVisibility(View.GONE);
                    curMode = -1;
                    loadedInfoView = null;
                } else {
                    curMode = PLAYLIST;
                    findViewById(R.id.contentView).setVisibility(View.GONE);
                    findViewById(R.id.shareButtons).setVisibility(View.GONE);
                    launchPlaylist(View.VISIBLE);
                }

            } else if (videoInfoContent.title.equalsIgnoreCase("Cast Video")) {


            } else if (videoInfoContent.title.equalsIgnoreCase("Favorite")) {
                mixpanelHelper.trackPlayerEvent("videoFavIconClicked", vods.get(curPosition).title);
                // With GlobalObject.uid at 0, or on an automatic reopen, the login dialog comes
                // first and the login reply (task 9) continues the flow.
                if ((GlobalObject.uid == 0) || (infoAuto)) {
                    loginBeforeFavFlag = true;
                    findViewById(R.id.contentView).setVisibility(View.GONE);
                    playListView.setVisibility(View.INVISIBLE);
                    findViewById(R.id.shareButtons).setVisibility(View.GONE);
                    Utilities.handleLoginFeature(selfRef).show();
                } else {
                    Utilities.showProgressDialog("", "Please Wait", selfRef);
                    // Asks for the favorite status; the task 8 reply decides whether to add or
                    // remove.
                    GlobalObject.dataManagerObj.getData(vods.get(selfRef.curPosition), 8, selfRef);
                }
            }
        }
    }

    /**
     * Resume Vod in this class
     */
    private void resumeVideo() {
        // Acts only when a pause left both the flag and a saved position.
        if (resumeVideo && resumePoint != -1) {
            player.seekTo(resumePoint);
            resumeVideo = false;
            resumePoint = -1;
        }
    }

    /**
     * Current playing Vod can be paused  in this class
     */
    private void pauseVideo() {
        // Clears isPreparing so that onDestroy and onBackPressed log the duration of the video
        // that was paused.
        isPreparing = false;
        resumeVideo = true;
        videoPaused = true;
        // videoPausedForAd makes the next discontinuity in the same window clear the flag, not
        // step back a video.
        videoPausedForAd = true;
        Log.d(TAG, "pauseVideo: VIDEO_PAUSE true");
        // The caption state is kept for onResume to restore.
        captionBtnStatus = closeCaptionEnable;
        if (player != null) {
            // The position saved here is used by onResume for its seekTo.
            resumePoint = player.getCurrentPosition();
            Log.d(TAG, "pauseVideo: current pos " + " " + resumePoint);
            player.setPlayWhenReady(false);
        }
        if (GlobalObject.isAdPlaying && GlobalObject.playingAdManager != null)
            GlobalObject.playingAdManager.pause();
        // Stores the position reached so far, so the video resumes there later.
        saveRecentlyWatchMovie();

    }

    @Override
    public void onTimeOut() {
        if ((videoView != null) && (!this.findViewById(R.id.contentView).isShown()) && (!this.findViewById(R.id.playlist).isShown()) && (videoView.isPlaying())) {
            getSupportActionBar().hide();
            curMode = -1;
            loadedInfoView = null;
            setTimeOutHandler = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop(); //At the end of the activity lifecycle, the underlying android system may keep the application process alive even though its activity has been killed thus saving some process initialization time in case it can be reused.
        // Stops the one-second loop; it touches the player, which is released below.
        if (runnable!=null)
            mHandler.removeCallbacks(runnable);
        Utilities.logDebug("MediaPlayerActivity: onStop() called");
        if (setTimeOutHandler != null) {
            setTimeOutHandler.clearTimeOut();
            setTimeOutHandler = null;
        }
        // The view is detached before release. player is set to null, so onStart must build a new
        // one and loadVideo skips its work until then.
        playerView.setPlayer(null);
        player.release();
        player = null;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy(); //After the application process is killed by the Android system, the activity object itself will be destroyed.
        Utilities.logDebug("MediaPlayerActivity: onDestroy() called");
        // Only a video that got past preparing has its timer, position and duration recorded.
        if (!isPreparing) {
            try {
                mixpanelHelper.trackTimerEventVideo("videoDuration", vods.get(curPosition).getId(), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            saveRecentlyWatchMovie();
            logVideoDuration();

        }
        if (setTimeOutHandler != null) {
            setTimeOutHandler.clearTimeOut();
            setTimeOutHandler = null;
        }
        videoView = null;
        if (runnable!=null)
            mHandler.removeCallbacks(runnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves position, captions and pause state before the activity leaves the foreground.
        pauseVideo();
        mCastApplication.endCastSession();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mCastApplication.createCastSession();
            // After a pause the video info is fetched again. Either the ad in progress resumes, or
            // the player seeks back to the saved window and position and the content views are
            // restored.
            if (resumeVideo) {
                String url = GlobalObject.VIDEO_INFO_URL + vods.get(curPosition).getId();
                GlobalObject.dataManagerObj.getData(url, 5, this);
                if (GlobalObject.isAdPlaying && GlobalObject.playingAdManager != null) {
                    GlobalObject.playingAdManager.resume();
                } else {
                    player.seekTo(curPosition, resumePoint);
                    reloadMoviePlayer();
                }
            }
            // Trace: with captions on at pause, the flag is forced to false, and closeCaption then
            // enables renderer 2 and flips the flag to true.
            if (captionBtnStatus) {
                closeCaptionEnable = captionBtnStatus;
                closeCaptionEnable = false;
                closeCaption();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if(runnable!=null)
            mHandler.removeCallbacks(runnable);
            // The dashboard timer event is sent with true here.
            mixpanelHelper.trackTimerEvent("timeSpentOnDashboard", true);
            // The video timer and saved position are recorded once; isPreparing is set so the work
            // is not repeated.
            if (!isPreparing) {
                mixpanelHelper.trackTimerEventVideo("videoDuration", vods.get(curPosition).getId(), false);
                saveRecentlyWatchMovie();
                isPreparing = true;
            }

            Router routerInstance = Router.getRouterInstance();
            // Opened from a deep link, there may be no screen behind this one, so the dashboard
            // starts with the categories and this activity finishes.
            if (BooleanUtils.isTrue(routerInstance.isDeeplink())) {
                routerInstance.setRouterNull();
                Log.d(TAG, "onBackPressed:  isdeeplink");
                Intent dashboard = new Intent(getBaseContext(), DashboardActivity.class);
                dashboard.putExtra("rootData", categories);
                startActivity(dashboard);
                finish();
            } else {
                super.onBackPressed();
                Log.d(TAG, "onBackPressed: not isdeeplink");
                Utilities.logDebug(">>>>>>>>>> Back key pressed");
            }

        } catch (Exception e) {
            // Any error still falls back to the default back behavior.
            super.onBackPressed();
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Acts only on the first finger down. If the playlist is open, the tap only hides it and
        // is consumed. Otherwise the action bar shows, and a new timeout starts to hide it again.
        if ((e.getActionMasked() == MotionEvent.ACTION_DOWN)) {


            if (playListView.isShown()) {
                // Hide the playlist if it is visible.
                playListView.setVisibility(View.INVISIBLE);
                loadedInfoView = null;
                curMode = -1;
                return true;
            } else
                this.getSupportActionBar().show();
            // Start the timer that hides the controls again.
            setTimeOutHandler = new Utilities.SetTimeout(timeoutInterval, selfRef);
        }
        // Returning false lets other handlers of the root view see the touch too.
        return false;
    }


    @Override
    public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
        Log.d(TAG, "onTracksChanged: onTracksChanged" + trackGroupArray.length + "selec  " + trackSelectionArray.length + "position  " + curPosition + " vodsnsize   " + vods.size() + "previous pos   " + previousVideoPosition);
        // A change with the flag cleared by closeCaption, or with no track groups at all, is
        // ignored once, and the flag is reset.
        if (!isTrackChanged || trackGroupArray.length == 0) {
            isTrackChanged = true;
            return;
        }

        // The next row is requested only when all of these hold: it was not requested already, the
        // previous video was the last in vods, the player is not at its start position, the
        // strategy is not "default", and the change did not come from a step back. Example: with
        // 10 vods and previousVideoPosition 9 the row is fetched.
        if (!isNextRowCalled && previousVideoPosition + 1 == vods.size() && indexOfSelectedMovie != curPosition && !GlobalObject.playlistSwitchingStrategy.equalsIgnoreCase("default") && !isPreviousBtnClicked) {

            Log.d(TAG, "onTracksChanged:  next row data fetchec");
            dataFetched = false;
            isNextRowCalled = true;
            // Content is paused and a loader replaces the player until nextRowData loads the new
            // row.
            player.setPlayWhenReady(false);
            titleMovieView.setVisibility(View.GONE);
            showMovieLoader(View.GONE, View.VISIBLE);
            // A missing season number is sent as 0.
            int seasonNo = 0;
            if (vods.get(curPosition).getSeasonNo() != null) {
                seasonNo = Integer.parseInt(vods.get(curPosition).getSeasonNo());


            }
            MovieFetcher.getMovieFetcher().fetchNextRow(this, loadedCategoryUrl, this, seasonNo);
            return;
        } else {
            // Past the start position, so later changes can trigger the next-row fetch. The event
            // name depends on whether the change was a step back.
            indexOfSelectedMovie = -1;
            if (isPreviousBtnClicked)
                EventTrackingManager.getEventTrackingManager(this).trackClickedItem("videoPrevIconClicked", null);
            else
                EventTrackingManager.getEventTrackingManager(this).trackClickedItem("videoNextIconClicked", null);
            isPreviousBtnClicked = false;
        }


        // Without a caption path the caption item is hidden at the next menu preparation.
        if (StringUtils.isBlank(vods.get(curPosition).getCcPath())) {
            showCcIcon = false;
            invalidateOptionsMenu();
        }


        // The first change after creation belongs to the initial load, which onPlayerStateChanged
        // handles.
        if (runningFirstTime) {
            runningFirstTime = false;
        } else if (!videoPaused && (totalVideoDuration > 0)) {
            isPreparing = true;
            hideInfoView();
            visibleTimeOfControls = 0;
            String url = GlobalObject.VIDEO_INFO_URL + vods.get(player.getCurrentWindowIndex()).getId();
            GlobalObject.dataManagerObj.getData(url, 5, this);
            if (playListAdapter != null)
                playListAdapter.notifyVideoSetChanged(vods, curPosition);
            logVideoDuration();
            saveRecentlyWatchMovie();

            // If a pre-roll is due, the content pauses and hides behind the loading indicator
            // until the ad group completes.
            if (hasPreRollAd("onTrackChanged")) {
                adType = "preroll";
                fetchAds("play");
                player.setPlayWhenReady(false);
                playerView.setVisibility(View.GONE);
                showLoadingIndicator(true);
            } else {
                // Otherwise playback jumps to the saved position of curPosition, or to 0 when none
                // is stored.
                HashMap<String, Long> watchedDurations = sharedPrefMemory.getHashMap();
                if (watchedDurations != null) {
                    Long videoCurrentDuration = watchedDurations.get(vods.get(curPosition).getId());
                    if (videoCurrentDuration == null)
                        videoCurrentDuration = 0L;
                    player.seekTo(curPosition, videoCurrentDuration);
                }
            }
        } else
            videoPaused = false;

        // Cleared so the next video starts its counts from zero.
        videoPlayedDuration = 0;
        totalVideoDuration = 0;
        // The old callback is removed before a new Handler starts a new loop, so only one
        // one-second loop runs.
        if (mHandler == null) {
            mHandler = new Handler();
            initUICallbacks();
        } else {
            mHandler.removeCallbacks(runnable);
            mHandler = new Handler();
            initUICallbacks();
        }

    }

    /**
     * Saves the watched position of the previous video, or removes it once the video was watched to the end.
     * */
    private void saveRecentlyWatchMovie() {
        try {
            // A partly watched video keeps its position; a finished one is removed. Example:
            // 30,000 of 600,000 ms stores 30000. Both at 0, before any sampling, counts as
            // finished and removes the entry.
            if (videoPlayedDuration < totalVideoDuration) {

                if (watchedVideoStatus == null)
                    watchedVideoStatus = new HashMap<>();

                // A video without an id is not stored.
                if (vods.get(previousVideoPosition).getId() != null) {
                    watchedVideoStatus.put(vods.get(previousVideoPosition).getId(), videoPlayedDuration);
                    sharedPrefMemory.saveHashMap(watchedVideoStatus);
                }
            } else {

                if (watchedVideoStatus != null) {
                    try {

                        watchedVideoStatus.remove(vods.get(previousVideoPosition).getId());
                        sharedPrefMemory.saveHashMap(watchedVideoStatus);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(TAG, "onTracksChanged:  loading");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        Log.d(TAG, "onTracksChanged: onPlayerStateChaged: is playwhen  " + playWhenReady + "state  " + playbackState);
        // Per-video setup runs once, on the first ready state while preparing: indices, mid-roll
        // breaks, title, info request, view logging, playlist refresh and timers.
        if (isPreparing && playbackState == Player.STATE_READY) {
            // Both indices come from the player, so they match the window that actually became
            // ready.
            previousVideoPosition = curPosition = player.getCurrentWindowIndex();
            Log.d(TAG, "onTracksChanged: onPlayerStateChanged: " + curPosition + "prev    " + previousVideoPosition);
            midAdPositionList.clear();
            midAdPositionList = Utilities.getMidRollAdPositions(vods.get(curPosition));
            titleMovieView.setText(vods.get(curPosition).title);
            String url = GlobalObject.VIDEO_INFO_URL + vods.get(curPosition).id;
            GlobalObject.dataManagerObj.getData(url, 5, this);
            logVideoView(vods.get(curPosition));
            launchPlaylist(View.VISIBLE);
            isWatchedDurationTracked = false;
            mixpanelHelper.trackTimerEventVideo("videoDuration", vods.get(curPosition).getId(), true);
            mixpanelHelper.trackVideoEvent("videoStarted", vods.get(curPosition).title);
            isPreparing = false;
            // At any window but the last, the next-row guard is cleared so the row can be fetched
            // when the end is reached again.
            if (player.getCurrentWindowIndex() != (vods.size() - 1))
                isNextRowCalled = false;

        }
        if (playbackState == Player.STATE_ENDED) {
            player.getCurrentWindowIndex();
            Utilities.closeProgressDialog();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        switch (error.type) {
            // Source errors mark the video for a restart by the runnable once the network is back,
            // show the spinner and save the position reached.
            case ExoPlaybackException.TYPE_SOURCE:
                Toast.makeText(selfRef, "Network connection speed is low", Toast.LENGTH_SHORT).show();
                player.getContentPosition();
                videoPausedWithError = true;
                progressBar.setVisibility(View.VISIBLE);
                saveRecentlyWatchMovie();
                break;
            case ExoPlaybackException.TYPE_RENDERER:
                Toast.makeText(selfRef, "Issue in rendering video", Toast.LENGTH_SHORT).show();
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                Toast.makeText(selfRef, "Unexcepted error", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        // All events are dropped while the next row is loading.
        if (!dataFetched)
            return;
        Log.d(TAG, "onTracksChanged onPositionDiscontinuity: ");
        // Same window as before: a jump to under 200 ms, outside preparation and not right after a
        // pause, counts as a step back to the previous video.
        if (previousVideoPosition == player.getCurrentWindowIndex()) {


            if (player.getContentPosition() < 200 && !isPreparing && !videoPausedForAd) {
                isPreparing = true;
                Log.d(TAG, "nextRowData: above cur position " + curPosition);
                if (vods.size() > 1) {
                    isPreviousBtnClicked = true;
                    Log.d(TAG, "nextRowData:  cur position " + curPosition);
                }
                // Stepping back from the first video wraps to the last; with 10 vods, 0 becomes 9.
                if (curPosition == 0) {
                    Log.d(TAG, "nextRowData: above cur position size -1 " + curPosition);
                    curPosition = vods.size() - 1;

                } else {

                    curPosition--;
                    Log.d(TAG, "nextRowData: above cur position -- " + curPosition);
                }
                Log.d(TAG, "onTracksChanged  VIDEO_PAUSE current position decremented: true ");
                playVideo(curPosition);
            } else {
                // Any other discontinuity in the same window only ends the pause state.
                if (videoPausedForAd) {
                    videoPausedForAd = false;
                    Log.d(TAG, "onTracksChanged VIDEO_PAUSE : false");
                }

            }
        } else
            isPreparing = true;

        // On an automatic move to the next video the indices shift, and the title, mid-roll
        // breaks, info and view log follow the new window.
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
            Log.d(TAG, "onTracksChanged onPositionDiscontinuity:  transition");
            previousVideoPosition = curPosition;
            curPosition = player.getCurrentWindowIndex();
            midAdPositionList.clear();
            midAdPositionList = Utilities.getMidRollAdPositions(vods.get(curPosition));
            titleMovieView.setText(vods.get(curPosition).title);
            String url = GlobalObject.VIDEO_INFO_URL + vods.get(curPosition).id;
            GlobalObject.dataManagerObj.getData(url, 5, this);
            logVideoView(vods.get(curPosition));
        }
        // After a seek, more videos are requested once the position is within 4 of the end.
        // Example: 20 vods at position 17 gives 21 > 20, so a page is requested.
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            curPosition = player.getCurrentWindowIndex();
            if (curPosition + 4 > vods.size() && isFetchMoreVods)
            {
                Log.d(TAG, "onPositionDiscontinuity:  fetch more vods");
                fetchMoreVods();
            }
        }
        // Seek adjustments are only reported to the event tracker.
        if (reason == Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT) {
            Bundle params = new Bundle();
            params.putString("videoName", vods.get(curPosition).title);
            params.putString("genreName", vods.get(curPosition).getContentGenre());


            EventTrackingManager.getEventTrackingManager(this).trackClickedItem("videoSeek", params);
            Log.d(TAG, "onTracksChanged onPositionDiscontinuity:  reasomnseekAdjust");
        }


    }

    private void initUICallbacks() {
        // runOnUiThread runs the runnable right away on the UI thread, and its last line re-posts
        // it on mHandler every 1000 ms.
        runOnUiThread(runnable = new Runnable() {
            @Override
            public void run() {

                Log.d(TAG, "run: current pos " + player.getContentPosition());
                // While the action bar shows, the controller stays up and the idle count grows;
                // when the bar is hidden the count stays at 0.
                if (getSupportActionBar().isShowing()) {
                    playerView.showController();
                    visibleTimeOfControls++;

                } else

                    visibleTimeOfControls = 0;


                // For bottom sheet view
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
                    visibleTimeOfPlaylist++;
                else
                    visibleTimeOfPlaylist = 0;

                // An expanded sheet collapses after 5 seconds without a touch or scroll.
                if (visibleTimeOfPlaylist == 5) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    layoutBottomSheet.setVisibility(View.GONE);
                    visibleTimeOfPlaylist = 0;
                }
                // For top bar and right info view
                if (visibleTimeOfControls == 10) {
                    getSupportActionBar().hide();
                    if (rightLayout != null) {
                        rightLayout.setVisibility(View.GONE);
                    }
                    playerView.hideController();
                    visibleTimeOfControls = 0;
                }

                // Not sampled while preparing, so a half-loaded window cannot overwrite the values
                // of the video that ended.
                if (!isPreparing) {
                    videoPlayedDuration = player.getCurrentPosition(); // The current position in milliseconds
                    totalVideoDuration = player.getDuration(); // The duration of the current window in millseconds.
                }


                // Restarts the video that failed once the network is back, and hides the spinner.
                if (Utilities.isNetworkConnected(selfRef)) {
                    if (videoPausedWithError) {
                        progressBar.setVisibility(View.GONE);
                        videoPausedWithError = false;
                        playVideo(curPosition);
                    }
                }
                // Moving back before the last break allows breaks to trigger again; for example,
                // seeking from second 150 back to 100 clears a previous break at 120.
                if (previousAdPosition > videoPlayedDuration / 1000)
                    previousAdPosition = 0;
                // A new second re-enables the mid-roll checks that a fetch blocked.
                if (previousAdFetchPosition != videoPlayedDuration / 1000)
                    isFetchAd = true;
                if (GlobalObject.enableMidRollAd && GlobalObject.showAds && isFetchAd) {
                    // fetch the mid-roll ad 4 seconds before its break
                    if (midAdPositionList.contains((videoPlayedDuration / 1000 + 4)) && (videoPlayedDuration / 1000 + 4) != previousAdPosition) {

                        adType = "midroll";
                        podSize = GlobalObject.midRollSize;
                        if (GlobalObject.midRollSize != 0) {

                            isFetchAd = false;
                            previousAdFetchPosition = videoPlayedDuration / 1000;
                            fetchAds("fetch");
                        }

                    }
                    // The loaded break plays when the played second reaches the break.
                    if (midAdPositionList.contains((videoPlayedDuration / 1000)) && (videoPlayedDuration / 1000) != previousAdPosition) {
                        Log.d("MediaPlayer_adBreak", String.valueOf(videoPlayedDuration / 1000));

                        previousAdPosition = videoPlayedDuration / 1000;
                        // Without repeat mode the break is removed, so it plays only once per
                        // video.
                        if (!GlobalObject.midAdRepeatMode)
                            midAdPositionList.remove(Long.valueOf(previousAdPosition));

                        adType = "midroll";
                        podSize = GlobalObject.midRollSize;
                        if (GlobalObject.midRollSize != 0) {
                            isAdPlaying = true;
                            playLoadedAds();
                        }
                    }
                }
                // Integer test for more than 75 percent: at 450,001 of 600,000 ms, 1,800,004 >
                // 1,800,000.
                if (player.getContentPosition() * 4 > player.getDuration() * 3 && !isWatchedDurationTracked) {
                    isWatchedDurationTracked = true;
                    Bundle params = new Bundle();
                    params.putString("videoName", vods.get(curPosition).title);
                    params.putString("genreName", vods.get(curPosition).getContentGenre());

                    EventTrackingManager.getEventTrackingManager(MediaPlayerActivity.this).trackClickedItem("seventyFivePercentWatched", params);
                }

                // Counts seconds that the ad loader stays up; past 10 the remaining ads are
                // skipped.
                if (adLoaderView.getVisibility() == View.VISIBLE) {
                    adLoaderVisibleCount++;
                    if (adLoaderVisibleCount > 10) {
                        skipOtherAds();
                    }
                } else
                    adLoaderVisibleCount = 0;


                // Schedules the next tick in one second.
                mHandler.postDelayed(runnable, 1000L);
            }
        });
    }

    private void playLoadedAds() {
        Log.d(TAG,"play");
        Toast.makeText(selfRef, "Play Loaded Ads", Toast.LENGTH_SHORT).show();
        // The shared AdPlayerManger instance is used when no fetch has set it yet.
        if (adPlayerManger == null)
            adPlayerManger = AdPlayerManger.getmAdPlayerManger();
        adPlayerManger.playLoadedAds();
    }

    private void playVideo(int position) {
        // Prepares the whole joined source and then seeks to the window at position, starting from
        // its saved offset or from 0.
        HashMap<String, Long> watchedDurations = sharedPrefMemory.getHashMap();
        player.prepare(mediaSource);
        if (watchedDurations != null) {
            Long videoCurrentDuration = watchedDurations.get(vods.get(position).getId());
            if (videoCurrentDuration == null)
                videoCurrentDuration = 0L;
            player.seekTo(position, videoCurrentDuration);
        } else
            player.seekTo(position, 0);


        // Playback starts only when no ad is active and no pre-roll is due. Otherwise the player
        // stays prepared but paused until onAdGroupComplete or onUserCloseAd.
        if (!GlobalObject.isAdPlaying && !hasPreRollAd("playVideo")) {
            player.setPlayWhenReady(true);

            Log.d(TAG, "playVideo: movie_ play");
            playerView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Ads fetching from server based on the application implementation and server implementation
     * This inturn can be identified by sending the request to the server, based on the server response the AD can be fetched and played
     *
     * @param type
     */
    private void fetchAds(String type) {
        // Uses the shared manager and hands it the root view, podSize and adType; this activity
        // takes the ad callbacks.
        adPlayerManger = AdPlayerManger.getmAdPlayerManger();
        adPlayerManger.playAdWithProvider(this, this, (ViewGroup) findViewById(R.id.mediaPlayerRoot), podSize, type, adType);
    }

    private void showLoadingIndicator(boolean flag) {
        if (progressBar != null) {
            // INVISIBLE, not GONE, so the spinner keeps its place in the layout.
            progressBar.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
            Log.d(TAG,"showLoadingIndicator: "+progressBar.getVisibility());
        }
    }


    @Override
    public void onStartAd() {
        // When an ad starts, the ad frame and loader hide and the content pauses. Nothing happens
        // after onStop has released the player.
        if (player != null) {
            Log.d("MediaPlayer", "starts");
            adVideoView.setVisibility(View.GONE);
            adLoaderView.setVisibility(View.GONE);
            Log.d(TAG, "onStartAd: adview visibilty" + adVideoView.getVisibility());
            Log.d(TAG, "onStartAd: media view visibilty" + mediaPlayerLayout.getVisibility());
            player.setPlayWhenReady(false);
            player.getPlaybackState();
            Bundle params = new Bundle();
            params.putString("videoName", vods.get(curPosition).title);
            params.putString("genreName", vods.get(curPosition).getContentGenre());
            params.putString("adType", adType);

            EventTrackingManager.getEventTrackingManager(this).trackClickedItem("adStarted", params);
        }
    }

    @Override
    public void onPauseAd() {

        // Hides the controls while the ad runs and sets isAdfetched, so taps cannot bring them
        // back.
        if (playerView != null) {
            playerView.hideController();
            getSupportActionBar().hide();
            isAdfetched = true;
        }
    }

    @Override
    public void onCompleteAd(String contentId, String adProvider, String ecpm) {
        // Between ads the loader covers the screen and the content layout stays hidden until the
        // group ends. Each finished ad is logged as fetched and played.
        Log.d(TAG, "onCompleteAd: ");
        adLoaderView.setVisibility(View.VISIBLE);
        adLoaderView.bringToFront();
        Log.d(TAG, "onComplete adview visibilty" + adVideoView.getVisibility());
        mediaPlayerLayout.setVisibility(View.GONE);
        Log.d(TAG, "onComplete : media view visibilty" + mediaPlayerLayout.getVisibility());
        postAdLogging(true, true, contentId, adProvider, ecpm);
        Bundle params = new Bundle();
        params.putString("videoName", vods.get(curPosition).title);
        params.putString("genreName", vods.get(curPosition).getContentGenre());
        params.putString("adType", adType);

        EventTrackingManager.getEventTrackingManager(this).trackClickedItem("adCompleted", params);
    }

    @Override
    public void onSkipAd() {
        Log.d(TAG, "[Ad] Skip");

    }

    @Override
    public void onUserCloseAd(String contentId, String adProvider, String ecpm) {
        // When the user closes an ad, content playback resumes at once and the content layout
        // shows again.
        isAdPlaying = false;
        if (player != null) {
            player.setPlayWhenReady(true);
            Log.d(TAG, " userclose movie_ play");

            try {
                mediaPlayerLayout.setVisibility(View.VISIBLE);
                adVideoView.setVisibility(View.GONE);
                Log.d(TAG, "onUserCloseAd: ");
                postAdLogging(true, true, contentId, adProvider, ecpm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClickAd() {

    }

    @Override
    public void onAdError(String contentId, String adProvider, String ecpm) {
        Log.d(TAG, "[Ad] Error!");

        // A playback error is logged as fetched but not played.
        postAdLogging(false, true, contentId, adProvider, ecpm);
    }

    @Override
    public void onAdLoadError(String contentId, String adProvider, String ecpm) {
        // A load error is logged as neither fetched nor played.
        postAdLogging(false, false, contentId, adProvider, ecpm);
    }


    @Override
    public void onAdGroupComplete() {
        Log.d(TAG, "onAdGroupComplete: ");
        // After onStop released the player there is nothing to resume.
        if (player == null)
            return;
        // Restores the content views and then starts playback, which completes what playVideo held
        // back for the pre-roll.
        reloadMoviePlayer();
        player.setPlayWhenReady(true);
        Log.d(TAG, "onAdGroupComplete: movie_ play");
    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {


    }

    @Override
    public void onGroupStart() {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }


    @Override
    public void onLoadedAds() {

    }

    @Override
    public void onTimeUpdateAd() {

    }

    @Override
    public void onTimeOut(String adTagUrl, ImageView errorLoader) {

    }

    @Override
    public void onPlayAd() {

    }

    /**
     * The caller name is not used in the decision.
     */
    private boolean hasPreRollAd(String callerName) {
        // A resumed video never gets a pre-roll.
        if (resumeVideo)
            return false;
        try {
            // Ads need a non-zero interval and pod size, and a video with a saved position is
            // skipped.
            if (GlobalObject.adInterval != 0 && GlobalObject.nonMidRollSize != 0) {
                if (watchedVideoStatus != null && watchedVideoStatus.keySet().contains(vods.get(curPosition).getId())) {
                    Log.d(TAG, "hasPreRollAd: " + watchedVideoStatus.keySet());
                    Log.d(TAG, "hasPreRollAd:     cur video" + vods.get(curPosition).getId());
                    return false;
                } else {
                    if (GlobalObject.showAds) {
                        // With firstAdInterval 0 every unwatched video gets a pre-roll. Otherwise,
                        // with firstAdInterval 2 and adInterval 3, an ad plays when the count is
                        // 2, 5, 8 and so on, and not at 3.
                        if (GlobalObject.firstAdInterval == 0) {
                            Log.d(TAG,"hasPreRollAd:     return true");
                            return true;
                        }else if (GlobalObject.noOfVideosPlayed - GlobalObject.firstAdInterval == 0)
                            return true;

                        else if ((GlobalObject.noOfVideosPlayed - GlobalObject.firstAdInterval > 0) && ((GlobalObject.noOfVideosPlayed - GlobalObject.firstAdInterval) % GlobalObject.adInterval == 0))
                            return true;
                    }
                }
            }

        } catch (Exception e) {
            // Any error means no pre-roll.
            e.printStackTrace();
            return false;
        }
        return false;
    }


    /**
     * Closes the info panel without changing curMode.
     */
    private void hideInfoView() {
        findViewById(R.id.contentDetail).setVisibility(View.GONE);
        findViewById(R.id.contentView).setVisibility(View.GONE);

    }

    public View.OnClickListener onClearButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Closes the info panel, clears the mode and restarts the timeout that hides the
            // action bar.
            findViewById(R.id.contentView).setVisibility(View.GONE);
            setTimeOutHandler = new Utilities.SetTimeout(timeoutInterval, selfRef);
            curMode = -1;
            loadedInfoView = null;
        }
    };

    /**
     * methon used to post the Ad logging
     * */
    private void postAdLogging(boolean adTaken, boolean adFetched, String contentId, String adProvider, String ecpm) {
        // The request carries the current video's id and uid, whether an ad was available and
        // whether it played, the provider, the ecpm as priority, adType and the content id as
        // transaction id.
        String url = GlobalObject.AD_LOGGING_URL + vods.get(curPosition).getId() + "&uid=" + vods.get(curPosition).getUid() + "&adAvailable=" + adFetched + "&adPlayed=" + adTaken + "&adProvider=" + adProvider + "&priority=" + ecpm + "&adType=" + adType + "&transactionId=" + contentId;
        // Sent as task 6 with no listener passed.
        GlobalObject.dataManagerObj.getData(url, 6, null);
        Log.d(TAG, "postAdLogging:    " + url);
    }


    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    private void closeCaption() {
        // The flag before the flip is the disabled state. Trace: when it is false, renderer 2 is
        // enabled, the icon becomes caption_on and the flag turns true; the next call disables the
        // renderer again.
        trackSelector.setParameters(new DefaultTrackSelector.ParametersBuilder().setRendererDisabled(2, closeCaptionEnable).build());
        if (closeCaptionEnable ^ true) {
            captionBtn.setIcon(Utilities.getImageFromDrawable(this, "caption_on"));
            Bundle params = new Bundle();
            params.putString("videoName", vods.get(curPosition).title);
            params.putString("genreName", vods.get(curPosition).getContentGenre());


            EventTrackingManager.getEventTrackingManager(this).trackClickedItem("closeCaption", params);
        } else {
            captionBtn.setIcon(Utilities.getImageFromDrawable(this, "caption_off"));
            Bundle params = new Bundle();
            params.putString("videoName", vods.get(curPosition).title);
            params.putString("genreName", vods.get(curPosition).getContentGenre());


            EventTrackingManager.getEventTrackingManager(this).trackClickedItem("openCaption", params);
        }
        closeCaptionEnable = !closeCaptionEnable;
        // The selector change causes a track change, which onTracksChanged must not read as a new
        // video.
        isTrackChanged = false;
    }

    private void hideAndShowInfo() {
        EventTrackingManager.getEventTrackingManager(this).trackClickedItem("hamburgerIconClicked", null);
        visibleTimeOfControls = 0;
        // rightLayout is null until the first loadVideoInformation.
        if(rightLayout!=null){
            if (rightLayout.isShown())
                rightLayout.setVisibility(View.GONE);
            else
                rightLayout.setVisibility(View.VISIBLE);
        }


    }


    public ArrayList<ObjectVideo> getVods() {
        return vods;
    }

    public ObjectVideo getCurrentMovie() {
        return vods.get(curPosition);
    }

    private void reloadMoviePlayer() {

        // Restores the content views after ads and clears both ad flags; it does not start
        // playback itself.
        adVideoView.setVisibility(View.GONE);
        Log.d(TAG, "[Group] Complete");
        mediaPlayerLayout.setVisibility(View.VISIBLE);
        adVideoView.setVisibility(View.GONE);
        adLoaderView.setVisibility(View.GONE);
        Log.d(TAG, "onAdGroupComplete: gone ad view");
        showLoadingIndicator(false);
        playerView.setVisibility(View.VISIBLE);
        playerView.showController();
        getSupportActionBar().show();
        isAdfetched = false;
        isAdPlaying = false;

    }

    /**
     * Set by initializeView, so that the first onTracksChanged only clears it.
     */
    private boolean runningFirstTime;

    private void skipOtherAds() {
        try {
            // If the manager call throws, the ad group is treated as finished so the content comes
            // back.
            adPlayerManger.skipAds();
        } catch (Exception e) {
            onAdGroupComplete();
        }
    }


    public void updatePlaylist(List<ObjectVideo> newVods) {
        // The new sources and videos are appended in the same order, so window i still plays
        // vods[i].
        List<MediaSource> mediaSources = Utilities.getMediaSource(newVods, this, bandwidthMeter);
        if (newVods != null) {
            concatenatingMediaSource.addMediaSources(mediaSources);
            vods.addAll(newVods);
            player.setPlayWhenReady(true);
            // The next request asks for the following page.
            pageNumber++;
            int visibility = playListView != null ? playListView.getVisibility() : View.VISIBLE;
            // Refreshes the adapter and allows another page fetch.
            launchPlaylist(visibility);
        }
    }

    @Override
    public void paginationCallBack(boolean isPagination, List<ObjectVideo> newVods) {
        // Only paginated, non-null pages are appended.
        if (isPagination && newVods != null) {
            updatePlaylist(newVods);
        }
    }

    @Override
    public void nextRowData(List<ObjectVideo> newVodsList, String categoryUrl) {
        Log.d(TAG, "nextRowData: method " + newVodsList.size());
        loadedCategoryUrl = categoryUrl;
        curPosition = 0;
        pageNumber = 1;
        // Empties the old list object in place, and then the static field points to the new one.
        vods.clear();
        vods = (ArrayList<ObjectVideo>) newVodsList;
        try {
            // The old joined source is emptied; loadVideo builds a new one from the new list.
            concatenatingMediaSource.clear();

            EventTrackingManager.getEventTrackingManager(this).trackClickedItem("nextRowClicked", null);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "nextRowData: error" + e.getMessage());
        }
        // Replaces the loader shown by onTracksChanged with the player again.
        showMovieLoader(View.VISIBLE, View.GONE);
        curPosition = 0;
        loadVideo(curPosition);
        // The first change of the new row then cannot trigger another next-row fetch.
        isPreviousBtnClicked = true;
        player.setPlayWhenReady(true);
        titleMovieView.setVisibility(View.VISIBLE);
        titleMovieView.setText((vods.get(curPosition).title));
        String url = GlobalObject.VIDEO_INFO_URL + vods.get(curPosition).id;
        GlobalObject.dataManagerObj.getData(url, 5, this);
        // Makes onPositionDiscontinuity handle events again.
        dataFetched = true;
        // The new category is marked as having more pages, so fetchMoreVods can page it.
        GlobalObject.hasMoreDataMap.put(loadedCategoryUrl, true);
        Log.d(TAG, "nextRowData: method " + newVodsList.size() + "cur position " + curPosition);
    }

    /**
     * Video can be fetched based on scroll pagination implementation in the list of vods based on URL
     */

    private void fetchMoreVods() {
        // Reaching the end of the list counts as activity for both hide timers.
        visibleTimeOfPlaylist = 0;
        visibleTimeOfControls = 0;
        Log.d(TAG, " onScroll fetchMoreVods: jkk ");
        try {
            // A category missing from hasMoreDataMap unboxes null and throws; the catch swallows
            // it and no page is requested.
            if (!isFromSearch && GlobalObject.hasMoreDataMap.get(loadedCategoryUrl) && isFetchMoreVods) {
                // The reply comes back through paginationCallBack.
                MovieFetcher.getMovieFetcher().updatePlaylist(this, this, loadedCategoryUrl, pageNumber);
                isFetchMoreVods = false;
                Log.d(TAG, " onScroll fetchMoreVods:  ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void launchPlaylist(int visibility) {

        // Refreshes the existing adapter with the current list and position, or builds the
        // playlist if none exists.
        if (playListView != null && playListAdapter != null)
            playListAdapter.notifyVideoSetChanged(vods, curPosition);
        else
            initializePlaylist();
        // Each refresh allows one more page request.
        isFetchMoreVods = true;
        playListView.setVisibility(View.VISIBLE);
    }

    private void initializePlaylist() {

        playListView = findViewById(R.id.playlistRec);
        // The playlist scrolls horizontally.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        playListView.setLayoutManager(layoutManager);
        playListAdapter = new PlaylistAdapter(this, vods, curPosition, this);
        playListView.setAdapter(playListAdapter);
        playListView.setVisibility(View.GONE);
        // Touching the playlist resets both hide timers. Returning false leaves scrolling to the
        // RecyclerView.
        playListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                visibleTimeOfPlaylist = 0;
                visibleTimeOfControls = 0;
                return false;
            }

        });
        playListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean isScrolling;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.d(TAG, "onScrollStateChanged: touched");
                // Only a user drag counts as scrolling; before one, onScrolled never fetches.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                    visibleTimeOfPlaylist = 0;
                    visibleTimeOfControls = 0;
                    Log.d(TAG, "onScrollStateChanged:   " + visibleTimeOfPlaylist);
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //you have to calculate the total number of visible items
                int visibleItemCount = layoutManager.getChildCount();
                //this will give the total number of items in the adapter
                int totalItemCount = layoutManager.getItemCount();
                //this will give the first visible item
                int firstVisibleItemPosition = ((LinearLayoutManager) playListView.getLayoutManager()).findFirstVisibleItemPosition();
                //once the user has scrolled to within 4 items of the end, fetch more
                if (isScrolling && (visibleItemCount + firstVisibleItemPosition) > (totalItemCount - 4)) {
                    fetchMoreVods();
                }
            }
        });
    }

    public void onPlaylistItemClicked(int position) {
        visibleTimeOfPlaylist = 0;
        visibleTimeOfControls = 0;
        // A tap on the video already playing changes nothing.
        if (curPosition != position) {
            curPosition = position;
            isPreparing = true;
            if (mediaSource != null) {
                // Jumps to the start of the chosen window without the saved offset, and fetches
                // its info. isPreparing makes the next ready state run the per-video setup.
                player.seekTo(position, 0);
                String url = GlobalObject.VIDEO_INFO_URL + vods.get(curPosition).id;
                GlobalObject.dataManagerObj.getData(url, 5, this);
            } else {

                // With no source built yet, the whole list is loaded at the chosen position.
                loadVideo(position);
            }
            // Marks the new position in the playlist.
            playListAdapter.notifyVideoSetChanged(vods, curPosition);
        }
    }

    private void showMovieLoader(int moviePlayerVisibility, int progressVisibility) {
        // Switches between the player and the progress bar, for example while the next row loads.
        playerView.setVisibility(moviePlayerVisibility);
        progressBar.setVisibility(progressVisibility);
    }


}
