/*
 * Drives the home screen in Robolectric and checks what it draws from the backend's data and where
 * each tap leads. Most tests start the app and wait with settle for queued work. They then read
 * rows out of the RecyclerViews, or follow the activity a tap starts and check its intent extras
 * and footer count. Two tests steer the lifecycle by hand through an ActivityController. One stops
 * the screen before its sections arrive. The other destroys it, to check that late sections still
 * show on return and that the banner loops leave the main looper's queue.
 */
package com.torvovia.android.landingpackage;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.StringBuilderPrinter;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;
import com.torvovia.android.product.ProductActivity;
import com.torvovia.android.productlist.ProductListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LandingPageActivityTest extends AppTestCase {

    @Test
    public void homeDrawsTheServersSectionsAndOpensTheirProducts() throws Exception {
        Activity home = startApp();

        // The top-category row must list these nine names in this order, so index 8 used further
        // down is the ninth entry, Hampers.
        assertEquals(Arrays.asList("Birthday", "Anniversary", "Diwali", "Photo Gifts", "Engraved Gifts", "Name Gifts",
                "Desk Accessories", "Pens & Stationery", "Hampers"), texts(list(home, R.id.topCategoryRecycler), R.id.topCategoryName));
        int[] carousels = {R.id.bannerRecycler, R.id.bannerTwoRecycler, R.id.bannerThreeRecycler};
        // Each of the three banner carousels must hold four slides; an unset adapter throws here
        // instead of failing the assert.
        for (int id : carousels) assertEquals(4, list(home, id).getAdapter().getItemCount());
        assertEquals(Arrays.asList("Photo Mug", "Printed Cushion", "Chocolate Hamper"),
                texts(list(home, R.id.justForTodayRecycler), R.id.productName));

        // The three arrays run in parallel: the i-th More button must open a product list with the
        // i-th flag and the i-th footer count. The new-arrival list therefore has 4 items and the
        // other three have 3.
        int[] more = {R.id.justForTodayMore, R.id.featuredProductMore, R.id.newArrivalMore, R.id.bestSellingMore};
        String[] flags = {"JUSTFORTODAY", "FEATUREDPRODUCT", "NEWARRIVAL", "BESTSELLING"};
        String[] counts = {"3 Items", "3 Items", "4 Items", "3 Items"};
        for (int i = 0; i < more.length; i++) {
            Activity products = tap(home, home.findViewById(more[i]));
            assertTrue(products instanceof ProductListActivity);
            assertEquals(flags[i], products.getIntent().getStringExtra("flag"));
            assertEquals(counts[i], text(products, R.id.filterBottomTotalItems));
        }

        // Row 1 is the second featured product, and its tap must open the product page for variant
        // V9.
        Activity product = tapRow(home, list(home, R.id.featuredProductRecycler), 1, R.id.productChildLayout);
        assertTrue(product instanceof ProductActivity);
        assertEquals("V9", product.getIntent().getStringExtra("variantId"));

        // The last category, C9, opens a list whose footer counts a single item.
        Activity category = tapRow(home, list(home, R.id.topCategoryRecycler), 8, R.id.topCategoryLayout);
        assertEquals("C9", category.getIntent().getStringExtra("categoryId"));
        assertEquals("1 Items", text(category, R.id.filterBottomTotalItems));
    }

    @Test
    public void bannersOpenTheProductListOrTheProductOfTheirLink() throws Exception {
        Activity home = startApp();

        // Banner slides link differently. Slide 0 refers to category C1 and opens a product list
        // of three named variants. Slide 3 refers to variant V4 and opens the product page with
        // type showBannerProduct.
        Activity birthday = tapRow(home, list(home, R.id.bannerRecycler), 0, R.id.bannerLayout);
        assertTrue(birthday instanceof ProductListActivity);
        assertEquals("C1", birthday.getIntent().getStringExtra("referenceId"));
        assertEquals(Arrays.asList("Photo Mug (White, 330 ml)", "Printed Cushion (Red, 12 x 12 in)", "LED Name Lamp (Heart)"),
                texts(list(birthday, R.id.productList), R.id.productName));

        Activity frame = tapRow(home, list(home, R.id.bannerRecycler), 3, R.id.bannerLayout);
        assertTrue(frame instanceof ProductActivity);
        assertEquals("V4", frame.getIntent().getStringExtra("referenceId"));
        assertEquals("showBannerProduct", frame.getIntent().getStringExtra("type"));

        // The multiple-banner strip is a separate list; its second slide also leads to a product
        // list, here of three items.
        Activity corporate = tapRow(home, list(home, R.id.multipleBanner), 1, R.id.bannerLayout);
        assertTrue(corporate instanceof ProductListActivity);
        assertEquals("3 Items", text(corporate, R.id.filterBottomTotalItems));
    }

    /** Whether the main thread has any task of the home screen waiting, as its banner loops are. */
    private static boolean homeTaskQueued() {
        StringBuilder queue = new StringBuilder();
        // Looper.dump writes each pending message, with the class of its callback, into the
        // builder as plain text.
        Looper.getMainLooper().dump(new StringBuilderPrinter(queue), "");
        // Inner and anonymous classes of LandingPageActivity have binary names that start with its
        // name and a dollar sign, so any queued callback of that kind matches.
        return queue.toString().contains(LandingPageActivity.class.getName() + "$");
    }

    @Test
    public void sectionsThatArriveWhileTheUserIsAwayAreShownOnReturn() throws Exception {
        // The screen is paused and stopped right after its first resume, so its section data lands
        // while it is in the background.
        ActivityController<LandingPageActivity> controller = Robolectric.buildActivity(LandingPageActivity.class)
                .create().start().postCreate(null).resume().postResume().pause().stop();
        // settle lets that pending work finish while the activity is still stopped, before the
        // restart brings it back.
        Activity home = settle(controller.get());
        controller.restart().start().resume().postResume();

        for (int id : new int[]{R.id.bannerRecycler, R.id.bannerTwoRecycler, R.id.bannerThreeRecycler}) {
            RecyclerView.Adapter<?> banners = list(home, id).getAdapter();
            // The null check makes an unset adapter fail the assertion rather than throw.
            assertTrue(banners != null && banners.getItemCount() == 4);
        }
    }

    @Test
    public void bannerLoopsEndWithTheHomeScreen() throws Exception {
        // setup runs create, start, postCreate, resume and visible in one call.
        ActivityController<LandingPageActivity> controller = Robolectric.buildActivity(LandingPageActivity.class).setup();
        settle(controller.get());
        // With data loaded, at least one home-screen callback must be waiting on the main looper,
        // which is how the running banner loops show up.
        assertTrue(homeTaskQueued());

        // After destroy, no such callback may remain queued.
        controller.pause().stop().destroy();
        assertFalse(homeTaskQueued());
    }

    @Test
    public void categorySheetListsItsCategoriesWithCountsFromTheButtonsAndTheDrawer() throws Exception {
        Activity home = startApp();

        // The Occasions button opens a bottom sheet, and settle lets it fill before its views are
        // read.
        home.findViewById(R.id.occasions).performClick();
        settle(home);
        assertEquals("Select Occasion", ((TextView) sheet().findViewById(R.id.categoryHeader)).getText().toString());
        RecyclerView rows = sheet().findViewById(R.id.categoryRecycler);
        assertEquals(Arrays.asList("Birthday", "Anniversary", "Diwali"), texts(rows, R.id.onlyText));
        // Counts line up with the names: Birthday 3, Anniversary 4, Diwali 1. Tapping Anniversary
        // must therefore open C2 with a footer of 4 Items.
        assertEquals(Arrays.asList("3", "4", "1"), texts(rows, R.id.itemCounter));
        Activity anniversary = tapRow(home, rows, 1, R.id.relativeLayout);
        assertEquals("C2", anniversary.getIntent().getStringExtra("categoryId"));
        assertEquals("4 Items", text(anniversary, R.id.filterBottomTotalItems));

        // The third drawer row reuses the same sheet with its own header and counts.
        tapRow(home, list(home, R.id.navigationRecycler), 2, R.id.childNavigationText);
        assertEquals("Select Personalised Gift", ((TextView) sheet().findViewById(R.id.categoryHeader)).getText().toString());
        assertEquals(Arrays.asList("2", "3", "3"), texts(sheet().findViewById(R.id.categoryRecycler), R.id.itemCounter));

        // Corporate Gifts fills the sheet with the last three top categories.
        home.findViewById(R.id.corporateGifts).performClick();
        settle(home);
        assertEquals(Arrays.asList("Desk Accessories", "Pens & Stationery", "Hampers"),
                texts(sheet().findViewById(R.id.categoryRecycler), R.id.onlyText));
    }

    @Test
    public void giftFinderOpensTheProductsMatchingTheChoicesAndAsksForAMissingOne() throws Exception {
        Activity home = startApp();

        // Searching before a material is chosen is refused with a toast.
        home.findViewById(R.id.fab).performClick();
        sheet().findViewById(R.id.findGift).performClick();
        assertEquals("Please select material", toast());

        // Each spinner is moved to position 1, and settle runs their selection callbacks. The list
        // opened next must carry material M2 and hold only the gold photo frame.
        settle(home);
        ((Spinner) sheet().findViewById(R.id.selectMaterial)).setSelection(1);
        ((Spinner) sheet().findViewById(R.id.selectPrice)).setSelection(1);
        ((Spinner) sheet().findViewById(R.id.selectOccasions)).setSelection(1);
        settle(home);
        Activity found = tap(home, sheet().findViewById(R.id.findGift));
        assertTrue(found instanceof ProductListActivity);
        assertEquals("M2", found.getIntent().getStringExtra("materialId"));
        assertEquals(Arrays.asList("Classic Photo Frame (Gold, 8 x 10 in)"), texts(list(found, R.id.productList), R.id.productName));
    }
}
