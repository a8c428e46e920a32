package com.torvovia.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvovia.android.baseclass.StackSingleton;
import com.torvovia.android.myaccount.IntroActivity;
import com.torvovia.android.myaccount.LoginActivity;
import com.torvovia.android.prestosdk.InterceptorHTTPClientCreator;
import com.torvovia.android.utils.SecurityUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.UserSessionManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import apphost.AppHost;
import okhttp3.Dispatcher;
import storeserver.StoreServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the store server on this machine, fresh from its seed for each test, and does
 * what a user does on its screens: taps, types, reads lists, snackbars, toasts and dialogs, opens the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private static StoreServer server;

    /** Also builds the app's shared HTTP client, as its start does, so that settle can see when its calls are done. */
    @Before
    public void setUpServerAndDevice() throws Exception {
        if (server == null) {
            server = StoreServer.start(8080);
        }
        server.reset();
        StackSingleton.getInstance().clearStack();
        AppHost.install(RuntimeEnvironment.getApplication());
        InterceptorHTTPClientCreator.createInterceptorHTTPClient(RuntimeEnvironment.getApplication());
    }

    /** Launches the app from its launcher, as the system does. */
    protected static Activity launchSplash() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return AppHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the app from its launcher as a new install and returns the screen it settles on. */
    protected Activity startApp() throws Exception {
        Activity splash = launchSplash();
        AppHost.refreshToken();
        return AppHost.follow(splash, 1500);
    }

    /** Logs the demo user in and starts the app, which settles on the landing page. */
    protected Activity startLoggedIn() throws Exception {
        logInAsDemoUser();
        return startApp();
    }

    /** Logs the demo user in, as a finished login leaves the device: its token saved as the session. */
    protected static void logInAsDemoUser() throws Exception {
        String credential = SecurityUtil.generateUserCredential("demo@example.com", "demo123");
        keepSession(ask("loginProcess.php?act=login&loginWith=EMAIL", "User-Credential", credential));
    }

    /** Registers a new user, who has no orders, addresses, billing address or wishlist yet, and keeps the session. */
    protected static void logInAsNewUser() throws Exception {
        String credential = SecurityUtil.generateNewUserCredential("New Person", "2000-01-01", "9000000001", "new@example.com", "pass123");
        keepSession(ask("loginProcess.php?act=registerNewUser", "Newuser-Credential", credential));
    }

    private static void keepSession(JsonObject answer) {
        UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).setSessionValue("jwt", answer.get("GURHAKATHA").getAsString());
    }

    /** Whether the server takes this e-mail or mobile and password, as at a later login. */
    protected static boolean canLogIn(String login, String password) throws Exception {
        String credential = SecurityUtil.generateUserCredential(login, password);
        return "success".equals(ask("loginProcess.php?act=login&loginWith=EMAIL", "User-Credential", credential).get("result").getAsString());
    }

    protected static String session() {
        return ServiceUtil.getAuth(RuntimeEnvironment.getApplication());
    }

    /** Asks the store server directly, as a second client would, with a header (its name, then its value) if given. */
    protected static JsonObject ask(String pathAndQuery, String... header) throws Exception {
        URLConnection connection = new URL("http://localhost:8080/api/and_ver1/" + pathAndQuery).openConnection();
        if (header.length == 2) {
            connection.setRequestProperty(header[0], header[1]);
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    /** Asks the store server with the session the app holds (none for a guest), as the user's other device would. */
    protected static JsonObject askAsUser(String pathAndQuery) throws Exception {
        return ask(pathAndQuery, "Auth", session());
    }

    /** The phone network's part: the SMS the server sent to this number. */
    protected static String sms(String mobile) throws Exception {
        try (InputStream in = new URL("http://localhost:8080/sms/" + mobile).openConnection().getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Lets the app finish its calls and follows the screens it opens; returns the one then on top. */
    protected static Activity settle(Activity screen) throws Exception {
        Dispatcher calls = InterceptorHTTPClientCreator.getOkHttpClient().dispatcher();
        for (int i = 0; i < 100; i++) {
            screen = AppHost.follow(screen, 300);
            if (calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                break;
            }
        }
        return screen;
    }

    /** Follows the app until a new screen of this type replaces the given one (server answers may be slow), or for 15 s. */
    protected static Activity followTo(Activity from, Class<?> screen) throws Exception {
        Activity current = from;
        long end = System.currentTimeMillis() + 15000;
        while ((current == from || !screen.isInstance(current)) && System.currentTimeMillis() < end) {
            current = AppHost.follow(current, 300);
        }
        return current;
    }

    /** The user leaves the screen, which the system destroys, once the server has answered it, before the app handles the answers. */
    protected static void leaveBeforeTheAnswers(ActivityController<?> screen) throws Exception {
        Dispatcher calls = InterceptorHTTPClientCreator.getOkHttpClient().dispatcher();
        for (int i = 0; i < 400 && calls.runningCallsCount() > 0; i++) Thread.sleep(25);
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity the intent names, as the system would, and lets it load. */
    protected static Activity open(Intent intent) throws Exception {
        return settle(AppHost.launch(intent));
    }

    /** Taps a view (one that nothing handles fails the test; a check box handles its own) and follows the app. */
    protected static Activity tap(Activity screen, View view) throws Exception {
        assertTrue(view.performClick() || view instanceof CompoundButton);
        return settle(screen);
    }

    protected static Activity tap(Activity screen, int id) throws Exception {
        return tap(screen, screen.findViewById(id));
    }

    protected static Activity tapTo(Activity screen, int id, Class<?> next) throws Exception {
        assertTrue(screen.findViewById(id).performClick());
        return followTo(screen, next);
    }

    /** Taps the view with the given id in the row at a position of a list (View.NO_ID: the row itself). */
    protected static Activity tapRow(Activity screen, RecyclerView list, int position, int id) throws Exception {
        View row = row(list, position);
        return tap(screen, id == View.NO_ID ? row : row.findViewById(id));
    }

    /** The row at a position of a list, laid out as on a phone screen. */
    protected static View row(RecyclerView list, int position) {
        layOut(list);
        list.scrollToPosition(position);
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The texts with the given id in each row of a list, in order. */
    protected static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    protected static RecyclerView list(Activity screen, int id) {
        return screen.findViewById(id);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text a view shows, waiting up to 10 s for the expected text (it may come with a server answer). */
    protected static String shows(Activity screen, int id, String expected) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        TextView view = screen.findViewById(id);
        while (!expected.contentEquals(view.getText()) && System.currentTimeMillis() < end) AppHost.follow(screen, 100);
        return view.getText().toString();
    }

    /** Types the text key by key into an emptied field, so the field's filters and watchers see each key. */
    protected static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        field.setText("");
        for (char c : text.toCharArray()) field.getText().append(c);
    }

    protected static String selected(Activity screen, int spinner) {
        return String.valueOf(((Spinner) screen.findViewById(spinner)).getSelectedItem());
    }

    /** Picks the item with this name in a spinner and lets the app load what follows from it. */
    protected static void choose(Activity screen, int spinner, String name) throws Exception {
        Spinner s = screen.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++) {
            if (name.equals(String.valueOf(s.getItemAtPosition(i)))) s.setSelection(i);
        }
        settle(screen);
    }

    /** The text of the snackbar shown last, once the app has finished its calls, or null when none is shown. */
    protected static String snackbar(Activity screen) throws Exception {
        settle(screen);
        List<TextView> found = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), found);
        return found.isEmpty() ? null : found.get(found.size() - 1).getText().toString();
    }

    private static void collect(View view, List<TextView> found) {
        if (view.getId() == R.id.snackbar_text && view.isShown()) found.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog sheet() {
        return ShadowDialog.getLatestDialog();
    }

    /** The alert dialog shown last, once the app has shown it. */
    protected static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a button of the dialog on screen. */
    protected static void dialogButton(int which) {
        latestDialog().getButton(which).performClick();
    }

    /** Idles the main looper until the app asks for an activity, and returns that intent without starting it. */
    protected static Intent nextStarted() throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(25);
        }
        return null;
    }

    /** Opens the drawer and returns its row with this label, laid out on screen. */
    protected static TextView drawerRow(Activity screen, String label) {
        ((DrawerLayout) screen.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START);
        RecyclerView menu = screen.findViewById(R.id.navigationRecycler);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            TextView text = row(menu, i).findViewById(R.id.childNavigationText);
            if (text != null && label.contentEquals(text.getText())) return text;
        }
        return null;
    }

    /** From the app's start, as a logged-out user: the wishlist heart opens the login gate, which leads to LoginActivity. */
    protected Activity openLogin() throws Exception {
        Activity intro = tapTo(startApp(), R.id.wishList, IntroActivity.class);
        assertTrue(intro instanceof IntroActivity);
        Activity login = tapTo(intro, R.id.introLogin, LoginActivity.class);
        assertTrue(login instanceof LoginActivity);
        return login;
    }
}
