/*
 * Adds a search box entry point and a floating button to the base activity's content area. The
 * button opens a bottom sheet, the smart gift finder, with three spinners for material, price and
 * occasion that are filled from a server call. Spinner listeners store the chosen ids in activity
 * fields, and the sheet's find button checks them and opens the product list with them. Call order
 * matters: the sheet must be built before the data arrives, because the response callback writes
 * into the spinner, frame and text view fields that openSmartGiftFinder assigns. The selected ids
 * are never cleared in this class, so they carry over between openings of the sheet.
 */
package com.torvovia.android.baseclass;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torvovia.android.R;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.landingpackage.SearchActivity;
import com.torvovia.android.landingpackage.model.Material;
import com.torvovia.android.landingpackage.model.Occasions;
import com.torvovia.android.landingpackage.model.Price;
import com.torvovia.android.landingpackage.response.SmartGiftFinderResponse;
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

public class SearchBaseActivity extends BaseActivity {
    private Spinner selectMaterial, selectPrice, selectOccasions;
    private Button findGift;
    private String selectedPriceId, selectedMaterialId, selectedOccasionId;
    private FrameLayout frame1, frame2, frame3;
    private TextView textView1, textView2, textView3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated into the inherited mContent without attaching, then added explicitly as its
        // child.
        View view = inflater.inflate(R.layout.activity_search_base, mContent, false);
        mContent.addView(view);

        InterceptorHTTPClientCreator.createInterceptorHTTPClient(this);

        // The floating button is made visible here because this screen uses it to open the gift
        // finder.
        ViewUtil.setVisible(mFab);

