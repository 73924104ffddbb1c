/*
 * Ties a local ExoPlayer screen to a Cast session. The player, the VOD list and the current index
 * are read from whichever activity was passed in: when jalneviaPlayer is non-null it is used,
 * otherwise videoPlayerActivity. Calls must run in this order: createSessionManager, then
 * createCastSession to register the listener, and endCastSession to remove it. When a session
 * starts, the listener stores it, opens a message channel and reads the local playback position.
 * It then passes that position to loadRemoteMedia, whose first remote status update pauses local
 * playback and finishes the bound activity.
 */
package com.dorridex.datamanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.dorridex.Utils;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.jalnevia.filmrisf.ExpandedControlsActivity;
import com.jalnevia.filmrisf.MediaPlayerActivity;
import com.lorvinix.model.ObjectVideo;
import com.zenlavex.VideoPlayerActivity;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Links a VideoPlayerActivity or a MediaPlayerActivity to a Cast session. When a session starts,
 * it loads the activity's whole VOD list as a remote queue at the current item and position, then
 * hands control to ExpandedControlsActivity.
 */
public class CastApplication implements Cast.MessageReceivedCallback {

    /**
     * The same namespace is used for incoming messages in onMessageReceived and for outgoing ones
     * in sendMessage.
     */
    private final String NAMESPACE = "urn:x-cast:com.google.ads.ima.cast";
    private final String TAG = "CastApplication";

    private CastSession mCastSession;
    private SessionManager mSessionManager;
    /**
     * This field is replaced on each load, and the registered callback reads it to unregister
     * itself.
     */
    private RemoteMediaClient remoteMediaClient;
    private Context mContext;
    private VideoPlayerActivity videoPlayerActivity;
    private MediaPlayerActivity jalneviaPlayer;
    private Activity mActivity;


    /**
     * This array is rebuilt on every load and has one entry per VOD, in list order.
     */
    private MediaQueueItem[] queueItems;


    /**
     * Call createSessionManager before createCastSession, endCastSession or getSessionManager,
     * otherwise mSessionManager is null.
     */
    public CastApplication(Context mContext, VideoPlayerActivity videoPlayerActivity) {
        this.mContext = mContext;
        this.videoPlayerActivity = videoPlayerActivity;
        mActivity = videoPlayerActivity;

    }

    /**
     * videoPlayerActivity stays null here, so player, vods and vodPosition all read from the
     * MediaPlayerActivity.
     */
    public CastApplication(Context mContext, MediaPlayerActivity mediaPlayerActivity) {
        this.mContext = mContext;
        jalneviaPlayer = mediaPlayerActivity;
        mActivity = mediaPlayerActivity;
    }

    /**
     * The choice depends only on whether jalneviaPlayer is non-null, and vods and vodPosition
     * below make the same choice.
     */
    private SimpleExoPlayer player() {
        return jalneviaPlayer != null ? jalneviaPlayer.getPlayer() : videoPlayerActivity.getPlayer();
    }

    private ArrayList<ObjectVideo> vods() {
        return jalneviaPlayer != null ? jalneviaPlayer.getVods() : videoPlayerActivity.getVods();
    }

    private int vodPosition() {
        return jalneviaPlayer != null ? jalneviaPlayer.getCurPosition() : videoPlayerActivity.getCurrentPlayingVodPosition();
    }


