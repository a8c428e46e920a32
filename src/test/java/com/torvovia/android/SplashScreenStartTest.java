/*
 * Drives the splash screen through its start paths against the local store server. These are a
 * first run that waits for the push token, a saved login kept on restart, update prompts chosen by
 * the server's reported version, and the retry state after a bad answer or with no network. The
 * server's version is set through the store.versionCode system property. A server versionCode of 2
 * or 3 gives a cancellable prompt, and 4 gives a forced one. startSplash hands over the token only
 * when the app's preferences still mark a first run.
 */
package com.torvovia.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torvovia.android.landingpackage.LandingPageActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashScreenStartTest extends AppTestCase {

    /**
     * Runs after every test, failed ones included, so a version set by one test does not carry
     * into the next test's server answers.
     */
    @After
    public void serverBackToTheAppsVersion() {
        System.clearProperty("store.versionCode");
    }

    /** Launches the app; on a first run FCM then hands over the token, as the host does. */
    private static Activity startSplash() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Read before the launch so it reflects the state before this start; a missing key counts
        // as a first run because the default is true.
        boolean firstRun = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getBoolean("first_run_fcm", true);
        Activity splash = launchSplash();
        if (firstRun) AppHost.refreshToken();
        return splash;
    }

    /** Waits for the update dialog shown after the previous one and checks its negative button. */
    private static AlertDialog updateDialog(AlertDialog previous, String negative) throws Exception {
        // Polls every 50 ms for up to 15 s until a showing alert dialog other than previous
        // appears. Passing the first dialog as previous makes a second wait skip the stale dialog
        // that is still recorded as the latest.
        long end = System.currentTimeMillis() + 15000;
        AlertDialog dialog;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        } while ((dialog == null || dialog == previous || !dialog.isShowing()) && System.currentTimeMillis() < end);
        assertNotNull(dialog);
        // The negative button's text tells the two kinds apart: Cancel for an optional update,
        // Exit for a forced one.
        assertEquals("Update", ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
        assertEquals(negative, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        return dialog;
    }

    @Test
    public void firstRunWaitsForTheTokenAndANextStartKeepsTheSavedLogin() throws Exception {
        Activity splash = launchSplash();
        // Without a token the splash stays on top for 800 ms and starts no activity, so a first
        // run waits for the token.
        assertTrue(AppHost.follow(splash, 800) == splash);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        AppHost.refreshToken();
        assertTrue(followTo(splash, LandingPageActivity.class) instanceof LandingPageActivity);

        logInAsDemoUser();
        String token = session();
        // A second launch with a saved session reaches the landing page without any token
        // handover. It keeps the same token, so this start does not log the user out.
        Activity landing = followTo(launchSplash(), LandingPageActivity.class);
        assertTrue(landing instanceof LandingPageActivity);
        assertEquals(token, session());
        assertEquals("Hello Demo", shows(landing, R.id.navigationHeader, "Hello Demo"));
    }

    @Test
    public void aServerOneOrTwoVersionsAheadOffersTheUpdateAndCancelGoesOn() throws Exception {
        // Versions 2 and 3 must both give the cancellable prompt; the version string labels a
        // failed assertion.
        for (String version : new String[]{"2", "3"}) {
            System.setProperty("store.versionCode", version);
            Activity splash = startSplash();
            updateDialog(null, "Cancel").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertTrue(version, followTo(splash, LandingPageActivity.class) instanceof LandingPageActivity);
        }
    }

    @Test
    public void aServerThreeVersionsAheadForcesTheUpdateAndExitFinishes() throws Exception {
        System.setProperty("store.versionCode", "4");
        Activity splash = startSplash();
        AlertDialog first = updateDialog(null, "Exit");
        // The positive button opens the store with ACTION_VIEW, started for a result.
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, store.getAction());

        // Returning from the store without updating must show the forced prompt again. The first
        // dialog is therefore passed as the stale one to skip, and its Exit then finishes the
        // splash.
        shadowOf(splash).receiveResult(store, Activity.RESULT_CANCELED, null);
        updateDialog(first, "Exit").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aFailedAnswerOrNoNetworkShowsTryAgain() throws Exception {
        // A non-numeric version makes the version check fail, which must show Try again instead of
        // moving on.
        System.setProperty("store.versionCode", "not a number");
        Activity splash = launchSplash();
        AppHost.refreshToken();
        long end = System.currentTimeMillis() + 15000;
        while (splash.findViewById(R.id.tryAgain).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            // Each step asserts that the splash is still on top, so a failed check never leads to
            // the landing page.
            assertTrue(AppHost.follow(splash, 100) == splash);
        }
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.splashScreenFirstMsg).getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, a retry must keep Try again visible and show both offline
        // messages.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(tap(splash, R.id.tryAgain) == splash);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tryAgain).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splashScreenFirstMsg).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splashScreenSecondMsg).getVisibility());

        // Restoring both the version and the network lets the same Try again button reach the
        // landing page.
        System.clearProperty("store.versionCode");
        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertTrue(tapTo(splash, R.id.tryAgain, LandingPageActivity.class) instanceof LandingPageActivity);
    }
}
