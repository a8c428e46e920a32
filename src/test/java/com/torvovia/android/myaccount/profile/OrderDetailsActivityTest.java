/*
 * Checks the order details screen against the demo order: its ids, dates, both addresses, item
 * count and prices. It then checks that tapping the order number opens the invoice through a view
 * intent, and that tapping an item image opens that product. For an order id the server does not
 * know, the screen only shows a toast and the order-number tap starts nothing.
 */
package com.torvovia.android.myaccount.profile;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;
import com.torvovia.android.product.ProductActivity;
import com.torvovia.android.utils.ViewUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderDetailsActivityTest extends AppTestCase {

    @Test
    public void orderDetailsShowTheServersOrderAndOpenItsInvoice() throws Exception {
        logInAsDemoUser();
        Activity details = open(detailsIntent("1"));

        assertEquals("TV-000001", text(details, R.id.orderDetailsOrderIdValue));
        assertEquals("2024-06-02", text(details, R.id.orderDetailsOrderDateValue));
        assertEquals("2024-06-06", text(details, R.id.orderDetailsDeliveryDateValue));
        assertEquals("Demo User", text(details, R.id.orderSuccessAddressName));
        // The shipping address includes the landmark between the area and the city, while the
        // billing address below leaves it out.
        assertEquals("12 Main Street, Kothrud, Near the park, Pune, Maharashtra, India - 411038", text(details, R.id.orderSuccessAddress));
        assertEquals("12 Main Street, Kothrud, Pune, Maharashtra, India - 411038", text(details, R.id.orderSuccessBillingAddress));
        RecyclerView items = details.findViewById(R.id.orderDetailsProductRecycler);
        assertEquals(2, items.getAdapter().getItemCount());
        // The total is the two item prices added together, 299 plus 499 giving 798. It is
        // formatted with the same rupee helper the app uses, so the test does not depend on the
        // currency format.
        assertEquals(ViewUtil.setRupees(299.0 + 499.0), text(details, R.id.orderDetailsTotalPrice));
        // The shipping, wrapping and grand amounts are read from the server's own order record
        // rather than written into the test.
        JsonObject sent = askAsUser("orderProcess.php?act=orderDetails&orderId=1").getAsJsonObject("orderDetails");
        assertEquals(rupees(sent, "shiptmentAmount"), text(details, R.id.orderDetailsShippingPrice));
        assertEquals(rupees(sent, "wrappingAmount"), text(details, R.id.orderDetailsWrappingPrice));
        assertEquals(rupees(sent, "totalBillAmount"), text(details, R.id.orderDetailsGrandPrice));

        details.findViewById(R.id.orderDetailsOrderIdValue).performClick();
        Intent invoice = nextStarted();
        assertEquals(Intent.ACTION_VIEW, invoice.getAction());
        assertEquals("http://localhost:8080/invoice/1", invoice.getDataString());

        row(items, 1).findViewById(R.id.ordersProductImage).performClick();
        Activity product = settle(details);
        assertTrue(product instanceof ProductActivity);
        assertEquals("Printed Cushion (Red, 12 x 12 in)", text(product, R.id.productProductName));
    }

    @Test
    public void anUnknownOrderOnlyTellsSomethingWentWrong() throws Exception {
        logInAsDemoUser();
        Activity details = open(detailsIntent("99"));

        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.orderDetailsOrderIdValue).performClick();
        // With no order loaded, tapping the order number starts no intent.
        assertEquals(null, nextStarted());
    }

    /**
     * Parses the server's amount string as a double and formats it with the app's rupee helper, so
     * it can be compared with the screen text.
     */
    private static String rupees(JsonObject order, String key) {
        return ViewUtil.setRupees(Double.valueOf(order.get(key).getAsString()));
    }

    /**
     * Builds the launch intent, with the order id passed as a string extra.
     */
    static Intent detailsIntent(String orderId) {
        return new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("orderId", orderId);
    }
}
