/*
 * Tests the cart screen against the store server. It covers lines and totals as the server prices
 * them, deleting a line, coupons, gift wrap and delivery options, personalised lines with
 * pictures, and a guest who tries to continue. Expected amounts pass through ViewUtil.setRupees,
 * the formatting the screen uses, so strings are compared. Most changes are also read back with
 * storedCart, which fetches the cart with the app's session. This proves the screen and the stored
 * cart agree.
 */
package com.torvovia.android.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;

import com.google.gson.JsonObject;
import com.torvovia.android.R;
import com.torvovia.android.confirmorderrelated.CheckoutTestCase;
import com.torvovia.android.confirmorderrelated.ConfirmOrderActivity;
import com.torvovia.android.myaccount.IntroActivity;
import com.torvovia.android.photoviewscroll.PhotoViewScrollSingleton;
import com.torvovia.android.utils.ViewUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import apphost.AppHost;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CartActivityTest extends CheckoutTestCase {

    /**
     * Formats an expected amount exactly as the screen does, so tests compare strings rather than
     * parsed numbers.
     */
    private static String rupees(double amount) {
        return ViewUtil.setRupees(amount);
    }

    /**
     * Counts the adapter's items, not the attached rows, so lines scrolled out of view still
     * count.
     */
    private static int rows(Activity cart) {
        return ((RecyclerView) cart.findViewById(R.id.cartRecycler)).getAdapter().getItemCount();
    }

    /**
     * Fetches afresh on each call, so two calls in a row see two separate server answers.
     */
    private static JsonObject storedCart() throws Exception {
        return askAsUser("productProcess.php?act=cartDetails&fromCartScreen=").getAsJsonObject("cartDetails");
    }

    @Test
    public void cartShowsTheServersLinesAndTotalsAndContinuesToConfirmOrder() throws Exception {
        logInAsDemoUser();
        // V1 and V4 give an item total of 898 and standard shipping of 49, so the grand total is
        // 898 + 49 = 947.
        addToCart("V1", "V4");

        Activity cart = openCart();

        assertTrue(cart instanceof CartActivity);
        assertEquals(2, rows(cart));
        assertEquals(rupees(898), text(cart, R.id.cartTotalPrice));
        assertEquals(rupees(49), text(cart, R.id.cartShippingTotalPrice));
        assertEquals(rupees(947), text(cart, R.id.cartGrandTotalPrice));
        assertEquals("Apply", text(cart, R.id.cartCouponApply));

        // Place order opens confirm order, marked as coming from the cart by fromCartScreen set to
        // YES.
        Activity next = tap(cart, R.id.cartPlaceOrderButton);
        assertTrue(next instanceof ConfirmOrderActivity);
        assertEquals("YES", next.getIntent().getStringExtra("fromCartScreen"));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheLineOnTheServer() throws Exception {
        logInAsDemoUser();
        addToCart("V1", "V4");
        Activity cart = openCart();
        RecyclerView list = cart.findViewById(R.id.cartRecycler);

        // The first delete is cancelled and must leave both lines in place.
        list.getChildAt(0).findViewById(R.id.cartDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete this item ?", ((android.widget.TextView) dialog.findViewById(R.id.dialogDescription)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.follow(cart, 500);
        assertEquals(2, rows(cart));

        list.getChildAt(0).findViewById(R.id.cartDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming removes V1, worth 299, and leaves V4: the item total drops to 599, and the
        // server's cart holds only V4.
        AppHost.follow(cart, 800);

        assertEquals(1, rows(cart));
        assertEquals("Item removed from your cart", toast());
        assertEquals(rupees(599), text(cart, R.id.cartTotalPrice));
        assertEquals(1, storedCart().getAsJsonArray("cartList").size());
        assertEquals("V4", storedCart().getAsJsonArray("cartList").get(0).getAsJsonObject().get("variantId").getAsString());
    }

    @Test
    public void couponsAreCheckedByTheServerAndLowerTheTotal() throws Exception {
        logInAsDemoUser();
        addToCart("V1", "V4");
        Activity cart = openCart();

        // A coupon of only spaces is refused on the device, and the coupon dialog stays open for
        // another try.
        submitCoupon(cart, "  ");
        assertEquals("Please enter coupon", toast());
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        ShadowAlertDialog.getLatestDialog().dismiss();

        // An unknown code is refused by the server and leaves the button label and the totals
        // unchanged.
        submitCoupon(cart, "NOPE");
        assertEquals("Invalid coupon code", toast());
        assertEquals("Apply", text(cart, R.id.cartCouponApply));
        assertEquals(rupees(947), text(cart, R.id.cartGrandTotalPrice));

        // SAVE10 takes 10% of the item total only, 89.8 of 898, giving a grand total of 898 + 49 -
        // 89.8 = 857.2. The server stores the code.
        submitCoupon(cart, "SAVE10");
        assertEquals("SAVE10", text(cart, R.id.cartCoupon));
        assertEquals("Change", text(cart, R.id.cartCouponApply));
        assertEquals(rupees(89.8), text(cart, R.id.cartItemDiscountAmount));
        assertEquals(rupees(898 + 49 - 89.8), text(cart, R.id.cartGrandTotalPrice));
        assertEquals("SAVE10", storedCart().get("couponCode").getAsString());

        // Removing the coupon restores 947 and clears the stored code to an empty string.
        tap(cart, R.id.couponCodeRemove);
        assertEquals("Apply", text(cart, R.id.cartCouponApply));
        assertEquals(rupees(947), text(cart, R.id.cartGrandTotalPrice));
        assertEquals("", storedCart().get("couponCode").getAsString());
    }

    @Test
    public void giftWrapAndDeliveryChoicesArePricedByTheServer() throws Exception {
        logInAsDemoUser();
        addToCart("V1", "V4");
        Activity cart = openCart();

        // Gift wrap adds 60 here, so the grand total becomes 898 + 49 + 60 = 1007.
        tap(cart, R.id.cartShippingWrapItems);
        assertEquals(rupees(60), text(cart, R.id.cartShippingWrapItemsValue));
        assertEquals(rupees(898 + 49 + 60), text(cart, R.id.cartGrandTotalPrice));
        assertTrue(cart.findViewById(R.id.cartShippingWrapItemsText).isShown());

        // Express delivery raises shipping from 49 to 99 and is stored as EXPRESS.
        tap(cart, R.id.deliveryDetailsExpressLayout);
        assertEquals(rupees(99), text(cart, R.id.cartShippingTotalPrice));
        assertEquals("EXPRESS", storedCart().get("deliverType").getAsString());

        cart.findViewById(R.id.deliveryDetailsExpectedLayout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker shown = picker.getDatePicker();
        // The picker must open on the first date it allows, five days from today. DatePicker
        // months count from 0, hence the + 1.
        LocalDate first = LocalDate.now().plusDays(5);
        assertEquals(first, LocalDate.of(shown.getYear(), shown.getMonth() + 1, shown.getDayOfMonth()));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.follow(cart, 800);
        // Picking that date switches to date-specific delivery at 149. The label and the server
        // both hold the date in ISO form, as LocalDate.toString writes it.
        assertEquals("Date Specific Delivery " + first, text(cart, R.id.deliveryDetailsExpectedText));
        assertEquals(rupees(149), text(cart, R.id.cartShippingTotalPrice));
        assertEquals(first.toString(), storedCart().get("specificDeliveryDate").getAsString());

        // Standard delivery brings shipping back to 49.
        tap(cart, R.id.deliveryDetailsStandardLayout);
        assertEquals(rupees(49), text(cart, R.id.cartShippingTotalPrice));
        assertEquals("STANDARD", storedCart().get("deliverType").getAsString());

        // Tapping wrap again turns it off: the total returns to 947 and the stored wrap price is
        // empty.
        tap(cart, R.id.cartShippingWrapItems);
        assertEquals(rupees(947), text(cart, R.id.cartGrandTotalPrice));
        assertEquals("", storedCart().get("totalWrapPrice").getAsString());
    }

    /** Puts a line with a frame, a text and one picture in the cart, as the personalise pages send it. */
    private static void addPersonalisedToCart(String variantId, String frameId) throws Exception {
        // Sends the form fields and a one-byte JPEG part that a personalised add carries.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("variantId", variantId)
                .addFormDataPart("frameId", frameId).addFormDataPart("occassionText", "Hi")
                .addFormDataPart("image1", "1.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1})).build();
        // A separate OkHttpClient leaves the app's client and its running-call count untouched.
        // execute blocks until the answer, and close releases the response.
        new OkHttpClient().newCall(new Request.Builder().url("http://localhost:8080/api/and_ver1/productProcess.php?act=addToCart")
                .header("Auth", session()).post(body).build()).execute().close();
    }

    @Test
    public void aPersonalisedLineShowsItsPriceBelowAndOpensItsPictureInTheViewer() throws Exception {
        logInAsDemoUser();
        addToCart("V1");
        addPersonalisedToCart("V4", "F1");
        Activity cart = openCart();
        RecyclerView list = cart.findViewById(R.id.cartRecycler);

        // In the personalised row, the frame opens the viewer at picture 2 and the selected image
        // opens it at picture 1.
        tapRow(cart, list, 1, R.id.cartSelectedFrame);
        assertEquals(2, PhotoViewScrollSingleton.getInstance().getImagePosition());
        tapRow(cart, list, 1, R.id.cartSelectedImage);
        assertEquals(1, PhotoViewScrollSingleton.getInstance().getImagePosition());

        // A row scrolled out and reused for the other line shows only that line's price.
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, 0));
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.cartProductPriceBottom).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.cartProductPriceRight).getVisibility());
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.cartProductPriceBottom).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.cartProductPriceRight).getVisibility());
    }

    @Test
    public void aGuestWhoContinuesIsSentToTheIntroScreen() throws Exception {
        // The cart is filled without anyone logging in, so the place-order tap comes from a guest.
        addToCart("V1");
        Activity cart = openCart();
        assertEquals(1, rows(cart));

        cart.findViewById(R.id.cartPlaceOrderButton).performClick();
        // nextStarted returns the requested intent without starting it, so the check is on the
        // class the app asked for.
        Intent next = nextStarted();

        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
    }
}
