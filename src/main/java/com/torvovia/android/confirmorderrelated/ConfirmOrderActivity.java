/*
 * Shows the order confirmation screen: the default delivery address, the billing address and the
 * cart items with a price breakdown, and it decides whether the user may go on to payment.
 * onCreate gets five order options (delivery choice, delivery date, wrap choice, wrap text,
 * coupon) from the intent, or from ConfirmOrderSingleton when the intent lacks them. It then binds
 * the views and starts three separate Retrofit calls, for the address list, the billing address
 * and the cart details. Their callbacks can finish in any order; they fill the views and set the
 * hasAddress and hasBillingAddress flags, and the place-order button checks both flags. Before the
 * profile screen opens, the options are written back to the singleton so that a later
 * getIntentValues can restore them.
 */
package com.torvovia.android.confirmorderrelated;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torvovia.android.R;
import com.torvovia.android.baseclass.BaseActivity;
import com.torvovia.android.baseclass.StackSingleton;
import com.torvovia.android.cart.model.CartDetailsModel;
import com.torvovia.android.cart.model.CartListModel;
import com.torvovia.android.cart.response.CartResponse;
import com.torvovia.android.confirmorderrelated.model.BillingAddressModel;
import com.torvovia.android.confirmorderrelated.payment.RazorPayGatewayActivity;
import com.torvovia.android.confirmorderrelated.response.BillingAddressResponse;
import com.torvovia.android.genericclasses.CustomSnackBar;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.genericclasses.DateTimePickerWork;
import com.torvovia.android.myaccount.profile.ProfileActivity;
import com.torvovia.android.myaccount.profile.model.AddressListModel;
import com.torvovia.android.myaccount.profile.response.AddressListResponse;
import com.torvovia.android.utils.IntentUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds on BaseActivity and uses its mContent, progress, mActionBarText, mToolBar and
 * mDrawerLayout fields. The layout is inflated into mContent rather than set with setContentView.
 */
public class ConfirmOrderActivity extends BaseActivity {

    /**
     * View fields stay null until initializeView runs, so every method that touches them must run
     * after onCreate has bound them.
     */
    private TextView mPlaceOrder, mTotalPrice, mName, mAddress, mMobileText, mMobileNumber, mChangeAddress, mItemTotalPrice, mShippingPrice,cartShippingDateLayout,cartShippingDateValue;
    private NestedScrollView mScrollView;
    private CardView mBottomLayout;
    private RecyclerView mItemsRecycler;
    /**
     * Set only by the address-list callback. It stays false when that call fails or returns a
     * non-success result, which blocks the place-order button.
     */
    private boolean hasAddress = false;
    private TextView mDeliverToText, mDivider, mDivider1;
    /**
     * Assigned only when the cart response holds at least one item. It is null before that, and
     * getTotalItemPrice depends on it.
     */
    private List<CartListModel> cartList;
    private ConstraintLayout mConstraintlayout;
    /**
     * Each option starts as "" and keeps that value when neither the intent nor the singleton
     * supplies it. All five are sent with the cart request.
     */
    private String deliverChoice = "", deliveryTypeDate = "", wrapChoice = "", cardWrapText = "", coupon = "";
    private TextView mWrapItems, mWrapItemsValue, mWrapText, mWrapTextValue, mDiscountText, mDiscountAmount;
    private CardView mItemDetailsLayout;
    private TextView mBillingChangeAddress, mBillingAddressText, mBillingAddressName,mBillingAddressMobileText,mBillingAddressMobileNumber,mBillingAddressGSTNoText,mBillingAddressGSTNo, mBillingAddress, mBillingAddressDivider,mBillingAddressDivider1;
    private CardView mBillingAddressCardView;
    /**
     * Cached from the default delivery address in setAddress and passed as extras to
     * AddBillingAddressActivity. Any of them can still be null when no default address exists or
     * its address text was invalid.
     */
    private String name, address, city, state, country, pinCode,
            countryId, stateId, cityId, landMark, mobile;
    /**
     * Set only by the billing-address response. A network failure leaves the previous value, which
     * starts as false.
     */
    private boolean hasBillingAddress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class must be set up first, because the following lines use its mContent field.
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View activity_view = inflater.inflate(R.layout.activity_select_address, mContent, false);
        mContent.addView(activity_view);
        StackSingleton.getInstance().addCurrentClass(this);

