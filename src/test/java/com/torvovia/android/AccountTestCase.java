package com.torvovia.android;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torvovia.android.myaccount.IntroActivity;
import com.torvovia.android.myaccount.LoginActivity;
import com.torvovia.android.utils.SecurityUtil;
import com.torvovia.android.utils.ServiceUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import apphost.AppHost;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the account screens: types, taps, reads snackbars, opens the drawer. */
public abstract class AccountTestCase extends AppTestCase {

    protected static Activity tap(Activity activity, int id) throws Exception {
        assertTrue(activity.findViewById(id).performClick());
        return AppHost.follow(activity, 800);
    }

    /** Follows the app until it shows a screen of this type (server answers may be slow), or gives up after 15 s. */
    protected static Activity followTo(Activity activity, Class<?> screen) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        do {
            activity = AppHost.follow(activity, 300);
        } while (!screen.isInstance(activity) && System.currentTimeMillis() < end);
        return activity;
    }

    protected static Activity tapTo(Activity activity, int id, Class<?> screen) throws Exception {
        assertTrue(activity.findViewById(id).performClick());
        return followTo(activity, screen);
    }

    /** The text a view shows, waiting up to 10 s for the expected text (it may come with a server answer). */
    protected static String shows(Activity activity, int id, String expected) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        TextView view = activity.findViewById(id);
        while (!expected.contentEquals(view.getText()) && System.currentTimeMillis() < end) AppHost.follow(activity, 100);
        return view.getText().toString();
    }

    /** Types the text key by key into an emptied field, so the field's filters and watchers see each key. */
    protected static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText("");
        for (char c : text.toCharArray()) field.getText().append(c);
    }

    /** The text of the snackbar shown last (waiting up to 10 s for the expected one), or null when none is shown. */
    protected static String snackbar(Activity activity, String expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        String last;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            List<TextView> found = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), found);
            last = found.isEmpty() ? null : found.get(found.size() - 1).getText().toString();
            if (expected.equals(last)) return last;
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return last;
    }

    private static void collect(View view, List<TextView> found) {
        if (view.getId() == R.id.snackbar_text && view.isShown()) found.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** Opens the drawer and returns its row with this label, laid out on screen. */
    protected static TextView drawerRow(Activity activity, String label) {
        ((DrawerLayout) activity.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START);
        RecyclerView list = activity.findViewById(R.id.navigationRecycler);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            TextView text = row == null ? null : row.itemView.findViewById(R.id.childNavigationText);
            if (text != null && label.contentEquals(text.getText())) return text;
        }
        return null;
    }

    protected static String session() {
        return ServiceUtil.getAuth(RuntimeEnvironment.getApplication());
    }

    /** From the app's start, as a logged-out user: the wishlist heart opens the login gate, which leads to LoginActivity. */
    protected Activity openLogin() throws Exception {
        Activity intro = tapTo(startApp(), R.id.wishList, IntroActivity.class);
        assertTrue(intro instanceof IntroActivity);
        Activity login = tapTo(intro, R.id.introLogin, LoginActivity.class);
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    /** The phone network's part: the SMS the server sent to this number. */
    protected static String sms(String mobile) throws Exception {
        URLConnection c = new URL("http://localhost:8080/sms/" + mobile).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Whether the server takes this e-mail or mobile and password, as at a later login. */
    protected static boolean canLogIn(String login, String password) throws Exception {
        URLConnection c = new URL("http://localhost:8080/api/and_ver1/loginProcess.php?act=login&loginWith=EMAIL").openConnection();
        c.setRequestProperty("User-Credential", SecurityUtil.generateUserCredential(login, password));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"result\":\"success\"");
        }
    }

    /** Asks the store server with the given Auth header, as the app does for a logged-in call. */
    protected static String askAs(String token, String pathAndQuery) throws Exception {
        URLConnection c = new URL("http://localhost:8080/api/and_ver1/" + pathAndQuery).openConnection();
        c.setRequestProperty("Auth", token);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
