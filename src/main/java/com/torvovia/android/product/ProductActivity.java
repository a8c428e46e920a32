/*
 * Shows the details screen for one product variant. It works out which product to load from the
 * intent extras or from ProductSingleton, then fetches it with one of three product requests. All
 * three feed setProductData, which fills the images, prices, texts, ratings, variant spinners and
 * the wishlist and cart labels. Fields such as variantId, productId, variantOption and
 * variantColor carry the loaded variant, so the later pincode, review, wishlist, cart and
 * variant-switch requests act on it. Cart and wishlist buttons appear both in the page and in a
 * floating bottom bar that follows scrolling, and onPause saves the identifiers so the screen can
 * reload without extras.
 */
package com.torvovia.android.product;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.transition.TransitionManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.torvovia.android.GlideConnector;
import com.torvovia.android.R;
import com.torvovia.android.baseclass.ProductDetailsBaseActivity;
import com.torvovia.android.baseclass.StackSingleton;
import com.torvovia.android.cart.CartActivity;
import com.torvovia.android.genericclasses.CustomSnackBar;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.genericclasses.GeneralResponse;
import com.torvovia.android.genericclasses.dialog.CustomPrestoDialog;
import com.torvovia.android.genericclasses.dialog.PrestoDialogImplementor;
import com.torvovia.android.locationfetchrelated.FetchLocationFailureListener;
import com.torvovia.android.locationfetchrelated.FetchLocationSuccessListener;
import com.torvovia.android.locationfetchrelated.LocationFetchHelper;
import com.torvovia.android.myaccount.IntroActivity;
import com.torvovia.android.myaccount.ReviewAndRateProductActivity;
import com.torvovia.android.personalizeproduct.PersonalizeProductActivity;
import com.torvovia.android.personalizeproduct.response.AddToCartResponse;
import com.torvovia.android.photoviewscroll.PhotoViewScrollActivity;
import com.torvovia.android.photoviewscroll.PhotoViewScrollSingleton;
import com.torvovia.android.prestosdk.InterceptorHTTPClientCreator;
import com.torvovia.android.product.adapter.ProductDetailsSubImageAdapter;
import com.torvovia.android.product.adapter.ReviewListAdapter;
import com.torvovia.android.product.adapter.YouMayLikeAdapter;
import com.torvovia.android.product.model.ProductImageList;
import com.torvovia.android.product.model.ProductModel;
import com.torvovia.android.product.model.ProductRatingDetails;
import com.torvovia.android.product.model.ProductVariantAllColorModel;
import com.torvovia.android.product.model.ProductVariantAllOptionModel;
import com.torvovia.android.product.model.YouMayLikeChildModel;
import com.torvovia.android.product.response.ProductAvailabilityResponse;
import com.torvovia.android.product.response.ProductResponse;
import com.torvovia.android.product.response.ReviewListResponse;
import com.torvovia.android.utils.IntentUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.ViewUtil;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends ProductDetailsBaseActivity and drives the views it inherits from it: mContent,
 * mBottomBaseContainer, mToolBar, mAppBarLayout, mImage, mVideoIcon and mProgressBar. onCreate
 * inflates this screen's own layouts into those containers before any other step, so every field
 * below stays null until then.
 */
public class ProductActivity extends ProductDetailsBaseActivity {

