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

    /** Types the text key by key into an emptied field, so the field's filters and watchers see each key. */
    protected static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText("");
        for (char c : text.toCharArray()) field.getText().append(c);
    }

    /** The text of the snackbar shown last, or null when none is shown. */
    protected static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        return found.isEmpty() ? null : found.get(found.size() - 1).getText().toString();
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
        Activity intro = tap(startApp(), R.id.wishList);
        assertTrue(intro instanceof IntroActivity);
        Activity login = tap(intro, R.id.introLogin);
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

    /** Asks the store server with the given Auth header, as the app does for a logged-in call. */
    protected static String askAs(String token, String pathAndQuery) throws Exception {
        URLConnection c = new URL("http://localhost:8080/api/and_ver1/" + pathAndQuery).openConnection();
        c.setRequestProperty("Auth", token);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
