package com.quadanex.cleanrobot.video.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadanex.cleanrobot.ui.splash.ActivitySplash;

/**
 * Receives the tap on a camera notification ("notification_clicked", extra "type") and opens the
 * app from its launcher screen.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"notification_clicked".equals(intent.getAction())) {
            return;
        }
        Intent start = new Intent(context, ActivitySplash.class);
        start.putExtra("type", intent.getIntExtra("type", -1));
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(start);
    }
}
