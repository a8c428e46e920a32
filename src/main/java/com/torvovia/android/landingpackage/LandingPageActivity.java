/*
 * Builds a home screen of horizontal carousels, filling each section from one of nine flagged
 * server requests and from lists that an earlier instance cached in LandingPageSingleton. onCreate
 * inflates the layout into the base class's content view, binds views and click handlers, draws
 * and then clears the cached sections, and only then enqueues the requests. Each successful
 * response goes through setDataToViews, which picks the section by its flag, draws it, and caches
 * every section except the three single-banner rows for the next instance. Banner carousels
 * auto-advance through one shared Handler that onDestroy empties. The isLandingPageActivityOn
 * flag, set in onPostResume and cleared in onDestroy, decides whether a response is drawn.
 */
package com.torvovia.android.landingpackage;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvovia.android.LandingPageUtil;
import com.torvovia.android.R;
import com.torvovia.android.baseclass.SearchBaseActivity;
import com.torvovia.android.baseclass.StackSingleton;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.landingpackage.adapter.BannerAdapter;
import com.torvovia.android.landingpackage.adapter.MultipleBannerAdapter;
import com.torvovia.android.landingpackage.adapter.ProductTypeAdapter;
import com.torvovia.android.landingpackage.adapter.TopCategoryAdapter;
import com.torvovia.android.landingpackage.model.HomeRecyclerChildModel;
import com.torvovia.android.landingpackage.model.HomeRecyclerInnerChildModel;
import com.torvovia.android.landingpackage.response.HomeResponse;
import com.torvovia.android.myaccount.AppSignatureHelper;
import com.torvovia.android.prestosdk.InterceptorHTTPClientCreator;
import com.torvovia.android.productlist.ProductListActivity;
import com.torvovia.android.utils.IntentUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LandingPageActivity extends SearchBaseActivity {

    private RecyclerView mTopCategoryRecycler, mBannerRecycler, mBannerTwoRecycler, mBannerThreeRecycler,
            mJustForTodayRecycler, mFeaturedProductRecycler, mNewArrivalRecycler,
            mBestSellingProductRecycler, mMultipleBannerRecycler;
    /**
     * True only between onPostResume and onDestroy. setDataToViews ignores responses that arrive
     * outside that window.
     */
    private boolean isLandingPageActivityOn;
    /**
     * Sent one per request as the flag argument. setDataToViews matches each response's flag
     * against these same strings, so a new section needs an entry here and a case there.
     */
    private String[] dashboardFlags = {"CATEGORY", "TOPBANNER", "JUSTFORTODAY", "FEATUREDPRODUCT", "BANNERTWO",
            "NEWARRIVAL", "BANNERTHREE", "BESTSELLING", "BOTTOMBANNER"};
    /**
     * The four More layouts open the full product list for their section. mTotalLayout is made
     * visible when any response arrives.
     */
    private LinearLayout mTotalLayout, mJustForTodayMore, mFeaturedProductMore, mNewArrivalMore, mBestSellingMore;
    private NestedScrollView mLandingNestedScroll;
    private TextView mOccasions, mPersonalized, mCorporateGifts;
    /**
     * The handler is shared by every banner carousel, so onDestroy can end all their loops. Each
     * addBannerRecycler call overwrites runnable, so it refers only to the most recently started
     * loop.
     */
    private final Handler handler = new Handler();
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_landing_page, mContent, false);
        mContent.addView(view);
        setBaseViews(false, true, false, false, true, true, true, true);
        InterceptorHTTPClientCreator.createInterceptorHTTPClient(LandingPageActivity.this);
        StackSingleton.getInstance().addCurrentClass(LandingPageActivity.this);
        // Views must be bound before listeners are attached and cached data is drawn, since both
        // read these fields.
        initializeView();
        onClickListener();
        // Cached sections are drawn before the requests are enqueued, so the screen fills at once
        // and each section is replaced when its own response arrives.
        setPreviousData();
        // Nine requests go out in parallel. Responses may arrive in any order, and each one
        // updates only its own section.
        for (String flag : dashboardFlags) {
            loadHomePageData(flag);
        }
        getAppSignature();
    }

    /**
     * Draws the six cached sections whose lists DataValidationFilter accepts, then clears the
     * cache, so a cached list is shown by at most one new instance. The three single-banner rows
     * are never cached, so they wait for their responses.
     */
    private void setPreviousData() {
        if (DataValidationFilter.isValidList(LandingPageSingleton.getInstance().getCategory())) {
            addTopCategoryRecycler(LandingPageSingleton.getInstance().getCategory());
        }
        DataValidationFilter.isValidList(LandingPageSingleton.getInstance().getTopBanner());
        if (DataValidationFilter.isValidList(LandingPageSingleton.getInstance().getJustForToday())) {
            setProductTypeRecycler(mJustForTodayRecycler, LandingPageSingleton.getInstance().getJustForToday(), "JUSTFORTODAY");
        }
        if (DataValidationFilter.isValidList(LandingPageSingleton.getInstance().getFeatureProduct())) {
            setProductTypeRecycler(mFeaturedProductRecycler, LandingPageSingleton.getInstance().getFeatureProduct(), "FEATUREDPRODUCT");
        }
        if (DataValidationFilter.isValidList(LandingPageSingleton.getInstance().getNewArrival())) {
            setProductTypeRecycler(mNewArrivalRecycler, LandingPageSingleton.getInstance().getNewArrival(), "NEWARRIVAL");
        }
        if (DataValidationFilter.isValidList(LandingPageSingleton.getInstance().getBestSelling())) {
            setProductTypeRecycler(mBestSellingProductRecycler, LandingPageSingleton.getInstance().getBestSelling(), "BESTSELLING");
        }
        if (DataValidationFilter.isValidList(LandingPageSingleton.getInstance().getBottomBanner())) {
            addMultipleBannerRecycler(LandingPageSingleton.getInstance().getBottomBanner());
        }
        clearSingleton();
    }

    /**
     * Nulls the seven section lists. searchText and productList keep their values.
     */
    private void clearSingleton() {
        LandingPageSingleton.getInstance().setCategory(null);
        LandingPageSingleton.getInstance().setTopBanner(null);
        LandingPageSingleton.getInstance().setJustForToday(null);
        LandingPageSingleton.getInstance().setFeatureProduct(null);
        LandingPageSingleton.getInstance().setNewArrival(null);
        LandingPageSingleton.getInstance().setBestSelling(null);
        LandingPageSingleton.getInstance().setBottomBanner(null);
    }

    /**
     * Takes the first signature AppSignatureHelper returns and writes it to the log at error
     * level.
     */
    private void getAppSignature() {
        //To get app signature
        AppSignatureHelper appSignatureHelper = new AppSignatureHelper(this);
        final String appSignature = appSignatureHelper.getAppSignatures().get(0);
        Log.e("OTP appSignature: ", appSignature);
    }

    /**
     * The three category tabs open the category bottom sheet at indexes 0, 1 and 2. The four More
     * links open the product list for their section.
     */
    private void onClickListener() {
        mOccasions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryBottomSheet(0);
            }
        });
        mPersonalized.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryBottomSheet(1);
            }
        });

        mCorporateGifts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryBottomSheet(2);
            }
        });

        mJustForTodayMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToProductListPage(LandingPageUtil.Flag.JUSTFORTODAY);

            }
        });

        mFeaturedProductMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToProductListPage(LandingPageUtil.Flag.FEATUREDPRODUCT);
            }
        });

        mNewArrivalMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToProductListPage(LandingPageUtil.Flag.NEWARRIVAL);
            }
        });

        mBestSellingMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToProductListPage(LandingPageUtil.Flag.BESTSELLING);

            }
        });

    }

    /**
     * Builds two extras paired by index: flag, which is the enum's string form from
     * String.valueOf, and type, fixed to showProducts. For example, Flag.NEWARRIVAL gives flag
     * NEWARRIVAL unless the enum overrides toString.
     */
    private void goToProductListPage(LandingPageUtil.Flag flag) {
        String flagName = String.valueOf(flag);
        ArrayList<String> extraKey = new ArrayList<>();
        ArrayList<Object> extraValue = new ArrayList<>();
        extraKey.add("flag");
        extraValue.add(flagName);
        extraKey.add("type");
        extraValue.add("showProducts");
        IntentUtil.goToNextActivity(LandingPageActivity.this, ProductListActivity.class, extraKey, extraValue, false);
        IntentUtil.setForwardTransition(LandingPageActivity.this);
    }

    /**
     * Each call builds a new layout manager and adapter, so a later response fully replaces a list
     * drawn from cache.
     */
    private void addMultipleBannerRecycler(List<HomeRecyclerInnerChildModel> bottomBannerResult) {
        mMultipleBannerRecycler.setHasFixedSize(true);
        mMultipleBannerRecycler.setLayoutManager(new LinearLayoutManager(LandingPageActivity.this, LinearLayoutManager.HORIZONTAL, false));
        MultipleBannerAdapter multipleBannerAdapter = new MultipleBannerAdapter(LandingPageActivity.this, bottomBannerResult);
        mMultipleBannerRecycler.setAdapter(multipleBannerAdapter);
    }


    /**
     * Retrofit delivers both callbacks on the main thread, so they can touch views directly.
     */
    private void loadHomePageData(String flag) {
        Call<HomeResponse> call = ServiceUtil.getService(this).getHomeData(ServiceUtil.generateURL(LandingPageActivity.this, R.string.productProcess), ServiceUtil.getAuth(LandingPageActivity.this), "getHomePageDataNew", flag);
        call.enqueue(new Callback<HomeResponse>() {
            @Override
            public void onResponse(@NonNull Call<HomeResponse> call, @NonNull Response<HomeResponse> response) {
                // The whole layout becomes visible on any HTTP response, even an unsuccessful one,
                // so one answered request reveals the screen.
                ViewUtil.setVisible(mTotalLayout);
                // A non-2xx status shows No Internet Connection, and a result other than success
                // shows Something went wrong. A transport or parsing failure reaches onFailure and
                // shows the same Something went wrong text.
                if (response.isSuccessful()) {
                    // The result is compared ignoring case, so SUCCESS also counts.
                    if (response.body() != null && response.body().getResult() != null && response.body().getResult().equalsIgnoreCase("success")) {
                        if (response.body().getHomeRecycler() != null) {
                            setDataToViews(response.body().getHomeRecycler());
                        } else {
                            Toast.makeText(LandingPageActivity.this, "No items found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(LandingPageActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LandingPageActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<HomeResponse> call, @NonNull Throwable t) {
                Toast.makeText(LandingPageActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void hideProgressBar() {
        ViewUtil.setVisibilityGone(progress);
    }

    private void showProgressBar() {
        ViewUtil.setVisible(progress);
    }

    /**
     * Updates a section from the first onPostResume on, also while the user is away on another
     * screen, so it shows on return. A response that arrives after onDestroy is neither drawn nor
     * cached.
     */
    private void setDataToViews(HomeRecyclerChildModel children) {

        if (isLandingPageActivityOn) {
            // A flag not listed here falls to the default case and changes nothing.
            switch (children.getFlag()) {
                case "CATEGORY":
                    addTopCategoryRecycler(children.getInnerChild());

                    LandingPageSingleton.getInstance().setCategory(children.getInnerChild());

                    break;

                case "TOPBANNER":
                    // Banner rows are drawn but not stored in LandingPageSingleton, so
                    // setPreviousData cannot restore them.
                    addBannerRecycler(mBannerRecycler, children.getInnerChild(), "TOPBANNER");
                    break;

                case "JUSTFORTODAY":
                    setProductTypeRecycler(mJustForTodayRecycler, children.getInnerChild(), "JUSTFORTODAY");
                    LandingPageSingleton.getInstance().setJustForToday(children.getInnerChild());

                    break;

                case "FEATUREDPRODUCT":
                    setProductTypeRecycler(mFeaturedProductRecycler, children.getInnerChild(), "FEATUREDPRODUCT");
                    LandingPageSingleton.getInstance().setFeatureProduct(children.getInnerChild());

                    break;

                case "BANNERTWO":
                    addBannerRecycler(mBannerTwoRecycler, children.getInnerChild(), "BANNERTWO");
                    break;

                case "NEWARRIVAL":
                    setProductTypeRecycler(mNewArrivalRecycler, children.getInnerChild(), "NEWARRIVAL");
                    LandingPageSingleton.getInstance().setNewArrival(children.getInnerChild());
                    break;

                case "BANNERTHREE":
                    addBannerRecycler(mBannerThreeRecycler, children.getInnerChild(), "BANNERTHREE");
                    break;

                case "BESTSELLING":
                    setProductTypeRecycler(mBestSellingProductRecycler, children.getInnerChild(), "BESTSELLING");
                    LandingPageSingleton.getInstance().setBestSelling(children.getInnerChild());
                    break;

                case "BOTTOMBANNER":
                    addMultipleBannerRecycler(children.getInnerChild());
                    LandingPageSingleton.getInstance().setBottomBanner(children.getInnerChild());
                    break;

                default:
                    break;
            }
        }
        // Set on every response, even one skipped above. setOnScrollChangeListener keeps only the
        // last listener, so repeated calls replace it rather than stack. Scrolling down hides the
        // floating button, while scrolling up or a change with no vertical movement shows it.
        mLandingNestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > oldScrollY) {
                    mFab.hide();
                } else {
                    mFab.show();
                }
            }
        });
    }

    /**
     * Shared by the four product sections. The flag is passed unchanged to ProductTypeAdapter.
     */
    private void setProductTypeRecycler(RecyclerView productTypeRecycler, List<HomeRecyclerInnerChildModel> products, String productTypeFlag) {
        productTypeRecycler.setHasFixedSize(true);
        productTypeRecycler.setLayoutManager(new LinearLayoutManager(LandingPageActivity.this, LinearLayoutManager.HORIZONTAL, false));
        ProductTypeAdapter productTypeAdapter = new ProductTypeAdapter(LandingPageActivity.this, products, productTypeFlag);
        productTypeRecycler.setAdapter(productTypeAdapter);
    }

    /**
     * Starts an auto-scroll that advances immediately and then every 3000 ms until onDestroy. An
     * empty banners list never wraps, since its size would be a divisor in the scroll listener.
     */
    private void addBannerRecycler(final RecyclerView bannerRecycler, final List<HomeRecyclerInnerChildModel> banners, final String bannerTypeFlag) {
        // SpeedyLinearLayoutManager makes smoothScrollToPosition move at a fixed time per inch for
        // each auto-advance step.
        final LinearLayoutManager linearLayoutManager = new SpeedyLinearLayoutManager(LandingPageActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bannerRecycler.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setMeasurementCacheEnabled(true);
        bannerRecycler.setHasFixedSize(true);
        final BannerAdapter bannerAdapter = new BannerAdapter(LandingPageActivity.this, banners, bannerTypeFlag);
        bannerRecycler.setAdapter(bannerAdapter);
        runnable = new Runnable() {
            @Override
            public void run() {
                // Before any item is laid out, findFirstVisibleItemPosition returns
                // RecyclerView.NO_POSITION (-1), so the first run targets 0. Later, with position
                // 2 first visible, it scrolls to 3.
                int scrollPosition = linearLayoutManager.findFirstVisibleItemPosition() + 1;

                bannerRecycler.smoothScrollToPosition(scrollPosition);

                // Reschedules itself through the handler field, so the loop keeps running after
                // this method returns, until onDestroy removes it.
                handler.postDelayed(this, 3000);

            }
        };
        // A zero delay runs the first step on a later pass of the main message loop rather than
        // inline.
        handler.postDelayed(runnable, 0);

        bannerRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // With 4 banners, reaching first position 4 or 8 jumps back to 0 without
                // animation. Position 0 itself is excluded, because 0 % 4 is also 0 and would
                // trigger a needless jump at the start.
                if (firstItemPosition != 0 && !banners.isEmpty() &&
                        (firstItemPosition % banners.size()) == 0 &&
                        recyclerView.getLayoutManager() != null) {
                    recyclerView.getLayoutManager().scrollToPosition(0);
                }
            }
        });
    }

    /**
     * Replaces the default smooth scroll with a LinearSmoothScroller whose speed is a fixed time
     * per inch, so one step takes about the same physical time on any screen density.
     */
    public static class SpeedyLinearLayoutManager extends LinearLayoutManager {

        private static final float MILLISECONDS_PER_INCH = 100F;

        SpeedyLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return super.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // 100 ms per inch divided by densityDpi gives ms per pixel. At 480 dpi that is
                    // about 0.208 ms, so a 1080-pixel step takes about 225 ms.
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }
            };
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }

    private void addTopCategoryRecycler(List<HomeRecyclerInnerChildModel> innerChild) {
        mTopCategoryRecycler.setHasFixedSize(true);
        mTopCategoryRecycler.setLayoutManager(new LinearLayoutManager(LandingPageActivity.this, LinearLayoutManager.HORIZONTAL, false));
        TopCategoryAdapter topCategoryAdapter = new TopCategoryAdapter(LandingPageActivity.this, innerChild);
        mTopCategoryRecycler.setAdapter(topCategoryAdapter);
    }

    /**
     * Must run after the layout is added to mContent in onCreate, because findViewById searches
     * only the attached hierarchy.
     */
    private void initializeView() {
        mLandingNestedScroll = findViewById(R.id.landingNestedScroll);
        mTopCategoryRecycler = findViewById(R.id.topCategoryRecycler);
        mBannerRecycler = findViewById(R.id.bannerRecycler);
        mJustForTodayRecycler = findViewById(R.id.justForTodayRecycler);
        mFeaturedProductRecycler = findViewById(R.id.featuredProductRecycler);
        mNewArrivalRecycler = findViewById(R.id.newArrivalRecycler);
        mBestSellingProductRecycler = findViewById(R.id.bestSellingProductRecycler);
        mTotalLayout = findViewById(R.id.totalLayout);
        mMultipleBannerRecycler = findViewById(R.id.multipleBanner);
        mBannerTwoRecycler = findViewById(R.id.bannerTwoRecycler);
        mBannerThreeRecycler = findViewById(R.id.bannerThreeRecycler);
        mOccasions = findViewById(R.id.occasions);
        mPersonalized = findViewById(R.id.personalized);
        mCorporateGifts = findViewById(R.id.corporateGifts);
        mJustForTodayMore = findViewById(R.id.justForTodayMore);
        mFeaturedProductMore = findViewById(R.id.featuredProductMore);
        mNewArrivalMore = findViewById(R.id.newArrivalMore);
        mBestSellingMore = findViewById(R.id.bestSellingMore);

    }

    @Override
    protected void onDestroy() {
        // The null token matches every pending runnable on this handler, including carousel loops
        // whose reference in runnable was overwritten.
        handler.removeCallbacksAndMessages(null);
        isLandingPageActivityOn = false;
        super.onDestroy();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        isLandingPageActivityOn = true;
    }

    @Override
    public void onBackPressed() {
        doBackOperation(LandingPageActivity.this);
    }
}
