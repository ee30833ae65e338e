/*
 * Posts status-bar notifications through a singleton that wraps the application context.
 * sendNotification chooses the builder by SDK level: from Android O it first registers the
 * high-importance channel and builds against its id, and below O it builds without a channel. Both
 * builders attach the same broadcast PendingIntent aimed at NotificationBroadcastReceiver and
 * share the lazily fetched NotificationManager. The last notification built is kept in a public
 * field.
 */
package com.quadanex.cleanrobot.video.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.video.receiver.NotificationBroadcastReceiver;

public class NotificationUtils extends ContextWrapper {

    /**
     * Created on the first getInstance call from the application context; the public constructor
     * can still make separate instances.
     */
    private static NotificationUtils mInstance;

    /**
     * Static, so every constructor call replaces it for all instances; the manager lookup and both
     * builders read it.
     */
    private static Context mContext;

    /**
     * Channel id given both to the channel and to the O builder; the two must match or the
     * notification has no channel to post to.
     */
    public static final String id = "channel_1";

    public static final String name = "channel_name_1";

    /**
     * Last notification built by sendNotification; null until the first send.
     */
    public Notification notification;

    private NotificationManager manager;

    public NotificationUtils(Context context) {
        super(context);
        mContext = context;
    }

    public static NotificationUtils getInstance() {
        if (mInstance == null)
            mInstance = new NotificationUtils(RobotApplication.getContext());

        return mInstance;
    }

    /**
     * Fetches the system service once and caches it in manager for later calls.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) mContext.getSystemService(NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * Both builders call this with -1, so every click reaches NotificationBroadcastReceiver with
     * type -1.
     */
    private PendingIntent setClick(int type) {
        Intent intent = new Intent(this, NotificationBroadcastReceiver.class);
        intent.setAction("notification_clicked");
        intent.putExtra("type", type);
        // Request code 0 and an intent that differs only in extras match the same PendingIntent,
        // so every notification shares one. It can be sent any number of times.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(this, 0, intent, flags);
        return mPendingIntent;
    }

    @TargetApi(Build.VERSION_CODES.O)

    public void createNotificationChannel() {

        // Creating a channel whose id already exists keeps the importance it was first given, so
        // registering it before every send does not reset it.
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);

        getManager().createNotificationChannel(channel);

    }

    @TargetApi(Build.VERSION_CODES.O)

    public Notification.Builder getChannelNotification(String title, String content, int type) {

        PendingIntent intent = setClick(-1);


        return new Notification.Builder(mContext, id)

                .setSmallIcon(R.drawable.app_icon)

                .setContentTitle(title)

                .setContentText(content)
                .setAutoCancel(true)
                .setAutoCancel(true)

                .setDefaults(Notification.DEFAULT_ALL)
                .setSound(Uri.parse(""))
                .setVibrate(null)
                .setContentIntent(intent);

    }

    public Notification getNotification() {
        return notification;
    }

    public Notification.Builder getNotification_25(String title, String content, int type) {

        PendingIntent pendingIntent = setClick(-1);

        return new Notification.Builder(mContext)
                .setSmallIcon(R.drawable.app_icon) //设置图标
                .setTicker(content)
                .setContentText(content)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSound(Uri.parse(""))
                .setVibrate(null)
                .setContentIntent(pendingIntent);
    }

    /**
     * NOTIFICATION_ID is the notify id: sending twice with id 5 replaces the first notification
     * instead of adding a second.
     */
    public void sendNotification(int NOTIFICATION_ID, String title,
                                 String text) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later a notification posted to a channel that does not exist is not shown,
            // so the channel is registered first.
            createNotificationChannel();
            Notification.Builder builder = getChannelNotification(title,text,NOTIFICATION_ID);
            notification = builder.build();
            getManager().notify(NOTIFICATION_ID, notification);
        } else {
            Notification.Builder builder = getNotification_25(title,text,NOTIFICATION_ID);
            notification = builder.build();
            getManager().notify(NOTIFICATION_ID, notification);
        }
    }
}
