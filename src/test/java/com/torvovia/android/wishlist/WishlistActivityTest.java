/*
 * Tests the wishlist screen of the demo user: reaching it from the toolbar heart and the drawer,
 * and opening a product from a row. They also cover delete with a confirmation dialog, the empty
 * placeholder, and two deletions whose dialogs are confirmed one after the other. The server's
 * copy of the wishlist is read with askAsUser to check that it matches the screen.
 */
package com.torvovia.android.wishlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;
import com.torvovia.android.product.ProductActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WishlistActivityTest extends AppTestCase {

    @Test
    public void theToolbarHeartAndTheDrawerShowTheWishlistAndARowOpensItsProduct() throws Exception {
        // The demo user's wishlist holds one product, the Classic Photo Frame.
        Activity landing = startLoggedIn();
        landing.findViewById(R.id.wishList).performClick();
        Activity wishlist = settle(landing);

        assertTrue(wishlist instanceof WishlistActivity);
        assertEquals("My Wish List", text(wishlist, R.id.actionBarText));
        RecyclerView list = wishlist.findViewById(R.id.wishlistRecycler);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Classic Photo Frame (Gold, 8 x 10 in)", ((TextView) row(list, 0).findViewById(R.id.wishListProductName)).getText().toString());
        // The drawer's "My Wish List" entry also opens the wishlist screen.
        assertTrue(tap(wishlist, drawerRow(wishlist, "My Wish List")) instanceof WishlistActivity);

        row(list, 0).findViewById(R.id.wishlistLayout).performClick();
        Activity product = settle(wishlist);
        assertTrue(product instanceof ProductActivity);
        assertEquals("Classic Photo Frame (Gold, 8 x 10 in)", text(product, R.id.productProductName));
    }

    @Test
    public void deleteAsksFirstAndTheEmptyListShowsItsPlaceholder() throws Exception {
        logInAsDemoUser();
        Activity wishlist = open(new Intent(RuntimeEnvironment.getApplication(), WishlistActivity.class));
        RecyclerView list = wishlist.findViewById(R.id.wishlistRecycler);

        row(list, 0).findViewById(R.id.wishListDelete).performClick();
        // Cancelling the dialog leaves the row in place.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        settle(wishlist);
        assertEquals(1, list.getAdapter().getItemCount());

        View delete = row(list, 0).findViewById(R.id.wishListDelete);
        delete.performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        settle(wishlist);
        // The row's old delete view no longer opens a dialog, so the latest dialog is not showing.
        delete.performClick();
        assertFalse("a tap on the removed row asks nothing", latestDialog().isShowing());

        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, wishlist.findViewById(R.id.wishListPlaceHolderImageText).getVisibility());
        // The server's list is empty, and a freshly opened screen hides the list and shows the
        // placeholder.
        assertEquals(0, askAsUser("profileProcess.php?act=getWishlist").getAsJsonArray("wishList").size());
        Activity again = open(new Intent(RuntimeEnvironment.getApplication(), WishlistActivity.class));
        assertEquals(View.GONE, again.findViewById(R.id.wishlistRecycler).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.wishListPlaceHolderImageText).getVisibility());
    }

    @Test
    public void aRemovalAskedForBeforeAnEarlierOneEndsRemovesItsOwnRow() throws Exception {
        logInAsDemoUser();
        // V1 is added on the server first, so the screen opens with two rows.
        askAsUser("profileProcess.php?act=addWishlist&variantId=V1");
        Activity wishlist = open(new Intent(RuntimeEnvironment.getApplication(), WishlistActivity.class));
        RecyclerView list = wishlist.findViewById(R.id.wishlistRecycler);
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, 0).findViewById(R.id.wishListDelete).performClick();
        AlertDialog first = latestDialog();
        // Both dialogs are opened before either is confirmed. After the first removal the second
        // item moves to position 0, yet the second dialog must still remove that item.
        row(list, 1).findViewById(R.id.wishListDelete).performClick();
        AlertDialog second = latestDialog();
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(wishlist);
        assertEquals(1, list.getAdapter().getItemCount());
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(wishlist);

        assertEquals(0, list.getAdapter().getItemCount());
        // The server ends empty, so each confirmation removed a different item.
        assertEquals(0, askAsUser("profileProcess.php?act=getWishlist").getAsJsonArray("wishList").size());
    }
}
