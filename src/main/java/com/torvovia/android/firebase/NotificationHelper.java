/*
 * Builds the app's push notifications. sendNotification maps each known tag to a fixed
 * notification id and a target screen. Order and account tags go to their screens only when a
 * stored auth value passes validation, and to IntroActivity otherwise. The intent is then wrapped
 * in a PendingIntent, and NotificationCreator posts it using the path the device's API level
 * needs. sendBigPictureStyleNotification fetches an image with Glide and posts a picture
 * notification that opens SplashScreen, and sendBigtextStyleNotification posts an expanded text
 * notification with no tap action. On Android O and later every path posts on the
 * "presto_notification" channel, creating it first.
 */
package com.torvovia.android.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.torvovia.android.R;
import com.torvovia.android.SplashScreen;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.landingpackage.LandingPageActivity;
import com.torvovia.android.myaccount.IntroActivity;
import com.torvovia.android.myaccount.profile.OrderDetailsActivity;
import com.torvovia.android.myaccount.profile.ProfileActivity;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.wishlist.WishlistActivity;

import java.util.concurrent.ExecutionException;

public class NotificationHelper {
    public static final String CHANGE_PASSWORD = "CHANGE PASSWORD";
    /**
     * Set by sendNotification's switch and reused as the PendingIntent request code; it stays 0
     * for an unknown tag, which posts nothing.
     */
    private int notificationId;
    /**
     * Holds the last loaded image; it stays null when no URL is given or loading fails, unless an
     * earlier call on this instance set it.
     */
    private Bitmap theBitmap;



    public void sendBigPictureStyleNotification(Context mContext, String title, String messageBody,String imageUrl) {

        Intent intent = new Intent(mContext, SplashScreen.class);
        // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK empties that task
        // so the app restarts at SplashScreen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                mContext,
                0,
                intent,
                PendingIntent.FLAG_ONE_SHOT
        );

        if (imageUrl != null)
        {
            try
            {
                // get() blocks the calling thread until a 100x100 bitmap is ready, so this method
                // must not run on the main thread.
                theBitmap = Glide.
                        with(mContext).
                        asBitmap().
                        load(imageUrl).
                        into(100, 100).get();
            } catch (final InterruptedException | ExecutionException e) {
                // A failed load only logs; the notification is still posted, with a null picture.
                e.printStackTrace();
            }
        }


        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
        notiStyle.bigPicture(theBitmap).build();

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, "presto_notification")
                .setSmallIcon(R.drawable.ic_small_notification)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                .setSound(defaultSoundUri)
                .setStyle(notiStyle)
                .setColor(mContext.getResources().getColor(R.color.colorPrimary))
                .setContentTitle(title)
                .setContentText(messageBody)
                .setContentIntent(pendingIntent);

        notificationBuilder.setAutoCancel(true);

        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // This local id 1 hides the field and equals the wishlist id, so an offer replaces a shown
        // wishlist notification and the other way round.
        int notificationId = 1;
        if (notificationManager != null) {
            NotificationCreator.createChannel(notificationManager, "presto_notification");
            notificationManager.notify(notificationId, notificationBuilder.build());
        }

    }


    /**
     * No content intent is set, so tapping only dismisses the notification through auto-cancel.
     */
    public void sendBigtextStyleNotification(Context mContext, String title, String messageBody) {
        NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle();
        notiStyle.bigText(messageBody);
        notiStyle.setBigContentTitle(title);
        notiStyle.setSummaryText("By: Author of presto");


        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, "presto_notification")
                .setSmallIcon(R.drawable.ic_small_notification)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                .setSound(defaultSoundUri)
                .setStyle(notiStyle)
                .setColor(mContext.getResources().getColor(R.color.colorPrimary))
                .setContentTitle(title)
                .setContentText(messageBody);

        notificationBuilder.setAutoCancel(true);

        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 3 is also used by "design sent", so each replaces the other when shown.
        int notificationId = 3;
        if (notificationManager != null) {
            NotificationCreator.createChannel(notificationManager, "presto_notification");
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }


    /**
     * Ids per tag: wishlist 1, signup 2, design sent 3, password changed 4, order placed 5, design
     * approved 6, order shipped 7, order delivered 8. A repeat of a tag replaces its earlier
     * notification, since the id is the same.
     */
    public void sendNotification(Context context, String title, String body, String notificationTag, String orderId) {
        PendingIntent pendingIntent = null;
        Intent intent = null;
        switch (notificationTag) {
            case "wishlist":
                notificationId = 1;

                intent = new Intent(context, WishlistActivity.class);

                break;

            case "password changed":
                notificationId = 4;

                // A stored auth value that passes isValidString counts as logged in and opens the
                // profile at tab 0; anyone else gets IntroActivity.
                if (DataValidationFilter.isValidString(ServiceUtil.getAuth(context))) {
                    intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra("tabFlag", 0);
                } else {
                    intent = new Intent(context, IntroActivity.class);
                }
                break;

            case "signup":
                notificationId = 2;

                intent = new Intent(context, LandingPageActivity.class);
                break;

            case "design approved":
                notificationId = 6;

                // Logged-in users open the order itself through the orderId extra; others get
                // IntroActivity and the orderId is dropped.
                if (DataValidationFilter.isValidString(ServiceUtil.getAuth(context))) {
                    intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("orderId", orderId);
                } else {
                    intent = new Intent(context, IntroActivity.class);
                }
                break;

            case "design sent":
                notificationId = 3;

                if (DataValidationFilter.isValidString(ServiceUtil.getAuth(context))) {
                    intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("orderId", orderId);
                } else {
                    intent = new Intent(context, IntroActivity.class);
                }
                break;

            case "order placed":
                notificationId = 5;

                if (DataValidationFilter.isValidString(ServiceUtil.getAuth(context))) {
                    intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("orderId", orderId);
                } else {
                    intent = new Intent(context, IntroActivity.class);
                }
                break;

            case "order shipped":
                notificationId = 7;

                if (DataValidationFilter.isValidString(ServiceUtil.getAuth(context))) {
                    intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("orderId", orderId);
                } else {
                    intent = new Intent(context, IntroActivity.class);
                }
                break;

            case "order delivered":
                notificationId = 8;

                if (DataValidationFilter.isValidString(ServiceUtil.getAuth(context))) {
                    intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("orderId", orderId);
                } else {
                    intent = new Intent(context, IntroActivity.class);
                }
                break;
        }

        // Null only for a tag with no case above, for example "promo", and then nothing is posted.
        if (intent != null) {
            // If the target screen is already in the back stack, the screens above it are closed
            // when it opens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // FLAG_ONE_SHOT: the pending intent can be sent only once. Its request code is the
            // notification id, and FLAG_UPDATE_CURRENT gives a pending intent kept for that id
            // this message's extras, so each notification opens its own order.
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            // Android O and later need a channel, which the Oreo path creates; older versions use
            // the channel-less compat builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationCreator.createSimpleNotificationForOreo(
                        context, pendingIntent, title, body, notificationId, "presto_notification");
            } else {
                NotificationCreator.createSimpleNotification(context, pendingIntent, title, body, notificationId);
            }
        }
    }

    /**
     * Cancels by the same id sendNotification used, so 5 clears an order placed notification; a
     * null manager is skipped.
     */
    public static void clearNotification(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }
}
