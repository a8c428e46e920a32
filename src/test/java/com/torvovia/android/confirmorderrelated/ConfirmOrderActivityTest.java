/*
 * Covers the confirm order screen opened from the cart. It checks the delivery and billing
 * addresses, the item rows and the totals. It checks that the wrap, delivery and coupon choices
 * made on the cart screen carry over and reach the server. It checks the snackbars shown when an
 * address is missing, and that the change-address link opens the profile screen. Server state is
 * set by asking the server as the signed-in user before or between screen steps.
 */
package com.torvovia.android.confirmorderrelated;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.torvovia.android.R;
import com.torvovia.android.myaccount.profile.ProfileActivity;
import com.torvovia.android.utils.ViewUtil;

import org.junit.Test;

import java.time.LocalDate;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ConfirmOrderActivityTest extends CheckoutTestCase {

    /**
     * The caller must sign in and fill the cart first; the confirm screen is one tap away from the
     * cart.
     */
    private Activity openConfirmOrder() throws Exception {
        return tap(openCart(), R.id.cartPlaceOrderButton);
    }

    @Test
    public void confirmOrderShowsTheAddressesItemsAndTotals() throws Exception {
        logInAsDemoUser();
        addToCart("V1", "V4");

        Activity confirm = openConfirmOrder();

        assertTrue(confirm instanceof ConfirmOrderActivity);
        assertEquals("Demo User", text(confirm, R.id.name));
        // The delivery address ends with a "Land Mark : " part, which the billing address below
        // leaves out.
        assertEquals("12 Main Street, Kothrud, Pune, Maharashtra, India, 411038, Land Mark : Near the park", text(confirm, R.id.address));
        assertEquals("9999999999", text(confirm, R.id.mobileNumber));
        assertEquals("Change or Add Address", text(confirm, R.id.changeAddress));
        assertEquals("Demo User", text(confirm, R.id.billingAddressName));
        assertEquals("12 Main Street, Kothrud, Pune, Maharashtra, India, 411038, ", text(confirm, R.id.billingAddress));
        assertEquals("Change Billing Address", text(confirm, R.id.billingAddressChangeAddress));
        assertEquals(2, ((RecyclerView) confirm.findViewById(R.id.itemsRecycler)).getAdapter().getItemCount());
        // Items 898 plus standard shipping 49 give the total of 947.
        assertEquals(ViewUtil.setRupees(898.0), text(confirm, R.id.cartTotalPrice));
        assertEquals(ViewUtil.setRupees(49.0), text(confirm, R.id.cartShippingTotalPrice));
        assertEquals(ViewUtil.setRupees(947.0), text(confirm, R.id.totalPrice));
        assertNull(snackbar(confirm));
    }

    @Test
    public void theCartsCouponWrapAndDeliveryChoicesAreSentWithIt() throws Exception {
        logInAsDemoUser();
        addToCart("V1", "V4");
        Activity cart = openCart();
        // These cart-screen choices reach the confirm screen through the checkout singletons,
        // which CheckoutTestCase clears before each test.
        tap(cart, R.id.cartShippingWrapItems);
        ((EditText) cart.findViewById(R.id.cartShippingWrapItemsText)).setText("Happy birthday!");
        tap(cart, R.id.deliveryDetailsExpressLayout);
        submitCoupon(cart, "SAVE10");

        Activity confirm = tap(cart, R.id.cartPlaceOrderButton);

        // Express delivery raises shipping from 49 to 99.
        assertEquals(ViewUtil.setRupees(99.0), text(confirm, R.id.cartShippingTotalPrice));
        assertEquals(ViewUtil.setRupees(60.0), text(confirm, R.id.cartShippingWrapItemsValue));
        assertEquals("Happy birthday!", text(confirm, R.id.cartShippingWrapTextValue));
        // SAVE10 takes 10% off the items: 898 × 0.10 = 89.8.
        assertEquals(ViewUtil.setRupees(89.8), text(confirm, R.id.cartItemDiscountAmount));
        // 898 + 99 + 60 - 89.8 = 967.2.
        assertEquals(ViewUtil.setRupees(898 + 99 + 60 - 89.8), text(confirm, R.id.totalPrice));
        // Express delivery is dated tomorrow and shown as day-month-year, with the day and month
        // padded to two digits.
        LocalDate express = LocalDate.now().plusDays(1);
        assertEquals(String.format("%02d-%02d-%d", express.getDayOfMonth(), express.getMonthValue(), express.getYear()),
                text(confirm, R.id.cartShippingDateValue));
        // The wrap message is also stored on the server's cart, not only kept on the device.
        assertEquals("Happy birthday!", askAsUser("productProcess.php?act=cartDetails&fromCartScreen=")
                .getAsJsonObject("cartDetails").get("totalWrapText").getAsString());
    }

    @Test
    public void placingTheOrderNeedsADeliveryAndABillingAddress() throws Exception {
        logInAsNewUser();
        addToCart("V1");
        Activity confirm = openConfirmOrder();
        assertEquals("Add Address", text(confirm, R.id.changeAddress));
        // With no delivery address, the billing card stays hidden.
        assertFalse(confirm.findViewById(R.id.billingAddressCardView).isShown());

        confirm.findViewById(R.id.placeOrder).performClick();
        AppHost.follow(confirm, 300);
        assertEquals("You must add address", snackbar(confirm));

        askAsUser("profileProcess.php?act=addAddress&address=5+Hill+Road&countryId=1&stateId=11&cityId=110&pincode=560001&landmark=&mobileNo=8888888888");
        // Relaunching with the screen's own intent makes it read the newly added address from the
        // server again.
        confirm = AppHost.follow(AppHost.launch(confirm.getIntent()), 800);
        assertEquals("Add Billing Address", text(confirm, R.id.billingAddressChangeAddress));
        confirm.findViewById(R.id.placeOrder).performClick();
        AppHost.follow(confirm, 300);
        assertEquals("You must add billing address", snackbar(confirm));
    }

    @Test
    public void changeOrAddAddressOpensTheAddressesTab() throws Exception {
        logInAsDemoUser();
        addToCart("V1");
        Activity confirm = openConfirmOrder();

        confirm.findViewById(R.id.changeAddress).performClick();
        Intent next = nextStarted();

        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        // Tab 2 of the profile screen; -1 only marks a missing extra.
        assertEquals(2, next.getIntExtra("tabFlag", -1));
    }
}
