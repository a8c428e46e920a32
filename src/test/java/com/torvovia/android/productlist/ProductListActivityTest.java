/*
 * Tests the product list reached from new arrivals: each of the five sort orders, filter tabs with
 * their counters, Clear All, a price cap set by dragging the range bar, and an empty result. They
 * also cover a filter tab opened before its data arrives, a list opened without a type,
 * gift-finder filters and the wishlist heart. Product order is compared by the first word of each
 * name. The sort and filter sheets are reached through sheet() afresh after each tap. The wishlist
 * state is read back from the server with askAsUser rather than from the screen.
 */
package com.torvovia.android.productlist;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.gson.JsonElement;
import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;
import com.torvovia.android.landingpackage.LandingPageActivity;
import com.torvovia.android.myaccount.IntroActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProductListActivityTest extends AppTestCase {

    /** The first word of each product shown, in order. */
    private static List<String> products(Activity screen) {
        List<String> words = new ArrayList<>();
        // Splitting on a space and keeping element 0 gives the first word, for example "Classic
        // Photo Frame (Gold, 8 x 10 in)" gives "Classic"; a name without spaces is kept whole.
        for (String name : texts(list(screen, R.id.productList), R.id.productName)) words.add(name.split(" ")[0]);
        return words;
    }

    private Activity newArrivals() throws Exception {
        Activity home = startApp();
        // The new-arrivals "more" link on the landing screen; tap returns the list activity it
        // opens.
        return tap(home, home.findViewById(R.id.newArrivalMore));
    }

    private static void sortBy(Activity screen, int row) throws Exception {
        screen.findViewById(R.id.filterBottomSort).performClick();
        // Row numbers follow the sort list asserted in the first test, so 0 is "Price: Low to
        // High" and 4 is "Customer Rating".
        tapRow(screen, sheet().findViewById(R.id.sortRecyclerView), row, R.id.childSortMainLayout);
    }

    /** Opens the filter sheet on a tab and taps the rows given. */
    private static void check(Activity screen, int tab, int... rows) throws Exception {
        screen.findViewById(R.id.filterBottomFilter).performClick();
        ((TabLayout) sheet().findViewById(R.id.filterTabLayout)).getTabAt(tab).select();
        // Each row is tapped in the order given, so a row listed twice is ticked and then unticked
        // again.
        for (int row : rows) tapRow(screen, sheet().findViewById(R.id.filterRecyclerView), row, R.id.childFilterMainLayout);
    }

    private static View counter(int tab) {
        // The counter lives in the tab's custom view, and callers allow null here when the tab
        // shows no counter.
        return ((TabLayout) sheet().findViewById(R.id.filterTabLayout)).getTabAt(tab).getCustomView().findViewById(R.id.filterTabCounter);
    }

    /** Drags the range bar's upper thumb to a price, as a finger would. */
    private static void dragUpperThumbTo(float price) {
        CrystalRangeSeekbar bar = sheet().findViewById(R.id.filterRangeSeekbar);
        // Gives the bar a 1000 by 60 pixel size so touch positions can be mapped onto a known
        // width.
        bar.layout(0, 0, 1000, 60);
        // The track is taken to end 10 dp, converted to pixels, inside each padded edge of the
        // bar.
        float inset = 10 * bar.getResources().getDisplayMetrics().density;
        float left = bar.getPaddingLeft() + inset, right = 1000 - bar.getPaddingRight() - inset;
        // Maps the price linearly over 0 to 10000. With no padding and density 1, left is 10 and
        // right is 990, so 600 lands at 10 + 0.06 × 980 = 68.8.
        float x = left + price / 10000 * (right - left);
        long now = SystemClock.uptimeMillis();
        // Pressing at the right end grabs the upper thumb, which starts at 10000, and the move and
        // up events release it at x. All three events share one time, and y 30 is the bar's
        // middle.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, right, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 30, 0));
    }

    private static String sheetText(int id) {
        return ((TextView) sheet().findViewById(id)).getText().toString();
    }

    @Test
    public void sortsByEachServerOrderAndFiltersByTabsAndPriceRange() throws Exception {
        Activity list = newArrivals();
        // Default order of the new arrivals before any sort or filter.
        assertEquals(Arrays.asList("Classic", "Printed", "Leather", "LED"), products(list));

        sortBy(list, 0);
        assertEquals(Arrays.asList("Printed", "Classic", "LED", "Leather"), products(list));
        assertEquals(Arrays.asList("Price: Low to High", "Price: High to Low", "Newest First", "Popularity", "Customer Rating"),
                texts(sheet().findViewById(R.id.sortRecyclerView), R.id.childSortText));
        sortBy(list, 1);
        assertEquals(Arrays.asList("Leather", "LED", "Classic", "Printed"), products(list));
        sortBy(list, 2);
        assertEquals(Arrays.asList("Leather", "Classic", "Printed", "LED"), products(list));
        sortBy(list, 3);
        assertEquals(Arrays.asList("Classic", "Printed", "LED", "Leather"), products(list));
        sortBy(list, 4);
        // The last order, Customer Rating, gives the same sequence as the default order.
        assertEquals(Arrays.asList("Classic", "Printed", "Leather", "LED"), products(list));

        list.findViewById(R.id.filterBottomFilter).performClick();
        // Before any filter the range spans 0 to 10000, the same span the drag helper maps onto.
        assertEquals(Arrays.asList("0", "10000"), Arrays.asList(sheetText(R.id.filterFromPriceRange), sheetText(R.id.filterToPriceRange)));
        // Ticks row 0 of tab 1, which the tab-before-data test shows is the occasion Birthday. The
        // tab's counter reads 1 before applying.
        check(list, 1, 0);
        assertEquals("1", ((TextView) counter(1)).getText().toString());
        tap(list, sheet().findViewById(R.id.filterApplyButton));
        assertEquals(Arrays.asList("Printed", "LED"), products(list));
        assertEquals("2 Items", text(list, R.id.filterBottomTotalItems));
        // Sorting after the filter shows all four products again, in low-to-high order.
        sortBy(list, 0);
        assertEquals(Arrays.asList("Printed", "Classic", "LED", "Leather"), products(list));

        list.findViewById(R.id.filterBottomFilter).performClick();
        // Clear All restores all four products in default order, resets the range to 0–10000, and
        // hides or removes tab 1's counter.
        tap(list, sheet().findViewById(R.id.filterClearAll));
        assertEquals(Arrays.asList("Classic", "Printed", "Leather", "LED"), products(list));
        assertEquals("0", sheetText(R.id.filterFromPriceRange));
        assertEquals("10000", sheetText(R.id.filterToPriceRange));
        assertTrue(counter(1) == null || counter(1).getVisibility() != View.VISIBLE);

        list.findViewById(R.id.filterBottomFilter).performClick();
        // Capping the upper price at 600 leaves only the two products within it.
        dragUpperThumbTo(600);
        assertEquals("600", sheetText(R.id.filterToPriceRange));
        tap(list, sheet().findViewById(R.id.filterApplyButton));
        assertEquals(Arrays.asList("Classic", "Printed"), products(list));
    }

    @Test
    public void filterCountersAndAnEmptyResult() throws Exception {
        Activity list = newArrivals();

        // Rows 0, 2, 1, 0 tick 0, tick 2, tick 1 and untick 0 again, leaving two ticked, so the
        // counter reads 2.
        check(list, 2, 0, 2, 1, 0);
        assertEquals("2", ((TextView) counter(2)).getText().toString());
        // Adding tab 1 row 2 to the two tab-2 rows gives a combination that matches no product.
        check(list, 1, 2);
        assertEquals("1", ((TextView) counter(1)).getText().toString());
        tap(list, sheet().findViewById(R.id.filterApplyButton));

        // With no match the placeholder shows, the list is gone, and the total reads 0 Items.
        assertEquals(View.VISIBLE, list.findViewById(R.id.productListPlaceHolderText).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.productList).getVisibility());
        assertEquals("0 Items", text(list, R.id.filterBottomTotalItems));
    }

    private static Intent newArrivalsIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class).putExtra("flag", "NEWARRIVAL")
                .putExtra("type", "showProducts");
    }

    @Test
    public void aFilterTabOpenedBeforeItsListArrivesShowsItAndFiltersByIt() throws Exception {
        // The lifecycle is driven by hand to postResume without settling, so the filter tab is
        // chosen before the list has loaded. settle then lets the occasion list fill the tab
        // already shown.
        Activity list = Robolectric.buildActivity(ProductListActivity.class, newArrivalsIntent())
                .create().start().postCreate(null).resume().postResume().get();
        list.findViewById(R.id.filterBottomFilter).performClick();
        ((TabLayout) sheet().findViewById(R.id.filterTabLayout)).getTabAt(1).select();
        settle(list);

        RecyclerView occasions = sheet().findViewById(R.id.filterRecyclerView);
        assertEquals(Arrays.asList("Birthday", "Anniversary", "Diwali"), texts(occasions, R.id.childFilterText));
        tapRow(list, occasions, 0, R.id.childFilterMainLayout);
        tap(list, sheet().findViewById(R.id.filterApplyButton));
        assertEquals(Arrays.asList("Printed", "LED"), products(list));
    }

    @Test
    public void aListLeftWithBackIsNotShownAgainByAListOpenedWithoutType() throws Exception {
        startApp();
        // setup runs the full lifecycle, and settle then lets the four new arrivals load.
        ActivityController<ProductListActivity> first = Robolectric.buildActivity(ProductListActivity.class, newArrivalsIntent()).setup();
        assertEquals(4, products(settle(first.get())).size());
        // Back from the list starts LandingPageActivity, read from the next started intent.
        first.get().onBackPressed();
        assertEquals(LandingPageActivity.class.getName(), nextStarted().getComponent().getClassName());
        first.pause().stop().destroy();

        // A second list opened with no extras at all shows no products, either because it has no
        // adapter or because its adapter is empty.
        RecyclerView.Adapter<?> shown = list(open(new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)), R.id.productList).getAdapter();
        assertTrue(shown == null || shown.getItemCount() == 0);
    }

    @Test
    public void giftFinderWithoutMatchesShowsThePlaceholder() throws Exception {
        // Gift-finder material, price and occasion ids for which no product matches.
        Activity list = open(new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class).putExtra("materialId", "M1")
                .putExtra("priceId", "PR3").putExtra("occasionId", "C3").putExtra("type", "showSmartFilterProducts"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.productListPlaceHolderText).getVisibility());
        assertEquals("0 Items", text(list, R.id.filterBottomTotalItems));
    }

    private static String wishlist() throws Exception {
        StringBuilder ids = new StringBuilder();
        // Reads the wishlist from the server as the logged-in user and joins the variant ids with
        // spaces, such as "V4 V7"; an empty wishlist gives "".
        for (JsonElement e : askAsUser("profileProcess.php?act=getWishlist").getAsJsonArray("wishList")) {
            ids.append(e.getAsJsonObject().get("variantId").getAsString()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void heartAddsAndRemovesWhenLoggedInAndAsksToLogInOtherwise() throws Exception {
        Activity list = newArrivals();
        RecyclerView grid = list(list, R.id.productList);
        // While logged out, the heart on row 1 opens IntroActivity.
        assertTrue(tapRow(list, grid, 1, R.id.wishListIcon) instanceof IntroActivity);

        logInAsDemoUser();
        list = open(new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class).putExtra("flag", "NEWARRIVAL")
                .putExtra("type", "showProducts"));
        grid = list(list, R.id.productList);
        // The demo user starts with V4, which is row 0. The heart toggles: row 1 adds V7, row 0
        // removes V4, and row 1 then removes V7.
        assertEquals("V4", wishlist());
        tapRow(list, grid, 1, R.id.wishListIcon);
        assertEquals("V4 V7", wishlist());
        tapRow(list, grid, 0, R.id.wishListIcon);
        assertEquals("V7", wishlist());
        tapRow(list, grid, 1, R.id.wishListIcon);
        assertEquals("", wishlist());
    }
}