    private NestedScrollView mNestedLayout;
    private Spinner mVariantColorSpinner;
    private Spinner mVariantOptionSpinner;
    private CardView mPriceRatingCardView;
    private CardView productDeliveryCardView,mDescriptionCardView,mSpecificationCardView;
    private TextView mProductName, mPrice, mMRPPrice, mReviews, mSavePrice;
    private LinearLayout mMainLinearLayout;
    private RatingBar mRating;
    private RecyclerView mSubImageRecycler,mReviewListRecycler;
    private Button mAddToCartButton, mAddToWishListButton;
    private FrameLayout mPincodeLayout;
    private TextView mPincode, mPincodeButton, mShippingBuisnessDay, mCODEligible,
            mNotAvailableLayout, mCurrentLocationText;
    /**
     * Variant on screen. It is first taken from the extras or the singleton, then replaced by the
     * id in each successful product response. It is sent with the availability, review, wishlist,
     * cart and variant-switch requests.
     */
    private String variantId;
    /**
     * Personalization flags copied from the product. checkCanProductBePersonalized reads them to
     * choose between the personalize screen and a direct add to cart, and to set the cart button
     * labels.
     */
    private String hasFrame, hasPic, hasText;
    /**
     * Wishlist state as the server's "Y" or "N". After a successful wishlist call it is
     * overwritten locally, without reloading the product.
     */
    private String isWishlist;
    private LinearLayout mShippingBuisnessDayMainLayout, mCODEligibleMainLayout,
            mDescriptionMainLayout,mSpecificationMainLayout;
    private TextView mDescription,mSpecification,mDescriptionViewDetails,mSpecificationViewDetails,
            mSpecificationSeparator,mDescriptionSeparator;
    private TextView mAvgRating,mAvgReviews;
    private ProgressBar m1Progress,m2Progress,m3Progress,m4Progress,m5Progress;
    private TextView m1StarReviews,m2StarReviews,m3StarReviews,m4StarReviews,m5StarReviews;
    private LinearLayout mYouMayAlsoLikeButton;
    private TextView mReviewDetailsButton,mRateNow;
    private RecyclerView mYouMayAlsoLikeRecycler;
    private LottieAnimationView mReviewProgress;
    private String productId,modelNo;
    private boolean isBackPressed;
    private List<ProductVariantAllOptionModel> productVariantOptionList;
    private List<ProductVariantAllColorModel> productVariantColorList;
    /**
     * type picks the load path: "showBannerProduct" resolves the product from linkFlag and
     * referenceId, and "showProduct" uses variantId. All three are saved back to ProductSingleton
     * by setSingleton.
     */
    private String type,linkFlag,referenceId;
    /**
     * Review count kept as text. "0" makes the review buttons show a snackbar instead of the
     * sheet. It is also the denominator for every star bar in calcReviewsToProgress.
     */
    private String totalReviews;
    private LinearLayout mBottomLayout,mBottomMainLayout;
    private RelativeLayout mBottomOuterLayout;
    private ConstraintLayout mVariantSpinnerLayout;
    private ImageView mOptionSpinnerIcon,mColorSpinnerIcon;
    private Button mBottomAddToCart,mBottomAddToWishList;
    /**
     * Screen height in pixels, taken from the default display in onCreate.
     */
    private int height;
    private String productAvailability;
    /**
     * Last vertical scroll offset seen by the scroll listener; the app bar listener acts only
     * while this is 0.
     */
    private int currentScrollY;
    /**
     * selectedImageType and selectedImageUrl describe the image in the main view and decide what a
     * tap on it opens. imageUrl is set once per load from the first main image and is sent to the
     * rating screen.
     */
    private String selectedImageType,selectedImageUrl,imageUrl;
    /**
     * Index of the main image in the product's image list, handed to PhotoViewScrollSingleton
     * before the photo screen opens.
     */
    private int selectedPosition;
    /**
     * The previous values hold the last loaded option and color, so a "failure" reply to a variant
     * switch can restore the spinners to the variant still on screen.
     */
    private String variantOption,variantColor,previousVariantOption,previousVariantColor;
    /**
     * False until each spinner's first selection callback has passed; loadOptionProductData resets
     * both flags before the spinners are rebuilt.
     */
    private boolean isOptionSpinnerInitial=false,isColorSpinnerInitial=false;
    /**
     * Whether each long text is expanded; each toggle flips its flag before it resizes the text.
     */
    private boolean specificationViewedMore=false,descriptionViewedMore=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The product layout goes in at index 0 of mContent, ahead of any child the base layout
        // already placed there; the bottom bar is inserted the same way into mBottomBaseContainer.
        View mInflatedView = LayoutInflater.from(this).inflate(R.layout.activity_product, mContent,
                false);
        mContent.addView(mInflatedView, 0);
        View mInflatedBottomView = LayoutInflater.from(this).inflate(R.layout.product_bottom,
                mBottomBaseContainer, false);
        mBottomBaseContainer.addView(mInflatedBottomView, 0);
        StackSingleton.getInstance().addCurrentClass(this);
        // initializeView must run before the steps below, because each of them reads view fields
        // that it assigns.
        initializeView(mInflatedView,mInflatedBottomView);
        InterceptorHTTPClientCreator.createInterceptorHTTPClient(this);
        // Sets the pincode button label from the pincode text that the layout starts with.
        checkIfPinCodeProvided();
        setClickListeners();
        // Works out which product to load and starts the request; the views are filled later, when
        // the response arrives.
        preConditionChecking();
        // Display.getSize gives the usable screen size in pixels; only its height is kept.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        height=size.y;
    }

    /**
     * Intent extras take priority over ProductSingleton, which holds the identifiers saved by
     * setSingleton in onPause or before the personalize screen opens. For a banner, both extras
     * must be present to be used; otherwise both singleton values must be non-null. A type other
     * than the two known ones, or no type at all, starts no request and leaves the screen
     * unfilled.
     */
    private void preConditionChecking() {
        if(getIntent().hasExtra("type")){
            type=getIntent().getStringExtra("type");
        }else if(ProductSingleton.getInstance().getType()!=null){
            type=ProductSingleton.getInstance().getType();
        }
        if(DataValidationFilter.isValidString(type)){
            if(type.equalsIgnoreCase("showBannerProduct")){
                if(getIntent().hasExtra("linkFlag") && getIntent().hasExtra("referenceId")){
                    linkFlag=getIntent().getStringExtra("linkFlag");
                    referenceId=getIntent().getStringExtra("referenceId");
                }else if(ProductSingleton.getInstance().getLinkFlag()!=null && ProductSingleton.getInstance().getReferenceId()!=null){
                    linkFlag=ProductSingleton.getInstance().getLinkFlag();
                    referenceId=ProductSingleton.getInstance().getReferenceId();
                }
                loadProductForBannerItems();
            }else if(type.equalsIgnoreCase("showProduct")){
                if(getIntent().hasExtra("variantId")){
                    variantId=getIntent().getStringExtra("variantId");
                }else if(ProductSingleton.getInstance().getVariantId()!=null){
                    variantId=ProductSingleton.getInstance().getVariantId();
                }
                loadProductData();
            }
        }
        // The singleton is emptied once read, so its identifiers cannot carry over to the next
        // ProductActivity that opens without extras; onPause writes them back for this one.
        clearSingleton();
    }

    private void clearSingleton() {
        ProductSingleton.getInstance().setVariantId(null);
        ProductSingleton.getInstance().setLinkFlag(null);
        ProductSingleton.getInstance().setReferenceId(null);
        ProductSingleton.getInstance().setType(null);
    }

    /**
     * Null fields are skipped, so any identifier this screen never had keeps whatever value the
     * singleton already holds.
     */
    private void setSingleton() {
        if(variantId!=null) ProductSingleton.getInstance().setVariantId(variantId);
        if(linkFlag!=null) ProductSingleton.getInstance().setLinkFlag(linkFlag);
        if(referenceId!=null) ProductSingleton.getInstance().setReferenceId(referenceId);
        if(type!=null) ProductSingleton.getInstance().setType(type);
    }

    /**
     * The label reads "Change" once the pincode view holds non-empty text and "Check" otherwise.
     * getProductAvailability calls this again after a successful lookup, when the typed or
     * geocoded pincode is already shown.
     */
    private void checkIfPinCodeProvided() {
        String inputPinCode = mPincode.getText().toString().trim();
        if (DataValidationFilter.isValidString(inputPinCode)) {
            mPincodeButton.setText("Change");
        } else {
            mPincodeButton.setText("Check");
        }
    }

    private void setClickListeners() {
        // One Rect is shared by the scroll and app bar listeners below. Each getLocalVisibleRect
        // call overwrites it with the visible part of mBottomLayout before it is read.
        final Rect scrollBounds = new Rect();
        mNestedLayout.getHitRect(scrollBounds);
        mAppBarLayout.getHitRect(scrollBounds);

        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });

        // Keeps one set of cart and wishlist buttons in view. The floating bar in
        // mBottomBaseContainer is hidden while the in-page mBottomLayout is judged fully visible
        // or cut off at its top, and shown when only its bottom is cut off. When mBottomLayout is
        // wholly off screen, the bar is forced visible only at scroll offset 0.
        mNestedLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mBottomLayout.getLocalVisibleRect(scrollBounds)) {
                    if (scrollBounds.bottom == mBottomLayout.getBottom() && scrollBounds.top == mBottomLayout.getTop()) {
                        // All view is visible.
                        ViewUtil.setVisibilityGone(mBottomBaseContainer);
                    } else if(scrollBounds.top > mBottomLayout.getTop()) {
                        ViewUtil.setVisibilityGone(mBottomBaseContainer);
                    } else if(scrollBounds.bottom < mBottomLayout.getBottom()){
                        ViewUtil.setVisible(mBottomBaseContainer);
                    }
                } else {
                    // All view is not visible.
                    if(scrollY==0){
                        mBottomBaseContainer.setVisibility(View.VISIBLE);
                    }
                }
                // Recorded for the app bar listener, which acts only when the scroll view is at
                // the top.
                currentScrollY=scrollY;
            }
        });

        // While the page sits at the top, expanding or collapsing the app bar changes how much of
        // the page shows. The bar is therefore checked again here: it is hidden only when the
        // visible height of mBottomLayout reaches its full height.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // currentScrollY = 0 means, have reached on the top of scrollview
                if(currentScrollY==0){
                    if (mBottomLayout.getLocalVisibleRect(scrollBounds) && scrollBounds.height() >= mBottomLayout.getHeight()) {
                        // All view is visible.
                        mBottomBaseContainer.setVisibility(View.GONE);
                    } else {
                        // All view is not visible.
                        mBottomBaseContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The page cart button and the floating one share one path, so the personalize-or-add
        // choice is made in one place.
        mAddToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               validationBeforeCartOperation();
            }
        });

        // A null or empty totalReviews does nothing, "0" shows a snackbar, and any other value
        // opens the review sheet. mReviews below follows the same rule.
        mReviewDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(DataValidationFilter.isValidString(totalReviews)){
                    if(totalReviews.equalsIgnoreCase("0")){
                        CustomSnackBar.show(ProductActivity.this,mContent,"No Reviews found",Snackbar.LENGTH_LONG);
                    }else{
                        showReviewListBottomSheet();
                    }
                }
            }
        });

        // A non-empty auth value from ServiceUtil counts as signed in. Such users go to the rating
        // screen with the variant id, the shown name, imageUrl, modelNo and the shown price text,
        // matched to the keys by list index; others go to IntroActivity.
        mRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(DataValidationFilter.isValidString(ServiceUtil.getAuth(ProductActivity.this))){
                    ArrayList<String> keyList=new ArrayList<>();
                    ArrayList<Object> valueList=new ArrayList<>();
                    keyList.add("variantId");
                    keyList.add("variantName");
                    keyList.add("variantImage");
                    keyList.add("model");
                    keyList.add("price");
                    valueList.add(variantId);
                    valueList.add(mProductName.getText().toString().trim());
                    valueList.add(imageUrl);
                    valueList.add(modelNo);
                    valueList.add(mPrice.getText().toString().trim());
                    IntentUtil.goToNextActivity(ProductActivity.this,
                            ReviewAndRateProductActivity.class, keyList, valueList,
                            true);
                }else{
                    IntentUtil.goToNextActivity(ProductActivity.this, IntroActivity.class, null,
                            null, false);
                    IntentUtil.setForwardTransition(ProductActivity.this);
                }
            }
        });

        // The dialog takes numeric input. The submitted text is shown at once and checked for this
        // variant, and it stays shown even if the lookup later fails.
        mPincodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomPrestoDialog(ProductActivity.this)
                        .setPositiveClickListener("Submit", new PrestoDialogImplementor.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, ArrayList<Integer> selection, String str) {
                                mPincode.setText(str);
                                getProductAvailability(str.trim());
                            }
                        })
                        .showAlertDialogWithEditText("Pincode", "Enter Pincode", 6,
                                InputType.TYPE_CLASS_NUMBER);
            }
        });

        mBottomAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validationBeforeCartOperation();
            }
        });

        // The flag flips first; the text then expands or collapses, and the label names the next
        // action.
        mSpecificationViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(specificationViewedMore){
                    specificationViewedMore=!specificationViewedMore;
                    specificationViewLess();
                    mSpecificationViewDetails.setText("View More");
                }else{
                    specificationViewedMore=!specificationViewedMore;
                    specificationViewMore();
                    mSpecificationViewDetails.setText("View Less");
                }
            }
        });

        mDescriptionViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(descriptionViewedMore){
                    descriptionViewedMore=!descriptionViewedMore;
                    descriptionViewLess();
                    mDescriptionViewDetails.setText("View More");
                }else{
                    descriptionViewedMore=!descriptionViewedMore;
                    descriptionViewMore();
                    mDescriptionViewDetails.setText("View Less");
                }
            }
        });

        // Both wishlist buttons run addRemoveWishlist, so the page and floating buttons always
        // send the same request.
        mBottomAddToWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRemoveWishlist();
            }
        });

        mAddToWishListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRemoveWishlist();
            }
        });

        // Gets the device location through LocationFetchHelper and, when it succeeds, fills the
        // pincode from it. A failed fetch is ignored here, so the pincode view keeps its text.
        mCurrentLocationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               new LocationFetchHelper(ProductActivity.this, new FetchLocationSuccessListener() {
                   @Override
                   public void onLocationFetched(Location location) {
                       getCurrentLocationPinCode(location);
                   }
               }, new FetchLocationFailureListener() {
                   @Override
                   public void onLocationFetchFailed(String errorMessage) {

                   }
               },false,false);
            }
        });

        // Returning true consumes every touch, so the RatingBar never changes its value from user
        // input. Lifting the finger opens the review sheet, without the totalReviews check that
        // the other review buttons make.
        mRating.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showReviewListBottomSheet();
                }
                return true;
            }
        });

        mReviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(DataValidationFilter.isValidString(totalReviews)){
                    if(totalReviews.equalsIgnoreCase("0")){
                        CustomSnackBar.show(ProductActivity.this,mContent,"No Reviews found",Snackbar.LENGTH_LONG);
                    }else{
                        showReviewListBottomSheet();
                    }
                }
            }
        });

        // The selected position goes into PhotoViewScrollSingleton before the next screen starts.
        // An entry of type "youtube" opens YouTubeWebView with its url, and any other type opens
        // PhotoViewScrollActivity. If no image type was ever set, as when the first image url was
        // empty, the tap does nothing.
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoViewScrollSingleton.getInstance().setImagePosition(selectedPosition);
                if(DataValidationFilter.isValidString(selectedImageType)){
                    if(selectedImageType.equals("youtube")){
                        ArrayList<String> keyList=new ArrayList<>();
                        ArrayList<Object> valueList=new ArrayList<>();
                        keyList.add("url");
                        valueList.add(selectedImageUrl);
                        IntentUtil.goToNextActivity(ProductActivity.this, YouTubeWebView.class, keyList, valueList, false);
                        IntentUtil.setForwardTransition(ProductActivity.this);
                    }else{
                        IntentUtil.goToNextActivity(ProductActivity.this, PhotoViewScrollActivity.class,
                                null, null, false);
                        IntentUtil.setForwardTransition(ProductActivity.this);
                    }
                }
            }
        });
    }

    /**
     * Only the value "N" sends a request, which adds the item. Any other value, null included,
     * does nothing for a signed-in user, and a user with no auth value is sent to IntroActivity.
     */
    private void addRemoveWishlist() {
        if(DataValidationFilter.isValidString(ServiceUtil.getAuth(this))){
            if("Y".equalsIgnoreCase(isWishlist)){
                //When already added in wishlist, do nothing

            }else if("N".equalsIgnoreCase(isWishlist)){
                //When not added , then add to wishlist
                callWishlistApi("addWishlist","Y");
            }
        }else{
            IntentUtil.goToNextActivity(this, IntroActivity.class, null, null,
                    false);
            IntentUtil.setForwardTransition(this);
        }
    }

    /**
     * Reverse-geocodes the location, asking for at most one address, and uses that address's
     * postal code. With no address or no postal code, the pincode view stays as it was and no
     * lookup runs; an IOException from the geocoder is only printed.
     */
    private void getCurrentLocationPinCode(Location location) {
        String pinCode="";
        Geocoder gcd = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if(addresses!=null && !addresses.isEmpty()){
                pinCode=addresses.get(0).getPostalCode();
                if(DataValidationFilter.isValidString(pinCode)){
                    mPincode.setText(pinCode);
                    getProductAvailability(pinCode);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends action and variantId with the auth value. Only a successful HTTP reply whose result is
     * "success", in any case, sets isWishlist to isAddedToWishList and refreshes both button
     * labels. Every other outcome shows a toast and keeps the state, and the progress bar is
     * hidden on every path.
     */
    private void callWishlistApi(String action, final String isAddedToWishList) {
        ViewUtil.setVisible(mProgressBar);
        ServiceUtil.getService(this)
                .removeFromWishList(ServiceUtil.generateURL(this, R.string.profileProcess),
                        ServiceUtil.getAuth(this),
                        action,
                        variantId)
                .enqueue(new Callback<GeneralResponse>() {
                    @Override
                    public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                        ViewUtil.setVisibilityGone(mProgressBar);
                        if (response.isSuccessful()) {
                            if (response.body() != null && response.body().getResult() != null &&
                                    response.body().getResult().equalsIgnoreCase("success")) {
                                if(isAddedToWishList.equalsIgnoreCase("Y")){
                                    isWishlist="Y";
                                    Toast.makeText(ProductActivity.this,"Added to WishList",Toast.LENGTH_SHORT).show();
                                }else if(isAddedToWishList.equalsIgnoreCase("N")){
                                    isWishlist="N";
                                    Toast.makeText(ProductActivity.this,"Removed from WishList",Toast.LENGTH_SHORT).show();
                                }
                                checkIsProductAddedToWishList();
                            } else {
                                Toast.makeText(ProductActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ProductActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<GeneralResponse> call, Throwable t) {
                        ViewUtil.setVisibilityGone(mProgressBar);
                        Toast.makeText(ProductActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Single entry point for both cart buttons; it passes straight to doAddToCartOperation.
     */
    private void validationBeforeCartOperation() {
        doAddToCartOperation();
    }

    /**
     * Shows every line of the specification; beginDelayedTransition animates the resulting height
     * change inside the scroll view.
     */
    private void specificationViewMore() {
        TransitionManager.beginDelayedTransition(mNestedLayout);
        mSpecification.setEllipsize(null);
        mSpecification.setMaxLines(Integer.MAX_VALUE);
    }

    /**
     * Collapses to four lines with a trailing ellipsis. This is the same four-line limit that
     * setDataToViews uses to decide whether the toggle appears.
     */
    private void specificationViewLess() {
        TransitionManager.beginDelayedTransition(mNestedLayout);
        mSpecification.setEllipsize(TextUtils.TruncateAt.END);
        mSpecification.setMaxLines(4);
    }

    /**
     * Same expand step as for the specification, applied to the description.
     */
    private void descriptionViewMore() {
        TransitionManager.beginDelayedTransition(mNestedLayout);
        mDescription.setEllipsize(null);
        mDescription.setMaxLines(Integer.MAX_VALUE);
    }

    /**
     * Same four-line collapse as for the specification, applied to the description.
     */
    private void descriptionViewLess() {
        TransitionManager.beginDelayedTransition(mNestedLayout);
        mDescription.setEllipsize(TextUtils.TruncateAt.END);
        mDescription.setMaxLines(4);
    }


    /**
     * Identifiers are saved to ProductSingleton first, so this screen can reload its product if it
     * is recreated without extras after the next screen. A product that can be personalized goes
     * to PersonalizeProductActivity with the variant and the current pincode text, which may be
     * empty; any other product is added to the cart directly.
     */
    private void doAddToCartOperation() {
        setSingleton();
        String pinCode = mPincode.getText().toString().trim();
        if(checkCanProductBePersonalized()){
            ArrayList<String> keyList=new ArrayList<>();
            ArrayList<Object> valueList=new ArrayList<>();
            keyList.add("variantId");
            keyList.add("PinCode");
            valueList.add(variantId);
            valueList.add(pinCode);
            IntentUtil.goToNextActivity(this, PersonalizeProductActivity.class, keyList, valueList,
                    false);
            IntentUtil.setForwardTransition(this);
        }else{
            addToCart(pinCode);
        }
    }

    /**
     * True only when all three flags are non-empty and at least one is not "N", in any case. For
     * example "N", "N", "Y" gives true, "N", "N", "N" gives false, and a null in any flag gives
     * false.
     */
    private boolean checkCanProductBePersonalized() {
        if(DataValidationFilter.isValidString(hasFrame)&&
                DataValidationFilter.isValidString(hasPic)&&
                DataValidationFilter.isValidString(hasText)){
            if(!hasFrame.equalsIgnoreCase("N")||
            !hasPic.equalsIgnoreCase("N")||
            !hasText.equalsIgnoreCase("N")){
                return true;
            }
        }
        return false;
    }

    /**
     * Sends only the variant id and pincode parts and passes null for the others. An invalid
     * variant id or pincode goes as an empty text part instead of being left out. A "success"
     * result opens the cart screen; any other outcome shows a toast.
     */
    private void addToCart(String pinCode) {
        ViewUtil.setVisible(mProgressBar);
        RequestBody mVariantId = RequestBody.create(MediaType.parse("text/plain"),
                DataValidationFilter.isValidString(variantId) ? variantId : "");
        RequestBody mPinCode = RequestBody.create(MediaType.parse("text/plain"),
                DataValidationFilter.isValidString(pinCode) ? pinCode : "");
        ServiceUtil.getService(this)
                .addToCart(ServiceUtil.generateURL(this, R.string.productProcess),
                        ServiceUtil.getAuth(this),
                        "addToCart", null, mVariantId,
                        null, null, null, null,
                        null, mPinCode)
                .enqueue(new Callback<AddToCartResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<AddToCartResponse> call,
                                           @NonNull Response<AddToCartResponse> response) {
                        ViewUtil.setVisibilityGone(mProgressBar);
                        if (response.isSuccessful()) {
                            if (response.body() != null && response.body().getResult() != null &&
                                    response.body().getResult().equalsIgnoreCase("success")) {
                                IntentUtil.goToNextActivity(ProductActivity.this, CartActivity.class, null, null,
                                        true);
                                IntentUtil.setForwardTransition(ProductActivity.this);
                            } else {
                                Toast.makeText(ProductActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ProductActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<AddToCartResponse> call, @NonNull Throwable t) {
                        ViewUtil.setVisibilityGone(mProgressBar);
                        Toast.makeText(ProductActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Checks the pincode for the current variant; unlike the other requests, it sends no auth
     * value. On success it stores the availability flag and updates the delivery card, and
     * otherwise it shows a toast and keeps the card as it was.
     */
    private void getProductAvailability(String pinCode) {
        ViewUtil.setVisible(mProgressBar);
        ServiceUtil.getService(this)
                .getProductAvailability(ServiceUtil.generateURL(this, R.string.cartProcess),
                        "validatePin", variantId, pinCode)
                .enqueue(new Callback<ProductAvailabilityResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ProductAvailabilityResponse> call,
                                           @NonNull Response<ProductAvailabilityResponse> response) {
                        ViewUtil.setVisibilityGone(mProgressBar);
                        if (response.isSuccessful() && response.body() != null &&
                                response.body().getResult() != null &&
                                response.body().getResult().equalsIgnoreCase("success")) {
                            productAvailability=response.body().getAvailability();
                            setProductAvailabilityDetails(response.body().getAvailability(),response.body().getCashOnDelivary(),response.body().getShippingDays());
                            // The pincode view already holds the checked value, so this switches
                            // the button label to "Change".
                            checkIfPinCodeProvided();
                        } else {
                            Toast.makeText(ProductActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ProductAvailabilityResponse> call, @NonNull Throwable t) {
                        ViewUtil.setVisibilityGone(mProgressBar);
                        Toast.makeText(ProductActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Availability "Y" hides the not-available text and shows the COD and shipping rows only when
     * their values are non-empty. "N" shows the not-available text and hides both rows. An empty
     * availability hides both rows but keeps the not-available text as it was, and any other
     * non-empty value changes nothing.
     */
    private void setProductAvailabilityDetails(String isAvailable, String isCODEligible, String shippingDays) {
        if (DataValidationFilter.isValidString(isAvailable)) {
            if (isAvailable.equalsIgnoreCase("Y")) {
                ViewUtil.setVisibilityGone(mNotAvailableLayout);
                if (DataValidationFilter.isValidString(isCODEligible)) {
                    ViewUtil.setVisible(mCODEligibleMainLayout);
                    // A COD value other than "Y" or "N" still shows the row, with whatever text it
                    // held before.
                    if (isCODEligible.equalsIgnoreCase("Y")) {
                        mCODEligible.setText("Eligible");
                    } else if (isCODEligible.equalsIgnoreCase("N")) {
                        mCODEligible.setText("Not Eligible");
                    }
                } else {
                    ViewUtil.setVisibilityGone(mCODEligibleMainLayout);
                }
                if (DataValidationFilter.isValidString(shippingDays)) {
                    ViewUtil.setVisible(mShippingBuisnessDayMainLayout);
                    // For example, shippingDays "3" shows "Shipped in 3 Business Day".
                    mShippingBuisnessDay.setText(String.format("Shipped in %s Business Day", shippingDays));
                } else {
                    ViewUtil.setVisibilityGone(mShippingBuisnessDayMainLayout);
                }

            } else if (isAvailable.equalsIgnoreCase("N")) {
                ViewUtil.setVisible(mNotAvailableLayout);
                ViewUtil.setVisibilityGone(mShippingBuisnessDayMainLayout);
                ViewUtil.setVisibilityGone(mCODEligibleMainLayout);


            }
        }else{
            ViewUtil.setVisibilityGone(mShippingBuisnessDayMainLayout);
            ViewUtil.setVisibilityGone(mCODEligibleMainLayout);
        }
    }

    /**
     * Fills the recycler and progress views that showReviewListBottomSheet has just bound, so it
     * must run only after those fields point at the current sheet. A success with a null list
     * shows a toast and leaves the recycler visible but empty.
     */
    private void loadReviewLists() {
        ViewUtil.setVisible(mReviewProgress);
        ServiceUtil.getService(this).getReviewDetails(ServiceUtil.generateURL(this, R.string.productProcess)
        ,ServiceUtil.getAuth(this)
        ,"reviewDetails",variantId).enqueue(new Callback<ReviewListResponse>() {
            @Override
            public void onResponse(@NonNull Call<ReviewListResponse> call, @NonNull Response<ReviewListResponse> response) {
                if(response.isSuccessful()&&response.body()!=null&&
                        response.body().getResult()!=null&&response.body().getResult()
                                .equalsIgnoreCase("success")){
                    ViewUtil.setVisibilityGone(mReviewProgress);
                    ViewUtil.setVisible(mReviewListRecycler);
                    if (response.body().getReviewList() != null) {
                        // Reviews are listed vertically inside the sheet, with a new adapter each
                        // time the sheet loads.
                        mReviewListRecycler.setHasFixedSize(true);
                        mReviewListRecycler.setLayoutManager(new LinearLayoutManager(ProductActivity.this,
                                LinearLayoutManager.VERTICAL,
                                false));
                        mReviewListRecycler.setAdapter(new ReviewListAdapter(ProductActivity.this,
                                response.body().getReviewList()));
                    } else {
                        Toast.makeText(ProductActivity.this,"No reviews found",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    ViewUtil.setVisibilityGone(mReviewProgress);
                    Toast.makeText(ProductActivity.this,"Something went wrong",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ReviewListResponse> call, @NonNull Throwable t) {
                ViewUtil.setVisibilityGone(mReviewProgress);
                Toast.makeText(ProductActivity.this,"Something went wrong",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each call builds a new sheet and rebinds mReviewListRecycler and mReviewProgress to its
     * views, so reviews are fetched again every time the sheet opens. The request starts before
     * the sheet is shown, and the reply fills whichever sheet those fields point at.
     */
    private void showReviewListBottomSheet() {
        final BottomSheetDialog mReviewListDialog = new BottomSheetDialog(this);
        View mReviewListView = LayoutInflater.from(this)
                .inflate(R.layout.product_review_list, null);
        mReviewListDialog.setContentView(mReviewListView);
        mReviewListRecycler=mReviewListView.findViewById(R.id.reviewListRecycler);
        mReviewProgress=mReviewListView.findViewById(R.id.reviewProgress);
        loadReviewLists();
        mReviewListDialog.show();
    }

    private void addYouMayAlsoLikeRecycler(List<YouMayLikeChildModel> youMayLikeChildModelList) {
        // The horizontal strip has nested scrolling turned off, so vertical drags are left to the
        // outer NestedScrollView.
        mYouMayAlsoLikeRecycler.setHasFixedSize(true);
        mYouMayAlsoLikeRecycler.setNestedScrollingEnabled(false);
        mYouMayAlsoLikeRecycler.setLayoutManager(
                new LinearLayoutManager(ProductActivity.this, LinearLayoutManager.HORIZONTAL,
                        false));
        mYouMayAlsoLikeRecycler.setAdapter(
                new YouMayLikeAdapter(ProductActivity.this, youMayLikeChildModelList));
    }

    /**
     * Builds the horizontal thumbnail strip and picks the first main image. A list that fails
     * isValidList leaves the strip, the main image and the selection fields as they were.
     */
    private void setSubImageRecyclerImage(final List<ProductImageList> images) {
        if (DataValidationFilter.isValidList(images)) {
            mSubImageRecycler.setHasFixedSize(true);
            mSubImageRecycler.setNestedScrollingEnabled(false);
            mSubImageRecycler.setLayoutManager(
                    new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            final ProductDetailsSubImageAdapter adapter=new ProductDetailsSubImageAdapter(ProductActivity.this, images, new ProductDetailsSubImageAdapter.ChangeMainImageListener() {
                @Override
                public void changeMainImage(int imagePosition) {
                    selectedPosition=imagePosition;
                    if (DataValidationFilter.isValidString(images.get(imagePosition).getImage())) {
                        GlideConnector.getInstance()
                                .loadImageBitmapWithSize(ProductActivity.this, images.get(imagePosition).getImage(), mImage,
                                        700, 700);
                        if(images.get(imagePosition).getType().equals("youtube")){
                            String[] parts = images.get(imagePosition).getImage().split("/");
                            String lastPart = parts[parts.length-1];
                            String imgThumbUrl="https://img.youtube.com/vi/".concat(lastPart).concat("/0.jpg");
                            GlideConnector.getInstance()
                                    .loadImageBitmapWithSize(ProductActivity.this, imgThumbUrl, mImage, 700, 700);
                            ViewUtil.setVisible(mVideoIcon);
                        }else{
                            GlideConnector.getInstance()
                                    .loadImageBitmapWithSize(ProductActivity.this, images.get(imagePosition).getImage(), mImage, 700, 700);
                            ViewUtil.setVisibilityGone(mVideoIcon);
                        }
                        selectedImageUrl=images.get(imagePosition).getImage();
                        selectedImageType=images.get(imagePosition).getType();
                    } else {
                        mImage.setImageResource(R.drawable.ic_no_image);
                        ViewUtil.setVisibilityGone(mVideoIcon);
                    }
                }
            });
            mSubImageRecycler.setAdapter(adapter);
            // If the first entry is a video and another entry follows, the main image starts on
            // the second entry and the adapter's selection moves to position 1. Otherwise the
            // first entry is shown at position 0. imageUrl, which is passed to the rate screen, comes from the entry
            // chosen here.
            if (DataValidationFilter.isValidString(images.get(0).getImage())) {
                // The size check keeps index 1 valid. A video that is the only entry falls to the
                // else branch and is shown as entry 0 with the video icon hidden.
                if(images.get(0).getType().equals("youtube") && images.size() > 1){
                    ViewUtil.setVisibilityGone(mVideoIcon);
                    String[] parts = images.get(0).getImage().split("/");
                    String lastPart = parts[parts.length-1];
                    String imgThumbUrl="https://img.youtube.com/vi/".concat(lastPart).concat("/0.jpg");
                    GlideConnector.getInstance()
                            .loadImageBitmapWithSize(ProductActivity.this, images.get(1).getImage(), mImage,
                                    700, 700);
                    // The adapter highlight, selectedPosition and the selected url and type all
                    // move to entry 1 together, so a tap on the main image opens the entry it
                    // shows.
                    adapter.setCurrentPosition(1);
                    imageUrl=images.get(1).getImage();
                    selectedImageUrl=images.get(1).getImage();
                    selectedImageType=images.get(1).getType();
                    selectedPosition=1;
                }else{
                    GlideConnector.getInstance()
                            .loadImageBitmapWithSize(ProductActivity.this, images.get(0).getImage(), mImage, 700, 700);
                    adapter.setCurrentPosition(0);
                    ViewUtil.setVisibilityGone(mVideoIcon);
                    imageUrl=images.get(0).getImage();
                    selectedImageUrl=images.get(0).getImage();
                    selectedImageType=images.get(0).getType();
                }


            }else{
                // When the first url is empty, imageUrl and the selected values keep their earlier
                // contents.
                mImage.setImageResource(R.drawable.ic_no_image);
                ViewUtil.setVisibilityGone(mVideoIcon);
            }
        }
    }

    /**
     * Hide the soft key board
     *
     */
    public void hideSoftKeyboard() {
        try {
            // Uses mContent's window token, so the keyboard closes for this activity's window
            // whichever view has focus. Any exception is printed, not thrown.
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(mContent.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lookups go through the enclosing card views, so each id is searched only inside its own
     * section. The two main action buttons are found from the activity root, and the floating
     * bar's views from the separately inflated bottomView.
     */
    private void initializeView(View view,View bottomView) {
        mNestedLayout = findViewById(R.id.nestedLayout);
        mMainLinearLayout = mNestedLayout.findViewById(R.id.productMainLinearLayout);
        mPriceRatingCardView = mMainLinearLayout.findViewById(R.id.productPriceRatingCardView);
        mSubImageRecycler = mPriceRatingCardView.findViewById(R.id.productSubImageRecycler);
        mProductName = mPriceRatingCardView.findViewById(R.id.productProductName);
        mPrice = mPriceRatingCardView.findViewById(R.id.productPrice);
        mMRPPrice = mPriceRatingCardView.findViewById(R.id.productMRPPrice);
        mRating = mPriceRatingCardView.findViewById(R.id.productRating);
        mSavePrice = mPriceRatingCardView.findViewById(R.id.productSavePrice);
        mReviews = mPriceRatingCardView.findViewById(R.id.productReviews);
        mVariantOptionSpinner = mPriceRatingCardView.findViewById(R.id.productVariantOptionSpinner);
        mVariantColorSpinner = mPriceRatingCardView.findViewById(R.id.productVariantColorSpinner);
        mVariantSpinnerLayout = mPriceRatingCardView.findViewById(R.id.productVariantSpinnerLayout);
        mOptionSpinnerIcon = mPriceRatingCardView.findViewById(R.id.productVariantOptionSpinnerIcon);
        mColorSpinnerIcon = mPriceRatingCardView.findViewById(R.id.productVariantColorSpinnerIcon);

        //productDelivery Card
        productDeliveryCardView = mMainLinearLayout.findViewById(R.id.productDeliveryCardView);
        mPincodeLayout = productDeliveryCardView.findViewById(R.id.productPincodeLayout);
        mPincode = productDeliveryCardView.findViewById(R.id.productPinCode);
        mPincodeButton = productDeliveryCardView.findViewById(R.id.productPinCodeButton);
        mShippingBuisnessDay = productDeliveryCardView.findViewById(R.id.productShippingBuisnessDay);
        mCODEligible = productDeliveryCardView.findViewById(R.id.productCODEligible);
        mCurrentLocationText = productDeliveryCardView.findViewById(R.id.productCurrentLocationText);
        mShippingBuisnessDayMainLayout = productDeliveryCardView.findViewById(R.id.productShippingBuisnessDayMainLayout);
        mCODEligibleMainLayout = productDeliveryCardView.findViewById(R.id.productCODEligibleMainLayout);
        mNotAvailableLayout = productDeliveryCardView.findViewById(R.id.productNotAvailableLayout);

        //Product Description card
        mDescriptionCardView=mMainLinearLayout.findViewById(R.id.productDescriptionCardView);
        mDescription=mDescriptionCardView.findViewById(R.id.productDescription);
        mDescriptionSeparator=mDescriptionCardView.findViewById(R.id.productDescriptionSeparator);
        mDescriptionViewDetails=mDescriptionCardView.findViewById(R.id.productDescriptionViewDetails);
        mDescriptionMainLayout=mDescriptionCardView.findViewById(R.id.productDescriptionMainLayout);

        //Product Specification Card
        mSpecificationCardView=mMainLinearLayout.findViewById(R.id.productSpecificationCardView);
        mSpecification=mSpecificationCardView.findViewById(R.id.productSpecification);
        mSpecificationSeparator=mSpecificationCardView.findViewById(R.id.productSpecificationSeparator);
        mSpecificationViewDetails=mSpecificationCardView.findViewById(R.id.productSpecificationViewDetails);
        mSpecificationMainLayout=mSpecificationCardView.findViewById(R.id.productSpecificationMainLayout);

        //Product Ratings card
        mAvgRating=mNestedLayout.findViewById(R.id.productAvgRating);
        mAvgReviews=mNestedLayout.findViewById(R.id.productAvgReviews);
        m5Progress=mNestedLayout.findViewById(R.id.product5Progress);
        m4Progress=mNestedLayout.findViewById(R.id.product4Progress);
        m3Progress=mNestedLayout.findViewById(R.id.product3Progress);
        m2Progress=mNestedLayout.findViewById(R.id.product2Progress);
        m1Progress=mNestedLayout.findViewById(R.id.product1Progress);
        m5StarReviews=mNestedLayout.findViewById(R.id.product5StarReviews);
        m4StarReviews=mNestedLayout.findViewById(R.id.product4StarReviews);
        m3StarReviews=mNestedLayout.findViewById(R.id.product3StarReviews);
        m2StarReviews=mNestedLayout.findViewById(R.id.product2StarReviews);
        m1StarReviews=mNestedLayout.findViewById(R.id.product1StarReviews);
        mReviewDetailsButton=mNestedLayout.findViewById(R.id.productReviewDetailsButton);
        mRateNow=mNestedLayout.findViewById(R.id.productRateNow);

        mYouMayAlsoLikeButton=mNestedLayout.findViewById(R.id.productYouMayAlsoLikeButton);
        mYouMayAlsoLikeRecycler=mNestedLayout.findViewById(R.id.productYouMayAlsoLikeRecycler);
        mBottomLayout=mNestedLayout.findViewById(R.id.productBottomLayout);
        mBottomOuterLayout=mNestedLayout.findViewById(R.id.productBottomOuterLayout);

        // Puts the location icon before the pincode text and the star icon after the average
        // rating.
        mPincode.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(this,R.drawable.ic_location),null,null,null);
        mAvgRating.setCompoundDrawablesWithIntrinsicBounds(null,null,AppCompatResources.getDrawable(this,R.drawable.ic_star),null);

        // mutate() gives this RatingBar its own drawable state, so tinting it with colorPrimary
        // does not change other views that load the same drawable.
        mRating.getProgressDrawable().mutate().setColorFilter(getResources().getColor(R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN);
        // Underlines the whole trimmed label. The span ends at the trimmed length, which is also
        // the length of the new text, so it covers every character.
        SpannableString content =new SpannableString(mCurrentLocationText.getText().toString().trim());
        content.setSpan(new UnderlineSpan(), 0,mCurrentLocationText.getText().toString().trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCurrentLocationText.setText(content);

        mAddToCartButton = findViewById(R.id.productAddToCartButton);
        mAddToWishListButton = findViewById(R.id.productAddToWishListButton);


        //InflatdBottomView
        mBottomAddToCart=bottomView.findViewById(R.id.productBottomAddToCart);
        mBottomAddToWishList=bottomView.findViewById(R.id.productBottomAddToWishList);
        mBottomMainLayout=bottomView.findViewById(R.id.productBottomMainLayout);
    }

    /**
     * Hides the content and collapses the app bar while loading; on a "success" result
     * setProductData fills the screen. onFailure hides only the progress bar and does not call
     * hideProgressBar.
     */
    private void loadProductData() {
        showProgressBar();
        ServiceUtil.getService(this)
                .getProduct(ServiceUtil.generateURL(this, R.string.productProcess),
                        ServiceUtil.getAuth(this),
                        "getProductVariant", variantId)
                .enqueue(new Callback<ProductResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ProductResponse> call,
                                           @NonNull Response<ProductResponse> response) {
                        hideProgressBar();
                        if (response.isSuccessful() && response.body() != null &&
                                response.body().getResult() != null &&
                                response.body().getResult().equalsIgnoreCase("success")) {
                            setProductData(response);
                        } else {
                            Toast.makeText(ProductActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ProductResponse> call, @NonNull Throwable t) {
                        ViewUtil.setVisibilityGone(mProgressBar);
                        Toast.makeText(ProductActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Shared handler for all three product requests. It replaces the identifiers and flags from
     * the response before anything reads them, so later requests use the new variantId and
     * productId. previousVariantOption and previousVariantColor are set to the loaded values, so a
     * failed variant switch returns to this product. A body with no product shows a toast and
     * keeps the screen as it was.
     */
    private void setProductData(@NonNull Response<ProductResponse> response) {
        if (response.body() != null) {
            if (response.body().getProduct() != null) {
                variantId=response.body().getProduct().getVariantId();
                productId=response.body().getProduct().getProductId();
                hasFrame = response.body().getProduct().getHasFrame();
                hasPic = response.body().getProduct().getHasPic();
                hasText = response.body().getProduct().getHasText();
                isWishlist=response.body().getProduct().getIsWishlist();
                // totalReviews becomes null when the product has no rating details;
                // setRatingDetails may replace it with a trimmed value.
                totalReviews=response.body().getProduct().getRatingDetails()!=null
                        ? response.body().getProduct().getRatingDetails().getTotalReviews() : null;

                variantOption=response.body().getProduct().getOption();
                variantColor=response.body().getProduct().getColor();
                previousVariantOption=variantOption;
                previousVariantColor=variantColor;
                productVariantOptionList= response.body().getAllOptionModel();
                productVariantColorList=response.body().getAllColorModel();

                // The image list goes to PhotoViewScrollSingleton only when it is valid, so an
                // empty list leaves the previous product's images there.
                setSubImageRecyclerImage(response.body().getProduct().getImages());
                if (DataValidationFilter.isValidList(response.body().getProduct().getImages())) {
                    PhotoViewScrollSingleton.getInstance().setImageUrls(response.body().getProduct().getImages());
                }
                setDataToViews(response.body().getProduct());
                addYouMayAlsoLikeRecycler(response.body().getYouMayLikeChildModel());
                // The spinners are built after both lists and the current option and color are
                // stored, because they read those fields.
                showProductVariantOptionSpinner();
                showProductVariantColorSpinner();
                checkIsProductAddedToWishList();
                // Both cart buttons get the same label, using the flags just stored.
                if(checkCanProductBePersonalized()){
                    mAddToCartButton.setText("PERSONALIZE & BUY");
                    mBottomAddToCart.setText("PERSONALIZE & BUY");
                }else{
                    mAddToCartButton.setText("ADD TO CART");
                    mBottomAddToCart.setText("ADD TO CART");
                }
            } else {
                Toast.makeText(ProductActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadOptionProductData() {
        showProgressBar();
        // Both flags return to false because a successful reply rebuilds both spinners through
        // setProductData. Each rebuilt spinner then fires one callback from setSelection, and that
        // callback must be skipped rather than start another load.
        isColorSpinnerInitial=false;
        isOptionSpinnerInitial=false;
        // Sends the current variantId and productId with the color and option now selected. One of
        // them is the newly picked value, and the other is the one still shown.
        ServiceUtil.getService(this)
                .getOptionProduct(ServiceUtil.generateURL(this, R.string.productProcess),
                        ServiceUtil.getAuth(this),
                        "getProductOtherVariant", variantId,productId,variantColor,variantOption)
                .enqueue(new Callback<ProductResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ProductResponse> call,
                                           @NonNull Response<ProductResponse> response) {
                        hideProgressBar();
                        if (response.isSuccessful() && response.body() != null &&
                                response.body().getResult() != null &&
                                response.body().getResult().equalsIgnoreCase("success")) {
                            setProductData(response);
                        }else if (response.isSuccessful() && response.body() != null &&
                                response.body().getResult() != null &&
                                response.body().getResult().equalsIgnoreCase("failure")) {
                            Toast.makeText(ProductActivity.this, "No products found", Toast.LENGTH_SHORT).show();
                            // On a "failure" reply, each spinner is rebuilt on the value of the
                            // variant on screen, which stays the one already loaded.
                            if(previousVariantOption!=null){
                                variantOption=previousVariantOption;
                                showProductVariantOptionSpinner();
                            }
                            if(previousVariantColor!=null){
                                variantColor=previousVariantColor;
                                showProductVariantColorSpinner();
                            }
                        } else {
                            Toast.makeText(ProductActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ProductResponse> call, @NonNull Throwable t) {
                        ViewUtil.setVisibilityGone(mProgressBar);
                        Toast.makeText(ProductActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Finds a product from linkFlag and referenceId instead of a variant id. setProductData then
     * takes the variantId from the reply, and the later requests use it.
     */
    private void loadProductForBannerItems() {
        showProgressBar();
        ServiceUtil.getService(this)
                .getProductForBanner(ServiceUtil.generateURL(this, R.string.productProcess),
                        ServiceUtil.getAuth(this),
                        "getBannerLinkProducts", linkFlag, referenceId)
                .enqueue(new Callback<ProductResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ProductResponse> call,
                                           @NonNull Response<ProductResponse> response) {
                        hideProgressBar();
                        if (response.isSuccessful() && response.body() != null &&
                                response.body().getResult() != null &&
                                response.body().getResult().equalsIgnoreCase("success")) {
                            setProductData(response);
                        } else {
                            Toast.makeText(ProductActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ProductResponse> call, @NonNull Throwable t) {
                        ViewUtil.setVisibilityGone(mProgressBar);
                        Toast.makeText(ProductActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Hides the scroll content and the bottom bar and collapses the app bar; hideProgressBar
     * reverses all three.
     */
    private void showProgressBar() {
        ViewUtil.setVisibilityGoneMultiple(mNestedLayout,mBottomMainLayout);
        ViewUtil.setVisible(mProgressBar);
        mAppBarLayout.setExpanded(false);
    }

    private void hideProgressBar() {
        ViewUtil.setVisibilityGone(mProgressBar);
        ViewUtil.setVisibleMultiple(mNestedLayout,mBottomMainLayout);
        mAppBarLayout.setExpanded(true);
    }

    /**
     * Keeps the page and floating wishlist buttons in step. Values other than "Y" or "N" leave
     * both labels unchanged.
     */
    private void checkIsProductAddedToWishList() {
        if (DataValidationFilter.isValidString(isWishlist)) {
            if (isWishlist.equalsIgnoreCase("Y")) {
                mAddToWishListButton.setText("ADDED TO WISHLIST");
                mBottomAddToWishList.setText("ADDED TO WISHLIST");
            } else if (isWishlist.equalsIgnoreCase("N")) {
                mAddToWishListButton.setText("ADD TO WISHLIST");
                mBottomAddToWishList.setText("ADD TO WISHLIST");
            }
        }
    }

    /**
     * Lists the option names and selects the last one equal to variantOption; with no match the
     * first item is selected. For example, names "S", "M", "L" with variantOption "M" select
     * position 1. The listener is attached after setSelection, and the flag skips the first
     * callback the spinner delivers. An invalid list hides the spinner and its icon.
     */
    private void showProductVariantOptionSpinner() {
        if(DataValidationFilter.isValidList(productVariantOptionList)){
            ViewUtil.setVisible(mVariantOptionSpinner);
            ViewUtil.setVisible(mOptionSpinnerIcon);
            String[] items = new String[productVariantOptionList.size()];
            int selectedPosition=0;
            for (int i=0 ; i< productVariantOptionList.size();i++){
                items[i] =productVariantOptionList.get(i).getName();
                if(items[i].equals(variantOption)){
                    selectedPosition=i;
                }
            }
            ArrayAdapter adapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item, items);
            mVariantOptionSpinner.setAdapter(adapter);
            mVariantOptionSpinner.setSelection(selectedPosition);
            mVariantOptionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                   // The first callback comes from setSelection and is skipped
                   if(isOptionSpinnerInitial){
                       // An empty name is ignored. Otherwise the old option is kept in
                       // previousVariantOption before it is replaced, so a "failure" reply can
                       // restore it.
                       if(DataValidationFilter.isValidString(productVariantOptionList.get(position).getName())){
                           previousVariantOption=variantOption;
                           variantOption=productVariantOptionList.get(position).getName();
                           loadOptionProductData();
                       }
                   }else{
                       isOptionSpinnerInitial=true;
                   }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }else{
            ViewUtil.setVisibilityGone(mVariantOptionSpinner);
            ViewUtil.setVisibilityGone(mOptionSpinnerIcon);
        }
    }

    /**
     * Same build and selection rules as the option spinner, using productVariantColorList and
     * variantColor.
     */
    private void showProductVariantColorSpinner() {
        if(DataValidationFilter.isValidList(productVariantColorList)){
            ViewUtil.setVisible(mVariantColorSpinner);
            ViewUtil.setVisible(mColorSpinnerIcon);
            String[] items = new String[productVariantColorList.size()];
            int selectedPosition=0;
            for (int i=0 ; i< productVariantColorList.size();i++){
                items[i] =productVariantColorList.get(i).getName();
                if(items[i].equals(variantColor)){
                    selectedPosition=i;
                }
            }
            ArrayAdapter adapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item, items);
            mVariantColorSpinner.setAdapter(adapter);
            mVariantColorSpinner.setSelection(selectedPosition);
            mVariantColorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                   // The first callback comes from setSelection and is skipped
                   if(isColorSpinnerInitial){
                       // An empty name is ignored. Otherwise the old color is kept in
                       // previousVariantColor, so a "failure" reply can restore it.
                       if(DataValidationFilter.isValidString(productVariantColorList.get(position).getName())){
                           previousVariantColor=variantColor;
                           variantColor=productVariantColorList.get(position).getName();
                           loadOptionProductData();
                       }
                   }else{
                       isColorSpinnerInitial=true;
                   }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }else{
            ViewUtil.setVisibilityGone(mVariantColorSpinner);
            ViewUtil.setVisibilityGone(mColorSpinnerIcon);
        }
    }

    private void setDataToViews(ProductModel product) {
        // An empty canRate leaves mRateNow in whatever state it had.
        if(DataValidationFilter.isValidString(product.getCanRate())){
            if(product.getCanRate().equalsIgnoreCase("Y")){
                ViewUtil.setVisible(mRateNow);
            }else{
                ViewUtil.setVisibilityGone(mRateNow);
            }
        }

        if (DataValidationFilter.isValidString(product.getProductName())) {
            ViewUtil.setVisible(mProductName);
            mProductName.setText(product.getProductName());
        }else{
            ViewUtil.setVisibilityGone(mProductName);
        }

        // modelNo keeps its earlier value when this product has none.
        if(DataValidationFilter.isValidString(product.getModelNo())){
            modelNo=product.getModelNo();
        }

        if (DataValidationFilter.isValidString(product.getPrice())) {
            ViewUtil.setVisible(mPrice);
            // The price must parse as a number. The first character of the formatted string is
            // drawn smaller and raised by TopAlignSuperscriptSpan.
            SpannableString price =new SpannableString(ViewUtil.setRupees(Double.valueOf(product.getPrice().trim())));
            price.setSpan(new TopAlignSuperscriptSpan( 0.35f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPrice.setText(price);
        }else{
            ViewUtil.setVisibilityGone(mPrice);
        }

        if (DataValidationFilter.isValidString(product.getMrpPrice())) {
            ViewUtil.setVisible(mMRPPrice);
            // The MRP is formatted the same way and struck through from end to end.
            SpannableString mPriceSpan=new SpannableString(ViewUtil.setRupees(Double.valueOf(product.getMrpPrice())).trim());
            mPriceSpan.setSpan(new StrikethroughSpan(), 0,
                    mPriceSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mMRPPrice.setText(mPriceSpan);
        }else{
            ViewUtil.setVisibilityGone(mMRPPrice);
        }

        if (DataValidationFilter.isValidString(product.getSavePrice())) {
            ViewUtil.setVisible(mSavePrice);
            if(DataValidationFilter.isValidString(product.getPrice())&&
                    DataValidationFilter.isValidString(product.getMrpPrice())){
                double price=Double.valueOf(product.getPrice().trim());
                double mrpPrice=Double.valueOf(product.getMrpPrice().trim());
                // The discount percentage is computed here, while the saved amount comes from the
                // server. Example: price 750 and MRP 1000 give 100 − 75 = 25, shown as "(25%)"
                // after the amount; Math.round turns 24.5 into 25.
                double percentDiff=100-((price/mrpPrice)*100);
                long percent = Math.round(percentDiff);
                String percentage=String.valueOf(percent);
                mSavePrice.setText(String.format("%s (%s%%)",
                        ViewUtil.setRupees(Double.valueOf(product.getSavePrice().trim())),percentage));
            }else{
                mSavePrice.setText(ViewUtil.setRupees(Double.valueOf(product.getSavePrice().trim())));
            }
        }else{
            ViewUtil.setVisibilityGone(mSavePrice);
        }

        if(DataValidationFilter.isValidString(product.getDescription())){
            ViewUtil.setVisible(mDescriptionMainLayout);
            mDescription.setText(ViewUtil.convertHtmlToText(product.getDescription()));
            // post defers the check until the TextView has laid out the new text, since
            // getLineCount needs a layout. More than four lines shows the separator and the toggle
            // and collapses the text.
            mDescription.post(new Runnable() {
                @Override
                public void run() {
                    if(mDescription.getLineCount()<=4){
                        ViewUtil.setVisibilityGone(mDescriptionSeparator);
                        ViewUtil.setVisibilityGone(mDescriptionViewDetails);
                    }else{
                        ViewUtil.setVisible(mDescriptionSeparator);
                        ViewUtil.setVisible(mDescriptionViewDetails);
                        descriptionViewLess();
                    }
                }
            });
        }else{
            ViewUtil.setVisibilityGone(mDescriptionMainLayout);
        }

        if(DataValidationFilter.isValidString(product.getSpecification())){
            ViewUtil.setVisible(mSpecificationMainLayout);
            mSpecification.setText(ViewUtil.convertHtmlToText(product.getSpecification()));
            // Same deferred four-line check as the description, for the specification.
            mSpecification.post(new Runnable() {
                @Override
                public void run() {
                    if(mSpecification.getLineCount()<=4){
                        ViewUtil.setVisibilityGone(mSpecificationSeparator);
                        ViewUtil.setVisibilityGone(mSpecificationViewDetails);
                    }else{
                        ViewUtil.setVisible(mSpecificationSeparator);
                        ViewUtil.setVisible(mSpecificationViewDetails);
                        specificationViewLess();
                    }
                }
            });
        }else{
            ViewUtil.setVisibilityGone(mSpecificationMainLayout);
        }

        // Without rating details, the rating views keep whatever they showed before.
        if(product.getRatingDetails()!=null){
           setRatingDetails(product.getRatingDetails());
        }
    }

    /**
     * Each part shows only when its value is non-empty and hides otherwise. totalReviews is set to
     * the trimmed count before the star bars, so each bar's share uses this product's total.
     */
    private void setRatingDetails(ProductRatingDetails ratingDetails) {
        if(DataValidationFilter.isValidString(ratingDetails.getAvgRating())){
            ViewUtil.setVisible(mRating);
            // The average rating must parse as a float; the bar draws it in the stars it has.
            mRating.setRating(Float.valueOf(ratingDetails.getAvgRating().trim()));
        }else{
            ViewUtil.setVisibilityGone(mRating);
        }

        if(DataValidationFilter.isValidString(ratingDetails.getTotalReviews())){
            ViewUtil.setVisible(mReviews);
            totalReviews=ratingDetails.getTotalReviews().trim();
            mReviews.setText(String.format("%s Reviews", ratingDetails.getTotalReviews()));
        }else{
            ViewUtil.setVisibilityGone(mReviews);
        }

        if(DataValidationFilter.isValidString(ratingDetails.getAvgRating())){
            ViewUtil.setVisible(mAvgRating);
            // A dot in the text decides the format: "4.36" shows as "4.4" and "4" shows as "4".
            if(ratingDetails.getAvgRating().contains(".")){
                mAvgRating.setText(new DecimalFormat("#0.0").format(Double.valueOf(ratingDetails.getAvgRating())));
            }else{
                mAvgRating.setText(new DecimalFormat("#0").format(Double.valueOf(ratingDetails.getAvgRating())));
            }
        }else{
            ViewUtil.setVisibilityGone(mAvgRating);
        }

        if(DataValidationFilter.isValidString(ratingDetails.getTotalRating())&&
                DataValidationFilter.isValidString(ratingDetails.getTotalReviews())){
            ViewUtil.setVisible(mAvgReviews);
            // For example, a total rating of "120" and total reviews of "45" show "120 Rating & 45
            // Reviews".
            mAvgReviews.setText(String.format("%s Rating & %s Reviews",ratingDetails.getTotalRating(),
                    ratingDetails.getTotalReviews()));
        }else{
            ViewUtil.setVisibilityGone(mAvgReviews);
        }

        if(DataValidationFilter.isValidString(ratingDetails.getTotal5StarReviews())){
            ViewUtil.setVisible(m5Progress);
            ViewUtil.setVisible(m5StarReviews);
            // With 40 reviews in total and 10 five-star ones, the bar fills to 25 and is tinted
            // green; each bar below uses its own color resource.
            setProgressBarValue(m5Progress,
                    calcReviewsToProgress(totalReviews,ratingDetails.getTotal5StarReviews().trim()),
                    R.color.colorGreen);
            m5StarReviews.setText(String.format("%s Reviews",ratingDetails.getTotal5StarReviews().trim()));
        }else{

            ViewUtil.setVisibilityGone(m5Progress);
            ViewUtil.setVisibilityGone(m5StarReviews);
        }

        if(DataValidationFilter.isValidString(ratingDetails.getTotal4StarReviews())){
            ViewUtil.setVisible(m4Progress);
            ViewUtil.setVisible(m4StarReviews);
            setProgressBarValue(m4Progress,
                    calcReviewsToProgress(totalReviews,ratingDetails.getTotal4StarReviews().trim()),
                    R.color.colorBlue);
            m4StarReviews.setText(String.format("%s Reviews",ratingDetails.getTotal4StarReviews().trim()));
        }else{

            ViewUtil.setVisibilityGone(m4Progress);
            ViewUtil.setVisibilityGone(m4StarReviews);
        }

        if(DataValidationFilter.isValidString(ratingDetails.getTotal3StarReviews())){
            ViewUtil.setVisible(m3Progress);
            ViewUtil.setVisible(m3StarReviews);
            setProgressBarValue(m3Progress,
                    calcReviewsToProgress(totalReviews,ratingDetails.getTotal3StarReviews().trim()),
                    R.color.colorLightBlue);
            m3StarReviews.setText(String.format("%s Reviews",ratingDetails.getTotal3StarReviews().trim()));
        }else{

            ViewUtil.setVisibilityGone(m3Progress);
            ViewUtil.setVisibilityGone(m3StarReviews);
        }

        if(DataValidationFilter.isValidString(ratingDetails.getTotal2StarReviews())){
            ViewUtil.setVisible(m2Progress);
            ViewUtil.setVisible(m2StarReviews);
            setProgressBarValue(m2Progress,
                    calcReviewsToProgress(totalReviews,ratingDetails.getTotal2StarReviews().trim()),
                    R.color.colorOrange);
            m2StarReviews.setText(String.format("%s Reviews",ratingDetails.getTotal2StarReviews().trim()));
        }else{

            ViewUtil.setVisibilityGone(m2Progress);
            ViewUtil.setVisibilityGone(m2StarReviews);
        }

        if(DataValidationFilter.isValidString(ratingDetails.getTotal1StarReviews())){
            ViewUtil.setVisible(m1Progress);
            ViewUtil.setVisible(m1StarReviews);
            setProgressBarValue(m1Progress,
                    calcReviewsToProgress(totalReviews,ratingDetails.getTotal1StarReviews().trim()),
                    R.color.colorPrimary);
            m1StarReviews.setText(String.format("%s Reviews",ratingDetails.getTotal1StarReviews().trim()));
        }else{
            ViewUtil.setVisibilityGone(m1Progress);
            ViewUtil.setVisibilityGone(m1StarReviews);
        }
    }

    /**
     * Gives the share of reviews in percent, truncated by the int cast: 10 of 40 gives 25, and 1
     * of 3 gives 33.33, which becomes 33. An empty or "0" total returns 0 without dividing;
     * otherwise both strings must parse as numbers.
     */
    private int calcReviewsToProgress(String totalReviews,String totalStarReviews) {
        double progress=0;
        if(DataValidationFilter.isValidString(totalReviews)&&
                !totalReviews.equals("0")){
            double mTotalReviews=Double.valueOf(totalReviews);
            double mTotalStarReviews = Double.valueOf(totalStarReviews);
            progress=(mTotalStarReviews/mTotalReviews)*100;
        }
        return (int) progress;
    }

    /**
     * Sets a fresh drawable from custom_horizontal_progressbar and tints its horizontalProgress
     * layer. A non-zero value uses the given color; 0 sets progress to 0 and tints with
     * colorOffWhite. color is a color resource id, resolved here, and the layer must be a
     * ClipDrawable for the cast.
     */
    private void setProgressBarValue(ProgressBar progressBar, int progressValue,int color) {
        LayerDrawable layerDrawable;
        ClipDrawable clipDrawable=null;
        if(progressValue!=0){
            layerDrawable = (LayerDrawable) ContextCompat.getDrawable(this, R.drawable.custom_horizontal_progressbar);
            if (layerDrawable != null) {
                clipDrawable = (ClipDrawable) layerDrawable.findDrawableByLayerId(R.id.horizontalProgress);
            }
            progressBar.setProgressDrawable(layerDrawable);
            progressBar.setProgress(progressValue);
            if (clipDrawable != null) {
                clipDrawable.setColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_IN);
            }
        }else{
            layerDrawable = (LayerDrawable) ContextCompat.getDrawable(this, R.drawable.custom_horizontal_progressbar);
            if (layerDrawable != null) {
                clipDrawable = (ClipDrawable) layerDrawable.findDrawableByLayerId(R.id.horizontalProgress);
            }
            progressBar.setProgressDrawable(layerDrawable);
            progressBar.setProgress(0);
            if (clipDrawable != null) {
                clipDrawable.setColorFilter(getResources().getColor(R.color.colorOffWhite), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // doBackOperation comes from the base class; isBackPressed is set only after it returns.
        doBackOperation(this);
        isBackPressed=true;
    }

    @Override
    protected void onPause() {
        // Identifiers are written to ProductSingleton before pausing, so if the activity is
        // recreated without its extras, preConditionChecking can reload the same product.
        setSingleton();
        super.onPause();
    }

    /**
     * Superscript span that shrinks the text and lines up its top with the surrounding text,
     * instead of shifting it by a fixed amount; it is used on the first character of the price.
     */
    private class TopAlignSuperscriptSpan extends SuperscriptSpan {
        /**
         * Divisor for the shrunk size: a 30px text becomes (30 + 10) / 2 = 20px.
         */
        int fontScale=2;
        /**
         * Fraction of each ascent left out of the alignment. It stays 0 unless the constructor
         * gets a value strictly between 0 and 1, such as the 0.35 used for the price.
         */
        float shiftPercentage=0;

        TopAlignSuperscriptSpan() {
        }

        @SuppressWarnings("SameParameterValue")
        TopAlignSuperscriptSpan(float shiftPercentage) {
            if (shiftPercentage > 0 && shiftPercentage < 1) {
                this.shiftPercentage = shiftPercentage;
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint textPaint) {
            // The ascent must be read before setTextSize changes it. The shift is the difference
            // between the two ascents, each scaled by (1 − shiftPercentage). Example with 0.35:
            // ascents −28 and −18 give −18.2 − (−11.7) = −6.5, raising the small text by 6.5px.
            float originalAscent = textPaint.ascent();
            textPaint.setTextSize((textPaint.getTextSize() + 10) / fontScale);
            float newAscent = textPaint.getFontMetrics().ascent;
            textPaint.baselineShift += (originalAscent - originalAscent * shiftPercentage)
                    - (newAscent - newAscent * shiftPercentage);
        }

        @Override
        public void updateMeasureState(@NonNull TextPaint textPaint) {
            // Measuring with the same size and shift keeps the space reserved for the text equal
            // to what is drawn.
            updateDrawState(textPaint);
        }
    }
}
