// Stand-in for the Cast framework (play-services-cast-framework, which cannot run without Play services): a session with a pretend receiver, holding its remote media client and message channels.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CastSession extends Session {
    private final String deviceName;
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();
    private final Map<String, Cast.MessageReceivedCallback> messageCallbacks = new HashMap<>();
    private final List<String> sentMessages = new ArrayList<>();

    CastSession(String sessionId, String deviceName) {
        super(sessionId);
        this.deviceName = deviceName;
    }

    /** The name the session was started with (stand-in only). */
    public String getStandInDeviceName() {
        return deviceName;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return isConnected() ? remoteMediaClient : null;
    }

    public void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callback)
            throws IOException {
        if (!isConnected()) {
            throw new IOException("Not connected to a device");
        }
        messageCallbacks.put(namespace, callback);
    }

    public void removeMessageReceivedCallbacks(String namespace) {
        messageCallbacks.remove(namespace);
    }

    /** Records the message (see getStandInSentMessages) and succeeds while connected. */
    public PendingResult<Status> sendMessage(String namespace, String message) {
        if (!isConnected()) {
            return PendingResults.immediatePendingResult(new Status(2100, "Not connected"));
        }
        sentMessages.add(namespace + " " + message);
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    /** The messages sent so far, each as "namespace message" (stand-in only). */
    public List<String> getStandInSentMessages() {
        return new ArrayList<>(sentMessages);
    }

    /** Delivers a message from the pretend receiver to the callback set for namespace (stand-in only; the device is null). */
    public void receiveStandInMessage(String namespace, String message) {
        Cast.MessageReceivedCallback callback = messageCallbacks.get(namespace);
        if (callback != null) {
            callback.onMessageReceived(null, namespace, message);
        }
    }
}
