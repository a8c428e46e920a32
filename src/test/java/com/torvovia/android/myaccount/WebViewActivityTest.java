/*
 * Checks that the drawer rows FAQs, Contact Us and About each open WebViewActivity with the
 * expected action-bar title and loaded page, and that About shows the version line under its page.
 * It also checks that a page flag the screen does not know loads nothing and only shows an error
 * toast.
 */
package com.torvovia.android.myaccount;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.torvovia.android.AppTestCase;
import com.torvovia.android.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends AppTestCase {

    @Test
    public void faqsContactAndAboutOpenWithTheirTitlesAndPages() throws Exception {
        Activity landing = startApp();
        // Each row holds three values: the drawer label to tap, the expected action-bar title and
        // the URL the web view should load. About is the one whose title differs from its label.
        String[][] pages = {{"FAQs", "FAQs", "https://store.example/app_faq.php"},
                {"Contact Us", "Contact Us", "https://store.example/app_contactUs.php"},
                {"About", "About Us", "https://store.example/app_aboutUs.php"}};
        for (String[] page : pages) {
            Activity web = tap(landing, drawerRow(landing, page[0]));
            assertTrue(web instanceof WebViewActivity);
            assertEquals(page[1], text(web, R.id.actionBarText));
            assertEquals(page[2], shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        }
        // About is opened a second time because it is the only page this test checks for the
        // visible version text.
        Activity about = tap(landing, drawerRow(landing, "About"));
        assertEquals(View.VISIBLE, about.findViewById(R.id.textView).getVisibility());
        assertEquals("Version 1.0", text(about, R.id.textView));
    }

    @Test
    public void anUnknownPageOnlyTellsSomethingWentWrong() throws Exception {
        Activity web = open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("pageFlag", "N99"));

        assertEquals("Oops ! Something went wrong", ShadowToast.getTextOfLatestToast());
        // A null last-loaded URL shows that the web view was never asked to load a page for the
        // unknown flag.
        assertNull(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
