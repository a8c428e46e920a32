package com.torvovia.android.myaccount.profile;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.torvovia.android.R;
import com.torvovia.android.landingpackage.LandingPageActivity;
import com.torvovia.android.myaccount.AccountTestCase;
import com.torvovia.android.utils.SecurityUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChangePasswordFragmentTest extends AccountTestCase {

    @Test
    public void changedPasswordWorksAtTheNextLogin() throws Exception {
        Activity profile = drawer(startLoggedIn(), "My Account");
        ((TabLayout) profile.findViewById(R.id.profileTab)).getTabAt(1).select();

        Activity back = change(profile, "demo123", "newpass9", "newpass9");

        assertEquals("Password updated successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(back instanceof LandingPageActivity);
        assertEquals("success", login("newpass9"));
        assertEquals("failure", login("demo123"));
    }

    @Test
    public void passwordRules() throws Exception {
        logInAsDemoUser();
        Activity profile = open(UpdateProfileFragmentTest.profileIntent().putExtra("tabFlag", 1));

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
        assertEquals("success", login("demo123"));
    }

    private static Activity change(Activity profile, String old, String fresh, String again) throws Exception {
        ((EditText) profile.findViewById(R.id.changePasswordOldPassword)).setText(old);
        ((EditText) profile.findViewById(R.id.changePasswordNewPassword)).setText(fresh);
        ((EditText) profile.findViewById(R.id.changePasswordReNewPassword)).setText(again);
        profile.findViewById(R.id.changePasswordButton).performClick();
        return settle(profile);
    }

    /** The login call the app makes with the demo user's e-mail and this password; returns the server's result. */
    private static String login(String password) throws Exception {
        URLConnection login = new URL("http://localhost:8080/api/and_ver1/loginProcess.php?act=login&loginWith=EMAIL").openConnection();
        login.setRequestProperty("User-Credential", SecurityUtil.generateUserCredential("demo@example.com", password));
        try (InputStreamReader in = new InputStreamReader(login.getInputStream(), "UTF-8")) {
            return new JsonParser().parse(in).getAsJsonObject().get("result").getAsString();
        }
    }
}
