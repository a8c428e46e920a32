/*
 * Checks the toolbar of the shared base screen on the landing page. A logged-in user sees badge
 * counts that come from the server, a guest sees hidden badges, and the icons open the cart,
 * notifications, wishlist and home.
 */
package com.torvovia.android.baseclass;

import android.app.Activity;
import android.view.View;

import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;
import com.torvovia.android.cart.CartActivity;
import com.torvovia.android.landingpackage.LandingPageActivity;
import com.torvovia.android.notification.NotificationActivity;
import com.torvovia.android.wishlist.WishlistActivity;

import org.junit.Test;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BaseActivityTest extends AppTestCase {

    @Test
    public void theToolbarShowsTheServersCountsAndItsIconsOpenTheirScreens() throws Exception {
        logInAsDemoUser();
        // The line is added through the server directly, as the user's other device would add it,
        // so the cart badge can only read 1 if the app takes the count from the server.
        assertTrue(askAsUser("productProcess.php?act=addToCart&variantId=V1").toString().contains("success"));
        Activity landing = startApp();

        assertEquals("1", shows(landing, R.id.newNotificationCounter, "1"));
        assertEquals("1", shows(landing, R.id.newCartCounter, "1"));
        assertEquals(View.VISIBLE, landing.findViewById(R.id.newCartCounter).getVisibility());

        // Each icon is tapped on the same landing screen. followTo waits for a new activity of the
        // type, so the home logo must open a fresh LandingPageActivity rather than stay on the
        // current one.
        Object[][] icons = {{R.id.cart, CartActivity.class}, {R.id.notification, NotificationActivity.class},
                {R.id.wishList, WishlistActivity.class}, {R.id.prestoLogo, LandingPageActivity.class}};
        for (Object[] icon : icons) {
            landing.findViewById((Integer) icon[0]).performClick();
            Activity screen = followTo(landing, (Class<?>) icon[1]);
            assertTrue(icon[1].toString(), screen != landing && ((Class<?>) icon[1]).isInstance(screen));
        }
        // After all four icons, the app's own stack reports the landing page on top.
        assertEquals(LandingPageActivity.class, StackSingleton.getInstance().getTopClass());
    }

    @Test
    public void aGuestSeesNoBadges() throws Exception {
        Activity landing = startApp();
        // Waits a second so that any late server answer would have had time to show a badge before
        // the check.
        AppHost.follow(landing, 1000);
        assertEquals(View.INVISIBLE, landing.findViewById(R.id.newNotificationCounter).getVisibility());
        assertEquals(View.INVISIBLE, landing.findViewById(R.id.newCartCounter).getVisibility());
    }
}
