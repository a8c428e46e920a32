/*
 * Covers the billing address screen reached through the cart and the confirm screen. Each test
 * signs in and fills the cart by asking the server directly, then types into the form and picks
 * spinner items. It saves the form or asks to copy the delivery address, and reads the outcome
 * back from the confirm screen, a toast or snackbar, or the server. AppHost.follow hands back
 * whatever screen the last click led to, after letting its background work finish.
 */
package com.torvovia.android.confirmorderrelated;

import android.app.Activity;
import android.widget.Spinner;

import com.torvovia.android.R;

import org.junit.Test;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AddBillingAddressActivityTest extends CheckoutTestCase {

    /**
     * Needs a signed-in user and a non-empty cart. The cart's place order button opens the confirm
     * screen, and its billing change link opens the form.
     */
    private Activity openBillingAddress() throws Exception {
        Activity confirm = tap(openCart(), R.id.cartPlaceOrderButton);
        return tap(confirm, R.id.billingAddressChangeAddress);
    }

    @Test
    public void theSavedBillingAddressLoadsAndAnEditShowsOnTheConfirmScreen() throws Exception {
        logInAsDemoUser();
        addToCart("V1");
        Activity billing = openBillingAddress();

        assertTrue(billing instanceof AddBillingAddressActivity);
        // The demo user's saved billing address fills the form when it opens, including the
        // country, state and city spinners.
        assertEquals("Demo User", text(billing, R.id.addBillingAddressName));
        assertEquals("12 Main Street, Kothrud", text(billing, R.id.addBillingAddressRoad));
        assertEquals("India", selected(billing, R.id.addBillingAddressCountrySpinner));
        assertEquals("Maharashtra", selected(billing, R.id.addBillingAddressStateSpinner));
        assertEquals("Pune", selected(billing, R.id.addBillingAddressCitySpinner));

        type(billing, R.id.addBillingAddressRoad, "7 Park Lane");
        // Picking a state reloads the city spinner, so the city can only be chosen after this. Two
        // is the number of cities the test data offers for Karnataka.
        choose(billing, R.id.addBillingAddressStateSpinner, "Karnataka");
        assertEquals(2, ((Spinner) billing.findViewById(R.id.addBillingAddressCitySpinner)).getCount());
        choose(billing, R.id.addBillingAddressCitySpinner, "Mysuru");
        // The GST number is only taken into account while this checkbox is ticked.
        billing.findViewById(R.id.addBillingAddressGSTNoCheckBox).performClick();
        type(billing, R.id.addBillingAddressGSTNo, "29ABCDE1234F1Z5");
        billing.findViewById(R.id.addBillingAddressButton).performClick();
        Activity confirm = AppHost.follow(billing, 800);

        assertEquals("address added successfully", toast());
        assertTrue(confirm instanceof ConfirmOrderActivity);
        // The confirm screen joins road, city, state, country and pincode with ", " and keeps a
        // trailing ", ". The pincode 411038 is the saved one, left unedited in this test.
        assertEquals("7 Park Lane, Mysuru, Karnataka, India, 411038, ", text(confirm, R.id.billingAddress));
        assertEquals("29ABCDE1234F1Z5", text(confirm, R.id.billingAddressGSTNo));
    }

    @Test
    public void sameAsDeliveryAddressCopiesTheDefaultAddress() throws Exception {
        logInAsNewUser();
        // A new user has no billing address, so a delivery address is added straight through the
        // server for the copy to find.
        askAsUser("profileProcess.php?act=addAddress&address=5+Hill+Road&countryId=1&stateId=11&cityId=111&pincode=570001&landmark=&mobileNo=8888888888");
        addToCart("V1");
        Activity billing = openBillingAddress();
        // An empty road shows the form starts blank when there is no saved billing address.
        assertEquals("", text(billing, R.id.addBillingAddressRoad));

        billing.findViewById(R.id.addBillingAddressSameAddressCheckBox).performClick();
        // Ticking the box loads the delivery address in the background; follow lets it arrive
        // before the fields are read.
        AppHost.follow(billing, 800);

        assertEquals("New Person", text(billing, R.id.addBillingAddressName));
        assertEquals("5 Hill Road", text(billing, R.id.addBillingAddressRoad));
        assertEquals("570001", text(billing, R.id.addBillingAddressPinCode));
        assertEquals("8888888888", text(billing, R.id.addBillingAddressMobile));
        assertEquals("Karnataka", selected(billing, R.id.addBillingAddressStateSpinner));
        assertEquals("Mysuru", selected(billing, R.id.addBillingAddressCitySpinner));

        billing.findViewById(R.id.addBillingAddressButton).performClick();
        Activity confirm = AppHost.follow(billing, 800);
        assertEquals("5 Hill Road, Mysuru, Karnataka, India, 570001, ", text(confirm, R.id.billingAddress));
    }

    @Test
    public void eachFieldIsCheckedBeforeSaving() throws Exception {
        logInAsDemoUser();
        addToCart("V1");
        Activity billing = openBillingAddress();

        // Each step breaks one field, checks its message, then repairs it before breaking the
        // next, so every save attempt fails on exactly one check.
        type(billing, R.id.addBillingAddressRoad, "");
        assertEquals("Please enter address", snackbar(tap(billing, R.id.addBillingAddressButton)));
        type(billing, R.id.addBillingAddressRoad, "7 Park Lane");
        type(billing, R.id.addBillingAddressPinCode, "");
        assertEquals("Please enter pinCode", snackbar(tap(billing, R.id.addBillingAddressButton)));
        type(billing, R.id.addBillingAddressPinCode, "411038");
        type(billing, R.id.addBillingAddressMobile, "12345");
        assertEquals("Please enter valid mobile no", snackbar(tap(billing, R.id.addBillingAddressButton)));
        // Clearing the mobile lets the next save get past the mobile check, so an empty mobile is
        // accepted where "12345" is not.
        type(billing, R.id.addBillingAddressMobile, "");
        billing.findViewById(R.id.addBillingAddressGSTNoCheckBox).performClick();
        type(billing, R.id.addBillingAddressGSTNo, "29ABCDE1234");
        assertEquals("Please enter valid GST no", snackbar(tap(billing, R.id.addBillingAddressButton)));
        // Unticking GST again stops the short GST number from blocking the state check below.
        billing.findViewById(R.id.addBillingAddressGSTNoCheckBox).performClick();
        choose(billing, R.id.addBillingAddressCountrySpinner, "Nepal");
        // After switching the country to Nepal, no state is selected and the save is refused.
        assertEquals("Please select state", snackbar(tap(billing, R.id.addBillingAddressButton)));

        // The server still holds the original road, so none of the refused saves reached it.
        assertEquals("12 Main Street, Kothrud", askAsUser("productProcess.php?act=getCartBillingAddress")
                .getAsJsonObject("billing").get("address").getAsString());
    }
}
