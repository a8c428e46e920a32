/*
 * Covers the address list on the profile's address tab. It checks how each row shows its text and
 * default badge, and how tapping the badge moves the default on screen and on the server. It also
 * checks that deleting asks for confirmation first, and that an empty-state placeholder appears
 * once no address remains, both straight after the last delete and on a fresh open.
 */
package com.torvovia.android.myaccount.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AddressFragmentTest extends AppTestCase {

    @Test
    public void addressesShowTheDefaultBadgeAndSetDefaultMovesIt() throws Exception {
        logInAsDemoUser();
        // Adds a second address through the server so that the list has a non-default row to
        // promote.
        askAsUser("profileProcess.php?act=addAddress&address=4+Lake+Road&countryId=1&stateId=11&cityId=110&pincode=560001&landmark=&mobileNo=");
        Activity profile = open(UpdateProfileFragmentTest.profileIntent().putExtra("tabFlag", 2));
        RecyclerView list = profile.findViewById(R.id.addressRecycler);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("12 Main Street, Kothrud, Pune, Maharashtra, India, 411038, Land Mark : Near the park",
                ((TextView) row(list, 0).findViewById(R.id.childAddressAddress)).getText().toString());
        // The demo user's own address is row 0 and starts out as the default.
        assertTrue(isDefault(profile, list, 0));
        assertTrue(!isDefault(profile, list, 1));

        row(list, 1).findViewById(R.id.childAddressDefault).performClick();
        settle(profile);

        assertTrue(!isDefault(profile, list, 0));
        assertTrue(isDefault(profile, list, 1));
        JsonArray saved = askAsUser("profileProcess.php?act=getAddressDetails").getAsJsonArray("addressList");
        // After the move, the server stores the first address as N and the second as Y, so the old
        // default is cleared as well as the new one being set.
        assertEquals("N", saved.get(0).getAsJsonObject().get("isDefault").getAsString());
        assertEquals("Y", saved.get(1).getAsJsonObject().get("isDefault").getAsString());
    }

    @Test
    public void deleteAsksFirstAndTheEmptyListShowsItsPlaceholder() throws Exception {
        logInAsDemoUser();
        Activity profile = open(UpdateProfileFragmentTest.profileIntent().putExtra("tabFlag", 2));
        RecyclerView list = profile.findViewById(R.id.addressRecycler);

        row(list, 0).findViewById(R.id.childAddressDelete).performClick();
        // Cancelling the confirmation dialog must leave the row in place. Only the positive button
        // deletes it.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        settle(profile);
        assertEquals(1, list.getAdapter().getItemCount());

        row(list, 0).findViewById(R.id.childAddressDelete).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        settle(profile);

        assertEquals("address deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.addressImagePlaceHolderText).getVisibility());
        assertEquals(0, askAsUser("profileProcess.php?act=getAddressDetails").getAsJsonArray("addressList").size());

        // Opening the tab again checks that an address list loaded empty from the start also shows
        // the placeholder and hides the recycler.
        Activity again = open(UpdateProfileFragmentTest.profileIntent().putExtra("tabFlag", 2));
        assertEquals(View.VISIBLE, again.findViewById(R.id.addressImagePlaceHolderText).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.addressRecycler).getVisibility());
    }

    /**
     * Reads the default state from the badge's text colour. A white badge marks the default row,
     * and any other colour counts as not default.
     */
    private static boolean isDefault(Activity screen, RecyclerView list, int position) {
        int colour = ((TextView) row(list, position).findViewById(R.id.childAddressDefault)).getCurrentTextColor();
        return colour == ContextCompat.getColor(screen, R.color.colorWhite);
    }
}
