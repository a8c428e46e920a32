package com.torvovia.android.myaccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;
import com.torvovia.android.prestosdk.InterceptorHTTPClientCreator;
import com.torvovia.android.utils.SecurityUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.UserSessionManager;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import apphost.AppHost;
import okhttp3.Dispatcher;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for the my-account tests: the drawer, list rows, dialogs, snackbars and the server asked as the user. */
public abstract class AccountTestCase extends AppTestCase {

    /** Logs the demo user in and starts the app, which settles on the landing page. */
    protected Activity startLoggedIn() throws Exception {
        logInAsDemoUser();
        return startApp();
    }

    /** Registers a new user, who has no orders, addresses or wishlist yet, and keeps the session as a login does. */
    protected static void logInAsNewUser() throws Exception {
        URLConnection register = new URL("http://localhost:8080/api/and_ver1/loginProcess.php?act=registerNewUser").openConnection();
        register.setRequestProperty("Newuser-Credential",
                SecurityUtil.generateNewUserCredential("New Person", "2000-01-01", "9000000001", "new@example.com", "pass123"));
        String token = read(register).get("GURHAKATHA").getAsString();
        UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).setSessionValue("jwt", token);
    }

    /** The app's shared HTTP client, as its start leaves it, so that the tests can see when its calls are done. */
    @Before
    public void useTheAppsHttpClient() {
        InterceptorHTTPClientCreator.createInterceptorHTTPClient(RuntimeEnvironment.getApplication());
    }

    /** Lets the app finish its calls and follows the screens it opens. */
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

    /** Starts the activity the intent names, as the system would, and lets it load. */
    protected static Activity open(Intent intent) throws Exception {
        return settle(AppHost.launch(intent));
    }

    /** Taps the drawer entry with this label and follows where it leads. */
    protected static Activity drawer(Activity screen, String label) throws Exception {
        RecyclerView menu = screen.findViewById(R.id.navigationRecycler);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            TextView text = row(menu, i).findViewById(R.id.childNavigationText);
            if (label.contentEquals(text.getText())) {
                text.performClick();
                return settle(screen);
            }
        }
        throw new AssertionError("no drawer entry " + label);
    }

    /** The row view at a position of a list, scrolled into place. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Presses a button of the dialog on screen. */
    protected static void dialogButton(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
    }

    protected static void pressOk() {
        dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** The text of the snackbar shown last on the screen. */
    protected static String snackbar(Activity screen) throws Exception {
        settle(screen);
        TextView[] last = new TextView[1];
        find(screen.getWindow().getDecorView(), last);
        return last[0] == null ? null : last[0].getText().toString();
    }

    private static void find(View view, TextView[] last) {
        if (view.getId() == R.id.snackbar_text) {
            last[0] = (TextView) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), last);
            }
        }
    }

    /** Asks the store server directly with the signed-in user's session. */
    protected static JsonObject askAsUser(String pathAndQuery) throws Exception {
        URLConnection connection = new URL("http://localhost:8080/api/and_ver1/" + pathAndQuery).openConnection();
        connection.setRequestProperty("Auth", ServiceUtil.getAuth(RuntimeEnvironment.getApplication()));
        return read(connection);
    }

    private static JsonObject read(URLConnection connection) throws Exception {
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    /** The next activity the app asked to start that the host has not followed. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
