/*
 * Keeps a process-wide mirror of the Cast receiver's queue. The singleton registers a session
 * listener once, in its constructor. A started or resumed session calls syncWithRemoteQueue, which
 * moves the status callback onto the current RemoteMediaClient, and every status or queue update
 * then copies the receiver's items into mQueue. When the session ends the callback is unregistered
 * and the flag is set, while the items and the current item id stay as they were last seen.
 * Readers get the live list rather than a copy.
 */
package com.jalnevia.filmrisf;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's copy of the Cast queue. While a session is connected it follows the receiver's queue
 * and current item. When the session ends the items are kept but the queue is detached: it is no
 * longer loaded on any receiver, and the queue popup loads it again, with the new item appended.
 */
public class QueueDataProvider {

    private static final String TAG = "QueueDataProvider";
    public static final int INVALID = -1;

    private static QueueDataProvider mInstance;

    private final Context mAppContext;
    private final List<MediaQueueItem> mQueue = new ArrayList<>();
    /**
     * Starts as the invalid item id and is replaced only when a receiver reports a non-empty
     * queue.
     */
    private int mCurrentItemId = MediaQueueItem.INVALID_ITEM_ID;
    /**
     * True until the first non-empty receiver queue is copied, and set back to true when a session
     * ends.
     */
    private boolean mDetachedQueue = true;
    private RemoteMediaClient mRemoteMediaClient;

    /**
     * Both kinds of update lead to a full re-copy of the receiver's queue, not an incremental
     * change.
     */
    private final RemoteMediaClient.Callback mRemoteMediaClientCallback = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() {
            updateMediaQueue();
        }

        @Override
        public void onQueueStatusUpdated() {
            updateMediaQueue();
        }
    };

    private final SessionManagerListener<Session> mSessionManagerListener = new SessionManagerListener<Session>() {
        @Override
        public void onSessionStarting(Session session) {
        }

        @Override
        public void onSessionStarted(Session session, String sessionId) {
            // A new session brings a new RemoteMediaClient, so the callback has to move onto it.
            syncWithRemoteQueue();
        }

        @Override
        public void onSessionStartFailed(Session session, int error) {
        }

        @Override
        public void onSessionEnding(Session session) {
        }

        @Override
        public void onSessionEnded(Session session, int error) {
            // Detaches rather than clears, so the items are still there after the device
            // disconnects.
            detachQueue();
        }

        @Override
        public void onSessionResuming(Session session, String sessionId) {
        }

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
            // A resumed session may hold a different client too, so the same sync is run.
            syncWithRemoteQueue();
        }

        @Override
        public void onSessionResumeFailed(Session session, int error) {
        }

        @Override
        public void onSessionSuspended(Session session, int reason) {
        }
    };

    private QueueDataProvider(Context context) {
        mAppContext = context.getApplicationContext();
        // Registered only here, and nothing in this class removes it, so the listener stays as
        // long as the singleton does.
        CastContext.getSharedInstance(mAppContext).getSessionManager()
                .addSessionManagerListener(mSessionManagerListener);
        // Picks up a session that was already connected before the first getInstance call.
        syncWithRemoteQueue();
    }

    /**
     * synchronized keeps two first callers from each building an instance and each registering a
     * listener.
     */
    public static synchronized QueueDataProvider getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new QueueDataProvider(context);
        }
        return mInstance;
    }

    public boolean isQueueDetached() {
        return mDetachedQueue;
    }

    public int getCount() {
        return mQueue.size();
    }

    public List<MediaQueueItem> getItems() {
        // The caller gets the internal list itself, which updateMediaQueue clears and refills in
        // place.
        return mQueue;
    }

    public MediaQueueItem getItem(int position) {
        return mQueue.get(position);
    }

    /**
     * The position of the item in the queue, or INVALID when it is not queued.
     */
    public int getPositionByItemId(int itemId) {
        // A linear scan: with item ids 7, 9 and 12, id 9 gives position 1 and id 5 gives INVALID.
        for (int i = 0; i < mQueue.size(); i++) {
            if (mQueue.get(i).getItemId() == itemId) {
                return i;
            }
        }
        return INVALID;
    }

    public int getCurrentItemId() {
        return mCurrentItemId;
    }

    /**
     * Attaches to the remote media client of the current session and takes its queue.
     */
    private void syncWithRemoteQueue() {
        CastSession castSession = CastContext.getSharedInstance(mAppContext).getSessionManager()
                .getCurrentCastSession();
        // A session that exists but is not connected counts as having no client.
        RemoteMediaClient remoteMediaClient = (castSession != null && castSession.isConnected())
                ? castSession.getRemoteMediaClient() : null;
        // The same client, including both being null, only refreshes the items, so the callback is
        // never registered twice on one client.
        if (remoteMediaClient == mRemoteMediaClient) {
            updateMediaQueue();
            return;
        }
        // The old client is unhooked before the new one is hooked, so updates from a stale client
        // stop reaching this queue.
        if (mRemoteMediaClient != null) {
            mRemoteMediaClient.unregisterCallback(mRemoteMediaClientCallback);
        }
        mRemoteMediaClient = remoteMediaClient;
        if (mRemoteMediaClient != null) {
            mRemoteMediaClient.registerCallback(mRemoteMediaClientCallback);
        }
        updateMediaQueue();
    }

    /**
     * Copies the receiver's queue and current item. Until the receiver holds a queue, the local
     * items stay as they are.
     */
    private void updateMediaQueue() {
        if (mRemoteMediaClient == null) {
            return;
        }
        MediaStatus mediaStatus = mRemoteMediaClient.getMediaStatus();
        if (mediaStatus == null) {
            return;
        }
        List<MediaQueueItem> queueItems = mediaStatus.getQueueItems();
        // Because an empty receiver queue returns here, mDetachedQueue is not cleared, and the
        // local items still count as needing to be loaded again.
        if (queueItems == null || queueItems.isEmpty()) {
            return;
        }
        mQueue.clear();
        mQueue.addAll(queueItems);
        // The current id is read from the same status as the items, so the two agree.
        mCurrentItemId = mediaStatus.getCurrentItemId();
        mDetachedQueue = false;
        Log.d(TAG, "updateMediaQueue: " + mQueue.size() + " items, current item id " + mCurrentItemId);
    }

    private void detachQueue() {
        // When no client was attached, only the flag changes.
        if (mRemoteMediaClient != null) {
            mRemoteMediaClient.unregisterCallback(mRemoteMediaClientCallback);
            mRemoteMediaClient = null;
        }
        mDetachedQueue = true;
    }
}
