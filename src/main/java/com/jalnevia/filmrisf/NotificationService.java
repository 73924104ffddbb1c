/*
 * Posts a notification, fetched from the server on a repeating alarm, optionally with an icon.
 * When notifications are on, onCreate schedules an inexact daily RTC_WAKEUP alarm whose
 * PendingIntent restarts this service, first firing notificationInterval hours from now; otherwise
 * it cancels that alarm and stops. Each start checks the network, takes a partial wake lock and
 * asks dataManagerObj for NOTIFICATION_URL with code 16. onTaskCompleted gets the
 * Object_Notification and loads its icon when it has one, then pushNotification posts it. The wake
 * lock field is shared by these steps and onDestroy, and every release is wrapped so a missing or
 * unheld lock is ignored.
 */
package com.jalnevia.filmrisf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.dorridex.datamanager.AsyncTaskListner;
import com.dorridex.datamanager.Object_Notification;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.Calendar;
import java.util.Map;
import com.lorvinix.utility.Utilities;
import android.widget.ImageView;

public class NotificationService extends Service implements AsyncTaskListner
{
    private ImageView iconTarget;
    private AlarmManager alarmManager;
    /**
     * Created anew on each network-ready start, and released after posting, on an empty reply or
     * in onDestroy.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * This service itself, kept for the image loader, the notification builder and the data
     * manager callback.
     */
    private Context serviceContext;
    public NotificationService() {
    }
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
    @Override
    public void onCreate()
    {
        super.onCreate();
        Utilities.logDebug("NotificationService: onCreate(): called");
        serviceContext = this;
        alarmManager = (AlarmManager) getApplicationContext().getSystemService(getBaseContext().ALARM_SERVICE);
        // Runs on each service creation, so the alarm is set again whenever the service is created
        // with notifications on.
        if(GlobalObject.enableNotification)
            scheduleNextNotification();
        else {
            cancelAlarm();
            stopSelf();
        }
    }
    @Override
    public int onStartCommand (Intent intent, int flags, int startId)
    {
        handleIntent(intent);
        // The system does not recreate this service after killing it; the next alarm starts it
        // again.
        return START_NOT_STICKY;
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Utilities.logDebug("NotificationService: onDestroy called");
        try{
            if(mWakeLock.isHeld())
            {
                mWakeLock.release();
            }
        }catch (Throwable th){}
    }

    private void handleIntent(Intent intent)
    {
        Utilities.logDebug("NotificationService: handleIntent: called");
        final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, or one that is not connected, the start ends before any wake
        // lock is taken, so nothing is fetched until the next alarm.
        if (conMgr.getActiveNetworkInfo() != null)
        {
            if (conMgr.getActiveNetworkInfo().isConnected()==false)
            {
                Utilities.logDebug("NotificationService: handleIntent: network not conencted so exiting");
                return;
            }
            Utilities.logDebug("NotificationService: handleIntent: 1");
            PowerManager powerManager= (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock=powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"Notification Sevice");
            Utilities.logDebug("NotificationService: handleIntent: 2");
            if (mWakeLock!=null)
            {
                if(mWakeLock.isHeld()==false){
                    mWakeLock.acquire();//keep the device awake while the notification and its icon are downloaded
                    // Code 16 is the code onTaskCompleted handles, and the service itself receives
                    // the result.
                    GlobalObject.dataManagerObj.getData(GlobalObject.NOTIFICATION_URL, 16, (AsyncTaskListner) serviceContext);
                }
            }
        }
        else
        {
            Utilities.logDebug("NotificationService: handleIntent: no active network so exiting");
        }
    }

    private void scheduleNextNotification()
    {
        Utilities.logDebug("NotificationService:: scheduleNextNotification called");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Adding to HOUR_OF_DAY rolls over midnight: with an interval of 6 at 22:00, the first
        // alarm is at 04:00 the next day, then roughly once a day.
        calendar.add(Calendar.HOUR_OF_DAY, GlobalObject.notificationInterval);
        Intent alarmIntent = new Intent(this, NotificationService.class);
        // Request code 0 and the same explicit Intent as cancelAlarm, so both refer to one
        // PendingIntent and cancel removes this schedule.
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, alarmIntent,  PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    private void cancelAlarm() {
        Intent alarmIntent = new Intent(this, NotificationService.class);
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, alarmIntent,  PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    @Override
    public void onTaskCompleted(int responseCode, Object result, Object errResult, ViewGroup extra, Map headers)
    {
        Utilities.logDebug("TimeAlarm: Task completed called");
        // A null result posts nothing. The lock is released here because pushNotification, which
        // normally releases it, is not reached.
        if(result==null)
        {
            //release the wake lock and return, coz no response
            //release the wake lock if acquired
            try{
                if(mWakeLock.isHeld())
                {
                    mWakeLock.release();
                }
            }catch (Throwable th){}
            return;

        }
        Utilities.logDebug("TimeAlarm: Response recived");
        // Only code 16 is handled; a result with any other code posts nothing.
        switch (responseCode)
        {
            case 16:
                final Object_Notification notification = (Object_Notification) result;
                // An empty iconUrl posts text only. Otherwise posting waits for the icon, and
                // is done without it when the icon fails.
                if (!"".equals(notification.iconUrl))
                {
                    if(GlobalObject.imageLoader == null)
                    {
                        GlobalObject.imageLoader = Utilities.initImageLoader(serviceContext);
                    }

                    // The loader holds its target view weakly: this field keeps it until the load ends.
                    iconTarget = new ImageView(serviceContext);
                    GlobalObject.imageLoader.displayImage(notification.iconUrl, iconTarget, new SimpleImageLoadingListener()
                    {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                        {
                            Utilities.logDebug("TimeAlarm: image recieved");
                            pushNotification(loadedImage, notification.msg);
                        }

                        // Without its icon the message is posted as text, which also releases the wake lock.
                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                        {
                            pushNotification(null, notification.msg);
                        }

                        // A cancelled load also posts the text alone.
                        @Override
                        public void onLoadingCancelled(String imageUri, View view)
                        {
                            pushNotification(null, notification.msg);
                        }
                    });
                }
                else
                {
                    pushNotification(null, notification.msg);
                }
                break;
        }
    }


    void pushNotification(Bitmap bitmap, String msg)
    {
        Utilities.logDebug("TimeAlarm: push notification calld with msg: "+msg);

        final Context context = serviceContext;
        // Auto cancel removes the notification when it is tapped; the title comes from appTitle
        // and the text from msg.
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setAutoCancel(true).setSmallIcon(R.drawable.icon).setContentTitle(GlobalObject.appTitle).setContentText(msg);

        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(msg);
        bigStyle.setBigContentTitle(GlobalObject.appTitle);
        mBuilder.setStyle(bigStyle);

        // A null bitmap, from an empty iconUrl or a failed or cancelled load, leaves the large
        // icon unset.
        if(bitmap != null)
        {
            mBuilder.setLargeIcon(bitmap);
        }

        final Intent resultIntent = new Intent(context, SubMainActivity.class);
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // The parent stack lets Back from the opened SubMainActivity go to its declared parent
        // activities.
        stackBuilder.addParentStack(SubMainActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(resultPendingIntent);
        final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The id is always 0, so each new notification replaces the one shown before.
        mNotificationManager.notify(0, mBuilder.build());
        //release the  wake lock if acquired
        try{
            // The release comes after notify, so the device stays awake until the notification is
            // posted.
            if(mWakeLock.isHeld())
            {
                mWakeLock.release();
            }
        }catch (Throwable th){}

    }
}
