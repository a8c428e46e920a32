/*
 * Builds a product-details screen shell on top of the inherited navigation drawer layout. onCreate
 * inflates the layout, looks up its views, sets up a drawer toggle that shows a back arrow instead
 * of the drawer icon, asks the server for badge counts and wires the toolbar icons to other
 * screens. The order matters: the toggle and every click listener use views that initializeView
 * finds, so it must run first. Views are protected so subclasses can fill the content, image and
 * bottom areas.
 */
package com.torvovia.android.baseclass;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.torvovia.android.R;
import com.torvovia.android.baseclass.response.NewNotificationCounterResponse;
import com.torvovia.android.cart.CartActivity;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.landingpackage.LandingPageActivity;
import com.torvovia.android.myaccount.IntroActivity;
import com.torvovia.android.notification.NotificationActivity;
import com.torvovia.android.utils.IntentUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.ViewUtil;
import com.torvovia.android.wishlist.WishlistActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductDetailsBaseActivity extends NavigationBaseActivity {
    protected LottieAnimationView mProgressBar;
    protected FrameLayout mBottomBaseContainer, mContent;
    protected NavigationView mNavigationView;
    protected AppBarLayout mAppBarLayout;
    protected CoordinatorLayout mCoordinatorLayout;
    protected EditText mSearch;
    protected ImageView mNotification, mCart, mImage, mPrestoLogo, mVideoIcon, mWishList;
    private ActionBarDrawerToggle toggle;
    private TextView mNewNotificationCounter, mNewCartCounter;

    protected Toolbar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without attaching, then added at index 0 so it becomes the drawer layout's
        // first child and is drawn beneath any children already there.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_product_details_base, mDrawerLayout, false);
        mDrawerLayout.addView(view, 0);

        // Must come before setNavigationDrawer, which passes mToolBar to the toggle; without it
        // the toolbar would still be null there.
        initializeView();

        setNavigationDrawer();

        // Turning the drawer indicator off is what lets the back arrow set next take its place in
        // the toolbar.
        toggle.setDrawerIndicatorEnabled(false);
        Drawable upArrow = ResourcesCompat.getDrawable(getResources(),
                R.drawable.ic_back, getApplication().getTheme());
        toggle.setHomeAsUpIndicator(upArrow);
        // With the indicator off, the toggle hands a tap on the arrow to this listener.
        toggle.setToolbarNavigationClickListener(v -> onBackPressed());

        loadNotificationCounter();

        onClickListener();
    }

    /**
     * Protected so a subclass can refresh the badges again after onCreate. The request sends the
     * auth value and the action name "newNotificationCount", and the callback sets both badges
     * from one response.
     */
    protected void loadNotificationCounter() {
        ServiceUtil.getService(this).getNewNotificationCounter(ServiceUtil.generateURL(this, R.string.notificationProcess),
                ServiceUtil.getAuth(this), "newNotificationCount").enqueue(new Callback<NewNotificationCounterResponse>() {
            @Override
            public void onResponse(Call<NewNotificationCounterResponse> call, Response<NewNotificationCounterResponse> response) {
                // Only a successful HTTP response whose body reports "success" in any letter case
                // is used; otherwise neither badge is touched.
                if (response.isSuccessful() && response.body() != null && response.body().getResult() != null && response.body().getResult().equalsIgnoreCase("success")) {
                    // A valid count is shown trimmed, for example " 3 " appears as "3"; an invalid
                    // one hides the badge with INVISIBLE, so the icon layout does not shift.
                    if (DataValidationFilter.isValidString(response.body().getCounter())) {
                        ViewUtil.setVisible(mNewNotificationCounter);
                        mNewNotificationCounter.setText(response.body().getCounter().trim());
                    } else ViewUtil.setInvisible(mNewNotificationCounter);

                    if (DataValidationFilter.isValidString(response.body().getCartCounter())) {
                        ViewUtil.setVisible(mNewCartCounter);
                        mNewCartCounter.setText(response.body().getCartCounter().trim());
                    } else ViewUtil.setInvisible(mNewCartCounter);
                }
            }

            @Override
            public void onFailure(Call<NewNotificationCounterResponse> call, Throwable t) {
                // A failed request hides only the notification badge; the cart badge keeps
                // whatever state it had.
                ViewUtil.setInvisible(mNewNotificationCounter);
            }
        });
    }

    private void onClickListener() {
        mCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductDetailsBaseActivity.this, CartActivity.class);
                startActivity(intent);
            }
        });

        // The wishlist opens only when the stored auth value passes isValidString; otherwise the
        // user is sent to IntroActivity instead, both with the same forward transition.
        mWishList.setOnClickListener(view -> {
            if (DataValidationFilter.isValidString(ServiceUtil.getAuth(ProductDetailsBaseActivity.this))) {
                IntentUtil.goToNextActivity(ProductDetailsBaseActivity.this,
                        WishlistActivity.class,
                        null,
                        null,
                        false);

                IntentUtil.setForwardTransition(ProductDetailsBaseActivity.this);
            } else {
                IntentUtil.goToNextActivity(ProductDetailsBaseActivity.this,
                        IntroActivity.class,
                        null,
                        null,
                        false);

                IntentUtil.setForwardTransition(ProductDetailsBaseActivity.this);
            }
        });

        mPrestoLogo.setOnClickListener(view -> {
            // The stack is cleared before going to the landing page, and this is the only
            // navigation here that passes true as the final flag.
            StackSingleton.getInstance().clearStack();

            IntentUtil.goToNextActivity(ProductDetailsBaseActivity.this,
                    LandingPageActivity.class,
                    null,
                    null,
                    true);

            IntentUtil.setForwardTransition(ProductDetailsBaseActivity.this);
        });

        mNotification.setOnClickListener(view -> {
            IntentUtil.goToNextActivity(ProductDetailsBaseActivity.this,
                    NotificationActivity.class,
                    null,
                    null,
                    false);

            IntentUtil.setForwardTransition(ProductDetailsBaseActivity.this);
        });
    }

    private void setNavigationDrawer() {
        // Giving the toggle the toolbar binds it to the toolbar's navigation button, which is why
        // the click listener set in onCreate receives taps on the back arrow.
        toggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolBar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        mDrawerLayout.addDrawerListener(toggle);

        // syncState matches the indicator to the drawer's current open or closed state right after
        // the toggle is attached.
        toggle.syncState();
    }

    /**
     * Each id must exist in activity_product_details_base; findViewById returns null for a missing
     * one, and the listener setup in onClickListener would then throw.
     */
    private void initializeView() {
        mCoordinatorLayout = findViewById(R.id.coordinatorLayout);
        mAppBarLayout = findViewById(R.id.appBarLayout);
        mToolBar = findViewById(R.id.toolbar);
        mNavigationView = findViewById(R.id.navigationView);
        mContent = findViewById(R.id.content);
        mNotification = findViewById(R.id.notification);
        mCart = findViewById(R.id.cart);
        mSearch = findViewById(R.id.searchBox);
        mBottomBaseContainer = findViewById(R.id.bottomBaseContainer);
        mImage = findViewById(R.id.image);
        mVideoIcon = findViewById(R.id.videoIcon);
        mPrestoLogo = findViewById(R.id.prestoLogo);
        mWishList = findViewById(R.id.wishList);
        mNewNotificationCounter = findViewById(R.id.newNotificationCounter);
        mNewCartCounter = findViewById(R.id.newCartCounter);
        mProgressBar = findViewById(R.id.productBaseProgressBar);
    }
}
