/*
 * Shows one product variant passed in through intent extras, takes a star rating and an optional
 * text review, and posts both to the product service. onCreate reads the extras, fills the header
 * views and wires the listeners. The rating bar listener stores the chosen rating in yourRating.
 * Submit refuses to send until that field is set, then callApi sends the request. A "success"
 * reply leaves the screen through onBackPressed, which goes to the profile screen when the caller
 * passed fromPage "ordersFragment" and uses the base back handling otherwise.
 */
package com.torvovia.android.myaccount;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvovia.android.GlideConnector;
import com.torvovia.android.R;
import com.torvovia.android.baseclass.BaseActivity;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.genericclasses.GeneralResponse;
import com.torvovia.android.myaccount.profile.ProfileActivity;
import com.torvovia.android.utils.IntentUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.ViewUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewAndRateProductActivity extends BaseActivity {

    private RatingBar mRatingBar;
    private TextInputEditText mWriteReview;
    private Button mSubmit;
    private ImageView mVariantImage;
    private TextView mVariantName, mVariantModel, mVariantPrice;
    /**
     * yourRating stays null until the rating bar reports a change. fromPage starts as "" so
     * onBackPressed sees a string even when no extra was passed.
     */
    private String yourRating, variantId, fromPage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_review_and_rate_product, mContent, false);
        mContent.addView(contentView, 0);
        setBaseViews(true,
                false,
                true,
                true,
                false,
                false,
                false,
                false);
        mActionBarText.setText("Review Product");
        // Views are looked up before listeners and data are applied, because both dereference the
        // view fields.
        initializeViews();
        onClickListeners();

        variantId = getIntent().getStringExtra("variantId");
        String variantName = getIntent().getStringExtra("variantName");
        String variantImage = getIntent().getStringExtra("variantImage");
        String modelNo = getIntent().getStringExtra("model");
        String variantPrice = getIntent().getStringExtra("price");
        // The guard keeps the "" default when the extra is absent, since getStringExtra would
        // return null.
        if (getIntent().hasExtra("fromPage")) {
            fromPage = getIntent().getStringExtra("fromPage");
        }
        setDataToViews(variantName, variantImage, modelNo, variantPrice);
    }

    /**
     * Each of the four values is checked with DataValidationFilter; a value that fails hides its
     * view instead of showing empty text. The image is fetched by URL or path through
     * GlideConnector.
     */
    private void setDataToViews(String variantName, String variantImage, String modelNo, String variantPrice) {
        if (DataValidationFilter.isValidString(variantName)) {
            mVariantName.setText(variantName);
        } else {
            mVariantName.setVisibility(View.GONE);
        }

        if (DataValidationFilter.isValidString(variantImage)) {
            GlideConnector.getInstance().loadImageDirectly(this, variantImage, mVariantImage);
        } else {
            mVariantImage.setVisibility(View.GONE);
        }

        if (DataValidationFilter.isValidString(modelNo)) {
            mVariantModel.setText(modelNo);
        } else {
            mVariantModel.setVisibility(View.GONE);
        }

        if (DataValidationFilter.isValidString(variantPrice)) {
            mVariantPrice.setText(variantPrice);
        } else {
            mVariantPrice.setVisibility(View.GONE);
        }
    }

    private void onClickListeners() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The review text is trimmed and may be empty; only a rating is required to
                // submit.
                String ratingAndReview = mWriteReview.getText().toString().trim();
                // After any change, including a drag back to zero, yourRating holds a non-empty
                // string such as "0.0", so this check only catches a bar that was never touched.
                if (yourRating == null || yourRating.isEmpty()) {
                    Toast.makeText(ReviewAndRateProductActivity.this, "Please rate this product", Toast.LENGTH_SHORT).show();
                } else {
                    callApi(ratingAndReview);
                }
            }
        });

        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // v is the new rating as a float, for example 3.5 becomes "3.5", and that string
                // is sent to the server unchanged. The from-user flag is not used.
                yourRating = String.valueOf(v);
            }
        });
    }

    /**
     * Shows the progress view and then sends action "ratingReview" with the variant id, rating and
     * review to the productProcess URL, including the auth value. The progress view is hidden
     * again in both callbacks.
     */
    private void callApi(String ratingAndReview) {

        ViewUtil.setVisible(progress);
        ServiceUtil.getService(this).rateAndReviewProduct(
                ServiceUtil.generateURL(this, R.string.productProcess),
                ServiceUtil.getAuth(this),
                "ratingReview",
                variantId,
                yourRating,
                ratingAndReview).enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                ViewUtil.setVisibilityGone(progress);
                // The result field is compared ignoring case. On "success" the screen closes
                // through onBackPressed, so the orders-tab routing applies here as well.
                if (response.isSuccessful() && response.body() != null && response.body().getResult() != null && response.body().getResult().equalsIgnoreCase("success")) {
                    onBackPressed();
                } else if (response.isSuccessful() && response.body() != null && response.body().getResult() != null && response.body().getResult().equalsIgnoreCase("failure")) {
                    Toast.makeText(ReviewAndRateProductActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ReviewAndRateProductActivity.this, "Something went wrong ! Please try again later", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                // A transport failure also hides the progress view, so the user can try Submit
                // again.
                ViewUtil.setVisibilityGone(progress);
                Toast.makeText(ReviewAndRateProductActivity.this, "Something went wrong ! Please try again later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initializeViews() {
        mRatingBar = findViewById(R.id.ratingBar);
        mWriteReview = findViewById(R.id.writeReview);
        mSubmit = findViewById(R.id.submit);
        mVariantImage = findViewById(R.id.variantImage);
        mVariantName = findViewById(R.id.variantName);
        mVariantModel = findViewById(R.id.variantModelNo);
        mVariantPrice = findViewById(R.id.variantPrice);
    }

    @Override
    public void onBackPressed() {
        // When opened from "ordersFragment", this opens ProfileActivity with "tabFlag" set to 3.
        // The two lists pair a parameter name with its value by index.
        if (DataValidationFilter.isValidString(fromPage) && fromPage.equals("ordersFragment")) {
            ArrayList<String> parameterList = new ArrayList<>();
            ArrayList<Object> objectList = new ArrayList<>();
            parameterList.add("tabFlag");
            objectList.add(3);
            IntentUtil.goToNextActivity(this, ProfileActivity.class, parameterList, objectList, true);
            IntentUtil.setBackwardTransition(this);
        } else {
            doBackOperation(this);
        }
    }
}
