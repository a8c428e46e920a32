/*
 * Checks that a first start reaches the landing page and that each of its six sections shows
 * exactly as many items as the server sends for it. The server is asked directly with each
 * section's flag.
 */
package com.torvovia.android;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.torvovia.android.landingpackage.LandingPageActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SplashScreenTest extends AppTestCase {

    @Test
    public void firstStartReachesTheLandingPageWithTheServersSections() throws Exception {
        Activity screen = startApp();

        assertTrue(screen instanceof LandingPageActivity);
        // recyclers and flags are paired by index, so both arrays must keep the same order and
        // length.
        int[] recyclers = {R.id.topCategoryRecycler, R.id.justForTodayRecycler, R.id.featuredProductRecycler,
                R.id.newArrivalRecycler, R.id.bestSellingProductRecycler, R.id.multipleBanner};
        String[] flags = {"CATEGORY", "JUSTFORTODAY", "FEATUREDPRODUCT", "NEWARRIVAL", "BESTSELLING", "BOTTOMBANNER"};
        for (int i = 0; i < flags.length; i++) {
            int sent = ask("productProcess.php?act=getHomePageDataNew&homePageDataFor=" + flags[i]).getAsJsonObject("homeRecycler").getAsJsonArray("innerChild").size();
            // A section with nothing sent would match an empty list trivially, so each answer must
            // be non-empty before the counts are compared.
            assertTrue(flags[i], sent > 0);
            assertEquals(flags[i], sent, ((RecyclerView) screen.findViewById(recyclers[i])).getAdapter().getItemCount());
        }
    }
}
