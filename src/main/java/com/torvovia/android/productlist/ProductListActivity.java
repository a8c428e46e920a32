/*
 * Shows a two-column grid of products fetched by one of three server actions, chosen by the "type"
 * intent extra, under a bottom bar that shows the item count and opens sort and filter bottom
 * sheets. The first load keeps the full result and an id list string. Each later sort or filter
 * request sends that id list and replaces only the displayed list. Sort options and the four
 * filter tabs are fetched when the sheets are built, and Clear all fetches the filters again.
 * Before a product opens, and on pause, the lists are parked in ProductListSingleton and read back
 * by the next create that has no type.
 */
package com.torvovia.android.productlist;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.torvovia.android.R;
import com.torvovia.android.baseclass.SearchBaseActivity;
import com.torvovia.android.baseclass.StackSingleton;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.genericclasses.GeneralResponse;
import com.torvovia.android.myaccount.IntroActivity;
import com.torvovia.android.prestosdk.InterceptorHTTPClientCreator;
import com.torvovia.android.product.ProductActivity;
import com.torvovia.android.productlist.adapter.FilterAdapter;
import com.torvovia.android.productlist.adapter.ProductListAdapter;
import com.torvovia.android.productlist.adapter.SortAdapter;
import com.torvovia.android.productlist.models.FilterModel;
import com.torvovia.android.productlist.models.ProductListModel;
import com.torvovia.android.productlist.response.FilterResponse;
import com.torvovia.android.productlist.response.ProductListResponse;
import com.torvovia.android.productlist.response.SortResponse;
import com.torvovia.android.utils.IntentUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.UserSessionManager;
import com.torvovia.android.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductListActivity extends SearchBaseActivity implements FilterAdapter.ItemClickListener {

    /**
     * type picks which load preConditionChecking starts. flag and categoryId are sent with the
     * getAllProducts action and fall back to "" when their extras are missing.
     */
    private String type, flag, categoryId;
    private String fromPage;
    /**
     * materialId, priceId and occasionId are passed to the smart gift finder call as read from the
     * intent. Each stays null when its extra is absent.
     */
    private String materialId;
    private String priceId;
    private String occasionId;
    /**
     * linkFlag and referenceId are sent with the banner action. Each stays null when the intent
     * lacks it.
     */
    private String linkFlag;
    private String referenceId;
    /**
     * Set by onBackPressed. onPause reads it to skip saving the lists into ProductListSingleton.
     */
    private boolean isBackPressed;

    /**
     * Session details are read once in onCreate, after the interceptor client is created.
     */
    private HashMap<String, String> userDetails;
    private RecyclerView mProductList;
    private ProductListAdapter productListAdapter;
    private TextView mPlaceHolderText;
    private ImageView mPlaceHolderImage;
    /**
     * The list the grid currently shows. Sort and filter responses replace it, and the adapter
     * click callback and both wishlist callbacks index into it by position.
     */
    private List<ProductListModel> productLists;
    /**
     * The result of the first load. Sort and filter responses never replace it, and it is saved to
     * and restored from ProductListSingleton together with productLists.
     */
    private List<ProductListModel> initialProductList;
    /**
     * The id list string from the first successful load. Every sort and filter request sends it,
     * and their responses do not update it.
     */
    private String productListIds;
    private TextView mTotalItems, mSort, mFilter;
    /**
     * Both sheets are built once in initializeViews and then only shown and dismissed.
     */
    private BottomSheetDialog sortBottomSheetDialog;
    private BottomSheetDialog filterBottomSheetDialog;
    private RecyclerView mSortRecyclerView;
    private RecyclerView mFilterRecyclerView;
    private ConstraintLayout mFilterMainLayout;
    private TabLayout mTabLayout;
    private ConstraintLayout mPriceRangeMainLayout;
    private CrystalRangeSeekbar mFilterRangeSeekbar;
    private TextView mFilterFromPriceRange;
    private TextView mFilterToPriceRange;
    private Button mFilterApplyButton;
    private TextView mFilterClearAll;
    private String selectedSortId;

    /**
     * The three filter option lists start empty, so getSelectedFilterIds and the tab counters work
     * before loadFilterData answers. An item counts as selected when isChecked equals "Y" in any
     * case.
     */
    private List<FilterModel> occasionItemList = new ArrayList<>();
    private List<FilterModel> personalizedItemList = new ArrayList<>();
    private List<FilterModel> corporateItemList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inherited containers used below, mContent, mBottomBaseContainer and mFab, are read
        // only after this call.
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated against mContent for its layout params but not attached (false),
        // and is then added explicitly.
        View contentView = inflater.inflate(R.layout.activity_product_list, mContent, false);
        mContent.addView(contentView);

        View filterBottomDialogView = LayoutInflater.from(this).inflate(R.layout.filter_bottom_layout, mBottomBaseContainer, false);
        // Index 0 places the bar holding the item count, Sort and Filter ahead of any views
        // already in the container. The loaders hide this whole container while a list is fetched.
        mBottomBaseContainer.addView(filterBottomDialogView, 0);

        //Adding current class to stack for managing back stack operations
        StackSingleton.getInstance().addCurrentClass(this);

        ViewUtil.setVisibilityGone(mFab);
        setBaseViews(false, true, false, true, true, true, true, true);

        //Create interceptor http client
        InterceptorHTTPClientCreator.createInterceptorHTTPClient(this);
        userDetails = UserSessionManager.getInstance(this).getSessionDetails();

        // Must run before onClickListener, which attaches listeners to the views found here, and
        // before preConditionChecking, whose loads write to mProductList and mTotalItems. It also
        // starts the sort and filter requests.
        initializeViews(contentView, filterBottomDialogView);

        onClickListener();

        preConditionChecking();

    }

    /**
     * Without a "type" extra, the lists come from ProductListSingleton, which setSingleton fills
     * before this screen opens ProductActivity and on onPause unless back was pressed. In that
     * case type stays null, so no network load runs. The restored lists, productListIds and
     * initialProductList are shown as they are.
     */
    private void preConditionChecking() {

        //Check if intent has key type
        if (getIntent().hasExtra("type")) {

            // With a type extra, the ProductListSingleton restore below is skipped entirely.
            type = getIntent().getStringExtra("type");

        } else {

            // Each saved value is taken only if it is valid. Otherwise the field keeps its
            // starting null, and an empty restored list leaves the grid untouched.
            if (DataValidationFilter.isValidList(ProductListSingleton.getInstance().getProductList())) {

                productLists = ProductListSingleton.getInstance().getProductList();

                //Adding data to product list
                addProductList(productLists);

            }

            if (DataValidationFilter.isValidString(ProductListSingleton.getInstance().getProductListIds())) {

                productListIds = ProductListSingleton.getInstance().getProductListIds();

            }

            if (DataValidationFilter.isValidList(ProductListSingleton.getInstance().getInitialProductList())) {

                initialProductList = ProductListSingleton.getInstance().getInitialProductList();
            }

        }

        // A missing or empty type, or a value matching none of the three names below, starts no
        // load. The names compare case-insensitively, so "SHOWPRODUCTS" also matches.
        if (DataValidationFilter.isValidString(type)) {

            if (type.equalsIgnoreCase("showSmartFilterProducts")) {

                //Check if key materialId from intent is null
                if (getIntent().getStringExtra("materialId") != null) {

                    materialId = getIntent().getStringExtra("materialId");

                }

                //Check if key priceId from intent is null
                if (getIntent().getStringExtra("priceId") != null) {

                    priceId = getIntent().getStringExtra("priceId");

                }

                //Check if key occasionId from intent is null
                if (getIntent().getStringExtra("occasionId") != null) {

                    occasionId = getIntent().getStringExtra("occasionId");

                }

                loadSmartGiftFinderProductList(materialId, priceId, occasionId);

            } else if (type.equalsIgnoreCase("showBannerProducts")) {

                //Check if intent has key linkFlag
                if (getIntent().hasExtra("linkFlag")) {
                    linkFlag = getIntent().getStringExtra("linkFlag");

                }

                //Check if intent has key referenceId
                if (getIntent().hasExtra("referenceId")) {
                    referenceId = getIntent().getStringExtra("referenceId");

                }
                loadProductListForBannerItems();

            } else if (type.equalsIgnoreCase("showProducts")) {

                //Check if intent has key flag
                if (getIntent().hasExtra("flag")) {
                    // Unlike the other branches, flag and categoryId default to "" instead of
                    // staying null.
                    flag = getIntent().getStringExtra("flag");
                } else {
                    flag = "";
                }

                //Check if intent has key categoryId
                if (getIntent().hasExtra("categoryId")) {
                    categoryId = getIntent().getStringExtra("categoryId");
                } else {
                    categoryId = "";
                }

                loadProductList(flag, categoryId);
            }
        }

        // Runs on every path, after any restore, so saved lists are used only once. The next
        // onPause or item click writes them again.
        clearSingleton();

    }

    /**
     * Fetches products for a banner link with the "getBannerLinkProducts" action and the linkFlag
     * and referenceId read from the intent. It follows the same response path as loadProductList.
     */
    private void loadProductListForBannerItems() {

        showProgressBar();
        hidePlaceHolder();
        // The bottom bar stays hidden until a non-empty list arrives. With an empty result it
        // remains hidden and only the placeholder shows.
        ViewUtil.setVisibilityGone(mBottomBaseContainer);

        Call<ProductListResponse> call = ServiceUtil.getService(ProductListActivity.this).getProductListForBanner(

                ServiceUtil.generateURL(ProductListActivity.this, R.string.productProcess),
                ServiceUtil.getAuth(ProductListActivity.this),
                "getBannerLinkProducts",
                linkFlag, referenceId);

        // Retrofit on Android delivers these callbacks on the main thread, so they can touch views
        // directly.
        call.enqueue(new Callback<ProductListResponse>() {
            @Override
            public void onResponse(Call<ProductListResponse> call, Response<ProductListResponse> response) {

                hideProgressBar();

                // Three cases end in the same toast: an HTTP error, a missing body or result
                // field, and a result other than "success". In each case the list and ids are left
                // as they were.
                if (response.isSuccessful()) {

                    if (response.body() != null && response.body().getResult() != null) {

                        if (response.body().getResult().equalsIgnoreCase("success")) {

                            if (DataValidationFilter.isValidList(response.body().getProductList())) {
                                // Both fields take the response list. Sort and filter later
                                // replace only productLists, so initialProductList keeps this
                                // first result.
                                initialProductList = response.body().getProductList();
                                productLists = response.body().getProductList();
                                addProductList(productLists);
                                ViewUtil.setVisible(mBottomBaseContainer);

                            } else {

                                showPlaceHolder();

                            }

                            // Only a valid id list is stored. An empty one leaves productListIds
                            // unchanged, so later sort and filter requests send the previous
                            // value.
                            if (DataValidationFilter.isValidString(response.body().getIdList())) {
                                productListIds = response.body().getIdList();
                            }

                        } else {

                            Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                        }
                    } else {

                        Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                    }
                } else {

                    Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<ProductListResponse> call, Throwable t) {

                // A network or parsing failure also hides the spinner. The placeholder stays
                // hidden and the grid keeps whatever it showed.
                hideProgressBar();
                Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

            }
        });

    }


    /**
     * Nulls all three saved values so a later create without a type does not pick up stale lists.
     */
    private void clearSingleton() {

        ProductListSingleton.getInstance().setProductList(null);
        ProductListSingleton.getInstance().setProductListIds(null);
        ProductListSingleton.getInstance().setInitialProductList(null);

    }

    /**
     * Writes only valid values. A null or empty field leaves whatever ProductListSingleton already
     * holds, which after clearSingleton is null.
     */
    private void setSingleton() {

        if (DataValidationFilter.isValidList(productLists)) {

            ProductListSingleton.getInstance().setProductList(productLists);

        }

        if (DataValidationFilter.isValidString(productListIds)) {

            ProductListSingleton.getInstance().setProductListIds(productListIds);

        }

        if (DataValidationFilter.isValidList(initialProductList)) {

            ProductListSingleton.getInstance().setInitialProductList(initialProductList);

        }

    }

    /**
     * Every view used here is assigned in initializeViews, so this must run after it.
     */
    private void onClickListener() {

        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Navigation goes through onBackPressed so isBackPressed is set and onPause does
                // not save the lists.
                onBackPressed();

            }
        });

        //Filter on Click listener
        mFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the sheet as loaded so far. If loadFilterData has not answered yet, the
                // option lists are still empty.
                filterBottomSheetDialog.show();

            }
        });

        //Sort on Click listener
        mSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sortBottomSheetDialog.show();

            }
        });

        //Tab layout on select listener
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The selected position, not the tab object, drives the switch. Position 0 shows
                // the price slider; positions 1 to 3 show an option list.
                handleTabSelect(mTabLayout.getSelectedTabPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //Crystal Range Seekbar on select listener
        mFilterRangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            // These TextViews are the only record of the chosen range, because
            // getSelectedFilterIds reads the prices back from their text. For example, dragging to
            // 500 and 2000 sends "500" and "2000".
            @Override
            public void valueChanged(Number minValue, Number maxValue) {

                mFilterFromPriceRange.setText(String.valueOf(minValue));
                mFilterToPriceRange.setText(String.valueOf(maxValue));

            }
        });

        //Apply button on click listener
        mFilterApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The sheet closes first and the request then shows the shared progress view over
                // the grid.
                filterBottomSheetDialog.dismiss();
                getSelectedFilterIds();

            }
        });

        //Clear all button on click listener
        mFilterClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                filterBottomSheetDialog.dismiss();

                // Five empty strings send no selections and no price bounds. The request is still
                // scoped by productListIds.
                loadProductListByFilter("", "", "", "", "");
                // Rebuilding the tabs replaces every custom view, which drops all counters. Adding
                // a tab to an empty TabLayout selects it, so the listener switches back to the
                // price range tab.
                setTabItems();
                // Fetches the option lists again, replacing each one that comes back non-null and
                // with it the local checked flags.
                loadFilterData();
                // The slider start values are reset to 0 and 10000, and apply commits them to the
                // widget.
                mFilterRangeSeekbar.setMinStartValue(0f);
                mFilterRangeSeekbar.setMaxStartValue(10000f);
                mFilterRangeSeekbar.apply();

            }
        });

    }

    /**
     * Builds one comma-separated id string per option list, containing only items whose isChecked
     * is "Y" in any case, then requests the filtered list with the trimmed price texts.
     */
    private void getSelectedFilterIds() {

        StringBuilder occasionIds = new StringBuilder();
        StringBuilder personalizedIds = new StringBuilder();
        StringBuilder corporateIds = new StringBuilder();
        String fromPrice = mFilterFromPriceRange.getText().toString().trim();
        String toPrice = mFilterToPriceRange.getText().toString().trim();

        //Get occasion ids
        for (int i = 0; i < occasionItemList.size(); i++) {

            // Example: items with ids 3, 7 and 9 flagged "Y", "N" and "y" produce "3,9". With none
            // selected the string stays empty.
            if (DataValidationFilter.isValidString(occasionItemList.get(i).getIsChecked()) &&
                    occasionItemList.get(i).getIsChecked().equalsIgnoreCase("Y")) {

                // A comma is added only when the builder already has content, so the string never
                // starts with one.
                if (occasionIds.length() != 0) {

                    occasionIds.append(",");

                }

                occasionIds.append(occasionItemList.get(i).getId());

            }

        }

        //Get personalized ids
        for (int j = 0; j < personalizedItemList.size(); j++) {

            if (DataValidationFilter.isValidString(personalizedItemList.get(j).getIsChecked()) &&
                    personalizedItemList.get(j).getIsChecked().equalsIgnoreCase("Y")) {

                if (personalizedIds.length() != 0) {

                    personalizedIds.append(",");

                }

                personalizedIds.append(personalizedItemList.get(j).getId());

            }

        }

        //Get corporate ids
        for (int k = 0; k < corporateItemList.size(); k++) {

            if (DataValidationFilter.isValidString(corporateItemList.get(k).getIsChecked()) &&
                    corporateItemList.get(k).getIsChecked().equalsIgnoreCase("Y")) {

                if (corporateIds.length() != 0) {

                    corporateIds.append(",");

                }

                corporateIds.append(corporateItemList.get(k).getId());

            }

        }

        // The price strings are sent as displayed and are not parsed or range-checked here.
        loadProductListByFilter(occasionIds.toString(), personalizedIds.toString(), corporateIds.toString(), fromPrice, toPrice);

    }


    /**
     * Positions follow the fixed tab order in setTabItems. Any other position, such as -1 when no
     * tab is selected, changes nothing.
     */
    private void handleTabSelect(int selectedTab) {

        switch (selectedTab) {

            case 0:

                ViewUtil.setVisible(mPriceRangeMainLayout);
                ViewUtil.setVisibilityGone(mFilterRecyclerView);

                break;

            case 1:

                addFilterRecycler(occasionItemList, selectedTab);

                break;

            case 2:

                addFilterRecycler(personalizedItemList, selectedTab);

                break;

            case 3:

                addFilterRecycler(corporateItemList, selectedTab);

                break;

        }

    }

    /**
     * A new adapter wraps the same list objects each time, so checks made in a tab stay in the
     * list when the user leaves and returns. Item clicks call back into onItemClick, which
     * refreshes that tab's counter.
     */
    private void addFilterRecycler(List<FilterModel> items, int selectedTab) {

        FilterAdapter adapter = new FilterAdapter(items, selectedTab);
        mFilterRecyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        ViewUtil.setVisible(mFilterRecyclerView);
        ViewUtil.setVisibilityGone(mPriceRangeMainLayout);

    }


    //Load product list by smart gift finder
    private void loadSmartGiftFinderProductList(String materialId, String priceId, String occasionId) {

        // Unlike the other two initial loads, this one neither hides nor shows the bottom bar. It
        // keeps the visibility it already had. The "getsmartgiftfinder" action sends the three
        // ids, any of which may be null.
        showProgressBar();
        hidePlaceHolder();

        Call<ProductListResponse> call = ServiceUtil.getService(ProductListActivity.this).getSmartGiftFinderProductList(

                ServiceUtil.generateURL(ProductListActivity.this, R.string.productProcess),
                ServiceUtil.getAuth(ProductListActivity.this),
                "getsmartgiftfinder",
                materialId,
                priceId,
                occasionId
        );

        call.enqueue(new Callback<ProductListResponse>() {
            @Override
            public void onResponse(Call<ProductListResponse> call, Response<ProductListResponse> response) {

                hideProgressBar();

                if (response.isSuccessful()) {

                    if (response.body() != null && response.body().getResult() != null) {

                        if (response.body().getResult().equalsIgnoreCase("success")) {

                            if (DataValidationFilter.isValidList(response.body().getProductList())) {
                                initialProductList = response.body().getProductList();
                                productLists = response.body().getProductList();
                                addProductList(productLists);


                            } else {

                                showPlaceHolder();

                            }

                            if (DataValidationFilter.isValidString(response.body().getIdList())) {
                                productListIds = response.body().getIdList();
                            }

                        } else {

                            Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                        }
                    } else {

                        Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                    }
                } else {

                    Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<ProductListResponse> call, Throwable t) {

                hideProgressBar();
                Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Also resets the count text, so an empty result reads "0 Items".
     */
    private void showPlaceHolder() {

        ViewUtil.setVisibilityGone(mProductList);
        ViewUtil.setVisible(mPlaceHolderText);
        ViewUtil.setVisible(mPlaceHolderImage);
        mTotalItems.setText("0".concat(" Items"));

    }

    private void hidePlaceHolder() {

        ViewUtil.setVisibilityGone(mPlaceHolderText);
        ViewUtil.setVisibilityGone(mPlaceHolderImage);
        ViewUtil.setVisible(mProductList);

    }


    /**
     * Loads the products for the "getAllProducts" action with the flag and categoryId taken from
     * the intent, which are "" when absent. A non-empty result fills both lists and shows the
     * bottom bar.
     */
    private void loadProductList(String flag, String categoryId) {

        showProgressBar();
        hidePlaceHolder();
        ViewUtil.setVisibilityGone(mBottomBaseContainer);

        Call<ProductListResponse> call = ServiceUtil.getService(ProductListActivity.this).getProductList(

                ServiceUtil.generateURL(ProductListActivity.this, R.string.productProcess),
                ServiceUtil.getAuth(ProductListActivity.this),
                "getAllProducts",
                flag, categoryId
        );

        call.enqueue(new Callback<ProductListResponse>() {
            @Override
            public void onResponse(Call<ProductListResponse> call, Response<ProductListResponse> response) {

                hideProgressBar();

                if (response.isSuccessful()) {

                    if (response.body() != null && response.body().getResult() != null) {

                        if (response.body().getResult().equalsIgnoreCase("success")) {

                            if (DataValidationFilter.isValidList(response.body().getProductList())) {
                                initialProductList = response.body().getProductList();
                                productLists = response.body().getProductList();
                                addProductList(productLists);
                                ViewUtil.setVisible(mBottomBaseContainer);

                            } else {

                                showPlaceHolder();

                            }

                            if (DataValidationFilter.isValidString(response.body().getIdList())) {
                                productListIds = response.body().getIdList();
                            }

                        } else {

                            Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                        }
                    } else {

                        Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                    }
                } else {

                    Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<ProductListResponse> call, Throwable t) {

                hideProgressBar();
                Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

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
     * The count and the adapter use the field productLists, not the parameter. Every caller passes
     * that field after assigning it, so the two are the same list.
     */
    private void addProductList(List<ProductListModel> productList) {
        if (DataValidationFilter.isValidList(productList)) {

            hidePlaceHolder();

            // For example, 14 products show "14 Items".
            int size = productLists.size();
            mTotalItems.setText(String.valueOf(size).concat(" Items"));
            mProductList.setHasFixedSize(true);
            // A new layout manager and adapter are created on each call, so after a sort or filter
            // the grid starts again from the top.
            mProductList.setLayoutManager(new GridLayoutManager(this, 2));
            // The adapter reports a position and a click type. Both cases below read the item at
            // that position from productLists when the click happens.
            productListAdapter = new ProductListAdapter(this, productLists, new ProductListAdapter.ProductListOnItemClickListener() {
                @Override
                public void onItemClick(int position, String clickType) {

                    String variantId = productLists.get(position).getVariantId();
                    String isFavourite = productLists.get(position).getIsFavourite();

                    // The click types must match what ProductListAdapter sends; any other type
                    // does nothing.
                    switch (clickType) {

                        case "itemClick":

                            // Saves the lists before leaving, so a recreated instance can show
                            // them again without a request.
                            setSingleton();

                            // keys and values are parallel lists: "variantId" carries the variant
                            // id and "type" carries "showProduct".
                            ArrayList<String> keys = new ArrayList<>();
                            ArrayList<Object> values = new ArrayList<>();
                            keys.add("variantId");
                            values.add(variantId);
                            keys.add("type");
                            values.add("showProduct");
                            IntentUtil.goToNextActivity(ProductListActivity.this, ProductActivity.class, keys, values, false);
                            IntentUtil.setForwardTransition(ProductListActivity.this);

                            break;

                        case "wishListClick":

                            // A non-empty auth value counts as signed in. Without one, a wishlist
                            // click opens IntroActivity and calls no wishlist API.
                            if (DataValidationFilter.isValidString(ServiceUtil.getAuth(ProductListActivity.this))) {

                                // A flag of "N" in any case triggers an add. Any other flag
                                // triggers a remove.
                                if (isFavourite.equalsIgnoreCase("N")) {

                                    callAddToWishlistApi(variantId, position);

                                } else {

                                    callRemoveFromWishlistApi(variantId, position);

                                }

                            } else {

                                IntentUtil.goToNextActivity(ProductListActivity.this, IntroActivity.class, null, null, false);
                                IntentUtil.setForwardTransition(ProductListActivity.this);

                            }

                            break;

                    }

                }
            });
            mProductList.setAdapter(productListAdapter);

        } else {

            showPlaceHolder();
            mTotalItems.setText("0".concat(" Items"));

        }

    }

    //Remove from wishlist
    private void callRemoveFromWishlistApi(String variantId, int position) {

        // Unlike the list loads, the wishlist calls toggle the progress view directly. The
        // "removeWishlist" action goes to the profileProcess URL.
        ViewUtil.setVisible(progress);
        Call<GeneralResponse> call = ServiceUtil.getService(ProductListActivity.this).removeFromWishList(

                ServiceUtil.generateURL(ProductListActivity.this, R.string.profileProcess),
                ServiceUtil.getAuth(ProductListActivity.this),
                "removeWishlist", variantId

        );

        call.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {

                ViewUtil.setVisibilityGone(progress);

                if (response.isSuccessful()) {

                    if (response.body() != null && response.body().getResult() != null) {

                        if (response.body().getResult().equalsIgnoreCase("success")) {

                            // Only after the server reports success is the local flag flipped to
                            // "N". The whole adapter is then redrawn so the heart icon updates.
                            productLists.get(position).setIsFavourite("N");
                            productListAdapter.notifyDataSetChanged();

                        } else {

                            Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                        }
                    } else {

                        Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                    }
                } else {

                    Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {

                ViewUtil.setVisibilityGone(progress);
                Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

            }
        });

    }

    //Add to wishlist
    private void callAddToWishlistApi(String variantId, int position) {

        // Mirrors callRemoveFromWishlistApi with the "addWishlist" action.
        ViewUtil.setVisible(progress);
        Call<GeneralResponse> call = ServiceUtil.getService(ProductListActivity.this).addToWishList(

                ServiceUtil.generateURL(ProductListActivity.this, R.string.profileProcess),
                ServiceUtil.getAuth(ProductListActivity.this),
                "addWishlist", variantId

        );

        call.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {

                ViewUtil.setVisibilityGone(progress);

                if (response.isSuccessful()) {

                    if (response.body() != null && response.body().getResult() != null) {

                        if (response.body().getResult().equalsIgnoreCase("success")) {

                            // The flag becomes "Y" only on success. On any error the item keeps
                            // its previous state.
                            productLists.get(position).setIsFavourite("Y");
                            productListAdapter.notifyDataSetChanged();

                        } else {

                            Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                        }
                    } else {

                        Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                    }
                } else {

                    Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {

                ViewUtil.setVisibilityGone(progress);
                Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

            }
        });

    }


    //Load Filter Data
    private void loadFilterData() {

        // No progress view is shown for this request. It runs when the filter sheet is built and
        // again after Clear all.
        Call<FilterResponse> call = ServiceUtil.getService(ProductListActivity.this).getFilterData(

                ServiceUtil.generateURL(ProductListActivity.this, R.string.productProcess),
                ServiceUtil.getAuth(ProductListActivity.this),
                "getFilteredLists"

        );

        call.enqueue(new Callback<FilterResponse>() {
            @Override
            public void onResponse(@NonNull Call<FilterResponse> call, @NonNull Response<FilterResponse> response) {

                if (response.isSuccessful()) {

                    if (response.body() != null && response.body().getResult() != null) {

                        if (response.body().getResult().equalsIgnoreCase("success")) {

                            // A null list keeps the previous one, including its checked flags. A
                            // non-null list, even an empty one, replaces it.
                            if (response.body().getOccasionItems() != null) {
                                occasionItemList = response.body().getOccasionItems();
                            }

                            if (response.body().getPersonalizedItems() != null) {
                                personalizedItemList = response.body().getPersonalizedItems();
                            }

                            if (response.body().getCorporateItems() != null) {
                                corporateItemList = response.body().getCorporateItems();
                            }

                            // Runs for whichever tab is selected when the data arrives, so a tab
                            // opened before it shows the new list; on tab 0 it leaves the counter as
                            // it is.
                            handleTabSelect(mTabLayout.getSelectedTabPosition());
                            setTabCounter();

                        } else {

                            Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                        }
                    } else {

                        Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                    }
                } else {

                    Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(@NonNull Call<FilterResponse> call, @NonNull Throwable t) {

                Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

            }
        });

    }


    //Load Sort Data
    private void loadSortData() {

        // Fetched once when the sort sheet is built. If this request fails, the sheet stays empty
        // for the life of the activity.
        Call<SortResponse> call = ServiceUtil.getService(ProductListActivity.this).getSortList(

                ServiceUtil.generateURL(ProductListActivity.this, R.string.productProcess),
                ServiceUtil.getAuth(ProductListActivity.this),
                "getSortBylist"

        );

        call.enqueue(new Callback<SortResponse>() {
            @Override
            public void onResponse(@NonNull Call<SortResponse> call, @NonNull Response<SortResponse> response) {

                if (response.isSuccessful()) {

                    if (response.body() != null && response.body().getResult() != null) {

                        if (response.body().getResult().equalsIgnoreCase("success")) {

                            // The adapter is set only for a non-empty list. Otherwise the sheet
                            // has no items.
                            if (DataValidationFilter.isValidList(response.body().getSortList())) {

                                mSortRecyclerView.setAdapter(new SortAdapter(ProductListActivity.this, response.body().getSortList(), new SortAdapter.SortItemClickListener() {
                                    @Override
                                    public void onSortItemClick(int position) {

                                        sortBottomSheetDialog.dismiss();
                                        // The id is looked up by position in the same response
                                        // list the adapter displays.
                                        loadProductListBySort(response.body().getSortList().get(position).getId());

                                    }
                                }));

                            }
                        } else {

                            Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                        }
                    } else {

                        Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                    }
                } else {

                    Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(@NonNull Call<SortResponse> call, @NonNull Throwable t) {

                Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

            }
        });
    }


    //Load products by sort
    private void loadProductListBySort(String sortId) {

        // Sends only the sort id and productListIds, with no filter selections. It replaces
        // productLists but leaves initialProductList and productListIds as they are.
        showProgressBar();
        Call<ProductListResponse> call = ServiceUtil.getService(ProductListActivity.this).getProductListBySort(

                ServiceUtil.generateURL(ProductListActivity.this, R.string.productProcess),
                ServiceUtil.getAuth(ProductListActivity.this),
                "getSortedProduct",
                sortId, productListIds

        );

        call.enqueue(new Callback<ProductListResponse>() {
            @Override
            public void onResponse(@NonNull Call<ProductListResponse> call, @NonNull Response<ProductListResponse> response) {

                hideProgressBar();

                if (response.isSuccessful()) {

                    if (response.body() != null && response.body().getResult() != null) {

                        if (response.body().getResult().equalsIgnoreCase("success")) {

                            if (DataValidationFilter.isValidList(response.body().getProductList())) {

                                // An empty response shows the placeholder, and the previous
                                // productLists stays assigned.
                                productLists = response.body().getProductList();
                                addProductList(productLists);

                            } else {

                                showPlaceHolder();

                            }

                        } else {

                            Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                        }
                    } else {

                        Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                    }
                } else {

                    Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(@NonNull Call<ProductListResponse> call, @NonNull Throwable t) {

                hideProgressBar();
                Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Clear all sends empty strings for all five criteria. Apply sends the joined ids and the
     * displayed prices. productListIds is always appended.
     */
    private void loadProductListByFilter(String occasionIds, String personalizedIds, String corporateIds, String fromPrice, String toPrice) {

        showProgressBar();
        Call<ProductListResponse> call = ServiceUtil.getService(ProductListActivity.this).getProductListByFilter(

                ServiceUtil.generateURL(ProductListActivity.this, R.string.productProcess),
                ServiceUtil.getAuth(ProductListActivity.this),
                "getFilteredProduct",
                occasionIds, personalizedIds, corporateIds, fromPrice, toPrice, productListIds

        );

        call.enqueue(new Callback<ProductListResponse>() {
            @Override
            public void onResponse(@NonNull Call<ProductListResponse> call, @NonNull Response<ProductListResponse> response) {

                hideProgressBar();

                if (response.isSuccessful()) {

                    if (response.body() != null && response.body().getResult() != null) {

                        if (response.body().getResult().equalsIgnoreCase("success")) {

                            if (DataValidationFilter.isValidList(response.body().getProductList())) {

                                // As with sorting, only productLists is replaced. The next filter
                                // or sort still uses the ids from the first load.
                                productLists = response.body().getProductList();
                                addProductList(productLists);

                            } else {

                                showPlaceHolder();

                            }

                        } else {

                            Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                        }
                    } else {

                        Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                    }
                } else {

                    Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(@NonNull Call<ProductListResponse> call, @NonNull Throwable t) {

                hideProgressBar();
                Toast.makeText(ProductListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

            }
        });


    }


    private void initializeViews(View contentView, View filterBottomDialogView) {

        // The grid and placeholder come from the content view, while the count, Sort and Filter
        // views come from the bottom bar view.
        mProductList = contentView.findViewById(R.id.productList);
        mPlaceHolderText = contentView.findViewById(R.id.productListPlaceHolderText);
        mPlaceHolderImage = contentView.findViewById(R.id.productListPlaceHolderImage);
        mTotalItems = filterBottomDialogView.findViewById(R.id.filterBottomTotalItems);
        mSort = filterBottomDialogView.findViewById(R.id.filterBottomSort);
        mFilter = filterBottomDialogView.findViewById(R.id.filterBottomFilter);

        // Both sheets are built, and their requests sent, before preConditionChecking starts the
        // product load. The two responses can arrive in any order.
        initializeFilterBottomSheet();
        initializeSortBottomSheet();

    }

    private void initializeSortBottomSheet() {
        sortBottomSheetDialog = new BottomSheetDialog(this);
        // Inflating with a null root drops the layout's own root params. The dialog supplies the
        // container through setContentView.
        View sortBottomSheetView = LayoutInflater.from(this).inflate(R.layout.sort_layout, null);
        sortBottomSheetDialog.setContentView(sortBottomSheetView);
        mSortRecyclerView = sortBottomSheetView.findViewById(R.id.sortRecyclerView);
        mSortRecyclerView.setHasFixedSize(true);
        mSortRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        //Load sort data
        loadSortData();
    }

    private void initializeFilterBottomSheet() {
        filterBottomSheetDialog = new BottomSheetDialog(this);
        View filterBottomSheetView = LayoutInflater.from(this).inflate(R.layout.filter_layout, null);
        filterBottomSheetDialog.setContentView(filterBottomSheetView);
        mFilterMainLayout = filterBottomSheetView.findViewById(R.id.filterMainLayout);
        mTabLayout = filterBottomSheetView.findViewById(R.id.filterTabLayout);
        mFilterRecyclerView = filterBottomSheetView.findViewById(R.id.filterRecyclerView);
        mPriceRangeMainLayout = filterBottomSheetView.findViewById(R.id.filterPriceRangeMainLayout);
        mFilterRangeSeekbar = filterBottomSheetView.findViewById(R.id.filterRangeSeekbar);
        mFilterFromPriceRange = filterBottomSheetView.findViewById(R.id.filterFromPriceRange);
        mFilterToPriceRange = filterBottomSheetView.findViewById(R.id.filterToPriceRange);
        mFilterApplyButton = filterBottomSheetView.findViewById(R.id.filterApplyButton);
        mFilterClearAll = filterBottomSheetView.findViewById(R.id.filterClearAll);


        // Tabs are created before loadFilterData is sent, so setTabCounter in its response always
        // finds tabs with custom views.
        mFilterRecyclerView.setHasFixedSize(true);
        mFilterRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // At creation the tab listener is not yet attached, so selecting the first tab here does
        // not call handleTabSelect. The initial visibility comes from the layout.
        setTabItems();

        //Load filter data
        loadFilterData();
    }

    /**
     * The first line removes existing tabs so Clear all can call it again without duplicating
     * tabs.
     */
    private void setTabItems() {

        mTabLayout.removeAllTabs();
        // The array order fixes the positions used by handleTabSelect and setTabCounter: 0 price,
        // 1 occasions, 2 personalised, 3 corporate.
        String[] tabItems = {"Price Range", "Occasions", "Personalised", "Corporate"};

        for (String tabItem : tabItems) {

            // Each tab gets its own inflated view holding filterTabText, where setTabCounter looks
            // up filterTabCounter.
            View tabView = LayoutInflater.from(this).inflate(R.layout.filter_tab_layout, null);
            TextView filterTabText = tabView.findViewById(R.id.filterTabText);
            filterTabText.setText(tabItem);
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabView));

        }

    }


    /**
     * Counts items whose isChecked is "Y" in any case. It returns 0 when the list fails
     * isValidList.
     */
    private int getCheckedFilterItemsCount(List<FilterModel> filterModelList) {

        int count = 0;

        if (DataValidationFilter.isValidList(filterModelList)) {

            for (int i = 0; i < filterModelList.size(); i++) {

                if (DataValidationFilter.isValidString(filterModelList.get(i).getIsChecked()) && filterModelList.get(i).getIsChecked().equalsIgnoreCase("Y")) {

                    count++;

                }
            }
        }

        return count;
    }

    /**
     * FilterAdapter calls this after an item is clicked. Only the counter of the currently
     * selected tab is refreshed.
     */
    @Override
    public void onItemClick() {

        setTabCounter();

    }

    /**
     * Updates only the selected tab's counter. Other tabs keep the number they showed when last
     * selected.
     */
    private void setTabCounter() {

        // With no tab selected the position is -1, getTabAt returns null, and nothing changes.
        TabLayout.Tab tab = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
        if (tab == null) {
            return;
        }
        // Every tab built by setTabItems has a custom view, so requireNonNull fails only for a tab
        // added some other way.
        TextView counter = Objects.requireNonNull(tab.getCustomView()).findViewById(R.id.filterTabCounter);

        if (counter != null) {

            String text = counter.getText().toString();
            if (text.isEmpty()) {

                text = "0";

            }

            // The current text is parsed, with an empty text read as 0. That parsed number is used
            // only for tab 0, where the switch leaves it unchanged.
            int count = Integer.parseInt(text);

            switch (mTabLayout.getSelectedTabPosition()) {

                case 0:
                    break;

                case 1:

                    count = getCheckedFilterItemsCount(occasionItemList);
                    break;

                case 2:

                    count = getCheckedFilterItemsCount(personalizedItemList);
                    break;

                case 3:

                    count = getCheckedFilterItemsCount(corporateItemList);
                    break;

            }

            // Example: two checked occasions show "2". Unchecking both gives 0, and the counter is
            // hidden with setInvisible.
            if (count > 0) {

                ViewUtil.setVisible(counter);
                counter.setText(String.valueOf(count));

            } else {

                ViewUtil.setInvisible(counter);

            }
        }
    }

    @Override
    public void onBackPressed() {

        doBackOperation(this);
        // The flag is set after doBackOperation returns. The onPause that follows sees it and
        // skips setSingleton.
        isBackPressed = true;

    }

    @Override
    protected void onPause() {
        // Saves the current lists before the activity can be destroyed, so a recreated instance
        // without a "type" extra can restore them in preConditionChecking. A list left with back
        // is not saved, so a later screen does not show it.
        if (!isBackPressed) {
            setSingleton();
        }
        super.onPause();
    }
}
