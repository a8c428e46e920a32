/*
 * Tests the profile tab of the profile screen and the choice of starting tab. The main test loads
 * the demo profile, edits its fields and picks a date of birth through the date picker. It saves
 * and then checks both the toast and the server copy. The rules test works through the name, date
 * of birth and mobile checks, ending with a mobile the server refuses. The leaving test starts a
 * profile update and a password change, then tears the screen down before either answers.
 * profileIntent builds the launch intent the other profile tests share.
 */
package com.torvovia.android.myaccount.profile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;
import com.torvovia.android.landingpackage.LandingPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UpdateProfileFragmentTest extends AppTestCase {

    @Test
    public void myAccountLoadsTheProfileAndSavesAnUpdate() throws Exception {
        Activity landing = startLoggedIn();
        Activity profile = tap(landing, drawerRow(landing, "My Account"));

        assertTrue(profile instanceof ProfileActivity);
        // Opened from the drawer's My Account row, the pager starts on tab 0.
        assertEquals(0, ((ViewPager) profile.findViewById(R.id.profileViewPager)).getCurrentItem());
        assertEquals("Demo User", text(profile, R.id.updateProfileName));
        assertEquals("demo@example.com", text(profile, R.id.updateProfileEmail));
        assertEquals("1990-01-15", text(profile, R.id.updateProfileDOB));
        assertEquals("9999999999", text(profile, R.id.updateProfileMobile));

        ((EditText) profile.findViewById(R.id.updateProfileName)).setText("Asha Rao");
        ((EditText) profile.findViewById(R.id.updateProfileMobile)).setText("9876543210");
        profile.findViewById(R.id.updateProfileDOB).performClick();
        // Tapping the DOB field opens a date picker rather than taking typed input. The test takes
        // the latest dialog and confirms it with the positive button.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so month 2 is March. The field then shows day,
        // month, year, while the server copy checked at the end is stored year first.
        picker.updateDate(1991, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(profile);
        assertEquals("05-03-1991", text(profile, R.id.updateProfileDOB));
        profile.findViewById(R.id.updateProfileButton).performClick();
        Activity back = settle(profile);

        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        assertTrue(back instanceof LandingPageActivity);
        JsonObject saved = askAsUser("profileProcess.php?act=profileDetails").getAsJsonObject("profileDetails");
        assertEquals("Asha Rao", saved.get("userName").getAsString());
        assertEquals("9876543210", saved.get("userMobile").getAsString());
        assertEquals("1991-03-05", saved.get("userDOB").getAsString());
    }

    @Test
    public void profileOpensOnTheTabItsCallerAsksFor() throws Exception {
        Activity landing = startLoggedIn();
        Activity orders = tap(landing, drawerRow(landing, "My Orders"));
        // The My Orders drawer row opens the same profile screen on tab 3, while an explicit
        // tabFlag of 2 opens the addresses tab.
        assertEquals(3, ((ViewPager) orders.findViewById(R.id.profileViewPager)).getCurrentItem());

        Activity addresses = open(profileIntent().putExtra("tabFlag", 2));
        assertEquals(2, ((ViewPager) addresses.findViewById(R.id.profileViewPager)).getCurrentItem());
    }

    @Test
    public void updateNeedsNameDobAndAValidFreeMobile() throws Exception {
        logInAsNewUser();
        Activity profile = open(profileIntent().putExtra("tabFlag", 0));
        EditText name = profile.findViewById(R.id.updateProfileName);
        EditText dob = profile.findViewById(R.id.updateProfileDOB);
        EditText mobile = profile.findViewById(R.id.updateProfileMobile);

        // A single space is refused as an empty name, so the name is trimmed before the empty
        // check.
        name.setText(" ");
        profile.findViewById(R.id.updateProfileButton).performClick();
        assertEquals("Please enter name", snackbar(profile));
        name.setText("Newer Name");
        dob.setText("");
        profile.findViewById(R.id.updateProfileButton).performClick();
        assertEquals("Please select DOB", snackbar(profile));
        // A date of birth typed in day-month-year form passes the screen's check.
        dob.setText("15-01-1990");
        mobile.setText("12345");
        profile.findViewById(R.id.updateProfileButton).performClick();
        assertEquals("Please enter a valid mobile no", snackbar(profile));
        // This number is the demo user's mobile, shown in the first test. It passes the screen's
        // checks, but the server refuses it, which shows as a failure toast.
        mobile.setText("9999999999");
        profile.findViewById(R.id.updateProfileButton).performClick();
        settle(profile);
        assertEquals("Sorry update failed. Try again later", ShadowToast.getTextOfLatestToast());
        // The new user's name on the server is unchanged after the refused update.
        assertEquals("New Person", askAsUser("profileProcess.php?act=profileDetails").getAsJsonObject("profileDetails").get("userName").getAsString());
    }

    @Test
    public void leavingBeforeAProfileOrPasswordChangeIsAnsweredIsQuiet() throws Exception {
        logInAsNewUser();
        // A profile update with a taken mobile and a password change with a wrong old password are
        // both started. The screen then leaves before either answers, and the final check confirms
        // the password did not change.
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class, profileIntent().putExtra("tabFlag", 0)).setup();
        settle(profile.get());
        type(profile.get(), R.id.updateProfileMobile, "9999999999");
        profile.get().findViewById(R.id.updateProfileButton).performClick();
        type(profile.get(), R.id.changePasswordOldPassword, "wrong12");
        type(profile.get(), R.id.changePasswordNewPassword, "newpass9");
        type(profile.get(), R.id.changePasswordReNewPassword, "newpass9");
        profile.get().findViewById(R.id.changePasswordButton).performClick();
        leaveBeforeTheAnswers(profile);
        assertTrue(canLogIn("new@example.com", "pass123"));
    }

    /**
     * Clear-top and clear-task flags make each open start a fresh profile task. Callers add their
     * own tabFlag to choose the starting tab.
     */
    static Intent profileIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
