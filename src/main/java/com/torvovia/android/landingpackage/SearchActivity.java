package com.torvovia.android.landingpackage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torvovia.android.R;
import com.torvovia.android.baseclass.BaseActivity;
import com.torvovia.android.baseclass.StackSingleton;
import com.torvovia.android.genericclasses.CustomSnackBar;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.product.ProductActivity;
import com.torvovia.android.productlist.adapter.ProductListAdapter;
import com.torvovia.android.productlist.models.ProductListModel;
import com.torvovia.android.productlist.response.ProductListResponse;
import com.torvovia.android.utils.IntentUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches products by text. The text and the results are kept in LandingPageSingleton while a
 * product is open, so coming back through the stack shows the same results.
 */
public class SearchActivity extends BaseActivity {

    private EditText mSearchText;
    private Button mSearchButton;
    private TextView mPlaceHolderText;
    private RecyclerView mSearchRecycler;
    private String searchText;
    private List<ProductListModel> productList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_search, mContent, false);
        mContent.addView(contentView, 0);
        StackSingleton.getInstance().addCurrentClass(this);
        setBaseViews(true, false, true, true, false, false, false, false);
        mActionBarText.setText("Search");
        initializeViews(contentView);
        onClickListeners();
        restoreFromSingleton();
    }

    private void restoreFromSingleton() {
        if (DataValidationFilter.isValidString(LandingPageSingleton.getInstance().getSearchText())
                && DataValidationFilter.isValidList(LandingPageSingleton.getInstance().getProductList())) {
            searchText = LandingPageSingleton.getInstance().getSearchText();
            productList = LandingPageSingleton.getInstance().getProductList();
            mSearchText.setText(searchText);
            showProductList();
        }
        clearSingleton();
    }

    private void onClickListeners() {
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });

        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });

        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void doSearch() {
        String text = mSearchText.getText().toString().trim();
        if (text.isEmpty()) {
            CustomSnackBar.show(this, mSearchText, "Please enter a product to search", Snackbar.LENGTH_LONG);
        } else {
            loadSearchProduct(text);
        }
    }

    private void loadSearchProduct(final String text) {
        ViewUtil.setVisible(progress);
        ViewUtil.setButtonDisable(this, mSearchButton);
        ServiceUtil.getService(this).getSearchProduct(ServiceUtil.generateURL(this, R.string.productProcess),
                ServiceUtil.getAuth(this), "searchProduct", text).enqueue(new Callback<ProductListResponse>() {
            @Override
            public void onResponse(@NonNull Call<ProductListResponse> call, @NonNull Response<ProductListResponse> response) {
                ViewUtil.setVisibilityGone(progress);
                ViewUtil.setButtonEnable(SearchActivity.this, mSearchButton);
                if (response.isSuccessful()) {
                    searchText = text;
                    if (response.body() != null && response.body().getResult() != null
                            && response.body().getResult().equalsIgnoreCase("success")
                            && DataValidationFilter.isValidList(response.body().getProductList())) {
                        productList = response.body().getProductList();
                        showProductList();
                    } else {
                        showPlaceHolder();
                    }
                } else {
                    Toast.makeText(SearchActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProductListResponse> call, @NonNull Throwable t) {
                ViewUtil.setVisibilityGone(progress);
                ViewUtil.setButtonEnable(SearchActivity.this, mSearchButton);
                Toast.makeText(SearchActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showProductList() {
        ViewUtil.setVisibilityGone(mPlaceHolderText);
        ViewUtil.setVisible(mSearchRecycler);
        mSearchRecycler.setHasFixedSize(true);
        mSearchRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        mSearchRecycler.setAdapter(new ProductListAdapter(this, productList, new ProductListAdapter.ProductListOnItemClickListener() {
            @Override
            public void onItemClick(int position, String clickType) {
                if (clickType.equals("itemClick")) {
                    setSingleton();

                    ArrayList<String> keys = new ArrayList<>();
                    ArrayList<Object> values = new ArrayList<>();
                    keys.add("variantId");
                    values.add(productList.get(position).getVariantId());
                    keys.add("type");
                    values.add("showProduct");
                    IntentUtil.goToNextActivity(SearchActivity.this, ProductActivity.class, keys, values, false);
                    IntentUtil.setForwardTransition(SearchActivity.this);
                }
            }
        }));
    }

    private void showPlaceHolder() {
        ViewUtil.setVisibilityGone(mSearchRecycler);
        ViewUtil.setVisible(mPlaceHolderText);
        mPlaceHolderText.setText(String.format("No products found for \"%s\"", searchText));
    }

    private void setSingleton() {
        LandingPageSingleton.getInstance().setSearchText(searchText);
        LandingPageSingleton.getInstance().setProductList(productList);
    }

    private void clearSingleton() {
        LandingPageSingleton.getInstance().setSearchText(null);
        LandingPageSingleton.getInstance().setProductList(null);
    }

    private void initializeViews(View view) {
        mSearchText = view.findViewById(R.id.searchText);
        mSearchButton = view.findViewById(R.id.searchButton);
        mPlaceHolderText = view.findViewById(R.id.searchPlaceHolderText);
        mSearchRecycler = view.findViewById(R.id.searchRecycler);
    }

    @Override
    public void onBackPressed() {
        doBackOperation(this);
    }
}
