/*
 * Tests the notification list. It is opened from the landing screen's bell, and it shows unseen
 * rows on an off-white background and seen rows on white. A tap marks the notification as seen on
 * the server and opens whatever its tag points at. An order notification opens order details, a
 * password change opens the profile on tab 0, and the welcome notification opens nothing.
 */
package com.torvovia.android.notification;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;
import com.torvovia.android.myaccount.profile.OrderDetailsActivity;
import com.torvovia.android.myaccount.profile.ProfileActivity;
import com.torvovia.android.utils.SecurityUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class NotificationActivityTest extends AppTestCase {

    @Test
    public void theBellListsSeenAndUnseenAndATapMarksSeenAndOpensTheOrder() throws Exception {
        Activity landing = startLoggedIn();
        landing.findViewById(R.id.notification).performClick();
        Activity notifications = settle(landing);

        assertTrue(notifications instanceof NotificationActivity);
        RecyclerView list = notifications.findViewById(R.id.notificationRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Order delivered", ((TextView) row(list, 0).findViewById(R.id.childNotificationTitle)).getText().toString());
        // Row 0 is drawn off-white as unseen, and row 1 white as seen.
        assertEquals(ContextCompat.getColor(landing, R.color.colorOffWhite), background(list, 0));
        assertEquals(ContextCompat.getColor(landing, R.color.colorWhite), background(list, 1));

        row(list, 0).findViewById(R.id.childNotificationMainLayout).performClick();
        Activity order = settle(notifications);

        assertTrue(order instanceof OrderDetailsActivity);
        assertEquals("TV-000001", text(order, R.id.orderDetailsOrderIdValue));
        JsonArray saved = askAsUser("notificationProcess.php?act=getNotificationList").getAsJsonArray("dashboardNotificationList");
        assertEquals("seen", saved.get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void aTapOpensWhatTheTagNamesAndUnknownTagsOpenNothing() throws Exception {
        logInAsNewUser();
        // Changing the password through the server gives the new user a second notification. Both
        // passwords are sent hashed with the app's own helper.
        askAsUser("profileProcess.php?act=updatePassword&oldPassword=" + SecurityUtil.md5Encode("pass123")
                + "&newPassword=" + SecurityUtil.md5Encode("pass456"));
        Activity notifications = open(new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class));
        RecyclerView list = notifications.findViewById(R.id.notificationRecyclerView);

        // The password notification just created is listed above the existing welcome one.
        assertEquals("Password changed", ((TextView) row(list, 0).findViewById(R.id.childNotificationTitle)).getText().toString());
        assertEquals("Welcome", ((TextView) row(list, 1).findViewById(R.id.childNotificationTitle)).getText().toString());
        row(list, 1).findViewById(R.id.childNotificationMainLayout).performClick();
        // The welcome notification's tag leads nowhere, so no activity starts. After settling, it
        // is still stored as seen.
        assertNull(nextStarted());
        settle(notifications);
        assertEquals("seen", askAsUser("notificationProcess.php?act=getNotificationList")
                .getAsJsonArray("dashboardNotificationList").get(1).getAsJsonObject().get("status").getAsString());

        row(list, 0).findViewById(R.id.childNotificationMainLayout).performClick();
        Activity profile = settle(notifications);
        assertTrue(profile instanceof ProfileActivity);
        assertEquals(0, ((ViewPager) profile.findViewById(R.id.profileViewPager)).getCurrentItem());
    }

    /**
     * Casting to ColorDrawable assumes that the row background is a solid colour. The seen or
     * unseen state is then read from that colour.
     */
    private static int background(RecyclerView list, int position) {
        View row = row(list, position).findViewById(R.id.childNotificationMainLayout);
        return ((ColorDrawable) row.getBackground()).getColor();
    }
}
