/*
 * Checks the photo viewer for product V7. The test picks the third sub-image thumbnail on the
 * product screen and taps the header image. The viewer must then open paged to that same picture,
 * with one page and one thumbnail per image. Tapping the viewer's first thumbnail moves the pager
 * back to page 0.
 */
package com.torvovia.android.photoviewscroll;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;

import org.junit.Test;

import apphost.AppHost;

import static com.torvovia.android.product.ProductActivityTest.openProduct;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PhotoViewScrollActivityTest extends AppTestCase {

    @Test
    public void headerImageOpensTheViewerAtThatPictureWithItsThumbnails() throws Exception {
        Activity product = openProduct("V7");
        // Row index 2 is zero-based, so the third thumbnail, and it is the page the viewer must
        // open at, as the getCurrentItem assertion below checks.
        tapRow(product, list(product, R.id.productSubImageRecycler), 2, View.NO_ID);
        product.findViewById(R.id.image).performClick();
        Activity viewer = AppHost.follow(product, 500);
        assertTrue(viewer instanceof PhotoViewScrollActivity);
        ViewPager pages = viewer.findViewById(R.id.viewPager);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(2, pages.getCurrentItem());
        assertEquals(3, ((RecyclerView) viewer.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        tapRow(viewer, list(viewer, R.id.recyclerView), 0, View.NO_ID);
        assertEquals(0, pages.getCurrentItem());
    }
}
