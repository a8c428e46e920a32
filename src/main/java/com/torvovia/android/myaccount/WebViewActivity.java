/*
 * Shows one of three web pages in a WebView and sets a matching toolbar title, chosen by a page
 * code. The code comes from the "pageFlag" extra or, failing that, from WebViewSingleton. onPause
 * saves the current code into the singleton so a later launch without the extra can restore it.
 * onCreate clears the singleton once the page has started loading. Code "N11" also shows the app
 * version name in mTextView.
 */
package com.torvovia.android.myaccount;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.torvovia.android.R;
import com.torvovia.android.baseclass.BaseActivity;
import com.torvovia.android.baseclass.StackSingleton;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.utils.ViewUtil;

public class WebViewActivity extends BaseActivity {

    private String fromPage;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_web_view, mContent, false);
        mContent.addView(contentView, 0);
        // Registers this activity in StackSingleton.
        StackSingleton.getInstance().addCurrentClass(this);
        setBaseViews(true,
                false,
                true,
                true,
                false,
                false,
                false,
                false);

        // Must run before the title switch, because it is what sets fromPage.
        preConditionChecking();
        // If no valid code is found, no title is set, no page loads and no toast is shown.
        if (DataValidationFilter.isValidString(fromPage)) {
            switch (fromPage) {
                case "N10":
                    mActionBarText.setText("Contact Us");
                    break;
                case "N11":
                    mActionBarText.setText("About Us");
                    ViewUtil.setVisible(mTextView);
                    setVersionName();
                    break;
                case "N9":
                    mActionBarText.setText("FAQs");
                    break;
                default:
                    Toast.makeText(this, "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        initializeViews();
        openWebView();
        // The saved code is cleared once used so a later launch does not pick up a stale value;
        // onPause saves it again.
        clearSingleton();
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The intent extra takes priority; the singleton value is used only when the extra is absent
     * and the stored value is valid.
     */
    private void preConditionChecking() {
        if (getIntent().hasExtra("pageFlag")) {
            fromPage = getIntent().getStringExtra("pageFlag");
        } else if (DataValidationFilter.isValidString(WebViewSingleton.getInstance().getFromPage())) {
            fromPage = WebViewSingleton.getInstance().getFromPage();
        }
    }

    private void setVersionName() {
        try {
            // Reads versionName from this app's own package info, so "Version " plus that name
            // appears in mTextView.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            mTextView.setText("Version " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        doBackOperation(this);
    }

    private void openWebView() {
        if (DataValidationFilter.isValidString(fromPage)) {
            switch (fromPage) {
                case "N10":
                    loadUrl("https://store.example/app_contactUs.php");
                    break;
                case "N11":
                    loadUrl("https://store.example/app_aboutUs.php");
                    break;
                case "N9":
                    loadUrl("https://store.example/app_faq.php");
                    break;
                default:
                    Toast.makeText(this, "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Shows the progress view and keeps the WebView invisible while loading. When progress reaches
     * 100 the WebView is made visible and the progress view is hidden.
     */
    private void loadUrl(String url) {
        ViewUtil.setVisible(progress);
        mWebView.setHorizontalScrollBarEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    mWebView.setVisibility(View.VISIBLE);
                    ViewUtil.setVisibilityGone(progress);
                } else {
                    mWebView.setVisibility(View.INVISIBLE);
                }
            }
        });
        // MyBrowser makes links open inside this WebView.
        mWebView.setWebViewClient(new MyBrowser());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(url);
    }

    @Override
    protected void onPause() {
        // The page code is saved before super.onPause so it is stored whenever the activity
        // pauses.
        setSingleton();
        super.onPause();
    }

    private void setSingleton() {
        WebViewSingleton.getInstance().setFromPage(fromPage);
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in the same view and returns true to mark the navigation as handled
            // here.
            view.loadUrl(url);
            return true;
        }
    }

    private void clearSingleton() {
        WebViewSingleton.getInstance().setFromPage(null);
    }

    private void initializeViews() {
        mWebView = findViewById(R.id.webView);
    }
}
