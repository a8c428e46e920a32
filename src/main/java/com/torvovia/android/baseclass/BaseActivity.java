/*
 * Builds a shared screen frame for subclasses. On creation it inflates a base layout into the
 * drawer layout held by the superclass, looks up the toolbar, header icons and content containers,
 * wires a drawer toggle, requests notification and cart counts from the server and attaches the
 * header click handlers. Subclasses then call setBaseViews to choose which header elements appear,
 * and that call also sets the two flags the counter callback reads. The callback reads the flag
 * values current when the response arrives, so setBaseViews must have run by then for a badge to
 * be shown.
 */
package com.torvovia.android.baseclass;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.content.res.AppCompatResources;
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

public class BaseActivity extends NavigationBaseActivity {
    protected Toolbar mToolBar;
    protected ActionBarDrawerToggle mToggle;
    protected CoordinatorLayout mCoordinatorLayout;
    protected AppBarLayout mAppBarLayout;
    protected CollapsingToolbarLayout mCollapsingToolBar;
    /**
     * Each of these four icons gets a click listener in onClickViews, so the base layout must
     * contain all of them or onCreate fails with a NullPointerException.
     */
    protected ImageView mCart, mNotification, mWishList, mPrestoLogo;
    protected EditText mSearch;
    protected NavigationView mNavigationView;
    protected FrameLayout mContent, mBottomBaseContainer;
    protected TextView mActionBarText, mTextView;
    protected FloatingActionButton mFab;
    protected LottieAnimationView progress;

    private TextView mNewNotificationCounter, mNewCartCounter;
    /**
     * Set only by setBaseViews and read by the counter callback. Both start false, so a response
     * that arrives before setBaseViews runs hides both badges.
     */
    private boolean shouldShowNotificationCounter, shouldShowCartCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //inflate the base layout into the drawer layout so that subclasses share
        //the toolbar, navigation drawer and header actions

        View baseView = LayoutInflater.from(this).inflate(R.layout.activity_base, mDrawerLayout, false);
        // Index 0 makes the base view the first child, the place DrawerLayout expects for main
        // content, ahead of any drawer views already present.
        mDrawerLayout.addView(baseView, 0);
        // Views must be looked up first, because setNavigationDrawer needs mToolBar and
        // onClickViews needs the header icons.
        initializeView();
        setNavigationDrawer();
        // Starts an asynchronous request; the badges change only when its callback runs.
        loadNotificationCounter();

