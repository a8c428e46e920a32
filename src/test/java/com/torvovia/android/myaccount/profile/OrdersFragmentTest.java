/*
 * Tests the orders tab (index 3) of the profile. The list shows one order with two items, and the
 * review link appears only on the second item. The download icon opens the invoice through a view
 * intent, and an item tap opens order details. A user with no orders sees the placeholder. Leaving
 * the profile before its requests answer is checked through the shared helper.
 */
package com.torvovia.android.myaccount.profile;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrdersFragmentTest extends AppTestCase {

    @Test
    public void myOrdersListTheOrdersItemsAndOpenTheInvoiceAndDetails() throws Exception {
        Activity landing = startLoggedIn();
        Activity profile = tap(landing, drawerRow(landing, "My Orders"));
        RecyclerView orders = profile.findViewById(R.id.ordersRecycler);

        assertEquals(1, orders.getAdapter().getItemCount());
        View order = row(orders, 0);
        assertEquals("TV-000001", ((TextView) order.findViewById(R.id.childOrderListOrderNoValue)).getText().toString());
        RecyclerView items = order.findViewById(R.id.childOrderListRecycler);
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals("Printed Cushion (Red, 12 x 12 in)", ((TextView) row(items, 1).findViewById(R.id.ordersProductName)).getText().toString());
        // Write Review is hidden on the first item and shown on the second, so the choice is made
        // per item rather than per order.
        assertEquals(View.GONE, row(items, 0).findViewById(R.id.ordersWriteReview).getVisibility());
        assertEquals(View.VISIBLE, row(items, 1).findViewById(R.id.ordersWriteReview).getVisibility());

        // The invoice opens through an outside view intent, so the test reads the next started
        // intent rather than settling on a new activity.
        order.findViewById(R.id.childOrderListOrderNoDownloadIcon).performClick();
        Intent invoice = nextStarted();
        assertEquals(Intent.ACTION_VIEW, invoice.getAction());
        assertEquals("http://localhost:8080/invoice/1", invoice.getDataString());

        row(items, 1).findViewById(R.id.ordersMainLayout).performClick();
        Activity details = settle(profile);
        assertTrue(details instanceof OrderDetailsActivity);
        assertEquals("TV-000001", text(details, R.id.orderDetailsOrderIdValue));
    }

    @Test
    public void noOrdersShowThePlaceholder() throws Exception {
        logInAsNewUser();
        Activity profile = open(UpdateProfileFragmentTest.profileIntent().putExtra("tabFlag", 3));

        assertEquals(View.VISIBLE, profile.findViewById(R.id.ordersImagePlaceHolderText).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.ordersRecycler).getVisibility());
    }

    @Test
    public void leavingBeforeTheOrdersAndAddressesAnswerIsQuiet() throws Exception {
        // No user is logged in here. The pager is moved to the orders tab so the orders and
        // addresses loads are still pending when the screen is torn down.
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class, UpdateProfileFragmentTest.profileIntent()).setup();
        settle(profile.get());
        ((ViewPager) profile.get().findViewById(R.id.profileViewPager)).setCurrentItem(3);
        leaveBeforeTheAnswers(profile);
    }
}
