/*
 * Covers push messages sent to the app's messaging service. push builds the intent the messaging
 * library would deliver and runs the service until it stops itself. The tests then read the posted
 * notifications by id and the intent each one opens when tapped. Ids follow the tag: wishlist 1,
 * signup 2, password changed 4, order placed 5, order shipped 7, the offer 1 and the plain
 * big-text helper 3. Later messages with the same tag replace earlier ones. Sign-in state comes
 * from the session's jwt value.
 */
package com.torvovia.android.firebase;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;
import com.torvovia.android.SplashScreen;
import com.torvovia.android.landingpackage.LandingPageActivity;
import com.torvovia.android.myaccount.IntroActivity;
import com.torvovia.android.myaccount.profile.OrderDetailsActivity;
import com.torvovia.android.myaccount.profile.ProfileActivity;
import com.torvovia.android.utils.SecurityUtil;
import com.torvovia.android.utils.UserSessionManager;
import com.torvovia.android.wishlist.WishlistActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class MyFirebaseMessagingServiceTest extends AppTestCase {

    @Test
    public void anOrderMessagePostsANotificationWhoseTapOpensTheOrder() throws Exception {
        logInAsDemoUser();
        // An order tag carries an orderId, which the tapped notification passes to the order
        // details screen.
        push("{\"title\":\"Order shipped\",\"body\":\"Your order TV-000001 is on its way.\",\"tag\":\"order shipped\",\"orderId\":\"1\"}");

        Notification posted = notifications().getNotification(7);
        assertEquals("Your order TV-000001 is on its way.", posted.extras.getString(Notification.EXTRA_TEXT));
        Intent target = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(OrderDetailsActivity.class.getName(), target.getComponent().getClassName());
        // Opening the tap target shows the order fetched for that id.
        Activity order = open(target);
        assertEquals("TV-000001", text(order, R.id.orderDetailsOrderIdValue));
    }

    @Test
    public void orderMessagesForDifferentOrdersEachOpenTheirOwnOrder() throws Exception {
        logInAsDemoUser();
        push(message("order placed", ",\"orderId\":\"1\""));
        push(message("order shipped", ",\"orderId\":\"2\""));
        assertEquals("1", target(notifications(), 5).getStringExtra("orderId"));
        assertEquals("2", target(notifications(), 7).getStringExtra("orderId"));
        // Same tag, same id: this post replaces order 1's notification, so id 5 now opens order 3.
        push(message("order placed", ",\"orderId\":\"3\""));
        assertEquals("3", target(notifications(), 5).getStringExtra("orderId"));
    }

    @Test
    public void aBigTextNotificationIsPostedOnTheAppsChannel() {
        new NotificationHelper().sendBigtextStyleNotification(RuntimeEnvironment.getApplication(), "Hello", "Something new");
        Notification posted = notifications().getNotification(3);
        assertEquals("Something new", posted.extras.getString(Notification.EXTRA_TEXT));
        // Posting also creates the channel the notification names.
        assertNotNull(manager().getNotificationChannel(String.valueOf(posted.getChannelId())));
    }

    @Test
    public void eachTagOpensItsScreenAndAMessageMissingAKeyPostsNothing() throws Exception {
        logInAsDemoUser();
        assertEquals(WishlistActivity.class.getName(), target(push(message("wishlist", "")), 1).getComponent().getClassName());
        assertEquals(LandingPageActivity.class.getName(), target(push(message("signup", "")), 2).getComponent().getClassName());
        Intent profile = target(push(message("password changed", "")), 4);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Password changes open tab 0 of the profile screen.
        assertEquals(0, profile.getIntExtra("tabFlag", -1));

        // The offer also uses id 1 and opens the splash screen rather than a specific screen.
        Notification offer = push("{\"title\":\"Sale\",\"body\":\"20% off\",\"tag\":\"offer\",\"imageUrl\":\"http://localhost:8080/images/offer.png\"}").getNotification(1);
        assertEquals(SplashScreen.class.getName(), shadowOf(offer.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNotNull(manager().getNotificationChannel(String.valueOf(offer.getChannelId())));

        // Cancelling everything first lets the count below show that none of these three was
        // posted. The three are: one with no body, one order message with no orderId, and one with
        // a tag none of the cases above handle.
        manager().cancelAll();
        push("{\"title\":\"Order placed\",\"tag\":\"order placed\",\"orderId\":\"1\"}");
        push(message("order placed", ""));
        push(message("newsletter", ""));
        assertEquals(0, notifications().size());

        logOut();
        // With the jwt cleared, an order message opens the intro screen instead of the order.
        assertEquals(IntroActivity.class.getName(), target(push(message("order placed", ",\"orderId\":\"1\"")), 5).getComponent().getClassName());
    }

    /**
     * more is appended raw inside the object, so it must start with a comma when it is not empty.
     */
    private static String message(String tag, String more) {
        return "{\"title\":\"Hello\",\"body\":\"Something new\",\"tag\":\"" + tag + "\"" + more + "}";
    }

    /** FCM's part: hands the data message to the app's messaging service and waits until the service has handled it. */
    private static ShadowNotificationManager push(String json) throws Exception {
        // The payload goes in the "data" extra as base64-encoded JSON.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "sender")
                .putExtra("data", SecurityUtil.base64Encode(json));
        ServiceController<MyFirebaseMessagingService> service = Robolectric.buildService(MyFirebaseMessagingService.class, intent);
        service.create().startCommand(0, 1);
        // Waits up to 100 rounds of about 50 ms (around five seconds) for the service to stop
        // itself. Whatever has been posted by then is returned.
        for (int i = 0; i < 100 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return notifications();
    }

    private static Intent target(ShadowNotificationManager manager, int id) {
        // The intent saved in the notification's tap action.
        return shadowOf(manager.getNotification(id).contentIntent).getSavedIntent();
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf(manager());
    }

    private static void logOut() {
        // An empty jwt is what the tests treat as signed out.
        UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).setSessionValue("jwt", "");
    }
}
