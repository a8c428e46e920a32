/*
 * Covers the screen shown after a successful payment. The shared helper signs in, fills the cart,
 * places the order and reports a gateway success, so each test starts on the success screen. The
 * test then checks the summary against the server's order history, cart and notification list, and
 * checks where the two buttons lead.
 */
package com.torvovia.android.confirmorderrelated;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvovia.android.R;
import com.torvovia.android.landingpackage.LandingPageActivity;
import com.torvovia.android.myaccount.profile.ProfileActivity;
import com.torvovia.android.utils.ViewUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderSuccessActivityTest extends CheckoutTestCase {

    /**
     * The payment id is made up; paymentSucceeds passes it to the gateway screen's success
     * callback.
     */
    private Activity payForTheCart() throws Exception {
        logInAsDemoUser();
        addToCart("V1", "V4");
        Activity gateway = placeOrder(tap(openCart(), R.id.cartPlaceOrderButton));
        return paymentSucceeds(gateway, "pay_T3st");
    }

    @Test
    public void aPaidOrderIsFinalizedAndSummarised() throws Exception {
        Activity success = payForTheCart();

        assertTrue(success instanceof OrderSuccessActivity);
        // Takes the first history entry as the order just paid.
        JsonObject order = askAsUser("orderProcess.php?act=orderHistory").getAsJsonArray("orderList").get(0).getAsJsonObject();
        String orderNo = order.getAsJsonObject("orderDetails").get("orderNo").getAsString();
        assertEquals(orderNo, text(success, R.id.orderSuccessOrderIdValue));
        assertEquals(success.getIntent().getStringExtra("receipt"), text(success, R.id.orderSuccessReceiptIdValue));
        // 898 for the items plus 49 shipping.
        assertEquals(ViewUtil.setRupees(947.0), text(success, R.id.orderSuccessTotalAmountValue));
        assertEquals("Demo User", text(success, R.id.orderSuccessAddressName));
        assertEquals("12 Main Street, Kothrud, Pune, Maharashtra, India, 411038, Land Mark : Near the park", text(success, R.id.orderSuccessAddress));

        assertEquals(2, order.getAsJsonArray("productDetails").size());
        // A paid order leaves the server's cart empty.
        assertEquals(0, askAsUser("productProcess.php?act=cartDetails&fromCartScreen=").getAsJsonObject("cartDetails").getAsJsonArray("cartList").size());
        JsonArray notifications = askAsUser("notificationProcess.php?act=getNotificationList").getAsJsonArray("dashboardNotificationList");
        boolean told = false;
        for (int i = 0; i < notifications.size(); i++) {
            // Passes if any notification body mentions the new order number.
            told |= notifications.get(i).getAsJsonObject().get("body").getAsString().contains(orderNo);
        }
        assertTrue(told);
    }

    @Test
    public void continueGoesHomeAndOrderHistoryOpensTheOrdersTab() throws Exception {
        Activity success = payForTheCart();

        success.findViewById(R.id.orderSuccessOrderHistoryButton).performClick();
        Intent history = nextStarted();
        assertEquals(ProfileActivity.class.getName(), history.getComponent().getClassName());
        // Tab 3 of the profile screen.
        assertEquals(3, history.getIntExtra("tabFlag", -1));

        assertTrue(tap(success, R.id.orderSuccessContinueButton) instanceof LandingPageActivity);
    }
}
