/*
 * Shows the cart returned by the productProcess service and lets the user choose express, standard
 * or date-specific delivery, gift wrapping and a coupon before going on to order confirmation.
 * Every change of choice goes through loadCartData, which sends the current choices to the server
 * and then redraws the item list, the prices and the delivery cards from the reply, so the reply
 * decides which delivery card is highlighted. The choices live in fields such as deliveryChoice,
 * wrapChoice, coupon and expectedDeliverySelectedDate. They are saved to CartSingleton before the
 * screen moves on, then read back and cleared in the next onCreate. Tapping an item deletes it,
 * opens its product page, or loads its images into PhotoViewScrollSingleton and opens the
 * scrolling viewer at the tapped image.
 */
package com.torvovia.android.cart;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvovia.android.PhotoViewer;
import com.torvovia.android.R;
import com.torvovia.android.baseclass.BaseActivity;
import com.torvovia.android.baseclass.StackSingleton;
import com.torvovia.android.cart.adapter.CartListAdapter;
import com.torvovia.android.cart.model.CartDetailsModel;
import com.torvovia.android.cart.model.CartListModel;
import com.torvovia.android.cart.response.CartResponse;
import com.torvovia.android.cart.response.DeleteCartResponse;
import com.torvovia.android.confirmorderrelated.ConfirmOrderActivity;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.genericclasses.DateTimePickerWork;
import com.torvovia.android.genericclasses.GeneralResponse;
import com.torvovia.android.genericclasses.dialog.CustomPrestoDialog;
import com.torvovia.android.genericclasses.dialog.PrestoDialogImplementor;
import com.torvovia.android.myaccount.IntroActivity;
import com.torvovia.android.myaccount.profile.model.UploadImageModel;
import com.torvovia.android.photoviewscroll.PhotoViewScrollActivity;
import com.torvovia.android.photoviewscroll.PhotoViewScrollSingleton;
import com.torvovia.android.product.ProductActivity;
import com.torvovia.android.product.model.ProductImageList;
import com.torvovia.android.utils.IntentUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Builds on BaseActivity, from which it takes mContent, mToolBar, mActionBarText and progress,
 * none of which are declared in this class.
 */
public class CartActivity extends BaseActivity {

    /**
     * Both cards are hidden along with the list and the bottom bar when the cart is empty, and
     * shown again when items arrive.
     */
    private CardView mPriceDetailsLayout,mCouponCodeLayout;
    private NestedScrollView mMainLayout;
    private RecyclerView mRecycler;
    /**
     * Tapping this layout opens the coupon entry dialog.
     */
    private FrameLayout mCouponLayout;
    /**
     * mCouponApply reads "Apply" when no coupon is shown and "Change" when one is; mCouponRemove
     * is visible only in the second case.
     */
    private TextView mCoupon, mTotalPrice, mShippingTotalPrice, mContinue, mGrandTotalPrice,mCouponApply,
            mWrapItemsValue,mDiscountText,mDiscountAmount,mCouponRemove;
    private LinearLayout mBottomLayout;
    /**
     * Items from the last successful cart reply; getTotalItemPrice, deleteCartItem and
     * goToVariantPage all read this shared list.
     */
    private List<CartListModel> cartList;
    private CartListAdapter cartListAdapter;
    private ImageView mPlaceHolderImage;
    private TextView mPlaceHolderText;
    private CheckBox mWrapItemsCheckBox;
    private EditText mWrapItemsText;
    /**
     * wrapChoice is "HAS_WRAP" or "", coupon is "" when none is applied, and deliveryChoice is "",
     * "EXPRESS", "STANDARD" or "EXPECTED" depending on the server's reply.
     */
    private String wrapItemPrice, coupon = "", wrapChoice = "",deliveryChoice = "";
    /**
     * While true, a change of the wrap checkbox does not reload the cart; instead it only clears
     * this flag, so the first programmatic check from a reply does not start another request.
     */
    private boolean isFirstTimeLoading;

    private TextView mExpressText,mStandardText,mExpectedText,mExpectedButton;
    private ImageView mExpressImage,mStandardImage;
    private LinearLayout mExpressLayout,mStandardLayout;
    private ConstraintLayout mExpectedLayout;
    /**
     * shippingDayCount comes from the server as text and is parsed to an int for the date picker;
     * expectedDeliverySelectedDate is overwritten by the specific delivery date in every non-empty
     * reply.
     */
    private String shippingDayCount,expectedDeliverySelectedDate = "";

    /**
     * These flags mirror the highlighted delivery card. Standard starts as true, so tapping
     * Standard before the first reply sends no request.
     */
    private boolean isExpressDeliverySelected = false,isStandardDeliverySelected = true;

    private CardView mDeliveryDetailsCardLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cart layout is inflated against the base class's container and inserted at index 0,
        // ahead of anything the base layout already placed there.
        View contentView = inflater.inflate(R.layout.activity_cart, mContent, false);
        mContent.addView(contentView, 0);

        //ADDING CURRENT ACTIVITY TO STACK
        StackSingleton.getInstance().addCurrentClass(this);

        setBaseViews(true, false, true, true, false, false, false, false);

        mActionBarText.setText("Cart");

        // Views must be bound before listeners are attached and before preConditionChecking writes
        // into the wrap text field.
        initializeViews(contentView);
        onClickListener();

        // Choices saved by an earlier visit are restored here, before the first request, so that
        // request carries them to the server.
        preConditionChecking();

