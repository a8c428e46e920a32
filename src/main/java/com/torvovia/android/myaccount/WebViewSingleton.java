/*
 * Lazily created, process-wide holder for one page code string, which WebViewActivity saves on
 * pause and reads back when its intent has no "pageFlag".
 */
package com.torvovia.android.myaccount;

public class WebViewSingleton {

    private static WebViewSingleton mInstance;

    private String fromPage;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static WebViewSingleton getInstance() {
        if (mInstance == null)
            mInstance = new WebViewSingleton();
        return mInstance;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }


    public String getFromPage() {
        return fromPage;
    }
}
