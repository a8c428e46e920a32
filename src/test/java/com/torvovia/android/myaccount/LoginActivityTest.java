/*
 * Covers the login screen's ways in and out. Every logged-out drawer row leads through the intro
 * screen to login, and email or phone with a password logs in. Each validation or credential
 * failure has its own snackbar, while Google and Facebook results are played back by hand through
 * Robolectric's activity-result shadow. A successful login must land on the home screen with a
 * personalised greeting and a session whose profile names the right account.
 */
package com.torvovia.android.myaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;
import com.torvovia.android.landingpackage.LandingPageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestCase {

    @Test
    public void eachLoggedOutCheckOpensTheLoginGate() throws Exception {
        Activity landing = startApp();
        // Before any login the drawer header greets a generic user.
        assertEquals("Hello user", shows(landing, R.id.navigationHeader, "Hello user"));
        // Each of these drawer rows must reach the intro screen, and its login button must open
        // LoginActivity; the row text labels a failing assert.
        for (String row : new String[]{"My Account", "My Wish List", "My Orders", "Login"}) {
            drawerRow(landing, row).performClick();
            Activity intro = AppHost.follow(landing, 800);
            assertTrue(row, intro instanceof IntroActivity);
            assertTrue(tapTo(intro, R.id.introLogin, LoginActivity.class) instanceof LoginActivity);
        }
    }

    @Test
    public void logInWithEmailAndPasswordReturnsLoggedIn() throws Exception {
        Activity login = openLogin();
        type(login, R.id.loginEmail, "demo@example.com");
        type(login, R.id.loginPassword, "demo123");
        Activity landing = tapTo(login, R.id.loginButton, LandingPageActivity.class);

        assertTrue(landing instanceof LandingPageActivity);
        // askAsUser reads the profile with the stored session, so the email proves whose session
        // it is.
        assertTrue(askAsUser("profileProcess.php?act=profileDetails").toString().contains("\"userEmail\":\"demo@example.com\""));
        assertEquals("Hello Demo", shows(landing, R.id.navigationHeader, "Hello Demo"));
    }

    @Test
    public void emptyOrMalformedFieldsAndAWrongPasswordShowTheirSnackbarAndAPhoneNumberLogsIn() throws Exception {
        Activity login = openLogin();
        // Rows hold the login field, password and expected snackbar. A nine-digit number is
        // rejected the same way as an address without the at sign.
        String[][] cases = {
                {"", "demo123", "Please enter email"},
                {"demo@example.com", "", "Please enter password"},
                {"demo.example.com", "demo123", "Please enter proper email or phone no"},
                {"999999999", "demo123", "Please enter proper email or phone no"},
                {"demo@example.com", "wrong", "Invalid email/mobile or password"}};
        for (String[] c : cases) {
            type(login, R.id.loginEmail, c[0]);
            type(login, R.id.loginPassword, c[1]);
            assertTrue(tap(login, R.id.loginButton) == login);
            assertEquals(c[2], snackbar(login));
            // No refused attempt may leave a session behind.
            assertEquals("", session());
        }
        // A ten-digit mobile number in the email field logs in as well.
        type(login, R.id.loginEmail, "9999999999");
        type(login, R.id.loginPassword, "demo123");
        assertTrue(tapTo(login, R.id.loginButton, LandingPageActivity.class) instanceof LandingPageActivity);
        assertTrue(session().length() > 0);
    }

    @Test
    public void googleSignInLogsTheAccountInAndTheServerCreatesTheUser() throws Exception {
        Activity login = openLogin();
        login.findViewById(R.id.loginGoogleButton).performClick();
        // The Google button starts a sign-in activity for result, and the test answers it itself.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, signIn.getAction());
        // A cancelled sign-in only shows a toast and keeps the login screen.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals("Please try another account", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.loginGoogleButton).performClick();
        signIn = shadowOf(login).getNextStartedActivityForResult().intent;

        // A successful result carries id, display name and email, and the greeting uses the first
        // word of the name.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID, "g-4711").putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Gina Gomez")
                .putExtra(GoogleSignIn.EXTRA_EMAIL, "gina@example.com"));
        Activity landing = followTo(login, LandingPageActivity.class);

        assertTrue(landing instanceof LandingPageActivity);
        assertEquals("Hello Gina", shows(landing, R.id.navigationHeader, "Hello Gina"));
        assertTrue(askAsUser("profileProcess.php?act=profileDetails").toString().contains("\"userEmail\":\"gina@example.com\""));
    }

    @Test
    public void facebookLoginLogsTheAccountInAndTheServerCreatesTheUser() throws Exception {
        Activity login = openLogin();
        login.findViewById(R.id.loginFBButton).performClick();
        Intent fb = shadowOf(login).getNextStartedActivityForResult().intent;
        // The Facebook request must ask for the email permission.
        assertTrue(fb.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS).contains("email"));
        // A result without an email cannot log in and only shows a generic error snackbar.
        shadowOf(login).receiveResult(fb, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_ID, "fb-43").putExtra(LoginManager.EXTRA_NAME, "No Mail"));
        assertEquals("something went wrong !", snackbar(login));

        login.findViewById(R.id.loginFBButton).performClick();
        fb = shadowOf(login).getNextStartedActivityForResult().intent;

        shadowOf(login).receiveResult(fb, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_ID, "fb-42").putExtra(LoginManager.EXTRA_NAME, "Femi Fox")
                .putExtra(LoginManager.EXTRA_EMAIL, "femi@example.com"));
        // Idling the main looper runs the work posted while handling the result before the next
        // activity is followed.
        shadowOf(Looper.getMainLooper()).idle();
        Activity landing = followTo(login, LandingPageActivity.class);

        assertTrue(landing instanceof LandingPageActivity);
        assertEquals("Hello Femi", shows(landing, R.id.navigationHeader, "Hello Femi"));
        assertTrue(askAsUser("profileProcess.php?act=profileDetails").toString().contains("\"userEmail\":\"femi@example.com\""));
    }
}
