/*
 * Tests login by one-time code. A registered mobile number leads to the OTP screen, and deliverSms
 * plays the SMS retriever broadcast so the app can read the code itself. A code typed by hand is
 * checked too, including a wrong one and a resent one. The code is always cut from the SMS text
 * that sms returns for the number. Only a successful broadcast with a code in it may fill the
 * field, and a fill must then log in without tapping submit.
 */
package com.torvovia.android.myaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;
import com.torvovia.android.landingpackage.LandingPageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OTPActivityTest extends AppTestCase {

    private static final String MOBILE = "9999999999";
    private static final String SEND = "com.google.android.gms.auth.api.phone.permission.SEND";

    /** Play services' part (it holds the SEND permission the receiver asks for): the SMS is handed to the app as SMS_RETRIEVED. */
    private static void deliverSms(String message, int status) {
        // The receiver only gets broadcasts from a sender holding SEND, so the app is granted it
        // before sending.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SEND);
        Intent retrieved = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(status));
        RuntimeEnvironment.getApplication().sendBroadcast(retrieved);
        // Idling delivers the broadcast to the registered receiver before the caller reads the OTP
        // field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String code(String sms) {
        // The code is the six characters after a four-character prefix, the same layout as the
        // "<#> " message built below.
        return sms.substring(4, 10);
    }

    private Activity openOtp() throws Exception {
        Activity mobile = tapTo(openLogin(), R.id.quickLogin, LoginWithMobileActivity.class);
        assertTrue(mobile instanceof LoginWithMobileActivity);
        type(mobile, R.id.mobileNumber, MOBILE);
        Activity otp = tapTo(mobile, R.id.next, OTPActivity.class);
        assertTrue(otp instanceof OTPActivity);
        // The screen shows the number masked except for its last three digits.
        assertEquals("+91 XXXXXXX999", ((TextView) otp.findViewById(R.id.mobileNumber)).getText().toString());
        return otp;
    }

    @Test
    public void theCodeReadFromTheSmsLogsIn() throws Exception {
        Activity otp = openOtp();
        String sms = sms(MOBILE);
        deliverSms(sms, CommonStatusCodes.SUCCESS);

        // The read code fills the field and the login goes on without tapping submit.
        assertEquals(code(sms), ((TextView) otp.findViewById(R.id.otp)).getText().toString());
        assertTrue(followTo(otp, LandingPageActivity.class) instanceof LandingPageActivity);
        assertTrue(askAsUser("profileProcess.php?act=profileDetails").toString().contains("\"userMobile\":\"" + MOBILE + "\""));
    }

    @Test
    public void onlyARegisteredNumberGetsACode() throws Exception {
        // An empty number is refused first, then an unregistered one. A +91 prefix is kept as
        // typed and still accepted.
        Activity mobile = tap(openLogin(), R.id.quickLogin);
        assertTrue(tap(mobile, R.id.next) == mobile);
        assertEquals("Please enter registered mobile number", snackbar(mobile));
        type(mobile, R.id.mobileNumber, "9000000001");
        assertTrue(tap(mobile, R.id.next) == mobile);
        assertEquals("Your mobile number not registered. Please enter valid mobile number", snackbar(mobile));
        type(mobile, R.id.mobileNumber, "+91" + MOBILE);
        assertEquals("+91" + MOBILE, text(mobile, R.id.mobileNumber));
        assertTrue(tapTo(mobile, R.id.next, OTPActivity.class) instanceof OTPActivity);
    }

    @Test
    public void aWrongCodeIsRefusedAndSendAgainGivesANewCodeThatWorksTypedByHand() throws Exception {
        Activity otp = openOtp();
        String first = code(sms(MOBILE));
        // Neither broadcast may fill the field: the first has SUCCESS but no code, and the second
        // has the code but a TIMEOUT status.
        deliverSms("Your code arrived", CommonStatusCodes.SUCCESS);
        deliverSms("<#> " + first + " is your OTP.", CommonStatusCodes.TIMEOUT);
        assertEquals("", ((TextView) otp.findViewById(R.id.otp)).getText().toString());

        // Picks a six-digit value that is sure to differ from the real code.
        type(otp, R.id.otp, first.equals("000000") ? "111111" : "000000");
        assertTrue(tap(otp, R.id.submit) == otp);
        assertEquals("Invalid OTP", snackbar(otp));

        // Send again keeps the screen. The loop then waits, for at most ten seconds of wall time,
        // until submit is enabled again.
        assertTrue(tap(otp, R.id.sendAgain) == otp);
        long end = System.currentTimeMillis() + 10000;
        while (!otp.findViewById(R.id.submit).isEnabled() && System.currentTimeMillis() < end) AppHost.follow(otp, 100);
        // sms now yields the newest message, whose code must differ from the first one.
        String again = code(sms(MOBILE));
        assertNotEquals(first, again);
        type(otp, R.id.otp, again);
        assertTrue(tapTo(otp, R.id.submit, LandingPageActivity.class) instanceof LandingPageActivity);
        assertTrue(session().length() > 0);
    }
}
