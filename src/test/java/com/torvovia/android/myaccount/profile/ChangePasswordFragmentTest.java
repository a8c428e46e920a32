/*
 * Tests the change-password tab (tabFlag 1) of the profile. A successful change returns to the
 * landing screen, after which the new password logs in and the old one does not. The rules test
 * works through each refusal in order and ends by confirming the old password still works. change
 * fills the three fields, presses the button and returns the screen that settle hands back.
 */
package com.torvovia.android.myaccount.profile;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.widget.EditText;

import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;
import com.torvovia.android.landingpackage.LandingPageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChangePasswordFragmentTest extends AppTestCase {

    @Test
    public void changedPasswordWorksAtTheNextLogin() throws Exception {
        Activity landing = startLoggedIn();
        Activity profile = tap(landing, drawerRow(landing, "My Account"));
        ((TabLayout) profile.findViewById(R.id.profileTab)).getTabAt(1).select();

        // The old password must match the demo user's current one, and both new fields must agree
        // for the change to reach the server.
        Activity back = change(profile, "demo123", "newpass9", "newpass9");

        assertEquals("Password updated successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(back instanceof LandingPageActivity);
        assertTrue(canLogIn("demo@example.com", "newpass9"));
        assertFalse(canLogIn("demo@example.com", "demo123"));
    }

    @Test
    public void passwordRules() throws Exception {
        logInAsDemoUser();
        Activity profile = open(UpdateProfileFragmentTest.profileIntent().putExtra("tabFlag", 1));

        // An empty old field and an empty repeat field both give the same message, and a repeat
        // that differs gives a mismatch. Reusing the old password is refused. A wrong old password
        // gets past the screen's checks but is turned down by the server, which shows as a toast
        // instead of a snackbar.
        change(profile, "", "newpass9", "newpass9");
        assertEquals("Please enter password", snackbar(profile));
        change(profile, "demo123", "newpass9", "");
        assertEquals("Please enter password", snackbar(profile));
        change(profile, "demo123", "newpass9", "newpass8");
        assertEquals("Password mismatch", snackbar(profile));
        change(profile, "demo123", "demo123", "demo123");
        assertEquals("Old password new password should not be same", snackbar(profile));
        change(profile, "wrong12", "newpass9", "newpass9");
        assertEquals("Old password is incorrect", ShadowToast.getTextOfLatestToast());
        // Confirms that none of the refused attempts changed the stored password.
        assertTrue(canLogIn("demo@example.com", "demo123"));
    }

    private static Activity change(Activity profile, String old, String fresh, String again) throws Exception {
        ((EditText) profile.findViewById(R.id.changePasswordOldPassword)).setText(old);
        ((EditText) profile.findViewById(R.id.changePasswordNewPassword)).setText(fresh);
        ((EditText) profile.findViewById(R.id.changePasswordReNewPassword)).setText(again);
        profile.findViewById(R.id.changePasswordButton).performClick();
        return settle(profile);
    }
}
