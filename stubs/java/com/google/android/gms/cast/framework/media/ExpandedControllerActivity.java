// Stand-in for the Cast framework (play-services-cast-framework, which cannot run without Play services): the full-screen remote controller; shows what the current session plays and closes when no session is connected.
package com.google.android.gms.cast.framework.media;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

public class ExpandedControllerActivity extends AppCompatActivity {
    private TextView titleView;
    private TextView statusView;
    private RemoteMediaClient client;
    private final RemoteMediaClient.Callback callback = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() {
            showStatus();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a title and a status line are shown, while the library's activity also has a seek
        // bar and playback buttons.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        titleView = new TextView(this);
        statusView = new TextView(this);
        layout.addView(titleView);
        layout.addView(statusView);
        setContentView(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session is checked only on resume, while the library's activity also closes when the
        // session ends as it is shown.
        CastSession session = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        client = session == null ? null : session.getRemoteMediaClient();
        if (client == null) {
            finish();
            return;
        }
        client.registerCallback(callback);
        showStatus();
    }

    @Override
    protected void onPause() {
        if (client != null) {
            client.unregisterCallback(callback);
        }
        super.onPause();
    }

    private void showStatus() {
        if (client == null) {
            return;
        }
        MediaStatus status = client.getMediaStatus();
        MediaInfo info = status == null ? null : status.getMediaInfo();
        String title = "";
        if (info != null) {
            MediaMetadata metadata = info.getMetadata();
            title = metadata == null ? null : metadata.getString(MediaMetadata.KEY_TITLE);
            if (title == null && metadata != null) {
                title = metadata.getString(MediaMetadata.KEY_SUBTITLE);
            }
            if (title == null) {
                title = info.getContentId();
            }
        }
        titleView.setText(title);
        statusView.setText(status == null ? "Nothing playing"
                : "Item " + (status.getIndexById(status.getCurrentItemId()) == null ? 0
                : status.getIndexById(status.getCurrentItemId()) + 1) + " of " + status.getQueueItemCount());
    }
}