        onClickViews();
    }

    /**
     * Hides the whole app bar and locks the drawer closed, since without the toolbar there is no
     * toggle to close it.
     */
    protected void hideToolbar() {
        ViewUtil.setVisibilityGone(mAppBarLayout);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Sends the stored auth value and the action name newNotificationCount to the notification
     * process URL. Retrofit delivers the callback on the main thread, so the badge views can be
     * changed directly.
     */
    protected void loadNotificationCounter() {
        Call<NewNotificationCounterResponse> call = ServiceUtil.getService(this).getNewNotificationCounter(ServiceUtil.generateURL(this,
                R.string.notificationProcess), ServiceUtil.getAuth(this), "newNotificationCount");
        call.enqueue(new Callback<NewNotificationCounterResponse>() {
            @Override
            public void onResponse(Call<NewNotificationCounterResponse> call, Response<NewNotificationCounterResponse> response) {
                // Only a successful HTTP response with a body whose result equals success,
                // ignoring case, touches the badges; any other response leaves them as they were.
                if (response.isSuccessful() && response.body() != null &&
                        response.body().getResult() != null && response.body().getResult().equalsIgnoreCase("success")) {
                    // A badge shows its trimmed count only when the count passes the string check
                    // and its icon was enabled; otherwise it becomes invisible, keeping its layout
                    // space. For example, a counter of " 3 " with notifications enabled displays
                    // "3".
                    if (DataValidationFilter.isValidString(response.body().getCounter())) {
                        if (shouldShowNotificationCounter) {
                            ViewUtil.setVisible(mNewNotificationCounter);
                            mNewNotificationCounter.setText(response.body().getCounter().trim());
                        } else
                            ViewUtil.setInvisible(mNewNotificationCounter);

                    } else
                        ViewUtil.setInvisible(mNewNotificationCounter);
                    if (DataValidationFilter.isValidString(response.body().getCartCounter())) {
                        if (shouldShowCartCounter) {
                            ViewUtil.setVisible(mNewCartCounter);
                            mNewCartCounter.setText(response.body().getCartCounter().trim());
                        } else
                            ViewUtil.setInvisible(mNewCartCounter);

                    } else
                        ViewUtil.setInvisible(mNewCartCounter);

                }
            }

            @Override
            public void onFailure(Call<NewNotificationCounterResponse> call, Throwable t) {
                // Only the notification badge is hidden on failure; the cart badge keeps whatever
                // state it had.
                ViewUtil.setInvisible(mNewNotificationCounter);
            }
        });
    }

    /**
     * The wishlist opens only when a valid auth value is stored; otherwise the user is sent to the
     * intro screen.
     */
    private void onClickViews() {
        mCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BaseActivity.this, CartActivity.class);
                startActivity(intent);
            }
        });

        mWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataValidationFilter.isValidString(ServiceUtil.getAuth(BaseActivity.this))) {
                    IntentUtil.goToNextActivity(BaseActivity.this, WishlistActivity.class, null, null, false);
                    IntentUtil.setForwardTransition(BaseActivity.this);
                } else {
                    IntentUtil.goToNextActivity(BaseActivity.this, IntroActivity.class, null, null, false);
                    IntentUtil.setForwardTransition(BaseActivity.this);
                }

            }

        });

        mNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.goToNextActivity(BaseActivity.this, NotificationActivity.class, null, null, false);
                IntentUtil.setForwardTransition(BaseActivity.this);
            }

        });

        mPrestoLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared stack before going to the landing page, and passes true as the
                // last argument where the other handlers pass false.
                StackSingleton.getInstance().clearStack();
                IntentUtil.goToNextActivity(BaseActivity.this, LandingPageActivity.class, null, null, true);
                IntentUtil.setForwardTransition(BaseActivity.this);
            }
        });

    }

    /**
     * Subclasses call this after super.onCreate to pick their header elements. Hidden elements use
     * GONE, so they take no space in the toolbar.
     */
    protected void setBaseViews(boolean clearScrollFlags, boolean showPrestoLogo, boolean showActionBarText,
                                boolean showBackArrow, boolean showWishList, boolean showNotification,
                                boolean showCart, boolean showSearchBox) {

        if (clearScrollFlags) {
            // A scroll flag value of 0 stops the collapsing toolbar from scrolling away or
            // collapsing with the content.
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mCollapsingToolBar.getLayoutParams();
            params.setScrollFlags(0);
            mCollapsingToolBar.setLayoutParams(params);
        }
        if (showPrestoLogo) {
            ViewUtil.setVisible(mPrestoLogo);
        } else
            ViewUtil.setVisibilityGone(mPrestoLogo);
        if (showActionBarText) {
            ViewUtil.setVisible(mActionBarText);
        } else
            ViewUtil.setVisibilityGone(mActionBarText);
        if (showBackArrow) {
            // Replaces the drawer indicator with the ic_back drawable. When the flag is false
            // nothing here restores the drawer icon, so an arrow set by an earlier call stays.
            mToggle.setDrawerIndicatorEnabled(false);
            Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_back, getApplication().getTheme());
            mToggle.setHomeAsUpIndicator(upArrow);
        }
        if (showWishList) {
            ViewUtil.setVisible(mWishList);
        } else
            ViewUtil.setVisibilityGone(mWishList);

        // Showing or hiding the notification and cart icons also sets the counter flags, so a
        // hidden icon never gets a visible badge from a later response.
        if (showNotification) {
            ViewUtil.setVisible(mNotification);
            shouldShowNotificationCounter = true;
        } else {
            ViewUtil.setVisibilityGone(mNotification);
            shouldShowNotificationCounter = false;
        }
        if (showCart) {
            ViewUtil.setVisible(mCart);
            shouldShowCartCounter = true;
        } else {
            ViewUtil.setVisibilityGone(mCart);
            shouldShowCartCounter = false;
        }
        if (showSearchBox) {
            ViewUtil.setVisible(mSearch);

        } else {
            ViewUtil.setVisibilityGone(mSearch);

        }

    }

    private void setNavigationDrawer() {
        // Links the drawer to the toolbar navigation button, with the two strings as accessibility
        // descriptions for the open and closed states.
        mToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolBar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mToggle);
        // Draws the indicator to match the drawer's current open or closed state.
        mToggle.syncState();
    }

    /**
     * Must run after the base view is added, since findViewById searches only the activity's
     * attached hierarchy.
     */
    private void initializeView() {
        mCoordinatorLayout = findViewById(R.id.coordinatorLayout);
        mAppBarLayout = findViewById(R.id.appBarLayout);
        mCollapsingToolBar = findViewById(R.id.collapsingToolBar);
        mToolBar = findViewById(R.id.toolbar);
        mNavigationView = findViewById(R.id.navigationView);
        mContent = findViewById(R.id.content);
        mNotification = findViewById(R.id.notification);
        mCart = findViewById(R.id.cart);
        mSearch = findViewById(R.id.searchBox);
        mBottomBaseContainer = findViewById(R.id.bottomBaseContainer);
        mActionBarText = findViewById(R.id.actionBarText);
        mPrestoLogo = findViewById(R.id.prestoLogo);
        mFab = findViewById(R.id.fab);
        progress = findViewById(R.id.progress);
        mWishList = findViewById(R.id.wishList);
        mTextView = findViewById(R.id.textView);
        mNewNotificationCounter = findViewById(R.id.newNotificationCounter);
        mNewCartCounter = findViewById(R.id.newCartCounter);
        // Sets the search icon at the start of the box in code through AppCompatResources, which
        // can load vector drawables on older platform versions.
        mSearch.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(this, R.drawable.ic_search_black), null, null, null);
    }
}