        // The eight flags are passed straight to BaseActivity.setBaseViews; their meaning is set
        // there.
        setBaseViews(true, false, true, true, false, false, false, false);

        mActionBarText.setText("Delivery");

        // Must run before loadItemList, which sends these option values to the server.
        getIntentValues();

        // Views are bound before any request starts, so the callbacks can rely on the fields being
        // set.
        initializeView(activity_view);

        onClickListener();

        // The three loads run at the same time and are not chained; each callback updates only its
        // own part of the screen.
        loadAddressList();

        loadBillingAddress();

        // The extra's presence matters, not its value: any "fromCartScreen" extra sends "YES" as
        // the movedFrom argument, otherwise "" is sent.
        if (getIntent().hasExtra("fromCartScreen"))
            loadItemList("YES");
        else
            loadItemList("");
    }

    /**
     * For each option, an intent extra wins even if it is empty. Otherwise the singleton value is
     * used when DataValidationFilter accepts it, and otherwise the "" default stays.
     */
    private void getIntentValues() {
        if (getIntent().hasExtra("deliverChoice")) {
            deliverChoice = getIntent().getStringExtra("deliverChoice");
        } else if (DataValidationFilter.isValidString(ConfirmOrderSingleton.getInstance().getDeliveryChoice())) {
            deliverChoice = ConfirmOrderSingleton.getInstance().getDeliveryChoice();
        }

        if (getIntent().hasExtra("deliveryTypeDate")) {
            deliveryTypeDate = getIntent().getStringExtra("deliveryTypeDate");
        } else if (DataValidationFilter.isValidString(ConfirmOrderSingleton.getInstance().getDeliveryTypeDate())) {
            deliveryTypeDate = ConfirmOrderSingleton.getInstance().getDeliveryTypeDate();
        }

        if (getIntent().hasExtra("wrapChoice")) {
            wrapChoice = getIntent().getStringExtra("wrapChoice");
        } else if (DataValidationFilter.isValidString(ConfirmOrderSingleton.getInstance().getWrapChoice())) {
            wrapChoice = ConfirmOrderSingleton.getInstance().getWrapChoice();
        }

        if (getIntent().hasExtra("cardWrapText")) {
            cardWrapText = getIntent().getStringExtra("cardWrapText");
        } else if (DataValidationFilter.isValidString(ConfirmOrderSingleton.getInstance().getWrapText())) {
            cardWrapText = ConfirmOrderSingleton.getInstance().getWrapText();
        }

        if (getIntent().hasExtra("coupon")) {
            coupon = getIntent().getStringExtra("coupon");
        } else if (DataValidationFilter.isValidString(ConfirmOrderSingleton.getInstance().getCoupon())) {
            coupon = ConfirmOrderSingleton.getInstance().getCoupon();
        }

        // Clears the singleton once its values have been read, so stale options can't leak into a
        // later start of this screen whose intent lacks them.
        clearSingleton();
    }

    /**
     * Called before the profile screen opens, so the current options survive until this screen
     * reads them again.
     */
    private void setSingleton() {
        ConfirmOrderSingleton.getInstance().setDeliveryChoice(deliverChoice);
        ConfirmOrderSingleton.getInstance().setDeliveryTypeDate(deliveryTypeDate);
        ConfirmOrderSingleton.getInstance().setWrapChoice(wrapChoice);
        ConfirmOrderSingleton.getInstance().setWrapText(cardWrapText);
        ConfirmOrderSingleton.getInstance().setCoupon(coupon);
    }

    private void clearSingleton() {
        ConfirmOrderSingleton.getInstance().setDeliveryChoice(null);
        ConfirmOrderSingleton.getInstance().setDeliveryTypeDate(null);
        ConfirmOrderSingleton.getInstance().setWrapChoice(null);
        ConfirmOrderSingleton.getInstance().setWrapText(null);
        ConfirmOrderSingleton.getInstance().setCoupon(null);
    }

    private void loadAddressList() {
        // This callback never hides the progress view; hideProgressbar is called only by the
        // billing and cart callbacks.
        ViewUtil.setVisible(progress);
        ServiceUtil.getService(this).getAddressList(
                ServiceUtil.generateURL(this, R.string.profileProcess), ServiceUtil.getAuth(this), "getAddressDetails").enqueue(new Callback<AddressListResponse>() {
            @Override
            public void onResponse(@NonNull Call<AddressListResponse> call, @NonNull Response<AddressListResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getResult() != null && response.body().getResult().equalsIgnoreCase("success")) {

                            // A non-empty list counts as "has address" even when no entry is
                            // marked default. In that case setAddress changes nothing and the
                            // views keep their layout text.
                            if (response.body().getAddressList() != null && response.body().getAddressList().size() > 0) {
                                hasAddress = true;
                                ViewUtil.setVisible(mMobileNumber);
                                ViewUtil.setVisible(mMobileText);
                                ViewUtil.setVisible(mAddress);
                                ViewUtil.setVisible(mName);
                                ViewUtil.setVisible(mDeliverToText);
                                ViewUtil.setVisible(mDivider);
                                ViewUtil.setVisible(mDivider1);
                                mChangeAddress.setText("Change or Add Address");
                                setAddress(response.body().getAddressList());
                                // The billing card is shown only when a delivery address exists
                                // and is hidden otherwise, whatever the billing response says.
                                ViewUtil.setVisible(mBillingAddressCardView);
                            } else {
                                hasAddress = false;
                                // Marks the delivery page in the singleton when no address exists;
                                // onBackPressed resets it to "".
                                ConfirmOrderSingleton.getInstance().setDeliveryPage("Delivery");
                                ViewUtil.setVisibilityGone(mMobileNumber);
                                ViewUtil.setVisibilityGone(mMobileText);
                                ViewUtil.setVisibilityGone(mAddress);
                                ViewUtil.setVisibilityGone(mName);
                                ViewUtil.setVisibilityGone(mDeliverToText);
                                ViewUtil.setVisibilityGone(mDivider);
                                ViewUtil.setVisibilityGone(mDivider1);
                                mChangeAddress.setText("Add Address");
                                ViewUtil.setVisibilityGone(mBillingAddressCardView);
                            }

                        } else {
                            // On a non-success result only a toast is shown, and hasAddress keeps
                            // its earlier value.
                            Toast.makeText(ConfirmOrderActivity.this, "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ConfirmOrderActivity.this, "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ConfirmOrderActivity.this, "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<AddressListResponse> call, @NonNull Throwable t) {
                Toast.makeText(ConfirmOrderActivity.this, "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadBillingAddress() {
        ViewUtil.setVisible(progress);
        ServiceUtil.getService(ConfirmOrderActivity.this).getBillingAddress(ServiceUtil.generateURL(ConfirmOrderActivity.this, R.string.productProcess), ServiceUtil.getAuth(ConfirmOrderActivity.this), "getCartBillingAddress").enqueue(new Callback<BillingAddressResponse>() {
            @Override
            public void onResponse(@NonNull Call<BillingAddressResponse> call, @NonNull Response<BillingAddressResponse> response) {
                // Reveals the content area as soon as this response arrives, whatever the cart
                // call's state.
                hideProgressbar();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Any answer other than "success" (a non-success result, an empty body or
                        // an HTTP error) is treated as no billing address.
                        if (response.body().getResult() != null && response.body().getResult().equalsIgnoreCase("success")) {
                            showHideBillingAddress(true);
                            // Assumes getBilling() is non-null whenever the result is "success",
                            // because setBillingAddressDataToFields calls its getters directly.
                            setBillingAddressDataToFields(response.body().getBilling());
                            hasBillingAddress = true;
                        } else {
                            showHideBillingAddress(false);
                            hasBillingAddress = false;
                        }
                    } else {
                        showHideBillingAddress(false);
                        hasBillingAddress = false;
                    }
                } else {
                    showHideBillingAddress(false);
                    hasBillingAddress = false;
                }
            }

            @Override
            public void onFailure(@NonNull Call<BillingAddressResponse> call, @NonNull Throwable t) {
                hideProgressbar();
                // A network failure does not touch hasBillingAddress or the billing views; they
                // keep their earlier state.
                Toast.makeText(ConfirmOrderActivity.this, "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The parameter hides the hasAddress field; it reflects only the billing address and changes
     * nine views and the button label together.
     */
    private void showHideBillingAddress(boolean hasAddress) {
        if (hasAddress) {
            ViewUtil.setVisibleMultiple(mBillingAddressText,
                    mBillingAddressName,
                    mBillingAddress,
                    mBillingAddressMobileNumber,
                    mBillingAddressDivider,
                    mBillingAddressMobileText,
                    mBillingAddressDivider1,
                    mBillingAddressGSTNo,
                    mBillingAddressGSTNoText);
            mBillingChangeAddress.setText("Change Billing Address");
        } else {
            ViewUtil.setVisibilityGoneMultiple(mBillingAddressText,
                    mBillingAddressName,
                    mBillingAddress,
                    mBillingAddressMobileNumber,
                    mBillingAddressDivider,
                    mBillingAddressMobileText,
                    mBillingAddressDivider1,
                    mBillingAddressGSTNo,
                    mBillingAddressGSTNoText);
            mBillingChangeAddress.setText("Add Billing Address");
        }
    }

    /**
     * A text view is updated only when its value passes DataValidationFilter; otherwise it keeps
     * its earlier text. Landmark is passed as null, so a billing address never gets a "Land Mark"
     * part.
     */
    private void setBillingAddressDataToFields(BillingAddressModel billingAddress) {
        if (DataValidationFilter.isValidString(billingAddress.getName()))
            mBillingAddressName.setText(billingAddress.getName());

        if (DataValidationFilter.isValidString(billingAddress.getMobile()))
            mBillingAddressMobileNumber.setText(billingAddress.getMobile());

        if (DataValidationFilter.isValidString(billingAddress.getGstNo()))
            mBillingAddressGSTNo.setText(billingAddress.getGstNo());

        String completeAddress = appendAddressData(billingAddress.getAddress(), billingAddress.getCity(), billingAddress.getState(), billingAddress.getPin(), null, billingAddress.getCountry());

        mBillingAddress.setText(completeAddress);
    }

    /**
     * Only entries whose isDefault equals "Y" (ignoring case) are applied. If several match, the
     * later ones overwrite the earlier ones, and every entry needs a non-null isDefault for
     * equalsIgnoreCase to succeed.
     */
    private void setAddress(List<AddressListModel> addressList) {
        for (int i = 0; i < addressList.size(); i++) {
            if (addressList.get(i).getIsDefault().equalsIgnoreCase("Y")) {
                if (DataValidationFilter.isValidString(addressList.get(i).getName())) {
                    ViewUtil.setVisible(mName);
                    name = addressList.get(i).getName();
                    mName.setText(name);
                } else {
                    ViewUtil.setVisibilityGone(mName);
                }

                // City, state, country, their ids, pincode and landmark are cached only when the
                // street address is valid. Without one, the earlier cached values stay.
                if (DataValidationFilter.isValidString(addressList.get(i).getAddress())) {
                    ViewUtil.setVisible(mAddress);
                    address = addressList.get(i).getAddress();
                    city = addressList.get(i).getCity();
                    cityId = addressList.get(i).getCityId();
                    state = addressList.get(i).getState();
                    stateId = addressList.get(i).getStateId();
                    country = addressList.get(i).getCountry();
                    countryId = addressList.get(i).getCountryId();
                    pinCode = addressList.get(i).getPincode();
                    landMark = addressList.get(i).getLandMark();

                    String completeAddress = appendAddressData(address, city, state, pinCode, landMark, country);

                    mAddress.setText(completeAddress);
                } else {
                    ViewUtil.setVisibilityGone(mAddress);
                }

                if (DataValidationFilter.isValidString(addressList.get(i).getMobile())) {
                    ViewUtil.setVisible(mMobileNumber);
                    ViewUtil.setVisible(mMobileText);
                    mobile = addressList.get(i).getMobile();
                    mMobileNumber.setText(mobile);
                } else {
                    ViewUtil.setVisibilityGone(mMobileNumber);
                    ViewUtil.setVisibilityGone(mMobileText);
                }
            }
        }
    }

    /**
     * Joins the parts in the order address, city, state, country, pincode, landmark, adding each
     * only when it is valid. Every part except landmark is followed by ", ". For example, "12 Main
     * St", "Pune", null state, "India", "411001" and no landmark give "12 Main St, Pune, India,
     * 411001, ", and all-invalid input gives "".
     */
    private String appendAddressData(String address, String city, String state, String pinCode
            , String landMark, String country) {
        StringBuilder result = new StringBuilder();
        if (DataValidationFilter.isValidString(address)) {
            result.append(address);
            result.append(", ");
        }

        if (DataValidationFilter.isValidString(city)) {
            result.append(city);
            result.append(", ");
        }

        if (DataValidationFilter.isValidString(state)) {
            result.append(state);
            result.append(", ");
        }

        if (DataValidationFilter.isValidString(country)) {
            result.append(country);
            result.append(", ");
        }

        if (DataValidationFilter.isValidString(pinCode)) {
            result.append(pinCode);
            result.append(", ");
        }

        if (DataValidationFilter.isValidString(landMark)) {
            result.append("Land Mark : ");
            result.append(landMark);
        }

        // String.valueOf on a StringBuilder returns its toString() result.
        return String.valueOf(result);
    }

    private void onClickListener() {
        mPlaceOrder.setOnClickListener(v -> {
            // Payment opens only when both flags are true. The delivery address is checked first,
            // so when both are missing only the delivery message is shown.
            if (hasAddress && hasBillingAddress) {
                // No extras are passed to the payment screen; it has to get its order data some
                // other way than from this intent.
                IntentUtil.goToNextActivity(ConfirmOrderActivity.this, RazorPayGatewayActivity.class, null, null, true);
                IntentUtil.setForwardTransition(ConfirmOrderActivity.this);
            } else if (!hasAddress) {
                CustomSnackBar.show(ConfirmOrderActivity.this, mConstraintlayout, "You must add address", Snackbar.LENGTH_LONG);
            } else if (!hasBillingAddress) {
                CustomSnackBar.show(ConfirmOrderActivity.this, mConstraintlayout, "You must add billing address", Snackbar.LENGTH_LONG);
            }
        });

        mChangeAddress.setOnClickListener(v -> {
            // Saves the options first, because getIntentValues clears the singleton and the
            // profile screen's intent carries none of them.
            setSingleton();

            ArrayList<String> key = new ArrayList<>();
            ArrayList<Object> value = new ArrayList<>();

            key.add("tabFlag");
            // The tab flag is passed as the Integer 2; ProfileActivity decides what it means.
            value.add(2);

            IntentUtil.goToNextActivity(ConfirmOrderActivity.this, ProfileActivity.class, key, value, true);
            IntentUtil.setForwardTransition(ConfirmOrderActivity.this);
        });

        mToolBar.setNavigationOnClickListener(v -> {
            // When the drawer is open, the navigation icon only closes it and doesn't leave the
            // screen.
            if (mDrawerLayout.isDrawerOpen(Gravity.START))
                mDrawerLayout.closeDrawers();
            else
                onBackPressed();
        });

        // Prefills the billing form from the cached default delivery address. Unlike the
        // change-address button it doesn't save the options to the singleton, and its last
        // goToNextActivity argument is false rather than true.
        mBillingChangeAddress.setOnClickListener(v -> {
            ArrayList<String> key = new ArrayList<>();
            ArrayList<Object> value = new ArrayList<>();
            key.add("name");
            value.add(name);

            key.add("address");
            value.add(address);

            key.add("countryId");
            value.add(countryId);

            key.add("country");
            value.add(country);

            key.add("stateId");
            value.add(stateId);

            key.add("state");
            value.add(state);

            key.add("cityId");
            value.add(cityId);

            key.add("city");
            value.add(city);

            key.add("pinCode");
            value.add(pinCode);

            key.add("mobile");
            value.add(mobile);

            // Keys and values are paired by index, so both lists must be added to in the same
            // order.
            IntentUtil.goToNextActivity(ConfirmOrderActivity.this, AddBillingAddressActivity.class, key, value, false);
            IntentUtil.setForwardTransition(ConfirmOrderActivity.this);
        });
    }

    /**
     * movedFrom is sent as is ("YES" or ""). The delivery date is converted to the server format
     * before sending, so an empty date goes through DateTimePickerWork.convertDateToServerFormat
     * too.
     */
    private void loadItemList(String movedFrom) {
        ViewUtil.setVisible(progress);
        ServiceUtil.getService(this).getCartList(
                ServiceUtil.generateURL(this, R.string.productProcess), ServiceUtil.getAuth(this), "cartDetails", movedFrom, deliverChoice, DateTimePickerWork.convertDateToServerFormat(deliveryTypeDate), wrapChoice, cardWrapText, coupon).enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(@NonNull Call<CartResponse> call, @NonNull Response<CartResponse> response) {
                hideProgressbar();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getResult() != null && response.body().getResult().equalsIgnoreCase("success")) {
                            // Assumes getCartDetails() is non-null on a "success" result; only the
                            // list inside it is null-checked.
                            if (response.body().getCartDetails().getCartList() != null) {
                                if (response.body().getCartDetails().getCartList().size() > 0) {
                                    // cartList must be assigned before setDataToFields, because
                                    // the price methods read the field rather than the response.
                                    cartList = response.body().getCartDetails().getCartList();
                                    addItemsRecycler(cartList);
                                    setDataToFields(response.body().getCartDetails());
                                } else {
                                    // A null or empty item list hides the item details card and
                                    // leaves the price views unset.
                                    ViewUtil.setVisibilityGone(mItemDetailsLayout);
                                }
                            } else {
                                ViewUtil.setVisibilityGone(mItemDetailsLayout);
                            }
                        } else {
                            Toast.makeText(ConfirmOrderActivity.this, "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ConfirmOrderActivity.this, "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ConfirmOrderActivity.this, "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CartResponse> call, @NonNull Throwable t) {
                hideProgressbar();
                Toast.makeText(ConfirmOrderActivity.this, "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void addItemsRecycler(List<CartListModel> cartList) {
        // setHasFixedSize lets RecyclerView skip remeasuring itself when adapter contents change;
        // nested scrolling is turned off so the list scrolls with the outer NestedScrollView.
        mItemsRecycler.setHasFixedSize(true);
        mItemsRecycler.setNestedScrollingEnabled(false);
        mItemsRecycler.setLayoutManager(new LinearLayoutManager(ConfirmOrderActivity.this, LinearLayoutManager.VERTICAL, false));

        // A new adapter is built on each successful load, replacing any earlier one.
        ItemsAdapter recyclerAdapter = new ItemsAdapter(ConfirmOrderActivity.this, cartList);
        mItemsRecycler.setAdapter(recyclerAdapter);
    }

    /**
     * Called by both the billing and cart callbacks, so the content area and bottom card appear
     * after whichever of them finishes first.
     */
    private void hideProgressbar() {
        ViewUtil.setVisibilityGone(progress);
        ViewUtil.setVisible(mScrollView);
        ViewUtil.setVisible(mBottomLayout);
    }

    private void setDataToFields(CartDetailsModel cartDetails) {
        // The total is shown only when shipping and discount are both valid strings and the item
        // total is above zero. Otherwise it is made INVISIBLE, which keeps its space, while other
        // rows use GONE. The discount is subtracted even when hasCoupon is blank and the discount
        // row is hidden.
        if (DataValidationFilter.isValidString(cartDetails.getTotalShippingPrice()) && getTotalItemPrice() > 0 && DataValidationFilter.isValidString(cartDetails.getCouponDiscountAmount())) {
            ViewUtil.setVisible(mTotalPrice);
            // Total = item total + shipping + wrap − coupon discount. For example, items 500,
            // shipping "50.00", wrap "30.00" and discount "80.00" give 500.0. A blank wrap counts as 0.
            double totalPrice = (getTotalItemPrice() + Double.valueOf(cartDetails.getTotalShippingPrice().trim()) + (DataValidationFilter.isValidString(cartDetails.getTotalWrapPrice()) ? Double.valueOf(cartDetails.getTotalWrapPrice()) : 0)) - (Double.valueOf(cartDetails.getCouponDiscountAmount()));
            mTotalPrice.setText(ViewUtil.setRupees(totalPrice));
        } else {
            ViewUtil.setInvisible(mTotalPrice);
        }

        // getTotalItemPrice runs the summing loop again on every call; this method calls it up to
        // three times.
        if (getTotalItemPrice() > 0) {
            ViewUtil.setVisible(mItemTotalPrice);
            mItemTotalPrice.setText(ViewUtil.setRupees(Double.valueOf(getTotalItemPrice())));
        } else {
            ViewUtil.setVisibilityGone(mItemTotalPrice);
        }

        if (DataValidationFilter.isValidString(cartDetails.getTotalShippingPrice())) {
            ViewUtil.setVisible(mShippingPrice);
            // "Free" is shown only for the exact text "0.00" after trimming; "0" or "0.0" would be
            // formatted as a rupee amount.
            if (cartDetails.getTotalShippingPrice().trim().equalsIgnoreCase("0.00"))
                mShippingPrice.setText("Free");
            else
                mShippingPrice.setText(ViewUtil.setRupees(Double.valueOf(cartDetails.getTotalShippingPrice().trim())));
        } else {
            ViewUtil.setVisibilityGone(mShippingPrice);
        }

        // The server date is converted to the user format for display only; the stored
        // deliveryTypeDate is not changed.
        if (DataValidationFilter.isValidString(cartDetails.getSpecificDeliveryDate())) {
            ViewUtil.setVisible(cartShippingDateLayout);
            ViewUtil.setVisible(cartShippingDateValue);
            cartShippingDateValue.setText(DateTimePickerWork.convertDateToUserFormat(cartDetails.getSpecificDeliveryDate()));
        } else {
            ViewUtil.setVisibilityGone(cartShippingDateLayout);
            ViewUtil.setVisibilityGone(cartShippingDateValue);
        }

        // Every amount used with Double.valueOf must be a numeric string; anything else throws
        // NumberFormatException from this callback.
        if (DataValidationFilter.isValidString(cartDetails.getHasCoupon()) && DataValidationFilter.isValidString(cartDetails.getCouponDiscountAmount())) {
            ViewUtil.setVisibleMultiple(mDiscountText, mDiscountAmount);
            mDiscountAmount.setText(ViewUtil.setRupees(Double.valueOf(cartDetails.getCouponDiscountAmount())));
        } else {
            ViewUtil.setVisibilityGoneMultiple(mDiscountText, mDiscountAmount);
        }

        // A wrap price of "0.00" hides the wrap row, but a zero wrap price still adds 0 to the
        // total above.
        if (DataValidationFilter.isValidString(cartDetails.getTotalWrapPrice()) && !cartDetails.getTotalWrapPrice().equalsIgnoreCase("0.00")) {
            ViewUtil.setVisible(mWrapItems);
            ViewUtil.setVisible(mWrapItemsValue);
            mWrapItemsValue.setText(ViewUtil.setRupees(Double.valueOf(cartDetails.getTotalWrapPrice())));
        } else {
            ViewUtil.setVisibilityGone(mWrapItems);
            ViewUtil.setVisibilityGone(mWrapItemsValue);
        }

        if (DataValidationFilter.isValidString(cartDetails.getTotalWrapText())) {
            ViewUtil.setVisible(mWrapText);
            ViewUtil.setVisible(mWrapTextValue);
            mWrapTextValue.setText(cartDetails.getTotalWrapText());
        } else {
            ViewUtil.setVisibilityGone(mWrapText);
            ViewUtil.setVisibilityGone(mWrapTextValue);
        }
    }

    /**
     * Adds each item's price as a whole number. For example, prices "200", " 300 " and "" give
     * 500, since blanks are skipped after trim. getPrice() must not be null, because trim runs
     * before the validity check, and a decimal price such as "199.50" makes Integer.valueOf throw.
     */
    private int getTotalItemPrice() {
        int itemPrice = 0;
        for (int i = 0; i < cartList.size(); i++) {
            if (DataValidationFilter.isValidString(cartList.get(i).getPrice().trim()))
                itemPrice += Integer.valueOf(cartList.get(i).getPrice().trim());
        }

        return itemPrice;
    }

    private void initializeView(View activity_view) {
        mPlaceOrder = activity_view.findViewById(R.id.placeOrder);
        mTotalPrice = activity_view.findViewById(R.id.totalPrice);
        mName = activity_view.findViewById(R.id.name);
        mAddress = activity_view.findViewById(R.id.address);
        mMobileText = activity_view.findViewById(R.id.mobileText);
        mMobileNumber = activity_view.findViewById(R.id.mobileNumber);
        mChangeAddress = activity_view.findViewById(R.id.changeAddress);
        mItemTotalPrice = activity_view.findViewById(R.id.cartTotalPrice);
        mShippingPrice = activity_view.findViewById(R.id.cartShippingTotalPrice);
        cartShippingDateLayout=activity_view.findViewById(R.id.cartShippingDateLayout);
        cartShippingDateValue=activity_view.findViewById(R.id.cartShippingDateValue);
        mScrollView = activity_view.findViewById(R.id.scrollView);
        // The bottom card is bound to R.id.cardView and shown or hidden as mBottomLayout.
        mBottomLayout = activity_view.findViewById(R.id.cardView);
        mItemsRecycler = activity_view.findViewById(R.id.itemsRecycler);
        mDeliverToText = activity_view.findViewById(R.id.confirmOrderDeliveryText);
        mDivider = activity_view.findViewById(R.id.divider5);
        mDivider1 = activity_view.findViewById(R.id.divider);
        mConstraintlayout = activity_view.findViewById(R.id.constraintLayout);
        mItemDetailsLayout = activity_view.findViewById(R.id.itemDetailsLayout);
        mWrapItems = activity_view.findViewById(R.id.cartShippingWrapItems);
        mWrapItemsValue = activity_view.findViewById(R.id.cartShippingWrapItemsValue);
        mWrapText = activity_view.findViewById(R.id.cartShippingWrapText);
        mWrapTextValue = activity_view.findViewById(R.id.cartShippingWrapTextValue);
        mDiscountText = activity_view.findViewById(R.id.cartItemDiscount);
        mDiscountAmount = activity_view.findViewById(R.id.cartItemDiscountAmount);
        mBillingChangeAddress = activity_view.findViewById(R.id.billingAddressChangeAddress);
        mBillingAddressCardView = activity_view.findViewById(R.id.billingAddressCardView);
        mBillingAddressText = activity_view.findViewById(R.id.billingAddressText);
        mBillingAddressName = activity_view.findViewById(R.id.billingAddressName);
        mBillingAddress = activity_view.findViewById(R.id.billingAddress);
        mBillingAddressMobileNumber = activity_view.findViewById(R.id.billingAddressMobileNumber);
        mBillingAddressDivider = activity_view.findViewById(R.id.billingAddressDivider);
        mBillingAddressMobileText = activity_view.findViewById(R.id.billingAddressMobileText);
        mBillingAddressDivider1 = activity_view.findViewById(R.id.billingAddressDivider1);
        mBillingAddressGSTNoText = activity_view.findViewById(R.id.billingAddressGSTNoText);
        mBillingAddressGSTNo = activity_view.findViewById(R.id.billingAddressGSTNo);
    }

    // Handling back press
    @Override
    public void onBackPressed() {
        // Clears the delivery-page marker that the empty-address branch may have set, then leaves
        // through the base class's doBackOperation instead of super.onBackPressed.
        ConfirmOrderSingleton.getInstance().setDeliveryPage("");
        doBackOperation(ConfirmOrderActivity.this);
    }
}
