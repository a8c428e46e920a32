/*
 * Walks the forgotten-password flow end to end. It covers the mobile-number checks, the OTP step
 * with a code taken from the sent SMS, and the new password's checks. Fresh logins then show that
 * the old password no longer works and the new one does.
 */
package com.torvovia.android.myaccount;

import android.app.Activity;

import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;
import com.torvovia.android.landingpackage.LandingPageActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ForgetPasswordActivityTest extends AppTestCase {

    @Test
    public void aNewPasswordSetAfterTheOtpLogsInAndWorksAtTheNextLogin() throws Exception {
        Activity forget = tapTo(openLogin(), R.id.loginForgotPassword, ForgetPasswordActivity.class);
        assertTrue(forget instanceof ForgetPasswordActivity);
        // A refused step leaves the same activity in front, so tap returns the screen itself and a
        // snackbar explains why.
        assertTrue(tap(forget, R.id.forgetPasswordNext) == forget);
        assertEquals("Please enter registered mobile number", snackbar(forget));
        type(forget, R.id.forgetPasswordMobile, "9000000001");
        assertTrue(tap(forget, R.id.forgetPasswordNext) == forget);
        assertEquals("Your mobile number not registered. Please enter valid mobile number", snackbar(forget));

        type(forget, R.id.forgetPasswordMobile, "9999999999");
        Activity otp = tapTo(forget, R.id.forgetPasswordNext, OTPActivity.class);
        assertTrue(otp instanceof OTPActivity);
        // Characters 4 to 9 of the SMS sent to this number are the six-character code.
        type(otp, R.id.otp, sms("9999999999").substring(4, 10));
        Activity set = tapTo(otp, R.id.submit, SetPasswordActivity.class);
        assertTrue(set instanceof SetPasswordActivity);

        // Each row holds password, confirm and the expected snackbar. The third row differs by one
        // character to hit the mismatch check.
        String[][] cases = {{"", "", "Please enter password"}, {"fresh456", "", "Please enter confirm password"},
                {"fresh456", "fresh457", "Password does not match"}};
        for (String[] c : cases) {
            type(set, R.id.password, c[0]);
            type(set, R.id.confirmPassword, c[1]);
            assertTrue(tap(set, R.id.savePassword) == set);
            assertEquals(c[2], snackbar(set));
        }
        // The password field still holds fresh456 from the last case, so only the confirm field
        // needs changing.
        type(set, R.id.confirmPassword, "fresh456");
        assertTrue(tapTo(set, R.id.savePassword, LandingPageActivity.class) instanceof LandingPageActivity);
        assertTrue(session().length() > 0);

        // Both checks log in afresh, so the old password must now be refused.
        assertFalse(canLogIn("demo@example.com", "demo123"));
        assertTrue(canLogIn("demo@example.com", "fresh456"));
    }
}
