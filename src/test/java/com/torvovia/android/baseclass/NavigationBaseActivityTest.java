/*
 * Exercises the navigation drawer of the base screen. It covers the greeting and rows for a
 * logged-in user, the row separators, the screens the rows open, logout with its confirmation, and
 * back handling with an exit prompt. drawerRow opens the drawer and finds a row by its label, so
 * each step reopens it before tapping. Tokens taken before and after show whether logout ran. The
 * old token is then replayed against the server to confirm the session ended there too.
 */
package com.torvovia.android.baseclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;
import com.torvovia.android.cart.CartActivity;
import com.torvovia.android.landingpackage.LandingPageActivity;
import com.torvovia.android.myaccount.WebViewActivity;
import com.torvovia.android.myaccount.profile.ProfileActivity;
import com.torvovia.android.wishlist.WishlistActivity;

import org.junit.Test;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavigationBaseActivityTest extends AppTestCase {

    @Test
    public void theDrawerGreetsTheUserAndItsRowsOpenTheirScreens() throws Exception {
        logInAsDemoUser();
        Activity landing = startApp();
        assertEquals("Hello Demo", shows(landing, R.id.navigationHeader, "Hello Demo"));
        for (String row : new String[]{"Home", "Occasions", "Personalised", "Corporate", "My Account", "My Cart",
                "My Wish List", "My Orders", "FAQs", "Contact Us", "About", "Logout"}) {
            assertNotNull(row, drawerRow(landing, row));
        }
        RecyclerView menu = landing.findViewById(R.id.navigationRecycler);
        // Binding every row again must place separators only on rows 3 and 7, not on rows recycled
        // from other positions.
        menu.getAdapter().notifyDataSetChanged();
        for (int i = 0; i < 12; i++) {
            boolean separated = row(menu, i).findViewById(R.id.childNavigationSeparator).getVisibility() == View.VISIBLE;
            assertEquals("separator after row " + i + " once the menu is bound again", i == 3 || i == 7, separated);
        }
        // Each route starts from the original landing screen. Home must open a new landing page,
        // since followTo skips the screen it starts from.
        Object[][] routes = {{"My Account", ProfileActivity.class}, {"My Cart", CartActivity.class},
                {"My Wish List", WishlistActivity.class}, {"About", WebViewActivity.class}, {"Home", LandingPageActivity.class}};
        for (Object[] route : routes) {
            drawerRow(landing, (String) route[0]).performClick();
            Activity screen = followTo(landing, (Class<?>) route[1]);
            assertTrue((String) route[0], ((Class<?>) route[1]).isInstance(screen) && screen != landing);
        }
    }

    @Test
    public void logoutAfterOkClearsTheSessionAndStartsTheAppAgain() throws Exception {
        logInAsDemoUser();
        String token = session();
        Activity landing = startApp();

        drawerRow(landing, "Logout").performClick();
        AlertDialog ask = latestDialog();
        assertEquals("Logout !", ((TextView) ask.findViewById(R.id.dialogTitle)).getText().toString());
        // Cancel leaves the app on the same screen with the same token.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppHost.follow(landing, 800) == landing);
        assertEquals(token, session());

        drawerRow(landing, "Logout").performClick();
        // OK clears the session to an empty string and restarts the app at a new landing page.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity again = followTo(landing, LandingPageActivity.class);

        assertTrue(again != landing);
        assertEquals("", session());
        // The server refuses the old token afterwards, so logout also ended it there.
        assertTrue(ask("profileProcess.php?act=profileDetails", "Auth", token).toString().contains("notLoggedIn"));
        // The guest greeting and a Login row replace the user's greeting and Logout row.
        assertEquals("Hello user", shows(again, R.id.navigationHeader, "Hello user"));
        assertNotNull(drawerRow(again, "Login"));
    }

    @Test
    public void backReturnsAlongTheAppsStackAndAsksBeforeLeaving() throws Exception {
        Activity landing = startApp();
        drawerRow(landing, "FAQs").performClick();
        Activity faqs = followTo(landing, WebViewActivity.class);
        assertTrue(faqs instanceof WebViewActivity);

        // Back from a screen opened from the drawer lands on a new landing page, not the first
        // one.
        faqs.onBackPressed();
        Activity back = followTo(faqs, LandingPageActivity.class);
        assertTrue(back instanceof LandingPageActivity && back != landing);

        back.onBackPressed();
        // Back on the landing page asks before leaving. No keeps the landing page on top of the
        // app's stack, and Yes finishes it.
        AlertDialog exit = latestDialog();
        assertEquals("Do you want to exit?", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LandingPageActivity.class, StackSingleton.getInstance().getTopClass());

        back.onBackPressed();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(back.isFinishing());
    }
}
