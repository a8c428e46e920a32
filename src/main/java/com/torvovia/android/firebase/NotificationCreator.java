/*
 * Static helpers that build and post a big-text notification, create the app's single
 * high-importance channel, and cancel by id. createSimpleNotification uses the channel-less compat
 * builder for devices before Android O. createSimpleNotificationForOreo uses the platform builder
 * and registers the channel itself. NotificationHelper picks between them by SDK version, while
 * createChannel serves notifications built elsewhere.
 */
package com.torvovia.android.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.torvovia.android.R;

public class NotificationCreator {

    /**
     * User-visible name given to every channel created here, whatever its id.
     */
    private static final String NOTIFICATION_CHANNEL_NAME = "PRESTO";

    /**
     * Resolved once when the class loads and reused by each pre-O notification.
     */
    private static final Uri DEFAULT_SOUND_URI =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    /**
     * The one-argument compat Builder is deprecated because it sets no channel, and Android O and
     * later would not show the result; NotificationHelper calls this only below O.
     */
    @SuppressWarnings("deprecation")
    public static void createSimpleNotification(
            Context context,
            PendingIntent pendingIntent,
            String title,
            String body,
            int notificationId) {
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_small_notification)
                .setLargeIcon(
                        BitmapFactory.decodeResource(
                                context.getResources(), R.mipmap.ic_launcher))
                .setSound(DEFAULT_SOUND_URI)
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // A null manager from getSystemService raises the NullPointerException caught here, and
        // the notification is skipped.
        try {
            notificationManager.notify(notificationId, notification);
        }   catch (NullPointerException e){
            e.printStackTrace();
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createSimpleNotificationForOreo(
            final Context context,
            PendingIntent pendingIntent,
            String title,
            String body,
            int notificationId,
            String channelId) {

        // The title is set only on this style, not on the builder, so it appears once the
        // notification is expanded.
        Notification.BigTextStyle style = new Notification.BigTextStyle();
        style.bigText(body);
        style.setBigContentTitle(title);

        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_small_notification)
                .setLargeIcon(
                        BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setContentText(body)
                .setStyle(style)
                .setChannelId(channelId)
                .setContentIntent(pendingIntent)
                .build();

        // Auto-cancel, sound and vibration are applied to the built object through its flags and
        // defaults bit fields, which the builder calls above leave unset.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Creating a channel again with an existing id keeps the importance it was first given, so
        // doing this on every post does not reset user changes.
        NotificationChannel notificationChannel = new NotificationChannel(
                channelId, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Creates the channel that a notification built elsewhere is posted on, from Android O on.
     */
    static void createChannel(NotificationManager notificationManager, String channelId) {
        // NotificationChannel exists only from Android O on; below that no channel is needed and
        // nothing is done.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(
                    channelId, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /**
     * Removes the posted notification with this id; the ids come from NotificationHelper's tag
     * map, for example 5 for an order placed.
     */
    public static void cancelNotification(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(id);
    }

}
