/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed token is handed to AppsFlyer for
 * uninstall tracking and sent to the server through APIRequests, with this class receiving the
 * response as its NetworkInterface. Data messages that are not AppsFlyer uninstall probes become a
 * notification that opens SplashActivity. When the message has an image URL, the notification
 * shows the downloaded picture in place of the expanded text. Every notification uses channel
 * "my_channel_01" and id 1, so each new notification replaces the one already shown.
 */
package com.jalnevia.filmrisf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.android.volley.VolleyError;
import com.appsflyer.AppsFlyerLib;
import com.dorridex.Network.APIRequests;
import com.dorridex.Network.NetworkInterface;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.lang3.StringUtils;
import com.lorvinix.utility.Utilities;

public class FirebaseService extends FirebaseMessagingService implements NetworkInterface {
    private static final String TAG = "firebaseService";
    /**
     * Created lazily on the first token refresh and reused for later requests.
     */
    private APIRequests apiRequests;

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
        sendFirebaseTokenToServer(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d(TAG, "Refreshed token: notification");
        // Messages carrying this key are AppsFlyer uninstall-tracking pings and produce no
        // notification.
        if (remoteMessage.getData().containsKey("af-uinstall-tracking")) {
            return;
        } else {
            // Only data payloads are handled. Missing title, body or imageUrl keys arrive as null.
            if (remoteMessage.getData().size() > 0) {
                Log.d(TAG, "Message data payload: " + remoteMessage.getData());
                sendNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("body"), remoteMessage.getData().get("imageUrl"));
            }
        }
    }


    private void sendNotification(String title, String body, String imageUrl) {
        // FLAG_ONE_SHOT lets the intent fire only once. Request code 0 is shared, so each
        // notification reuses the same pending intent slot.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
                SplashActivity.class), PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = null;
        // If building fails, for example because a drawable lookup throws, the builder stays null
        // and no notification is posted.
        try {
            notificationBuilder = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(Utilities.getDrawableId(this, "logo"))
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), Utilities.getDrawableId(this, "notification_icon")))
                    .setContentTitle(title)
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setContentText(body).setAutoCancel(true)
                    .setChannelId("my_channel_01")
                    .setSound(defaultSoundUri)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(body)).setContentIntent(pendingIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A blank or null URL skips the download. A decoded image swaps the BigTextStyle for a
        // BigPictureStyle, so the expanded body text is not shown.
        if (StringUtils.isNotBlank(imageUrl)) {
            Bitmap image = null;
            try {
                image = loadBitmap(imageUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (image != null) {
                try {
                    notificationBuilder
                            .setStyle(new NotificationCompat.BigPictureStyle()
                                    .bigPicture(image));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        if (notificationBuilder != null) {
            try {
                NotificationManager notificationManager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // From Android O a notification needs a channel. Creating one whose id already
                // exists does not duplicate it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String appName = GlobalObject.appName;
                    NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", appName, NotificationManager.IMPORTANCE_HIGH);
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                // The fixed id 1 means a new message overwrites the previous notification instead
                // of stacking.
                notificationManager.notify(1, notificationBuilder.build());


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Errors while connecting or decoding are caught here, so this returns null instead of
     * throwing. A null result also comes back when the stream is not a decodable image. Both
     * streams are closed in the finally block, each in its own try.
     */
    public Bitmap loadBitmap(String url) throws Exception {
        Bitmap bm = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.connect();
            is = conn.getInputStream();
            bis = new BufferedInputStream(is, 8192);
            bm = BitmapFactory.decodeStream(bis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }

    @Override
    public void getNetworkResponse(String response, int requestId) {
        // Request id 1 is the token upload made in sendFirebaseTokenToServer; its response is only
        // logged.
        switch (requestId) {
            case 1 : {
                Log.i("response", response);
                break;
            }
        }
    }

    @Override
    public void getNetworkError(VolleyError error, int requestId) {

    }

    private void sendFirebaseTokenToServer(String token) {
        if (apiRequests == null) {
            apiRequests = new APIRequests(this, this);
        }
        String url = GlobalObject.SEND_FIREBASE_TOKEN_URL;
        String deviceId = Utilities.getDeviceId(this);
        // The device id and token are appended to the configured base URL as given. For device id
        // "d1" and token "t1" this becomes base + "d1&fireBaseToken=t1".
        url = url + deviceId + "&fireBaseToken=" + token;
        apiRequests.callServer(url, 1);
    }
}
