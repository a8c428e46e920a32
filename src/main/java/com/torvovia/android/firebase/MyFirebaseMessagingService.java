/*
 * Turns incoming push messages into system notifications. The message's data map carries a
 * base64-encoded JSON object with title, body and tag, plus imageUrl or orderId for some tags.
 * onMessageReceived decodes it and hands the fields to a fresh NotificationHelper, taking the
 * big-picture path for the "offer" tag and the tag-routed sendNotification for every other tag. A
 * malformed or incomplete payload is logged and no notification is posted. The private
 * sendNotification builds a fixed notification that opens SplashScreen, then announces its id
 * through an in-process broadcast.
 */
package com.torvovia.android.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torvovia.android.R;
import com.torvovia.android.SplashScreen;
import com.torvovia.android.utils.SecurityUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMessageService";
    private static final String NOTIFICATION_BROADCAST = "notification_broadcast";
    /**
     * Never assigned in this class, so it holds 0; sendNotification uses it both as the posted
     * notification's id and as the broadcast "id" extra.
     */
    private int notificationId;
    private String imageUrl;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData() != null) {
            // The JSON text travels base64-encoded under the "data" key of the data map.
            String message = SecurityUtil.base64Decode(remoteMessage.getData().get("data"));

            try {
                JSONObject jsonObject = new JSONObject(message);

                // getString throws JSONException when a key is absent, so title, body and tag are
                // all required; if any one is missing, control lands in the catch below and
                // nothing is shown.
                String title = jsonObject.getString("title");

                String body = jsonObject.getString("body");

                String tag = jsonObject.getString("tag");



                // imageUrl is optional, and only the "offer" tag reads it. A message without one
                // leaves it null rather than keeping an earlier message's URL.
                imageUrl = null;
                if (jsonObject.has("imageUrl"))
                {
                    imageUrl = jsonObject.getString("imageUrl");
                }

                // A new helper for each message, so its notificationId and bitmap fields start at
                // 0 and null each time.
                NotificationHelper notificationHelper = new NotificationHelper();
                String orderId;
                // A String switch matches with equals, so tags are exact and case-sensitive:
                // "Order Placed" falls through to default.
                switch (tag)
                {
                    case "offer":
                        notificationHelper.sendBigPictureStyleNotification(MyFirebaseMessagingService.this,title,body,imageUrl);
                        break;

                    case "wishlist":
                        notificationHelper.sendNotification(MyFirebaseMessagingService.this, title, body, tag, "");
                        break;

                    case "password changed":
                        notificationHelper.sendNotification(MyFirebaseMessagingService.this, title, body, tag, "");

                        break;

                    case "signup":
                        notificationHelper.sendNotification(MyFirebaseMessagingService.this, title, body, tag, "");

                        break;

                    // The design and order tags need an orderId, which NotificationHelper passes
                    // to the order screen; if it is absent, getString throws just as it does for a
                    // missing title.
                    case "design approved":
                        orderId = jsonObject.getString("orderId");
                        notificationHelper.sendNotification(MyFirebaseMessagingService.this, title, body, tag, orderId);
                        break;

                    case "design sent":
                        orderId = jsonObject.getString("orderId");
                        notificationHelper.sendNotification(MyFirebaseMessagingService.this, title, body, tag, orderId);
                        break;

                    case "order placed":
                        orderId = jsonObject.getString("orderId");
                        notificationHelper.sendNotification(MyFirebaseMessagingService.this, title, body, tag, orderId);
                        break;

                    case "order shipped":
                        orderId = jsonObject.getString("orderId");
                        notificationHelper.sendNotification(MyFirebaseMessagingService.this, title, body, tag, orderId);
                        break;

                    case "order delivered":
                        orderId = jsonObject.getString("orderId");
                        notificationHelper.sendNotification(MyFirebaseMessagingService.this, title, body, tag, orderId);
                        break;

                    // Unknown tags still reach NotificationHelper, whose switch has no case for
                    // them, so for tag "promo" no intent is built and nothing is posted.
                    default:
                        notificationHelper.sendNotification(MyFirebaseMessagingService.this, title, body, tag, "");
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }

        }//end of if
        else {
            Log.e(TAG, "onMessageReceived: ");
        }


        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            System.out.println("firebase message" + remoteMessage.getData().toString());
            Log.d(TAG, "Message data payload: " + remoteMessage.getData().toString());

        }

    }



    /**
     * Posts a notification that opens SplashScreen on the "presto_notification" channel, then
     * tells in-process receivers which id was used.
     */
    private void sendNotification(String title, String body, String orderId) {
        Intent intent=new Intent(MyFirebaseMessagingService.this, SplashScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "presto_notification")
                .setSmallIcon(R.drawable.prestologo)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.prestologo))
                .setSound(defaultSoundUri)
                .setColor(getApplicationContext().getResources().getColor(R.color.colorPrimary))
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pendingIntent);

        notificationBuilder.setAutoCancel(true);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android O and later the channel must exist before notify, or the system drops the
        // notification.
        NotificationCreator.createChannel(notificationManager, "presto_notification");
        notificationManager.notify(notificationId, notificationBuilder.build());

        // LocalBroadcastManager delivers only inside this app's process; the id goes as a string,
        // so receivers must parse it.
        Intent notificationIntent = new Intent(NOTIFICATION_BROADCAST);

        notificationIntent.putExtra("id", String.valueOf(notificationId));

        LocalBroadcastManager.getInstance(this).sendBroadcast(notificationIntent);
    }
}
