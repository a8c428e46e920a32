/*
 * Robolectric tests of the product screen. They cover opening it from a card, the product list, a
 * banner and "you may also like"; the variant spinners; a product whose only image is a video; and
 * pincode availability by dialog and by device location. They also cover the review sheet, the
 * specification toggle, the wishlist and add to cart. Most tests open the screen through
 * openProduct, which the viewer and video tests reuse, and step the app with AppHost.follow
 * between an action and its assertions. Geocoder lookups are answered from DeviceGeocoder's static
 * list. A system property set before each test and cleared after it switches spinners to device
 * behaviour.
 */
package com.torvovia.android.product;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;
import com.torvovia.android.cart.CartActivity;
import com.torvovia.android.myaccount.IntroActivity;
import com.torvovia.android.productlist.ProductListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs DeviceGeocoder for every test in this class, so any Geocoder the screen creates answers
 * from the static places list instead of a real service.
 */
@Config(shadows = ProductActivityTest.DeviceGeocoder.class)
public class ProductActivityTest extends AppTestCase {

    /** Spinners as on a device: setSelection reports the choice on the next layout, not at once. */
    @Before
    public void useDeviceSpinners() {
        // Set before each test, so in the spinner test the choice made by setSelection reaches the
        // screen during the following AppHost.follow call.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void restoreSpinners() {
        // Cleared after each test because a system property outlives the test and would otherwise
        // change spinner behaviour for every later test in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** The geocoder's answer for the device's place, as the platform's geocoding service gives it. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so one list is shared by every Geocoder instance and every test in the JVM. It
         * is empty until a test fills it, and an empty list gives an empty answer.
         */
        static List<Address> places = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Caps the answer at maxResults: with one place and maxResults 1 it returns that
            // place, and with maxResults 0 or no places it returns an empty list. The coordinates
            // are ignored, so any point yields the same places.
            return places.subList(0, Math.min(maxResults, places.size()));
        }
    }

    /** Opens the product screen as a product card does. */
    public static Activity openProduct(String variantId) throws Exception {
        // Public and static so other test classes open a product the same way; the variantId
        // extra, such as V1 or V7, decides which product the screen loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)
                .putExtra("variantId", variantId).putExtra("type", "showProduct");
        return open(intent);
    }

    @Test
    public void productOpensFromACardTheListABannerAndYouMayLike() throws Exception {
        Activity landing = startApp();
        // Row 0 of the just-for-today list is tapped on its productChildLayout, and tapRow hands
        // back the activity that the tap opened.
        Activity product = tapRow(landing, list(landing, R.id.justForTodayRecycler), 0, R.id.productChildLayout);
        assertTrue(product instanceof ProductActivity);
        assertEquals("Photo Mug (White, 330 ml)", text(product, R.id.productProductName));
        // The price fields are consistent: 399 − 299 = 100 saved, and 100 / 399 is about 25.06%,
        // shown as 25%.
        assertEquals("₹299.00", text(product, R.id.productPrice));
        assertEquals("₹399.00", text(product, R.id.productMRPPrice));
        assertEquals("₹100.00 (25%)", text(product, R.id.productSavePrice));
        assertEquals("1 Reviews", text(product, R.id.productReviews));
        assertEquals("1 Rating & 1 Reviews", text(product, R.id.productAvgReviews));
        // The mug's button reads PERSONALIZE & BUY, while the plain product V7 in the add-to-cart
        // test reads ADD TO CART.
        assertEquals("PERSONALIZE & BUY", text(product, R.id.productAddToCartButton));

        // Taps row 0 of "you may also like" inside the product screen and reads the name from the
        // new product activity that tapRow returns.
        assertEquals("Classic Photo Frame (Gold, 8 x 10 in)",
                text(tapRow(product, list(product, R.id.productYouMayAlsoLikeRecycler), 0, R.id.rootLayout), R.id.productProductName));

        // The banner tap is made on the landing activity kept from startApp, not on the product
        // screens opened since.
        assertEquals("Engraved Pen (Silver)", text(tapRow(landing, list(landing, R.id.bannerTwoRecycler), 1, R.id.bannerLayout), R.id.productProductName));

        // The "more" link of the just-for-today section opens the product list, where row 1 is
        // then tapped to open its product.
        landing.findViewById(R.id.justForTodayMore).performClick();
        Activity list = AppHost.follow(landing, 800);
        assertTrue(list instanceof ProductListActivity);
        assertEquals("Printed Cushion (Red, 12 x 12 in)", text(tapRow(list, list(list, R.id.productList), 1, R.id.productListChildLayout), R.id.productProductName));
    }

    @Test
    public void spinnersLoadTheOtherVariantAndAMissingOneIsPutBack() throws Exception {
        Activity product = openProduct("V1");
        Spinner colors = product.findViewById(R.id.productVariantColorSpinner);
        Spinner options = product.findViewById(R.id.productVariantOptionSpinner);
        // Choosing colour 1 loads the Black variant of the mug, and the colour spinner keeps Black
        // selected.
        colors.setSelection(1);
        product = AppHost.follow(product, 800);
        assertEquals("Photo Mug (Black, 330 ml)", text(product, R.id.productProductName));
        assertEquals("Black", colors.getSelectedItem());

        // Option 1 combined with Black has no variant. The screen shows the "No products found"
        // toast, keeps the Black 330 ml product, and puts the option spinner back to 330 ml.
        options.setSelection(1);
        product = AppHost.follow(product, 800);
        assertEquals("No products found", ShadowToast.getTextOfLatestToast());
        assertEquals("Photo Mug (Black, 330 ml)", text(product, R.id.productProductName));
        assertEquals("330 ml", options.getSelectedItem());
        assertEquals("Black", colors.getSelectedItem());

        // Going back to colour 0 shows that the spinners still load a variant after that reset.
        colors.setSelection(0);
        product = AppHost.follow(product, 800);
        assertEquals("Photo Mug (White, 330 ml)", text(product, R.id.productProductName));
    }

    @Test
    public void aProductWhoseOnlyImageIsAVideoOpens() throws Exception {
        Activity product = openProduct("V18");
        assertEquals("LED Name Lamp (Moon)", text(product, R.id.productProductName));
        // V18's only image is a video, yet the sub-image list still has exactly one row and the
        // name is shown.
        assertEquals(1, list(product, R.id.productSubImageRecycler).getAdapter().getItemCount());
    }

    @Test
    public void pincodeDialogShowsAvailabilityAndAnUnservedPincodeIsNotAvailable() throws Exception {
        Activity product = openProduct("V1");
        // 411038 is served: shipping days and COD eligibility appear, the button becomes Change,
        // and the not-available layout stays gone.
        enterPincode(product, "411038");
        assertEquals("Shipped in 3 Business Day", text(product, R.id.productShippingBuisnessDay));
        assertEquals("Eligible", text(product, R.id.productCODEligible));
        assertEquals("Change", text(product, R.id.productPinCodeButton));
        assertEquals(View.GONE, product.findViewById(R.id.productNotAvailableLayout).getVisibility());

        // 744101 is not served: the not-available layout appears and both the shipping and COD
        // rows are hidden.
        enterPincode(product, "744101");
        assertEquals(View.VISIBLE, product.findViewById(R.id.productNotAvailableLayout).getVisibility());
        assertEquals(View.GONE, product.findViewById(R.id.productShippingBuisnessDayMainLayout).getVisibility());
        assertEquals(View.GONE, product.findViewById(R.id.productCODEligibleMainLayout).getVisibility());
    }

    private static void enterPincode(Activity product, String pincode) throws Exception {
        product.findViewById(R.id.productPincodeLayout).performClick();
        // The pincode dialog is taken as the latest AlertDialog shown. Its dialogEditText receives
        // the code and the positive button submits it.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialogEditText)).setText(pincode);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The check is stepped through here so callers can assert on the product screen straight
        // after enterPincode returns.
        AppHost.follow(product, 800);
    }

    @Test
    public void currentLocationChecksThePincodeTheGeocoderGives() throws Exception {
        Activity product = openProduct("V4");
        // The location permissions are granted, the network provider is enabled and given a fix,
        // so the current-location tap finds both permission and a position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager device = shadowOf((LocationManager) product.getSystemService(Activity.LOCATION_SERVICE));
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(18.5074);
        here.setLongitude(73.8077);
        device.simulateLocation(here);
        Address address = new Address(Locale.getDefault());
        address.setPostalCode("411038");
        // Cleared before adding because the list is static and may still hold an address from an
        // earlier test; the single address carries pincode 411038.
        DeviceGeocoder.places.clear();
        DeviceGeocoder.places.add(address);

        product.findViewById(R.id.productCurrentLocationText).performClick();
        AppHost.follow(product, 800);
        // Same pincode as the dialog test but variant V4, and shipping days and COD differ (5 days
        // and Not Eligible instead of 3 and Eligible), so the answer depends on the product too.
        assertEquals("411038", text(product, R.id.productPinCode));
        assertEquals("Shipped in 5 Business Day", text(product, R.id.productShippingBuisnessDay));
        assertEquals("Not Eligible", text(product, R.id.productCODEligible));
        assertEquals("Change", text(product, R.id.productPinCodeButton));
    }

    @Test
    public void reviewSheetListsTheReviewsAndAProductWithoutReviewsSaysSo() throws Exception {
        Activity product = openProduct("V1");
        product.findViewById(R.id.productReviewDetailsButton).performClick();
        AppHost.follow(product, 800);
        // The reviews appear in a BottomSheetDialog, taken as the latest dialog shown, with its
        // own review list.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView reviews = sheet.findViewById(R.id.reviewListRecycler);
        assertEquals(1, reviews.getAdapter().getItemCount());
        TextView date = row(reviews, 0).findViewById(R.id.reviewItemReviewDate);
        assertEquals(View.VISIBLE, date.getVisibility());
        assertEquals("2024-06-08", date.getText().toString());

        // V9 has no reviews, so instead of a sheet the product screen shows a snackbar reading "No
        // Reviews found".
        product = openProduct("V9");
        product.findViewById(R.id.productReviewDetailsButton).performClick();
        AppHost.follow(product, 300);
        assertEquals("No Reviews found", ((TextView) product.findViewById(R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void specificationViewMoreShowsItAllAndViewLessClampsIt() throws Exception {
        Activity product = openProduct("V4");
        TextView specification = product.findViewById(R.id.productSpecification);
        TextView toggle = product.findViewById(R.id.productSpecificationViewDetails);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        // The specification starts clamped to 4 lines. "View More" lifts the limit to
        // Integer.MAX_VALUE and "View Less" sets it back to 4.
        assertEquals(4, specification.getMaxLines());
        toggle.performClick();
        assertEquals("View Less", toggle.getText().toString());
        assertEquals(Integer.MAX_VALUE, specification.getMaxLines());
        toggle.performClick();
        assertEquals("View More", toggle.getText().toString());
        assertEquals(4, specification.getMaxLines());
    }

    @Test
    public void addToWishlistAddsWhenLoggedInAndAsksToLogInOtherwise() throws Exception {
        Activity product = openProduct("V7");
        product.findViewById(R.id.productAddToWishListButton).performClick();
        // While logged out, the wishlist button opens IntroActivity instead of adding the product.
        assertTrue(AppHost.follow(product, 300) instanceof IntroActivity);

        // After logging in as the demo user the product is reopened. One tap marks both the top
        // and bottom wishlist buttons, and a fresh V7 screen still shows the product as added.
        logInAsDemoUser();
        product = openProduct("V7");
        product.findViewById(R.id.productAddToWishListButton).performClick();
        AppHost.follow(product, 800);
        assertEquals("ADDED TO WISHLIST", text(product, R.id.productAddToWishListButton));
        assertEquals("ADDED TO WISHLIST", text(product, R.id.productBottomAddToWishList));
        assertEquals("ADDED TO WISHLIST", text(openProduct("V7"), R.id.productAddToWishListButton));
    }

    @Test
    public void addToCartPutsAPlainProductInTheCartAndOpensIt() throws Exception {
        Activity product = openProduct("V7");
        // V7 needs no personalising, so its button reads ADD TO CART, and one tap puts it in the
        // cart and opens the cart with a single line.
        assertEquals("ADD TO CART", text(product, R.id.productAddToCartButton));
        product.findViewById(R.id.productAddToCartButton).performClick();
        Activity cart = AppHost.follow(product, 1000);
        assertTrue(cart instanceof CartActivity);
        RecyclerView lines = cart.findViewById(R.id.cartRecycler);
        assertEquals(1, lines.getAdapter().getItemCount());
        assertEquals("Printed Cushion (Red, 12 x 12 in)", text(cart, R.id.cartProductName));
    }
}
