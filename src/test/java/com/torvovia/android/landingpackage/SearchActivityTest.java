/*
 * Checks the search screen. It is opened from the home search box and lists products whose names
 * match the typed text. A tapped result opens its product page. When nothing matches, a message is
 * shown in place of the list.
 */
package com.torvovia.android.landingpackage;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;
import com.torvovia.android.product.ProductActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchActivityTest extends AppTestCase {

    /**
     * Puts the text into the search field and returns what tap reports after pressing the search
     * button; results appear on the same screen.
     */
    private static Activity search(Activity screen, String text) throws Exception {
        ((EditText) screen.findViewById(R.id.searchText)).setText(text);
        return tap(screen, screen.findViewById(R.id.searchButton));
    }

    @Test
    public void searchBoxFindsProductsByTextAndOpensTheOneTapped() throws Exception {
        Activity home = startApp();
        Activity search = tap(home, home.findViewById(R.id.searchBox));
        assertTrue(search instanceof SearchActivity);

        // The lower-case query matches both names that contain Photo, so the match ignores case.
        // Row 1, the photo frame, opens variant V4.
        search(search, "photo");
        assertEquals(Arrays.asList("Photo Mug (White, 330 ml)", "Classic Photo Frame (Gold, 8 x 10 in)"),
                texts(list(search, R.id.searchRecycler), R.id.productName));

        Activity product = tapRow(search, list(search, R.id.searchRecycler), 1, R.id.productListChildLayout);
        assertTrue(product instanceof ProductActivity);
        assertEquals("V4", product.getIntent().getStringExtra("variantId"));
    }

    @Test
    public void aTextMatchingNothingSaysSo() throws Exception {
        // Opened straight from an intent, without going through the home screen first.
        Activity search = open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        search(search, "teapot");
        assertEquals("No products found for \"teapot\"", text(search, R.id.searchPlaceHolderText));
        // With no match the list is hidden rather than left empty, and the placeholder quotes the
        // query.
        assertEquals(android.view.View.GONE, search.findViewById(R.id.searchRecycler).getVisibility());
    }
}
