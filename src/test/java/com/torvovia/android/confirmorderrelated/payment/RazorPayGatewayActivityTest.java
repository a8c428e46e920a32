/*
 * Covers the payment screen that placing an order opens. placeOrder records the checkout activity
 * the screen starts for a result. The tests inspect that intent's options, then hand a success or
 * error straight to the screen's listener and check where the app goes next. The third test makes
 * the server refuse the order by emptying the cart after the confirm screen has opened.
 */
package com.torvovia.android.confirmorderrelated.payment;

import android.app.Activity;

import com.razorpay.Checkout;
import com.torvovia.android.R;
import com.torvovia.android.confirmorderrelated.CheckoutTestCase;
import com.torvovia.android.confirmorderrelated.ConfirmOrderActivity;
import com.torvovia.android.confirmorderrelated.OrderSuccessActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class RazorPayGatewayActivityTest extends CheckoutTestCase {

    /**
     * Returns the payment screen; the started checkout intent is left in the shared checkout
     * field.
     */
    private Activity openPayment() throws Exception {
        logInAsDemoUser();
        addToCart("V1", "V4");
        return placeOrder(tap(openCart(), R.id.cartPlaceOrderButton));
    }

    @Test
    public void placingTheOrderOpensTheCheckoutForTheServersOrderAndASuccessGoesOn() throws Exception {
        Activity gateway = openPayment();

        assertTrue(gateway instanceof RazorPayGatewayActivity);
        assertEquals("com.razorpay.CheckoutActivity", checkout.intent.getComponent().getClassName());
        assertEquals(Checkout.RZP_REQUEST_CODE, checkout.requestCode);
        // The checkout activity must resolve through the app's manifest, or it could not be
        // started on a device.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(checkout.intent, 0));
        JSONObject options = new JSONObject(checkout.intent.getStringExtra("OPTIONS"));
        assertEquals("local", options.getString("key"));
        // The amount is sent in paise: 947.00 rupees becomes 94700.
        assertEquals("94700", options.getString("amount"));
        assertEquals("INR", options.getString("currency"));
        assertTrue(options.getString("order_id").startsWith("order_"));
        // The server supplies both the order id and the receipt shown in the description.
        assertTrue(options.getString("description").matches("Order: rcpt_\\d+"));

        Activity next = paymentSucceeds(gateway, "pay_T3st");

        assertTrue(next instanceof OrderSuccessActivity);
        assertEquals("pay_T3st", next.getIntent().getStringExtra("paymentID"));
        // The success screen gets the same receipt that the checkout was described with.
        assertEquals(options.getString("description"), "Order: " + next.getIntent().getStringExtra("receipt"));
    }

    @Test
    public void aGatewayErrorReturnsToTheConfirmScreenWithItsMessageAndNothingIsPaid() throws Exception {
        Activity gateway = openPayment();
        String error = "{\"error\":{\"code\":\"BAD_REQUEST_ERROR\",\"description\":\"Payment processing cancelled by user\"}}";

        Activity next = paymentFails(gateway, Checkout.PAYMENT_CANCELED, error);

        assertTrue(next instanceof ConfirmOrderActivity);
        assertEquals(error, toast());
        // Both items stay in the cart and the history holds a single entry, so the cancelled
        // payment made no order.
        assertEquals(2, askAsUser("productProcess.php?act=cartDetails&fromCartScreen=").getAsJsonObject("cartDetails").getAsJsonArray("cartList").size());
        assertEquals(1, askAsUser("orderProcess.php?act=orderHistory").getAsJsonArray("orderList").size());
    }

    @Test
    public void anOrderTheServerRefusesShowsAMessageAndStopsTheLoader() throws Exception {
        logInAsDemoUser();
        addToCart("V1");
        Activity confirm = tap(openCart(), R.id.cartPlaceOrderButton);
        String cartId = askAsUser("productProcess.php?act=cartDetails&fromCartScreen=").getAsJsonObject("cartDetails")
                .getAsJsonArray("cartList").get(0).getAsJsonObject().get("cartId").getAsString();
        // The cart is emptied behind the open confirm screen, so the server refuses the order when
        // it is placed.
        askAsUser("productProcess.php?act=removeCartItems&cartItemId=" + cartId);

        Activity gateway = placeOrder(confirm);

        assertEquals("Something went wrong", toast());
        // After the refusal the loader is hidden and no checkout is started.
        assertFalse(gateway.findViewById(R.id.progress).isShown());
    }
}