        // The first load uses the five-argument overload, which sends an empty cart-selected flag
        // and copies the server's wrap text into the field.
        loadCartData(deliveryChoice,expectedDeliverySelectedDate,wrapChoice,"",coupon);

        // The flag is set after the request is queued; the reply arrives later on the main thread,
        // so the flag is already true when setDataToFields may toggle the checkbox.
        isFirstTimeLoading = true;

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Each resume clears the first-load flag 500 ms later, so from then on user changes to the
        // wrap checkbox trigger reloads even if the checkbox never fired.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isFirstTimeLoading = false;
            }
        },500);
    }

    /**
     * Every interactive reload comes through this overload, and each caller passes "YES" for
     * cartSelected and "" for wrapText. Unlike the five-argument version, it leaves the wrap text
     * field as it is, so text the user typed survives a change of delivery, wrap or coupon.
     */
    private void loadCartData(String deliveryChoice,String selectedDate,String wrapChoice,String wrapText,String coupon,String cartSelected) {
        startLoading();
        Call<CartResponse> call = ServiceUtil.getService(this)
                .getCartList(ServiceUtil.generateURL(this, R.string.productProcess),
                        ServiceUtil.getAuth(this),
                        "cartDetails",
                        cartSelected,
                        deliveryChoice,
                        DateTimePickerWork.convertDateToServerFormat(selectedDate),
                        wrapChoice,
                        wrapText,
                        coupon
                );
        call.enqueue(new retrofit2.Callback<CartResponse>() {
            @Override
            public void onResponse(@NonNull Call<CartResponse> call, @NonNull Response<CartResponse> response) {
                stopLoading();
                // Only a successful HTTP reply whose result equals "success" in any letter case
                // updates the screen; any other outcome just shows a toast and keeps the current
                // display.
                if (response.isSuccessful() && response.body() != null &&
                        response.body().getResult() != null &&
                        response.body().getResult().equalsIgnoreCase("success")) {

                    // A null or empty item list switches to the placeholder, while the previous
                    // cartList and delivery fields keep their old values.
                    if (response.body().getCartDetails().getCartList() != null){
                        if (response.body().getCartDetails().getCartList().size() > 0){
                            // shippingDayCount and the delivery date are stored before
                            // setDeliveryType, because selectDeselectExpectedDelivery reads
                            // expectedDeliverySelectedDate when it builds the card label.
                            shippingDayCount = response.body().getCartDetails().getExpectedShippingDayCount();
                            cartList = response.body().getCartDetails().getCartList();
                            expectedDeliverySelectedDate = response.body().getCartDetails().getSpecificDeliveryDate();
                            addCartList(cartList);
                            setDeliveryType(response.body().getCartDetails().getDeliverType());
                            // setDataToFields goes last because its totals are summed from the
                            // cartList assigned just above.
                            setDataToFields(response.body().getCartDetails());
                        }else {
                            showPlaceHolder();
                        }
                    }else {
                        showPlaceHolder();
                    }
                } else {
                    Toast.makeText(CartActivity.this, "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CartResponse> call, @NonNull Throwable t) {
                // A network failure only hides the spinner and shows a toast; the choices already
                // stored in the fields are kept, so the next action resends them.
                stopLoading();
                Toast.makeText(CartActivity.this, "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads the choices that setSingleton stored when the user last pressed continue. Each value
     * overwrites its default only when it is non-blank, so a missing value keeps "" as the
     * starting choice.
     */
    private void preConditionChecking() {
        if (DataValidationFilter.isValidString(CartSingleton.getInstance().getDeliveryChoice())){
            deliveryChoice = CartSingleton.getInstance().getDeliveryChoice();
        }
        if (DataValidationFilter.isValidString(CartSingleton.getInstance().getDeliveryTypeDate())){
            expectedDeliverySelectedDate = CartSingleton.getInstance().getDeliveryTypeDate();
        }
        if (DataValidationFilter.isValidString(CartSingleton.getInstance().getWrapChoice())){
            wrapChoice = CartSingleton.getInstance().getWrapChoice();
        }
        if (DataValidationFilter.isValidString(CartSingleton.getInstance().getWrapText())){
            // The wrap text goes straight into the edit field rather than into a field, and a
            // blank saved value clears whatever the field held.
            mWrapItemsText.setText(CartSingleton.getInstance().getWrapText());
        }else {
            mWrapItemsText.setText(null);
        }
        if (DataValidationFilter.isValidString(CartSingleton.getInstance().getCoupon())){
            coupon = CartSingleton.getInstance().getCoupon();
        }
        // Clearing right after reading means the saved choices are used only once, by the onCreate
        // that follows the save.
        clearSingleton();
    }

    private void onClickListener() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's back arrow takes the same path as the system back button, so it
                // also clears the saved cart choices.
                onBackPressed();
            }
        });
        mCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCouponDialog();
            }
        });

        mContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choices are saved before the branch, so they can be restored when the user
                // comes back, whether they went to confirmation or to the intro screen.
                setSingleton();
                // A non-blank auth value sends the user to confirmation with every current choice
                // and fromCartScreen set to "YES"; otherwise they go to IntroActivity, with the
                // last argument set to true.
                if (DataValidationFilter.isValidString(ServiceUtil.getAuth(CartActivity.this))){
                    ArrayList<String> keys = new ArrayList<>();
                    ArrayList<Object> values = new ArrayList<>();
                    keys.add("deliverChoice");
                    values.add(deliveryChoice);
                    keys.add("deliveryTypeDate");
                    values.add(expectedDeliverySelectedDate);
                    keys.add("wrapChoice");
                    values.add(wrapChoice);
                    keys.add("cardWrapText");
                    // The wrap message is read from the edit field at tap time rather than from a
                    // field, so any text the user typed is included.
                    values.add(mWrapItemsText.getText().toString().trim());
                    keys.add("coupon");
                    values.add(coupon);
                    keys.add("fromCartScreen");
                    values.add("YES");
                    IntentUtil.goToNextActivity(CartActivity.this,ConfirmOrderActivity.class,keys,values,false);
                    IntentUtil.setForwardTransition(CartActivity.this);
                }else {
                    IntentUtil.goToNextActivity(CartActivity.this,IntroActivity.class,null,null,true);
                    IntentUtil.setForwardTransition(CartActivity.this);
                }
            }
        });

        mExpectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog();
            }
        });

        mExpressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // A tap on the card that is already highlighted sends nothing. Otherwise the
               // request asks for EXPRESS with a blank date, and the highlight moves only after
               // the reply names the new type.
               if (!isExpressDeliverySelected){
                   loadCartData("EXPRESS","",wrapChoice,"",coupon,"YES");
               }
            }
        });

        mStandardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Works like the Express card: it reloads only when Standard is not highlighted,
              // with a blank date, and waits for the reply to move the highlight.
              if (!isStandardDeliverySelected){
                  loadCartData("STANDARD","",wrapChoice,"",coupon,"YES");
              }
            }
        });

        mWrapItemsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The checkbox state maps to the wrap flag sent to the server: checked sends
                // "HAS_WRAP" and unchecked sends "".
                if (isChecked){
                    wrapChoice = "HAS_WRAP";
                }else {
                    wrapChoice = "";
                }
                // During the first load, one change only clears the flag and sends nothing. Calls
                // to setChecked from setDataToFields also reach this listener when the state
                // actually changes, and once the flag is false they reload the cart.
                if (!isFirstTimeLoading){
                    loadCartData(deliveryChoice,expectedDeliverySelectedDate,wrapChoice,"",coupon,"YES");
                }else {
                    isFirstTimeLoading = false;
                }
            }
        });

        mCouponRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The coupon is dropped locally before reloading, so the request carries an empty
                // coupon and the reply redraws the totals and the coupon row without it.
                coupon = "";
                loadCartData(deliveryChoice,expectedDeliverySelectedDate,wrapChoice,"",coupon,"YES");
            }
        });

    }

    /**
     * Opens a dialog with a text field. A trimmed non-blank entry is sent for validation; a blank
     * one reopens the dialog and shows a toast, so the user stays in the entry step.
     */
    private void showCouponDialog() {
        new CustomPrestoDialog(this)
                .setPositiveClickListener(
                        "Submit", new PrestoDialogImplementor.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, ArrayList<Integer> selected, String data) {
                                if (DataValidationFilter.isValidString(data.trim())){
                                    validateCoupon(data.trim());
                                }else {
                                    showCouponDialog();
                                    Toast.makeText(CartActivity.this,"Please enter coupon",Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                .showAlertDialogWithEditText("Coupon","Enter Coupon");
    }

    /**
     * The parameter hides the field of the same name, which is why the callback writes through
     * CartActivity.this.coupon.
     */
    private void validateCoupon(final String coupon) {
        startLoading();
        Call<GeneralResponse> call = ServiceUtil.getService(this)
                .checkCoupon(ServiceUtil.generateURL(this, R.string.productProcess),
                        ServiceUtil.getAuth(this),
                        "checkCoupon",
                        coupon
                );
        call.enqueue(new retrofit2.Callback<GeneralResponse>() {
            @Override
            public void onResponse(@NonNull Call<GeneralResponse> call, @NonNull Response<GeneralResponse> response) {
                stopLoading();
                // A "success" result adopts the entered coupon, while a "failure" result clears
                // the coupon and shows the server's message. Any other successful HTTP reply keeps
                // the previous coupon, and the cart is reloaded in every one of these cases.
                if (response.isSuccessful() &&
                        response.body() != null &&
                        response.body().getResult() != null &&
                        response.body().getResult().equalsIgnoreCase("success")) {
                    CartActivity.this.coupon = coupon;
                }else if (response.isSuccessful() &&
                        response.body() != null &&
                        response.body().getResult() != null &&
                        response.body().getResult().equalsIgnoreCase("failure")) {
                    CartActivity.this.coupon = "";
                    Toast.makeText(CartActivity.this,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                }
                // The reload sends the coupon field as updated above, so a rejected code goes out
                // as "" and the totals are redrawn without a discount.
                loadCartData(deliveryChoice,expectedDeliverySelectedDate,wrapChoice,"",CartActivity.this.coupon,"YES");
            }

            @Override
            public void onFailure(@NonNull Call<GeneralResponse> call, @NonNull Throwable t) {
                // When validation itself fails on the network, the coupon field and the totals
                // stay unchanged and no reload is made.
                stopLoading();
                Toast.makeText(CartActivity.this, "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores the current choices so that preConditionChecking can restore them the next time this
     * screen is created. The wrap text is trimmed, as it is in the extras sent to confirmation.
     */
    private void setSingleton() {
        CartSingleton.getInstance().setDeliveryChoice(deliveryChoice);
        CartSingleton.getInstance().setDeliveryTypeDate(expectedDeliverySelectedDate);
        CartSingleton.getInstance().setWrapChoice(wrapChoice);
        CartSingleton.getInstance().setWrapText(mWrapItemsText.getText().toString().trim());
        CartSingleton.getInstance().setCoupon(coupon);
    }
    /**
     * Nulls every saved choice. This is called after restoring and on back, so old choices do not
     * carry over into a later visit.
     */
    private void clearSingleton() {
        CartSingleton.getInstance().setDeliveryChoice(null);
        CartSingleton.getInstance().setDeliveryTypeDate(null);
        CartSingleton.getInstance().setWrapChoice(null);
        CartSingleton.getInstance().setWrapText(null);
        CartSingleton.getInstance().setCoupon(null);
    }

    /**
     * Paints the Express card as selected or not, based only on deliveryChoice, and keeps
     * isExpressDeliverySelected in step so the click handler can skip taps that would change
     * nothing.
     */
    private void selectDeselectExpressDelivery() {
        if (deliveryChoice.equals("EXPRESS")){
            isExpressDeliverySelected = true;
            mExpressLayout.setBackground(getResources().getDrawable(R.drawable.image_border_selected));
            mExpressText.setTextColor(getResources().getColor(R.color.colorPrimary));
            mExpressImage.setImageResource(R.drawable.ic_express_delivery_red);
        }else {
            isExpressDeliverySelected = false;
            mExpressLayout.setBackground(getResources().getDrawable(R.drawable.image_border_deselected));
            mExpressText.setTextColor(getResources().getColor(R.color.textDefaultColor));
            mExpressImage.setImageResource(R.drawable.ic_express_delivery_grey);
        }
    }

    /**
     * Mirrors the Express logic for the Standard card. Both cards can be shown as unselected at
     * once, for example when deliveryChoice is "EXPECTED" or "".
     */
    private void selectDeselectStandardDelivery() {
        if (deliveryChoice.equals("STANDARD")){
            isStandardDeliverySelected = true;
            mStandardLayout.setBackground(getResources().getDrawable(R.drawable.image_border_selected));
            mStandardText.setTextColor(getResources().getColor(R.color.colorPrimary));
            mStandardImage.setImageResource(R.drawable.ic_standard_delivery_red);
        }else {
            isStandardDeliverySelected = false;
            mStandardLayout.setBackground(getResources().getDrawable(R.drawable.image_border_deselected));
            mStandardText.setTextColor(getResources().getColor(R.color.textDefaultColor));
            mStandardImage.setImageResource(R.drawable.ic_standard_delivery_grey);
        }
    }

    /**
     * No picker opens until a reply has supplied a non-blank shipping day count, which is then
     * passed to the picker as an int.
     */
    private void showDateDialog() {
        if(DataValidationFilter.isValidString(shippingDayCount)){
            DateTimePickerWork.showDatePicker(this, new DateTimePickerWork.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String date) {
                    // The picked date is stored and sent with "EXPECTED". The reply's specific
                    // delivery date then replaces the stored date, and that is the date the card
                    // displays.
                    expectedDeliverySelectedDate = date;
                    loadCartData("EXPECTED",date,wrapChoice,"",coupon,"YES");
                }
            },Integer.valueOf(shippingDayCount));
        }
    }

    /**
     * Also stores the given date in the field; setDeliveryType passes the field itself, so the
     * value does not change.
     */
    private void selectDeselectExpectedDelivery(String expectedDeliveryDate) {
        expectedDeliverySelectedDate = expectedDeliveryDate;

        ConstraintSet set = new ConstraintSet();
        set.clone(mExpectedLayout);

        if (deliveryChoice.equals("EXPECTED")){
            mExpectedLayout.setBackground(getResources().getDrawable(R.drawable.image_border_selected));
            mExpectedText.setTextColor(getResources().getColor(R.color.colorPrimary));
            mExpectedText.setText("Date Specific Delivery "+expectedDeliverySelectedDate);
            // When the card is selected, its label gains the date and the text's END constraint is
            // cleared so the label no longer stretches to the parent's edge, which leaves room for
            // the button shown next to it.
            set.clear(mExpectedText.getId(), ConstraintSet.END);
            set.applyTo(mExpectedLayout);
            ViewUtil.setVisible(mExpectedButton);
        }else {
            mExpectedLayout.setBackground(getResources().getDrawable(R.drawable.image_border_deselected));
            mExpectedText.setTextColor(getResources().getColor(R.color.textDefaultColor));
            mExpectedText.setText("Date Specific Delivery");
            // When the card is not selected, the text is tied back to the parent's END edge with a
            // margin of 16 and the button is removed from layout.
            set.connect(mExpectedText.getId(), ConstraintSet.END, mExpectedLayout.getId(), ConstraintSet.END, 16);
            set.applyTo(mExpectedLayout);
            ViewUtil.setVisibilityGone(mExpectedButton);
        }
    }

    /**
     * Used only for the first load from onCreate. It sends "" as the cart-selected flag and,
     * unlike the six-argument overload, copies the server's total wrap text into the edit field
     * after the fields are filled.
     */
    private void loadCartData(String deliveryChoice,String selectedDate,String wrapChoice,String wrapText,String coupon) {
        startLoading();
        Call<CartResponse> call = ServiceUtil.getService(this)
                .getCartList(ServiceUtil.generateURL(this, R.string.productProcess),
                        ServiceUtil.getAuth(this),
                        "cartDetails",
                        "",
                        deliveryChoice,
                        DateTimePickerWork.convertDateToServerFormat(selectedDate),
                        wrapChoice,
                        wrapText,
                        coupon
                );
        call.enqueue(new retrofit2.Callback<CartResponse>() {
            @Override
            public void onResponse(@NonNull Call<CartResponse> call, @NonNull Response<CartResponse> response) {
                stopLoading();
                if (response.isSuccessful() && response.body() != null &&
                        response.body().getResult() != null &&
                        response.body().getResult().equalsIgnoreCase("success")) {

                    if (response.body().getCartDetails().getCartList() != null){
                        if (response.body().getCartDetails().getCartList().size() > 0){
                            shippingDayCount = response.body().getCartDetails().getExpectedShippingDayCount();
                            cartList = response.body().getCartDetails().getCartList();
                            expectedDeliverySelectedDate = response.body().getCartDetails().getSpecificDeliveryDate();
                            addCartList(cartList);
                            setDeliveryType(response.body().getCartDetails().getDeliverType());
                            setDataToFields(response.body().getCartDetails());
                            // The server's text is written last, after setDataToFields has decided
                            // whether the wrap text field is visible.
                            setWrapText(response.body().getCartDetails().getTotalWrapText());
                        }else {
                            showPlaceHolder();
                        }
                    }else {
                        showPlaceHolder();
                    }
                } else {
                    Toast.makeText(CartActivity.this, "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CartResponse> call, @NonNull Throwable t) {
                stopLoading();
                Toast.makeText(CartActivity.this, "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Passes the server value to the field unchanged, so a null from the server clears the field.
     */
    private void setWrapText(String wrapText) {
        mWrapItemsText.setText(wrapText);
    }

    /**
     * Takes the server's delivery type as the current choice, treating a blank value as "", and
     * then repaints all three cards from it.
     */
    private void setDeliveryType(String deliverType) {
        if(DataValidationFilter.isValidString(deliverType)){
            deliveryChoice = deliverType;
        }else {
            deliveryChoice = "";
        }

        selectDeselectExpressDelivery();
        selectDeselectStandardDelivery();
        selectDeselectExpectedDelivery(expectedDeliverySelectedDate);
    }

    /**
     * Hides the list, the coupon, price and delivery cards and the bottom bar, and shows the
     * empty-cart image and text; hidePlaceHolder does the reverse.
     */
    private void showPlaceHolder() {
        ViewUtil.setVisibilityGoneMultiple( mRecycler,mCouponCodeLayout,mPriceDetailsLayout,mBottomLayout,mDeliveryDetailsCardLayout);
        ViewUtil.setVisibleMultiple( mPlaceHolderImage, mPlaceHolderText);
    }
    private void hidePlaceHolder() {
        ViewUtil.setVisibleMultiple( mRecycler,mCouponCodeLayout,mPriceDetailsLayout,mBottomLayout,mDeliveryDetailsCardLayout);
        ViewUtil.setVisibilityGoneMultiple( mPlaceHolderImage, mPlaceHolderText);
    }

    /**
     * Fills the price section from a non-empty reply. Item totals are summed from cartList, while
     * shipping, discount and wrap amounts come as strings in the reply and are parsed to doubles
     * only once they pass the non-blank check.
     */
    private void setDataToFields(CartDetailsModel cartDetails) {
        // getTotalItemPrice is recomputed at each use. A total of 0 hides the value but keeps its
        // space, because the view is made invisible rather than gone.
        if (getTotalItemPrice() > 0) {
            ViewUtil.setVisible(mTotalPrice);
            mTotalPrice.setText(ViewUtil.setRupees(Double.valueOf(getTotalItemPrice())));
        } else {
            ViewUtil.setInvisible(mTotalPrice);
        }

        // The discount row appears only when the reply carries both a has-coupon value and a
        // discount amount.
        if (DataValidationFilter.isValidString(cartDetails.getHasCoupon()) &&
                DataValidationFilter.isValidString(cartDetails.getCouponDiscountAmount())){
            ViewUtil.setVisibleMultiple(mDiscountText,mDiscountAmount);
            mDiscountAmount.setText(ViewUtil.setRupees(Double.valueOf(cartDetails.getCouponDiscountAmount())));
        }else {
            ViewUtil.setVisibilityGoneMultiple(mDiscountText,mDiscountAmount);
        }

        if (DataValidationFilter.isValidString(cartDetails.getTotalShippingPrice())) {
            ViewUtil.setVisible(mShippingTotalPrice);
            // A trimmed shipping price of exactly "0.00" is shown as "Free"; other values such as
            // "0" or "0.0" are shown as amounts.
            if (cartDetails.getTotalShippingPrice().trim().equalsIgnoreCase("0.00")){
                mShippingTotalPrice.setText("Free");
            }else {
                mShippingTotalPrice.setText(ViewUtil.setRupees(Double.valueOf(cartDetails.getTotalShippingPrice().trim())));
            }
        } else {
            ViewUtil.setInvisible(mShippingTotalPrice);
        }

        // Grand total = item total + shipping + wrap price − coupon discount, e.g. 350 + 50 + 30 −
        // 20 = 410; a blank wrap price counts as 0. It is shown only when the shipping and
        // discount strings are present and the item total is positive.
        if (DataValidationFilter.isValidString(cartDetails.getTotalShippingPrice()) && getTotalItemPrice() > 0 &&
            DataValidationFilter.isValidString(cartDetails.getCouponDiscountAmount())) {
            ViewUtil.setVisible(mGrandTotalPrice);
            Double number = (getTotalItemPrice() + Double.valueOf(cartDetails.getTotalShippingPrice().trim()) + (DataValidationFilter.isValidString(cartDetails.getTotalWrapPrice()) ? Double.valueOf(cartDetails.getTotalWrapPrice()) : 0)) - Double.valueOf(cartDetails.getCouponDiscountAmount());
            mGrandTotalPrice.setText(ViewUtil.setRupees(number));
        } else {
            ViewUtil.setInvisible(mGrandTotalPrice);
        }

        // A non-blank wrap price other than the exact string "0.00" ticks the checkbox, shows the
        // message field and scrolls down to it. "0.00" or a blank price unticks the box, hides the
        // amount and message, and resets wrapItemPrice to "".
        if (DataValidationFilter.isValidString(cartDetails.getTotalWrapPrice())){
            ViewUtil.setVisible(mWrapItemsValue);
            wrapItemPrice = cartDetails.getTotalWrapPrice();
            mWrapItemsValue.setText(ViewUtil.setRupees(Double.valueOf(cartDetails.getTotalWrapPrice())));
            if(!cartDetails.getTotalWrapPrice().equals("0.00")){
                mWrapItemsCheckBox.setChecked(true);
                ViewUtil.setVisible(mWrapItemsText);
                scrollToEnd();
            }else {
                wrapItemPrice = "";
                mWrapItemsCheckBox.setChecked(false);
                ViewUtil.setInvisible(mWrapItemsValue);
                ViewUtil.setVisibilityGone(mWrapItemsText);
            }
        }else {
            wrapItemPrice = "";
            mWrapItemsCheckBox.setChecked(false);
            ViewUtil.setInvisible(mWrapItemsValue);
            ViewUtil.setVisibilityGone(mWrapItemsText);

        }

        // The coupon code is shown only when a code is present and the has-coupon value equals "Y"
        // in any letter case; otherwise the coupon text is emptied.
        if (DataValidationFilter.isValidString(cartDetails.getCouponCode()) && DataValidationFilter.isValidString(cartDetails.getHasCoupon())){
            if (cartDetails.getHasCoupon().equalsIgnoreCase("Y")){
                mCoupon.setText(cartDetails.getCouponCode());
            }else {
                mCoupon.setText("");
            }
        }else {
            mCoupon.setText("");
        }

        // This runs after mCoupon is set, because the check reads the text view rather than the
        // coupon field.
        checkIfCouponCodeProvided();

    }

    /**
     * Switches the coupon row between "Apply" with no remove link and "Change" with an underlined
     * remove link, depending on whether the coupon text is blank once trimmed.
     */
    private void checkIfCouponCodeProvided() {
        if(DataValidationFilter.isValidString(mCoupon.getText().toString().trim())){
            mCouponApply.setText("Change");
            ViewUtil.setVisible(mCouponRemove);
            ViewUtil.setUnderlineText(mCouponRemove);
        }else {
            mCouponApply.setText("Apply");
            ViewUtil.setVisibilityGone(mCouponRemove);
        }
    }

    /**
     * The scroll is posted 100 ms later on the main thread instead of running at once, after the
     * call that made the wrap text field visible.
     */
    private void scrollToEnd() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mMainLayout.fullScroll(View.FOCUS_DOWN);
            }
        }, 100);
    }

    /**
     * Sums item prices parsed as whole numbers and skips blank ones. For example, prices "350", "
     * " and "200" give 550, and an empty cart gives 0.
     */
    private int getTotalItemPrice() {
        int total = 0;
        for (int i = 0; i < cartList.size(); i++) {
            if (DataValidationFilter.isValidString(cartList.get(i).getPrice().trim())) {
                total = total + Integer.valueOf(cartList.get(i).getPrice().trim());
            }
        }
        return total;
    }

    /**
     * Rebuilds the list with a new adapter on every reply rather than updating the old one.
     * Scrolling inside the list is turned off, so the outer scroll view moves the whole page.
     */
    private void addCartList(final List<CartListModel> cartListModel) {
        if (DataValidationFilter.isValidList(cartListModel)){
            hidePlaceHolder();
            mRecycler.setHasFixedSize(true);
            mRecycler.setNestedScrollingEnabled(false);
            RecyclerView.LayoutManager mLayoutManager;
            mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mRecycler.setLayoutManager(mLayoutManager);
            cartListAdapter = new CartListAdapter(this, cartListModel, "fromCartPage", new CartListAdapter.CartItemClickListener() {
                @Override
                public void onItemClick(int position, String type) {
                    // The tapped item's image list is built before the switch, so the view cases
                    // below can look up their position in a list that is already filled in.
                    addImagesToList(position,cartListModel);
                    switch (type) {

                        case "delete":
                            showDeleteDialog(position);
                            break;

                        case "variantPage":
                            goToVariantPage(position,cartList);
                            break;

                        case "viewImage":
                            // Opens the viewer on the item's first uploaded image;
                            // setCurrentPosition finds that path's index in the list built just
                            // above.
                            setCurrentPosition(cartListModel.get(position).getUploadImage().get(0).getPicturePath());
                            IntentUtil.goToNextActivity(CartActivity.this, PhotoViewScrollActivity.class, null, null, false);
                            IntentUtil.setForwardTransition(CartActivity.this);
                            break;

                            case "viewBG":
                                setCurrentPosition(cartListModel.get(position).getBackgroundImage());
                                IntentUtil.goToNextActivity(CartActivity.this, PhotoViewScrollActivity.class, null, null, false);
                                IntentUtil.setForwardTransition(CartActivity.this);
                            break;

                            case "viewFrame":
                                setCurrentPosition(cartListModel.get(position).getFrameImage());
                                IntentUtil.goToNextActivity(CartActivity.this, PhotoViewScrollActivity.class, null, null, false);
                                IntentUtil.setForwardTransition(CartActivity.this);
                            break;
                        default:
                            // Any tap type not handled above only shows a "Work in progress"
                            // toast.
                            Toast.makeText(CartActivity.this, "Work in progress", Toast.LENGTH_SHORT).show();
                    }

                }

            });
            mRecycler.setAdapter(cartListAdapter);
        }
    }

    /**
     * Collects the item's non-blank image paths in a fixed order: product image, then each
     * uploaded image, then background, then frame. For example, a product image, two uploads and a
     * frame give indexes 0 to 3, with the frame at 3.
     */
    private void addImagesToList(int position, List<CartListModel> cartListModel) {
        ArrayList<ProductImageList> imageUrls = new ArrayList<>();

        if (DataValidationFilter.isValidString(cartListModel.get(position).getProductImage())){
            imageUrls.add(new ProductImageList("",cartListModel.get(position).getProductImage(),"image"));
        }
        if (DataValidationFilter.isValidList(cartListModel.get(position).getUploadImage())){
            for (int i=0;i<cartListModel.get(position).getUploadImage().size();i++){
                if (DataValidationFilter.isValidString(cartListModel.get(position).getUploadImage().get(i).getPicturePath())){
                    imageUrls.add(new ProductImageList("",cartListModel.get(position).getUploadImage().get(i).getPicturePath(),"image"));
                }
            }

        }

        if (DataValidationFilter.isValidString(cartListModel.get(position).getBackgroundImage())){
            imageUrls.add(new ProductImageList("",cartListModel.get(position).getBackgroundImage(),"image"));
        }

        if (DataValidationFilter.isValidString(cartListModel.get(position).getFrameImage())){
            imageUrls.add(new ProductImageList("",cartListModel.get(position).getFrameImage(),"image"));
        }

        PhotoViewScrollSingleton.getInstance().setImageUrls(imageUrls);
    }

    /**
     * Scans the shared image list for an exact path match. If the same path appears twice, the
     * last index wins; if nothing matches, the previously stored position is kept.
     */
    private void setCurrentPosition(String imageUrl) {
        if (DataValidationFilter.isValidList(PhotoViewScrollSingleton.getInstance().getImageUrls())) {
            for (int i = 0; i < PhotoViewScrollSingleton.getInstance().getImageUrls().size(); i++) {
                if (PhotoViewScrollSingleton.getInstance().getImageUrls().get(i).getImage().equals(imageUrl)){
                    PhotoViewScrollSingleton.getInstance().setImagePosition(i);
                }
            }
        }
    }

    /**
     * Opens the single-image viewer, passing the path as the "imageUrl" extra.
     */
    private void goToPhotoViewerActivity(String imageUrl) {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<Object> values = new ArrayList<>();

        keys.add("imageUrl");
        values.add(imageUrl);
        IntentUtil.goToNextActivity(this, PhotoViewer.class, keys, values, false);
        IntentUtil.setForwardTransition(CartActivity.this);
    }

    /**
     * Opens ProductActivity for the item's variant, with the type extra set to "showProduct".
     */
    private void goToVariantPage(int position,List<CartListModel> cartList) {
        String variantId = cartList.get(position).getVariantId();
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<Object> values = new ArrayList<>();

        keys.add("variantId");
        values.add(variantId);

        keys.add("type");
        values.add("showProduct");

        IntentUtil.goToNextActivity(this, ProductActivity.class, keys, values, false);
        IntentUtil.setForwardTransition(CartActivity.this);
    }

    private void showDeleteDialog(final int position) {
        new CustomPrestoDialog(this)
                .setNegativeClickListener("Cancel", new PrestoDialogImplementor.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, ArrayList<Integer> selected, String data) {
                        dialog.dismiss();
                    }
                }).setPositiveClickListener(
                "Ok", new PrestoDialogImplementor.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, ArrayList<Integer> selected, String data) {
                        // The position is fixed when the dialog is built and passed on to the
                        // delete request, which uses it again when the reply arrives.
                        deleteCartItem(position);
                        dialog.dismiss();
                    }
                }).showDefaultAlertDialog("Alert !", "Are you sure you want to delete this item ?", true);
    }

    /**
     * Sends the item's cart id to removeCartItems. This request shows and hides the base progress
     * view directly, so unlike stopLoading it does not also make the main layout visible.
     */
    private void deleteCartItem(final int position) {
        ViewUtil.setVisible(progress);
        String cartId = cartList.get(position).getCartId();
        Call<DeleteCartResponse> call = ServiceUtil.getService(this).
                deleteCartItem(ServiceUtil.generateURL(this, R.string.productProcess),
                        ServiceUtil.getAuth(this),
                        "removeCartItems",
                        cartId);
        call.enqueue(new retrofit2.Callback<DeleteCartResponse>() {
            @Override
            public void onResponse(@NonNull Call<DeleteCartResponse> call, @NonNull Response<DeleteCartResponse> response) {
                ViewUtil.setVisibilityGone(progress);
                if (response.isSuccessful() && response.body() != null &&
                        response.body().getResult() != null &&
                        response.body().getResult().equalsIgnoreCase("success")) {
                    // On success the row at the saved position is removed from the shared list,
                    // and the adapter, which was created with that same list reference, is told
                    // about the removal.
                    cartList.remove(cartList.get(position));
                    cartListAdapter.notifyItemRemoved(position);
                    // A layout pass is requested 500 ms later, after the removal animation has had
                    // time to start.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecycler.requestLayout();
                        }
                    }, 500);
                    // Totals are redrawn from the remaining items and the shipping price in the
                    // delete reply, not from a fresh cart reply.
                    updateTotalValues(response.body().getTotalShippingPrice());
                    if(DataValidationFilter.isValidList(cartList)){
                        hidePlaceHolder();
                    }else {
                        showPlaceHolder();
                    }
                    Toast.makeText(CartActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CartActivity.this, "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<DeleteCartResponse> call, @NonNull Throwable t) {
                ViewUtil.setVisibilityGone(progress);
                Toast.makeText(CartActivity.this, "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Recomputes the item total from cartList and shows the given shipping price, with exactly
     * "0.00" shown as "Free".
     */
    private void updateTotalValues(String totalShippingPrice) {
        if (getTotalItemPrice() > 0) {
            ViewUtil.setVisible(mTotalPrice);
            mTotalPrice.setText(ViewUtil.setRupees(Double.valueOf(getTotalItemPrice())));
        } else {
            ViewUtil.setInvisible(mTotalPrice);
        }

        if (DataValidationFilter.isValidString(totalShippingPrice)) {
            ViewUtil.setVisible(mShippingTotalPrice);
            if (totalShippingPrice.trim().equalsIgnoreCase("0.00")){
                mShippingTotalPrice.setText("Free");
            }else {
                mShippingTotalPrice.setText(ViewUtil.setRupees(Double.valueOf(totalShippingPrice)));
            }

        } else {
            ViewUtil.setInvisible(mShippingTotalPrice);
        }

        // Here the grand total is only items plus shipping, for example 350 + 50 = 400; no wrap
        // price or discount is added.
        if (DataValidationFilter.isValidString(totalShippingPrice) && getTotalItemPrice() > 0) {
            ViewUtil.setVisible(mGrandTotalPrice);
            Double number = getTotalItemPrice() + Double.valueOf(totalShippingPrice);
            mGrandTotalPrice.setText(ViewUtil.setRupees(number));
        } else {
            ViewUtil.setInvisible(mGrandTotalPrice);
        }

    }

    private void startLoading(){
        ViewUtil.setVisible(progress);
    }

    /**
     * Besides hiding the spinner, this makes the main scroll layout visible, so the first reply,
     * whether it succeeds or fails, reveals the content area.
     */
    private void stopLoading(){
        ViewUtil.setVisibilityGone(progress);
        ViewUtil.setVisible(mMainLayout);
    }

    @Override
    public void onBackPressed() {
        // The saved choices are cleared before leaving, so a later visit to the cart starts from
        // defaults.
        clearSingleton();
        doBackOperation(this);
    }

    /**
     * Binds every view this screen uses; it must run before any method that reads these fields.
     */
    private void initializeViews(View contentView) {

        //STARTING INITIALIZATION
        mMainLayout = contentView.findViewById(R.id.cartMainLayout);
        mRecycler = contentView.findViewById(R.id.cartRecycler);
        mCouponLayout = contentView.findViewById(R.id.cartCouponLayout);
        mCoupon =  contentView.findViewById(R.id.cartCoupon);
        mTotalPrice = contentView.findViewById(R.id.cartTotalPrice);
        mShippingTotalPrice = contentView.findViewById(R.id.cartShippingTotalPrice);
        mContinue = contentView.findViewById(R.id.cartPlaceOrderButton);
        mGrandTotalPrice = contentView.findViewById(R.id.cartGrandTotalPrice);
        mBottomLayout = contentView.findViewById(R.id.cartBottomLayout);
        mPlaceHolderImage = contentView.findViewById(R.id.placeHolderImage);
        mPlaceHolderText = contentView.findViewById(R.id.placeHolderText);
        mCouponCodeLayout = contentView.findViewById(R.id.couponCodeLayout);
        mPriceDetailsLayout = contentView.findViewById(R.id.priceDetailsLayout);
        mCouponApply = contentView.findViewById(R.id.cartCouponApply);
        mWrapItemsCheckBox = contentView.findViewById(R.id.cartShippingWrapItems);
        mWrapItemsValue = contentView.findViewById(R.id.cartShippingWrapItemsValue);
        mWrapItemsText = contentView.findViewById(R.id.cartShippingWrapItemsText);
        mDiscountText = contentView.findViewById(R.id.cartItemDiscount);
        mDiscountAmount = contentView.findViewById(R.id.cartItemDiscountAmount);
        mCouponRemove = contentView.findViewById(R.id.couponCodeRemove);


        mDeliveryDetailsCardLayout = contentView.findViewById(R.id.deliveryDetailsCardLayout);
        //DELIVERY DETAILS
        mExpressLayout  = contentView.findViewById(R.id.deliveryDetailsExpressLayout);
        mExpressImage  = contentView.findViewById(R.id.deliveryDetailsExpressImage);
        mExpressText  = contentView.findViewById(R.id.deliveryDetailsExpressText);

        mStandardLayout  = contentView.findViewById(R.id.deliveryDetailsStandardLayout);
        mStandardImage  = contentView.findViewById(R.id.deliveryDetailsStandardImage);
        mStandardText  = contentView.findViewById(R.id.deliveryDetailsStandardText);

        mExpectedLayout  = contentView.findViewById(R.id.deliveryDetailsExpectedLayout);
        mExpectedText  = contentView.findViewById(R.id.deliveryDetailsExpectedText);
        mExpectedButton  = contentView.findViewById(R.id.deliveryDetailsExpectedButton);
    }
}
