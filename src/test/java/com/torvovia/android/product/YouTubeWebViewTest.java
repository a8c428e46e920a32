/*
 * Checks the video player from product V7. Choosing the sub-image row that holds a video shows the
 * video icon over the header image, and tapping the header then opens YouTubeWebView for that
 * video.
 */
package com.torvovia.android.product;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;

import org.junit.Test;

import apphost.AppHost;

import static com.torvovia.android.product.ProductActivityTest.openProduct;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class YouTubeWebViewTest extends AppTestCase {

    @Test
    public void videoItemOpensThePlayerWithItsVideo() throws Exception {
        Activity product = openProduct("V7");
        tapRow(product, list(product, R.id.productSubImageRecycler), 1, View.NO_ID);
        assertEquals(View.VISIBLE, product.findViewById(R.id.videoIcon).getVisibility());
        product.findViewById(R.id.image).performClick();
        Activity player = AppHost.follow(product, 500);
        assertTrue(player instanceof YouTubeWebView);
        ViewGroup view = player.findViewById(R.id.youtubeView);
        // The player's first child is a TextView naming the video id, which is how the test sees
        // which video was loaded.
        assertEquals("Video aqz-KE-bpKQ", ((TextView) view.getChildAt(0)).getText().toString());
    }
}