    /**
     * position is in milliseconds, as returned by the player's getCurrentPosition.
     */
    private void loadRemoteMedia(long position) {

        // With no session or no remote client, the method returns without queuing anything and
        // without registering the hand-off callback.
        if (mCastSession == null) {
            return;
        }
        remoteMediaClient = mCastSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        // Subtitles on the receiver are drawn white on a transparent background.
        TextTrackStyle textTrackStyle = new TextTrackStyle();
        textTrackStyle.setBackgroundColor(Color.TRANSPARENT);
        textTrackStyle.setForegroundColor(Color.WHITE);
        remoteMediaClient.setTextTrackStyle(textTrackStyle);

        // Set remoteMediaClient callback
        remoteMediaClient.registerCallback(new RemoteMediaClient.Callback() {
            @Override
            public void onStatusUpdated() {

                // The first status update after loading hands control over: local playback pauses,
                // the expanded controls open, and this activity closes.
                if (player() != null)
                    player().setPlayWhenReady(false);

                Intent intent = new Intent(mActivity.getApplicationContext(), ExpandedControlsActivity.class);
                mActivity.startActivity(intent);
                mActivity.finish();
                // Unregistering here makes the hand-off run once per load; otherwise later status
                // updates would start ExpandedControlsActivity again.
                remoteMediaClient.unregisterCallback(this);
            }

            @Override
            public void onMetadataUpdated() {
                Log.d("castApplication", "onmetaDataUpdated");
            }

            @Override
            public void onQueueStatusUpdated() {
                Log.d("castApplication", "onQUEUE");
            }

            @Override
            public void onPreloadStatusUpdated() {
                Log.d("castApplication", "onPRE");
            }

            @Override
            public void onSendingRemoteMediaRequest() {
                Log.d("castApplication", "onSENDING");
            }

            @Override
            public void onAdBreakStatusUpdated() {
                Log.d("castApplication", "onADBREAK");
            }
        });

        queueItems = new MediaQueueItem[vods().size()];

        for (int i = 0; i < vods().size(); i++) {
            long startTime = 0;
            // Only the item at the current index resumes partway through, and the milliseconds are
            // turned into seconds by integer division, so 95500 ms gives 95; every other item
            // starts at 0.
            if (i == vodPosition()) {
                startTime = position != 0 ? position / 1000 : 0;
            }
            MediaQueueItem media = new MediaQueueItem.Builder(Utils.buildMediaInfo(vods(), i))
                    .setAutoplay(true).setPreloadTime(20).setStartTime(startTime)
                    .build();
            queueItems[i] = media;
        }

        // The queue starts at the current index, with repeat off so it stops after the last item
        // and no custom data; a failure is only printed.
        try {
            remoteMediaClient
                    .queueLoad(queueItems,
                            vodPosition(),
                            MediaStatus.REPEAT_MODE_REPEAT_OFF, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class SessionManagerListenerImpl implements SessionManagerListener {
        @Override
        public void onSessionStarting(Session session) {
        }

        @Override
        public void onSessionStarted(Session session, String s) {
            // Invalidate options items to possibly reflect new connected state

            mActivity.invalidateOptionsMenu();
            // The session is taken from the manager, not from the callback's Session argument.
            mCastSession = mSessionManager.getCurrentCastSession();

            try {
                // If the channel cannot be registered, the error is logged and the queue is still
                // loaded.
                mCastSession.setMessageReceivedCallbacks(NAMESPACE, CastApplication.this);
            } catch (IOException e) {
                Log.e(TAG, "Exception when creating channel", e);
            }

            mCastSession = mSessionManager.getCurrentCastSession();

            // Without a local player no queue is loaded; if reading the position throws, position
            // stays 0, so the item starts at its beginning.
            if (player() != null) {
                long position = 0;
                try {
                    position = player().getCurrentPosition();
                } catch (Exception e) {
                }
                loadRemoteMedia(position);
            }
        }

        @Override
        public void onSessionStartFailed(Session session, int i) {

        }

        @Override
        public void onSessionEnding(Session session) {
            Log.d("CastApplication", "session ending");

        }

        @Override
        public void onSessionEnded(Session session, int i) {
            Log.d("CastApplication", "session end");
            // Ending the session closes the activity this instance is bound to.
            mActivity.finish();
        }

        @Override
        public void onSessionResuming(Session session, String s) {

        }

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
            // A resumed session only refreshes the menu; the queue is not reloaded.
            mActivity.invalidateOptionsMenu();

        }

        @Override
        public void onSessionResumeFailed(Session session, int i) {
        }

        @Override
        public void onSessionSuspended(Session session, int i) {

        }
    }

    @Override
    public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
        Log.d(TAG, "onMessageReceived: " + message);
        // Messages are comma-separated with the event name first, so "onContentPauseRequested,12"
        // matches the first case; an event that matches no case is ignored.
        String[] fields = message.split(",");
        String event = fields[0];
        switch (event) {
            case "onContentPauseRequested":
                Log.e(TAG, "videoAdre");

                break;

            case "onContentResumeRequested":
                Log.e(TAG, "videoAdresuses");
                break;
        }


    }

    private void sendMessage(String message) {

        try {
            Log.d(TAG, "Sending message: " + message);

            // If mCastSession is null, the NullPointerException is caught and logged below; a
            // failed send is reported later in the result callback.
            mCastSession.sendMessage(NAMESPACE, message).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status result) {
                            if (!result.isSuccess()) {
                                Log.e(TAG, "Sending message failed");
                            }
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "Exception while sending message", e);
        }
    }

    public SessionManager getSessionManager() {
        return mSessionManager;
    }

    public void createCastSession() {
        // This picks up a session that is already connected, then listens for later ones.
        mCastSession = mSessionManager.getCurrentCastSession();
        mSessionManager.addSessionManagerListener(mSessionManagerListener);
    }

    public void endCastSession() {
        mSessionManager.removeSessionManagerListener(mSessionManagerListener);
        // Once the session is cleared, loadRemoteMedia returns early until a new session starts.
        mCastSession = null;
    }

    /**
     * Keeping one listener instance lets removeSessionManagerListener remove the same object that
     * addSessionManagerListener registered.
     */
    private final SessionManagerListener mSessionManagerListener = new SessionManagerListenerImpl();

    public void createSessionManager() {
        // This must run before createCastSession, endCastSession or getSessionManager, because
        // they use mSessionManager.
        mSessionManager = CastContext.getSharedInstance(mContext).getSessionManager();
    }



}