        onClickListener();
    }

    private void onClickListener() {
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openSmartGiftFinder runs first so the fields the network callback uses already
                // point at the new sheet's views when the response arrives.
                openSmartGiftFinder();
                loadSmartGiftFinderSpinnerData();
            }
        });

        mSearch.setOnClickListener(view -> {
            IntentUtil.goToNextActivity(SearchBaseActivity.this,
                    SearchActivity.class,
                    null,
                    null,
                    false);

            IntentUtil.setForwardTransition(SearchBaseActivity.this);
        });
    }

    /**
     * Asks the product endpoint for the action "getsmartgiftfinderspinner" with the auth value.
     * Each of the three lists is checked on its own: a missing or empty list leaves its spinner
     * without an adapter and shows "No items found", while the others are still filled. A
     * non-successful HTTP response shows "No Internet Connection", a body without "success" shows
     * "Something went wrong", and so does a failed call.
     */
    private void loadSmartGiftFinderSpinnerData() {
        ServiceUtil.getService(this).getSmartGiftFinderSpinnerData(ServiceUtil.generateURL(this, R.string.productProcess),
                ServiceUtil.getAuth(this),
                "getsmartgiftfinderspinner").enqueue(new Callback<SmartGiftFinderResponse>() {
            @Override
            public void onResponse(@NonNull Call<SmartGiftFinderResponse> call, @NonNull Response<SmartGiftFinderResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getResult() != null && response.body().getResult().equalsIgnoreCase("success")) {
                        if (DataValidationFilter.isValidList(response.body().getMaterials())) {
                            setMaterialSpinner(response.body().getMaterials());
                        } else
                            Toast.makeText(SearchBaseActivity.this, "No items found", Toast.LENGTH_SHORT).show();

                        if (DataValidationFilter.isValidList(response.body().getOccasions())) {
                            setOccasionSpinner(response.body().getOccasions());
                        } else
                            Toast.makeText(SearchBaseActivity.this, "No items found", Toast.LENGTH_SHORT).show();

                        if (DataValidationFilter.isValidList(response.body().getPrices())) {
                            setPriceSpinner(response.body().getPrices());
                        } else
                            Toast.makeText(SearchBaseActivity.this, "No items found", Toast.LENGTH_SHORT).show();

                        // Runs whenever the result is "success", even if one or more lists were
                        // empty, so all three spinner frames become visible regardless.
                        showSpinnerData();
                    } else Toast.makeText(SearchBaseActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                } else Toast.makeText(SearchBaseActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(@NonNull Call<SmartGiftFinderResponse> call, @NonNull Throwable t) {
                Toast.makeText(SearchBaseActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * GONE removes the three text views from the layout entirely, and the frames holding the
     * spinners take their place.
     */
    private void showSpinnerData() {
        ViewUtil.setVisibilityGone(textView1);
        ViewUtil.setVisibilityGone(textView2);
        ViewUtil.setVisibilityGone(textView3);

        ViewUtil.setVisible(frame1);
        ViewUtil.setVisible(frame2);
        ViewUtil.setVisible(frame3);
    }

    /**
     * Builds a name array in the same order as priceList, so a spinner position is also an index
     * into priceList. For example, with prices A (id "7") and B (id "9"), picking the second row
     * gives position 1 and sets selectedPriceId to "9".
     */
    private void setPriceSpinner(List<Price> priceList) {
        String[] priceName = new String[priceList.size()];
        String[] priceId = new String[priceList.size()];

        for (int i = 0; i < priceList.size(); i++) {
            priceName[i] = priceList.get(i).getName();
            priceId[i] = priceList.get(i).getId();
        }

        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.spinner_list_item,
                priceName);

        selectPrice.setAdapter(adapter);
        selectPrice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the id from the list passed in, which the listener keeps, rather than from
                // the spinner's text.
                selectedPriceId = priceList.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Same position-to-index scheme as setPriceSpinner, storing the chosen occasion's id in
     * selectedOccasionId.
     */
    private void setOccasionSpinner(List<Occasions> occasionsList) {
        String[] occasionsName = new String[occasionsList.size()];
        String[] occasionsId = new String[occasionsList.size()];

        for (int i = 0; i < occasionsList.size(); i++) {
            occasionsName[i] = occasionsList.get(i).getName();
            occasionsId[i] = occasionsList.get(i).getId();
        }

        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.spinner_list_item,
                occasionsName);

        selectOccasions.setAdapter(adapter);
        selectOccasions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedOccasionId = occasionsList.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Same position-to-index scheme as setPriceSpinner, storing the chosen material's id in
     * selectedMaterialId.
     */
    private void setMaterialSpinner(List<Material> materialList) {
        String[] materialName = new String[materialList.size()];
        String[] materialId = new String[materialList.size()];
        for (int i = 0; i < materialList.size(); i++) {
            materialName[i] = materialList.get(i).getName();
            materialId[i] = materialList.get(i).getId();
        }

        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.spinner_list_item,
                materialName);

        selectMaterial.setAdapter(adapter);
        selectMaterial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedMaterialId = materialList.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * A new dialog and view tree is made on each call, and the fields are overwritten with this
     * sheet's views, so earlier sheets are no longer reachable through them.
     */
    private void openSmartGiftFinder() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        // Inflated with a null parent because the view is handed to the dialog with setContentView
        // instead of being attached to a layout here.
        View view = LayoutInflater.from(SearchBaseActivity.this).inflate(R.layout.smart_gift_finder, null);
        dialog.setContentView(view);
        selectMaterial = view.findViewById(R.id.selectMaterial);
        selectPrice = view.findViewById(R.id.selectPrice);
        selectOccasions = view.findViewById(R.id.selectOccasions);
        findGift = view.findViewById(R.id.findGift);
        frame1 = view.findViewById(R.id.frame1);
        frame2 = view.findViewById(R.id.frame2);
        frame3 = view.findViewById(R.id.frame3);
        textView1 = view.findViewById(R.id.textView1);
        textView2 = view.findViewById(R.id.textView2);
        textView3 = view.findViewById(R.id.textView3);
        dialog.show();

        // The find button's listener can only be set after findGift has been looked up from this
        // sheet's view.
        buttonOnClickListener();
    }

    private void buttonOnClickListener() {
        findGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in the order material, price, occasion; the first missing id shows
                // its toast and nothing else happens.
                if (!DataValidationFilter.isValidString(selectedMaterialId))
                    Toast.makeText(SearchBaseActivity.this, "Please select material", Toast.LENGTH_SHORT).show();
                else if (!DataValidationFilter.isValidString(selectedPriceId))
                    Toast.makeText(SearchBaseActivity.this, "Please select price", Toast.LENGTH_SHORT).show();
                else if (!DataValidationFilter.isValidString(selectedOccasionId))
                    Toast.makeText(SearchBaseActivity.this, "Please select occasions", Toast.LENGTH_SHORT).show();
                else {
                    // Keys and values are added in matching order, so materialId pairs with
                    // selectedMaterialId, priceId with selectedPriceId, occasionId with
                    // selectedOccasionId and type with "showSmartFilterProducts"; changing one
                    // list without the other would mismatch them.
                    ArrayList<String> preKeys = new ArrayList<>();
                    ArrayList<Object> preValues = new ArrayList<>();
                    preKeys.add("materialId");
                    preKeys.add("priceId");
                    preKeys.add("occasionId");
                    preKeys.add("type");

                    preValues.add(selectedMaterialId);
                    preValues.add(selectedPriceId);
                    preValues.add(selectedOccasionId);
                    preValues.add("showSmartFilterProducts");

                    IntentUtil.goToNextActivity(SearchBaseActivity.this,
                            ProductListActivity.class,
                            preKeys,
                            preValues,
                            false);

                    IntentUtil.setForwardTransition(SearchBaseActivity.this);
                }
            }
        });
    }
}
