/*
 * Builds and posts notifications that open a given activity intent. Both methods wrap the intent
 * in a PendingIntent and build with NotificationCompat. On Android O and later they register the
 * channel before calling notify; on older versions they post directly and the channel id has no
 * effect. One method shows a custom RemoteViews layout at low importance with vibration and
 * defaults off; the other shows plain text at default importance.
 */
package com.obdalio.fbtextstyler;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import obdalio.extra.PLog;

public class Notifier {

    public static void createNotificationwithRemoteViewLayout(Context context, Intent intent, RemoteViews remoteViews, int smallicon, boolean issticky, String NOTIFICATION_CHANNEL_ID, String NOTIFICATION_CHANNEL_NAME, String Discription, int notification_id) {
        // Request code 0 and flags 0 mean a PendingIntent already existing for an equal intent is
        // reused rather than replaced.
        PendingIntent pi = PendingIntent.getActivity(context, 0 /*Request code*/, intent, 0);
        // A one-element zero vibration pattern and setDefaults(0) turn off the default sound,
        // vibration and lights for this notification.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(smallicon)
                .setOngoing(issticky)
                .setContent(remoteViews)
                .setContentIntent(pi)
                .setVibrate(new long[]{0L}).setDefaults(0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;

            // Re-creating a channel with an existing id keeps that channel's original importance,
            // so whichever method first registers an id fixes its importance.
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, importance);

            // Configure the notification channel.
            mChannel.setDescription(Discription);
            notif = manager.getActiveNotifications();
            manager.createNotificationChannel(mChannel);

            manager.notify(notification_id, mBuilder.build());
        } else {
            PLog.print("Android is Lower");
            manager.notify(notification_id, mBuilder.build());
        }
    }

    static StatusBarNotification[] notif;

    public static void createNotificationSimple(Context context, Intent intent, int smallicon, boolean issticky, String NOTIFICATION_CHANNEL_ID, String NOTIFICATION_CHANNEL_NAME, String Discription, int notification_id) {
        PendingIntent pi = PendingIntent.getActivity(context, 0 /*Request code*/, intent, 0);
        // The channel name is shown as the content text and the description as the sub text.
        Notification mBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(smallicon)
                .setOngoing(issticky)
                .setContentIntent(pi).setContentText(NOTIFICATION_CHANNEL_NAME).setSubText(Discription).build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, importance);

            // Configure the notification channel.
            mChannel.setDescription(Discription);

            manager.createNotificationChannel(mChannel);

            manager.notify(notification_id, mBuilder);
        } else {
            PLog.print("Android is Lower");
            manager.notify(notification_id, mBuilder);
        }
    }

}
