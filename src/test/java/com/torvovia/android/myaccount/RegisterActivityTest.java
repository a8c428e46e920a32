/*
 * Tests the registration form. A full form, including a birth date picked in the date dialog, must
 * create the user, log them in and store the profile. The same credentials must then work at a
 * fresh login. Each missing or wrong field is checked with its snackbar, in the order the form
 * reports them, and a known email is refused. Every refusal leaves the same screen and no session.
 */
package com.torvovia.android.myaccount;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;
import com.torvovia.android.landingpackage.LandingPageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTestCase {

    /**
     * Month is zero-based as in DatePickerDialog, so (1995, 4, 20) is 20 May 1995.
     */
    private static void pickBirthday(Activity register, int year, int month, int day) {
        register.findViewById(R.id.registerDOB).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date callback write the field before it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fill(Activity register, String name, String email, String password, String again, String mobile) {
        type(register, R.id.registerName, name);
        type(register, R.id.registerEmail, email);
        type(register, R.id.registerPassword, password);
        type(register, R.id.registerRePassword, again);
        type(register, R.id.registerMobile, mobile);
    }

    @Test
    public void aNewUserRegistersIsLoggedInAndCanLogInAgain() throws Exception {
        Activity register = tapTo(openLogin(), R.id.loginRegisterNowText, RegisterActivity.class);
        assertTrue(register instanceof RegisterActivity);
        fill(register, "Rita Roy", "rita@example.com", "rita789", "rita789", "9876543210");
        pickBirthday(register, 1995, 4, 20);
        // The field shows day-month-year, while the profile below stores the same date as
        // year-month-day.
        assertEquals("20-05-1995", ((android.widget.TextView) register.findViewById(R.id.registerDOB)).getText().toString());

        assertTrue(tapTo(register, R.id.registerButton, LandingPageActivity.class) instanceof LandingPageActivity);
        String profile = askAsUser("profileProcess.php?act=profileDetails").toString();
        // Passing the profile as the message prints it when the check fails.
        assertTrue(profile, profile.contains("\"userName\":\"Rita Roy\"") && profile.contains("\"userDOB\":\"1995-05-20\"")
                && profile.contains("\"userMobile\":\"9876543210\""));

        assertTrue(canLogIn("rita@example.com", "rita789"));
    }

    @Test
    public void eachMissingOrWrongFieldShowsItsSnackbarAndTheServerRefusesAKnownEmail() throws Exception {
        Activity register = tap(openLogin(), R.id.loginRegisterNowText);
        // These rows run before any birth date is set. With name and email filled, the missing
        // date is the error reported.
        String[][] cases = {
                {"", "a@example.com", "pw1", "pw1", "", "Please enter your name"},
                {"Al", "", "pw1", "pw1", "", "Please enter your email"},
                {"Al", "a@example.com", "pw1", "pw1", "", "Please enter your Date Of Birth"}};
        for (String[] c : cases) {
            fill(register, c[0], c[1], c[2], c[3], c[4]);
            assertTrue(tap(register, R.id.registerButton) == register);
            assertEquals(c[5], snackbar(register));
        }
        // The chosen date stays for all later rows.
        pickBirthday(register, 1990, 0, 5);
        String[][] more = {
                {"Al", "a@example.com", "", "pw1", "", "Please enter your password"},
                {"Al", "a@example.com", "pw1", "", "", "Please enter confirm password"},
                {"Al", "a@example.com", "pw1", "pw2", "", "Password does not match"},
                {"Al", "a@example.com", "pw1", "pw1", "12345", "Please enter valid mobile no"},
                {"Al", "demo@example.com", "pw1", "pw1", "", "This email is already registered"}};
        for (String[] c : more) {
            fill(register, c[0], c[1], c[2], c[3], c[4]);
            assertTrue(tap(register, R.id.registerButton) == register);
            assertEquals(c[5], snackbar(register));
        }
        // None of the refused attempts may leave a session.
        assertEquals("", session());
    }
}
