/*
 * Checks writing a review from the two screens that open the review form, an ordered item and the
 * product page's Rate now button. rate fills the stars and text, submits, and returns the screen
 * it goes back to. Saved reviews are read back from the backend's review list or the product's
 * review sheet. A review without stars is refused, and a second review of the same variant is
 * refused and not stored.
 */
package com.torvovia.android.myaccount;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;
import com.torvovia.android.myaccount.profile.ProfileActivity;
import com.torvovia.android.product.ProductActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReviewAndRateProductActivityTest extends AppTestCase {

    @Test
    public void writeReviewFromAnOrderedItemSavesTheRating() throws Exception {
        Activity landing = startLoggedIn();
        Activity profile = tap(landing, drawerRow(landing, "My Orders"));
        // The first order's nested item list; row 1 is the printed cushion, variant V7.
        RecyclerView items = row(profile.findViewById(R.id.ordersRecycler), 0).findViewById(R.id.childOrderListRecycler);
        row(items, 1).findViewById(R.id.ordersWriteReview).performClick();
        Activity review = settle(profile);

        assertEquals("Printed Cushion (Red, 12 x 12 in)", text(review, R.id.variantName));
        assertEquals("CSH-R-12", text(review, R.id.variantModelNo));
        Activity back = rate(review, 4f, "Soft and bright");

        assertTrue(back instanceof ProfileActivity);
        // The profile comes back on pager page 3.
        assertEquals(3, ((ViewPager) back.findViewById(R.id.profileViewPager)).getCurrentItem());
        // The first review listed for V7 must be the one just saved, with its rating stored as
        // 4.0.
        JsonObject saved = ask("productProcess.php?act=reviewDetails&variantId=V7").getAsJsonArray("reviewList").get(0).getAsJsonObject();
        assertEquals("4.0", saved.get("userRating").getAsString());
        assertEquals("Soft and bright", saved.get("description").getAsString());
    }

    @Test
    public void rateNowOnTheProductShowsTheReviewInItsReviews() throws Exception {
        logInAsDemoUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)
                .putExtra("variantId", "V7").putExtra("type", "showProduct");
        ActivityController<ProductActivity> product = Robolectric.buildActivity(ProductActivity.class, intent).setup();
        settle(product.get());
        // Rate now starts the review screen; pausing and stopping the product page moves it to the
        // back as a real launch would.
        product.get().findViewById(R.id.productRateNow).performClick();
        product.pause().stop();

        // settle here gives the review screen, and the settle inside rate brings back the product
        // page.
        Activity back = rate(settle(product.get()), 5f, "Lovely colours");

        assertTrue(back instanceof ProductActivity);
        // Once reviewed, the Rate now button is hidden.
        assertEquals(View.GONE, back.findViewById(R.id.productRateNow).getVisibility());
        back.findViewById(R.id.productReviewDetailsButton).performClick();
        settle(back);
        // The review list opens in a dialog, read as the latest one shown.
        Dialog sheet = ShadowDialog.getLatestDialog();
        View first = row((RecyclerView) sheet.findViewById(R.id.reviewListRecycler), 0);
        assertEquals("Lovely colours", ((TextView) first.findViewById(R.id.reviewItemDescription)).getText().toString());
    }

    @Test
    public void aReviewNeedsARatingAndIsWrittenOnce() throws Exception {
        logInAsDemoUser();
        Activity review = open(new Intent(RuntimeEnvironment.getApplication(), ReviewAndRateProductActivity.class)
                .putExtra("variantId", "V1").putExtra("variantName", "Photo Mug (White, 330 ml)").putExtra("fromPage", "ordersFragment"));

        // Submitting with no stars only shows a toast.
        review.findViewById(R.id.submit).performClick();
        assertEquals("Please rate this product", ShadowToast.getTextOfLatestToast());
        // Even the first complete submission is answered as a repeat, and V1 still has exactly one
        // review afterwards.
        rate(review, 3f, "");
        assertEquals("You have already reviewed this product", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ask("productProcess.php?act=reviewDetails&variantId=V1").getAsJsonArray("reviewList").size());
    }

    /**
     * Sets the stars and text, presses submit and returns the activity that settle reports next.
     */
    private static Activity rate(Activity review, float stars, String words) throws Exception {
        ((RatingBar) review.findViewById(R.id.ratingBar)).setRating(stars);
        ((EditText) review.findViewById(R.id.writeReview)).setText(words);
        review.findViewById(R.id.submit).performClick();
        return settle(review);
    }
}
