/*
 * Drives the add and edit address screens, which are reached from the profile's address tab
 * (tabFlag 2). The first test adds an address by setting the linked country, state and city
 * spinners. It then checks for a new second row in the profile list. The second test seeds an
 * address through the server and opens it for editing. It then works through the validation
 * messages one at a time and reads the server copy after a successful update.
 */
package com.torvovia.android.myaccount.profile;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AddAddressActivityTest extends AppTestCase {

    @Test
    public void anAddedAddressShowsInTheList() throws Exception {
        logInAsDemoUser();
        // The controller is kept so the profile can be paused and stopped after the add button is
        // pressed, as it would be when another screen covers it. The list with two rows is then
        // checked on the profile screen that returns after saving.
        ActivityController<ProfileActivity> profile =
                Robolectric.buildActivity(ProfileActivity.class, UpdateProfileFragmentTest.profileIntent().putExtra("tabFlag", 2)).setup();
        settle(profile.get());
        profile.get().findViewById(R.id.addressAddButton).performClick();
        profile.pause().stop();
        Activity add = settle(profile.get());

        assertTrue(add instanceof AddAddressActivity);
        assertEquals("Add Address", text(add, R.id.actionBarText));
        assertEquals("India", selected(add, R.id.countrySpinner));
        assertEquals("Maharashtra", selected(add, R.id.stateSpinner));
        assertEquals("Pune", selected(add, R.id.citySpinner));
        // Changing the state to Karnataka reloads the city list, so the city moves to Bengaluru
        // before Mysuru is picked.
        choose(add, R.id.stateSpinner, "Karnataka");
        assertEquals("Bengaluru", selected(add, R.id.citySpinner));
        choose(add, R.id.citySpinner, "Mysuru");
        ((EditText) add.findViewById(R.id.addAddressRoad)).setText("7 Palace Road");
        ((EditText) add.findViewById(R.id.addAddressPinCode)).setText("570001");
        add.findViewById(R.id.addAddressButton).performClick();
        Activity back = settle(add);

        assertEquals("address added successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(back instanceof ProfileActivity);
        RecyclerView list = back.findViewById(R.id.addressRecycler);
        // There are two rows: the demo user's own address and the new one at position 1. No
        // landmark was typed, and the expected text still ends with a comma and a space.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("7 Palace Road, Mysuru, Karnataka, India, 570001, ",
                ((TextView) row(list, 1).findViewById(R.id.childAddressAddress)).getText().toString());
    }

    @Test
    public void editPreselectsTheSavedPlacesAndChecksEachField() throws Exception {
        logInAsDemoUser();
        // Seeds a second address directly on the server with state id 11 and city id 111. The edit
        // screen then shows these as Karnataka and Mysuru.
        askAsUser("profileProcess.php?act=addAddress&address=4+Lake+Road&countryId=1&stateId=11&cityId=111&pincode=570002&landmark=&mobileNo=");
        Activity profile = open(UpdateProfileFragmentTest.profileIntent().putExtra("tabFlag", 2));
        row(profile.findViewById(R.id.addressRecycler), 1).findViewById(R.id.childAddressEdit).performClick();
        Activity edit = settle(profile);

        assertEquals("Edit Address", text(edit, R.id.actionBarText));
        assertEquals("Update Address", text(edit, R.id.addAddressButton));
        assertEquals("4 Lake Road", text(edit, R.id.addAddressRoad));
        assertEquals("Karnataka", selected(edit, R.id.stateSpinner));
        assertEquals("Mysuru", selected(edit, R.id.citySpinner));
        // With Nepal chosen, no state is selected, so saving stops at the state check. Switching
        // back to India restores a state for the checks that follow.
        choose(edit, R.id.countrySpinner, "Nepal");
        assertEquals("Please select state", snackbar(tap(edit, R.id.addAddressButton)));
        choose(edit, R.id.countrySpinner, "India");

        EditText road = edit.findViewById(R.id.addAddressRoad);
        EditText pin = edit.findViewById(R.id.addAddressPinCode);
        // Each check breaks one field while the others are valid, so the snackbar shows only that
        // field's message. The order is address, then pin code, then mobile.
        road.setText("");
        assertEquals("Please enter address", snackbar(tap(edit, R.id.addAddressButton)));
        road.setText("5 Lake Road");
        pin.setText("");
        assertEquals("Please enter pinCode", snackbar(tap(edit, R.id.addAddressButton)));
        pin.setText("570003");
        ((EditText) edit.findViewById(R.id.addAddressMobile)).setText("12345");
        assertEquals("Please enter valid mobile no", snackbar(tap(edit, R.id.addAddressButton)));
        ((EditText) edit.findViewById(R.id.addAddressMobile)).setText("9123456789");
        // A four-digit pin code gets past the screen's own checks, but the save is reported as
        // failed through a toast rather than a snackbar. The update succeeds only after six digits
        // are restored.
        pin.setText("5700");
        edit.findViewById(R.id.addAddressButton).performClick();
        settle(edit);
        assertEquals("Oops ! Please try again later", ShadowToast.getTextOfLatestToast());
        pin.setText("570003");
        edit.findViewById(R.id.addAddressButton).performClick();
        settle(edit);

        assertEquals("Address updated successfully", ShadowToast.getTextOfLatestToast());
        // Reads the stored address back at index 1 to confirm that the new road, the unchanged
        // city id 111 and the new mobile reached the server.
        JsonObject saved = askAsUser("profileProcess.php?act=getAddressDetails").getAsJsonArray("addressList").get(1).getAsJsonObject();
        assertEquals("5 Lake Road", saved.get("address").getAsString());
        assertEquals("111", saved.get("cityId").getAsString());
        assertEquals("9123456789", saved.get("mobile").getAsString());
    }
}
