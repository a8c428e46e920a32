/*
 * Runs a step-by-step product personalization wizard. It fetches the variant's personalization
 * flags and builds one pager page per enabled step, followed by a confirmation page. When the last
 * page is saved, it sends the collected choices and images as a multipart add-to-cart request. The
 * pages and this activity share state through PersonalizedProductSingleton, which onCreate resets
 * before loading and which holds the authoritative tab position. The Next and Previous handlers
 * copy the current page's data into the singleton before moving. On a successful submission the
 * cart opens and the shared state is discarded.
 */
package com.torvovia.android.personalizeproduct;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torvovia.android.R;
import com.torvovia.android.baseclass.BaseActivity;
import com.torvovia.android.cart.CartActivity;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.personalizeproduct.adapter.PersonalizeProductAdapter;
import com.torvovia.android.personalizeproduct.response.AddToCartResponse;
import com.torvovia.android.personalizeproduct.response.PersonalizeProductResponse;
import com.torvovia.android.utils.IntentUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.Util;
import com.torvovia.android.utils.ViewUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalizeProductActivity extends BaseActivity {
    private TextView mSelectFrameText;
    private TextView mAddPicText;
    private TextView mAddText;
    private TextView mAddBgPic;
    private TextView mProgress1;
    private TextView mProgress2;
    private TextView mProgress3;
    private TextView mProgress4;
    private TextView mProgress5;
    private TextView mConfirm;
    private CardView mTabMainCard;
    private NonSwipeableViewPager mDetailsContainer;
    private Button mNextButton;
    private Button mPreviousButton;
    /**
     * Local copy of the pager position; both navigation handlers re-read it from the singleton
     * before changing it, so the singleton's value is the one that counts.
     */
    private int currentTabPosition = 0;
    /**
     * Taken from the "variantId" extra, or the empty string when absent; used both to fetch the
     * options and as the variant_id form field.
     */
    private String variantId;
    /**
     * Copied from the loaded response and sent back unchanged as the has_text field; it stays null
     * until a successful load.
     */
    private String hasText;
    private String pinCode;
    /**
     * Pager pages in fixed step order (frame, picture, text, background, confirm); an index here
     * equals the pager position.
     */
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();

    private ConstraintLayout mMainLayout;

    /**
     * Order matters: views must be bound before showAndHideButton and the listeners touch them,
     * and clearAllData must run before loadPersonalizeData so the response lands in a fresh
     * singleton. At this point the page list is empty and the position is 0, so Previous starts
     * hidden.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_personalize_product, mContent, false);
        mContent.addView(contentView);
        setBaseViews(true, false, true, true, false, false, false, false);
        initializeView(contentView);
        showAndHideButton();
        mActionBarText.setText("Personalize Product");
        if (getIntent().getStringExtra("variantId") != null) {
            variantId = getIntent().getStringExtra("variantId");
        } else {
            variantId = "";
        }
        // The pin code is only forwarded as the pin_code field at submission; a missing extra
        // becomes the empty string.
        if (getIntent().getStringExtra("PinCode") != null) {
            pinCode = getIntent().getStringExtra("PinCode");
        } else {
            pinCode = "";
        }
        clearAllData();
        loadPersonalizeData();
        onClickListener();
    }

    /**
     * Accepts the response only when HTTP succeeded and its result equals "success" ignoring case.
     * The whole response is stored in the singleton first because pages and the submission read
     * from it (picCount, for one). setTabItems must run before setFragment, since the adapter is
     * given the list that setTabItems fills.
     */
    private void loadPersonalizeData() {
        showProgress();
        ServiceUtil.getService(this)
                .getPersonaliseData(ServiceUtil.generateURL(this, R.string.productProcess),
                        ServiceUtil.getAuth(this), "getVariantPersonalizedData",
                        variantId).enqueue(new Callback<PersonalizeProductResponse>() {
            @Override public void onResponse(@NonNull Call<PersonalizeProductResponse> call,
                    @NonNull Response<PersonalizeProductResponse> response) {
                hideProgress();
                if (response.isSuccessful()
                        && response.body() != null
                        && response.body().getResult() != null
                        && response.body()
                                .getResult()
                                .equalsIgnoreCase("success")) {
                    // Stored before the pages are attached, so they can read the response when the
                    // pager creates them.
                    PersonalizedProductSingleton.getInstance()
                            .setPersonalizeData(response.body());
                    setTabItems(response.body());
                    hasText = response.body().getHasText();
                    setFragment();
                } else {
                    Toast.makeText(PersonalizeProductActivity.this, "Something went wrong",
                            Toast.LENGTH_SHORT).show();
                }
            }

            // Network or parsing failures land here; the progress view is hidden and no pages are
            // built, so Next does nothing afterwards.
            @Override public void onFailure(@NonNull Call<PersonalizeProductResponse> call,
                    @NonNull Throwable t) {
                hideProgress();
                Toast.makeText(PersonalizeProductActivity.this, "Something went wrong",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hiding the main layout while loading keeps the buttons out of reach until the response
     * arrives.
     */
    private void showProgress() {
        ViewUtil.setVisible(progress);
        ViewUtil.setVisibilityGone(mMainLayout);
    }

    private void hideProgress() {
        ViewUtil.setVisibilityGone(progress);
        ViewUtil.setVisible(mMainLayout);
    }

    /**
     * Each flag is compared to "Y" ignoring case, so every flag getter must return non-null. Pages
     * are appended in a fixed order, and the confirmation page is added only if at least one step
     * was added. Example: frame N, pic Y, text Y, background N gives [AddPic, AddText, Confirm],
     * size 3.
     */
    private void setTabItems(PersonalizeProductResponse data) {
        ViewUtil.setVisible(mTabMainCard);
        if (data.getHasFrame().equalsIgnoreCase("Y")) {
            ViewUtil.setVisible(mSelectFrameText);
            fragmentArrayList.add(new SelectFrameFragment());
        } else {
            ViewUtil.setVisibilityGone(mSelectFrameText);
        }
        if (data.getHasPic().equalsIgnoreCase("Y")) {
            ViewUtil.setVisible(mAddPicText);
            fragmentArrayList.add(new AddPicFragment());
        } else {
            ViewUtil.setVisibilityGone(mAddPicText);
        }
        if (data.getHasText().equalsIgnoreCase("Y")) {
            ViewUtil.setVisible(mAddText);
            fragmentArrayList.add(new AddTextFragment());
        } else {
            ViewUtil.setVisibilityGone(mAddText);
        }
        if (data.getHasBackground().equalsIgnoreCase("Y")) {
            ViewUtil.setVisible(mAddBgPic);
            fragmentArrayList.add(new AddBgPicFragment());
        } else {
            ViewUtil.setVisibilityGone(mAddBgPic);
        }
        // With no enabled step the list stays empty, so Next returns immediately and no
        // confirmation page is shown.
        if (DataValidationFilter.isValidList(fragmentArrayList)) {
            fragmentArrayList.add(new ConfirmFragment());
        }
    }

    /**
     * Position 0 is checked first, so the first page always shows "Next" with Previous hidden,
     * even when the list is empty and size-1 is -1. With 3 pages, position 1 shows Previous and
     * "Next", and position 2 shows Previous and "Save".
     */
    private void showAndHideButton() {
        if (currentTabPosition == 0) {
            ViewUtil.setVisibilityGone(mPreviousButton);
            mNextButton.setText("Next");
        } else if (currentTabPosition == fragmentArrayList.size() - 1) {
            ViewUtil.setVisible(mPreviousButton);
            mNextButton.setText("Save");
        } else {
            ViewUtil.setVisible(mPreviousButton);
            mNextButton.setText("Next");
        }
    }

    private void setProgressBarAnimation(int progress) {

    }

    /**
     * Chooses the indicator by pager index 0–4, leaving exactly one visible; any other index
     * leaves all five as they were.
     */
    private void showCurrentTabProgress() {
        int tabPosition = mDetailsContainer.getCurrentItem();
        switch (tabPosition) {
            case 0:
                ViewUtil.setVisible(mProgress1);
                ViewUtil.setVisibilityGone(mProgress2);
                ViewUtil.setVisibilityGone(mProgress3);
                ViewUtil.setVisibilityGone(mProgress4);
                ViewUtil.setVisibilityGone(mProgress5);
                break;
            case 1:
                ViewUtil.setVisible(mProgress2);
                ViewUtil.setVisibilityGone(mProgress1);
                ViewUtil.setVisibilityGone(mProgress3);
                ViewUtil.setVisibilityGone(mProgress4);
                ViewUtil.setVisibilityGone(mProgress5);
                break;
            case 2:
                ViewUtil.setVisible(mProgress3);
                ViewUtil.setVisibilityGone(mProgress2);
                ViewUtil.setVisibilityGone(mProgress1);
                ViewUtil.setVisibilityGone(mProgress4);
                ViewUtil.setVisibilityGone(mProgress5);
                break;
            case 3:
                ViewUtil.setVisible(mProgress4);
                ViewUtil.setVisibilityGone(mProgress2);
                ViewUtil.setVisibilityGone(mProgress3);
                ViewUtil.setVisibilityGone(mProgress1);
                ViewUtil.setVisibilityGone(mProgress5);
                break;
            case 4:
                ViewUtil.setVisible(mProgress5);
                ViewUtil.setVisibilityGone(mProgress2);
                ViewUtil.setVisibilityGone(mProgress3);
                ViewUtil.setVisibilityGone(mProgress4);
                ViewUtil.setVisibilityGone(mProgress1);
                break;
        }
    }

    /**
     * Each of these shows the one indicator belonging to a step type and hides the other four.
     * setFragment uses them to mark the first page by its type rather than its index.
     */
    public void showFrameProgress() {
        ViewUtil.setVisible(mProgress1);
        ViewUtil.setVisibilityGone(mProgress2);
        ViewUtil.setVisibilityGone(mProgress3);
        ViewUtil.setVisibilityGone(mProgress4);
        ViewUtil.setVisibilityGone(mProgress5);
    }

    public void showAddPicProgress() {
        ViewUtil.setVisibilityGone(mProgress1);
        ViewUtil.setVisible(mProgress2);
        ViewUtil.setVisibilityGone(mProgress3);
        ViewUtil.setVisibilityGone(mProgress4);
        ViewUtil.setVisibilityGone(mProgress5);
    }

    public void showAddTextProgress() {
        ViewUtil.setVisibilityGone(mProgress1);
        ViewUtil.setVisibilityGone(mProgress2);
        ViewUtil.setVisible(mProgress3);
        ViewUtil.setVisibilityGone(mProgress4);
        ViewUtil.setVisibilityGone(mProgress5);
    }

    public void showAddBGPicProgress() {
        ViewUtil.setVisibilityGone(mProgress1);
        ViewUtil.setVisibilityGone(mProgress2);
        ViewUtil.setVisibilityGone(mProgress3);
        ViewUtil.setVisible(mProgress4);
        ViewUtil.setVisibilityGone(mProgress5);
    }

    public void showConfirmProgress() {
        ViewUtil.setVisibilityGone(mProgress1);
        ViewUtil.setVisibilityGone(mProgress2);
        ViewUtil.setVisibilityGone(mProgress3);
        ViewUtil.setVisibilityGone(mProgress4);
        ViewUtil.setVisible(mProgress5);
    }

    public void hideAllProgress() {
        ViewUtil.setVisibilityGone(mProgress1);
        ViewUtil.setVisibilityGone(mProgress2);
        ViewUtil.setVisibilityGone(mProgress3);
        ViewUtil.setVisibilityGone(mProgress4);
        ViewUtil.setVisibilityGone(mProgress5);
    }

    /**
     * setInstance(null) drops any earlier session's choices, and the following getInstance creates
     * a fresh object whose tab position is then set to 0.
     */
    private void clearAllData() {
        PersonalizedProductSingleton.setInstance(null);
        PersonalizedProductSingleton.getInstance().setCurrentTabPosition(0);
    }

    /**
     * Next first copies text and picture data from the current page into the singleton, so even
     * the last page's input is included in the submission. Then, with 3 pages, items 0 and 1
     * advance and item 2 submits.
     */
    private void onClickListener() {
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Without pages (the load failed or the variant has no steps) there is nothing to do.
                if (!DataValidationFilter.isValidList(fragmentArrayList)) return;
                saveTextFragmentDataToSingleton();
                setPicFragmentDataToSingleton();
                if (mDetailsContainer.getCurrentItem() < fragmentArrayList.size() - 1) {
                    goToNextPage();
                } else {
                    getPersonalizeProductDetailsFromSingleton();
                }
            }
        });
        // Only picture data is copied here, not text. The position is decremented in the
        // singleton, and the pager is moved only while the result is 0 or more.
        mPreviousButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                setPicFragmentDataToSingleton();
                currentTabPosition =
                        PersonalizedProductSingleton.getInstance().getCurrentTabPosition();
                currentTabPosition--;
                PersonalizedProductSingleton.getInstance().setCurrentTabPosition(currentTabPosition);
                showAndHideButton();
                if (currentTabPosition
                        >= 0) mDetailsContainer.setCurrentItem(currentTabPosition);
            }
        });
        // The toolbar navigation icon closes an open drawer first; otherwise it acts as back.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawers();
                } else {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Looks the page up in fragmentArrayList by the pager's current item, so the list must not be
     * empty when this runs.
     */
    private void setPicFragmentDataToSingleton() {
        Fragment fragment = fragmentArrayList.get(mDetailsContainer.getCurrentItem());
        if (fragment instanceof AddPicFragment) {
            AddPicFragment addPicFragment = (AddPicFragment) fragment;
            addPicFragment.updateImageListToSingleton();
        }
    }

    /**
     * The page list is cleared after the superclass handles back, and the backward screen
     * transition is then applied.
     */
    @Override public void onBackPressed() {
        super.onBackPressed();
        fragmentArrayList.clear();
        IntentUtil.setBackwardTransition(PersonalizeProductActivity.this);
    }

    /**
     * Shows progress and disables both buttons until a callback re-enables them, so Save cannot
     * start a second request meanwhile. picCount is parsed from the stored response string, so a
     * non-numeric value throws NumberFormatException here, before anything is sent.
     */
    private void getPersonalizeProductDetailsFromSingleton() {
        ViewUtil.setVisible(progress);
        ViewUtil.setButtonDisableMultiple(PersonalizeProductActivity.this, mNextButton,
                mPreviousButton);
        String frameId = PersonalizedProductSingleton.getInstance().getFrameId();
        String occasionLabel = PersonalizedProductSingleton.getInstance().getOccasionText();
        String BGImageId = PersonalizedProductSingleton.getInstance().getBGImageId();
        String hasBackground = PersonalizedProductSingleton.getInstance().getHasBackground();
        int picCount = Integer.parseInt(
                PersonalizedProductSingleton.getInstance().getPersonalizeData().getPicCount());
        MultipartBody.Part[] media = createMediaRequestBody(PersonalizeProductActivity.this,
                picCount, PersonalizedProductSingleton.getInstance().getUploadImageList());
        addPersonalizeProductToCart(frameId, occasionLabel, BGImageId, hasBackground, media);
    }

    /**
     * Returns an array of exactly picCount slots, filling slot i from path i as part "image"+i,
     * with the path as the file name. Example: picCount 3 with two paths gives image0, image1 and
     * a null third slot. A path beyond picCount makes the array store throw, which the per-image
     * catch absorbs, so that image is dropped.
     */
    static MultipartBody.Part[] createMediaRequestBody(Activity activity, int picCount,
            ArrayList<String> image) {
        MultipartBody.Part[] media = new MultipartBody.Part[picCount];

        if (DataValidationFilter.isValidList(image)) {
            // Each image has its own try, so one that cannot be read leaves its slot null and the
            // others are still sent.
            for (int i = 0; i < image.size(); i++) {
                try {
                    String fileName = image.get(i);
                    RequestBody requestBody =
                            createImageBody(Util.getBitmapFromPath(image.get(i)));

                    media[i] = MultipartBody.Part.createFormData("image" + i, fileName, requestBody);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return media;
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 20 in memory and wraps the bytes as image/jpeg. A
     * null bitmap yields null, which the caller passes on to createFormData inside its per-image
     * try.
     */
    static RequestBody createImageBody(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 20, bos);
                byte[] byteArray = bos.toByteArray();
                return RequestBody.create(MediaType.parse("image/jpeg"), byteArray);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Every text field is sent as text/plain, with an invalid value replaced by the empty string
     * so that every part is always present. Both callbacks hide the progress view and re-enable
     * the buttons before reporting. Only an HTTP success whose result equals "success" ignoring
     * case counts as added to the cart.
     */
    private void addPersonalizeProductToCart(String frameId, String occasionLabel, String BGImageId,
            String hasBackground, MultipartBody.Part[] media) {
        RequestBody variant_id = RequestBody.create(MediaType.parse("text/plain"),
                DataValidationFilter.isValidString(variantId) ? variantId : "");
        RequestBody frame_id = RequestBody.create(MediaType.parse("text/plain"),
                DataValidationFilter.isValidString(frameId) ? frameId : "");
        RequestBody occasion_label = RequestBody.create(MediaType.parse("text/plain"),
                DataValidationFilter.isValidString(occasionLabel) ? occasionLabel : "");
        RequestBody has_text = RequestBody.create(MediaType.parse("text/plain"),
                DataValidationFilter.isValidString(hasText) ? hasText : "");
        RequestBody bg_image_id = RequestBody.create(MediaType.parse("text/plain"),
                DataValidationFilter.isValidString(BGImageId) ? BGImageId : "");
        RequestBody has_background = RequestBody.create(MediaType.parse("text/plain"),
                DataValidationFilter.isValidString(hasBackground) ? hasBackground : "");
        RequestBody pin_code = RequestBody.create(MediaType.parse("text/plain"),
                DataValidationFilter.isValidString(pinCode) ? pinCode : "");
        ServiceUtil.getService(this)
                .addToCart(ServiceUtil.generateURL(this, R.string.productProcess),
                        ServiceUtil.getAuth(this), "addToCart", media,
                        variant_id, frame_id, occasion_label, has_text, bg_image_id, has_background,
                        pin_code).enqueue(new Callback<AddToCartResponse>() {
            @Override public void onResponse(@NonNull Call<AddToCartResponse> call,
                    @NonNull Response<AddToCartResponse> response) {
                ViewUtil.setVisibilityGone(progress);
                ViewUtil.setButtonEnableMultiple(PersonalizeProductActivity.this, mNextButton,
                        mPreviousButton);
                if (response.isSuccessful()) {
                    if (response.body() != null
                            && response.body().getResult() != null
                            && response.body()
                            .getResult()
                            .equalsIgnoreCase("success")) {
                        // The singleton is discarded only after navigating to the cart, so a
                        // failed request keeps the user's choices for another try.
                        IntentUtil.goToNextActivity(PersonalizeProductActivity.this,
                                CartActivity.class, null, null, true);
                        IntentUtil.setForwardTransition(PersonalizeProductActivity.this);
                        clearPersonalizeSingleton();
                    } else {
                        Toast.makeText(PersonalizeProductActivity.this, "Something went wrong",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PersonalizeProductActivity.this, "Something went wrong",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override public void onFailure(@NonNull Call<AddToCartResponse> call,
                    @NonNull Throwable t) {
                ViewUtil.setVisibilityGone(progress);
                ViewUtil.setButtonEnableMultiple(PersonalizeProductActivity.this, mNextButton,
                        mPreviousButton);
                Toast.makeText(PersonalizeProductActivity.this, "Something went wrong",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * After this, the next getInstance call builds an empty state object.
     */
    private void clearPersonalizeSingleton() {
        PersonalizedProductSingleton.setInstance(null);
    }

    /**
     * Unlike setPicFragmentDataToSingleton, this finds the page through the adapter's own list.
     * Any exception thrown while saving is printed and swallowed, so Next still advances or
     * submits.
     */
    private void saveTextFragmentDataToSingleton() {
        PersonalizeProductAdapter adapter =
                (PersonalizeProductAdapter) mDetailsContainer.getAdapter();
        Fragment fragment = null;
        if (adapter != null) {
            fragment = adapter.getFragments().get(mDetailsContainer.getCurrentItem());
            if (fragment != null) {
                try {
                    if (fragment instanceof AddTextFragment) {
                        AddTextFragment addTextFragment = (AddTextFragment) fragment;
                        addTextFragment.saveDataToSingleton();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The guard checks the local copy, then the position is re-read from the singleton,
     * incremented, applied to the pager and stored back. Example: 3 pages at position 1 moves to
     * 2, and the button then reads "Save".
     */
    private void goToNextPage() {
        if (currentTabPosition <= fragmentArrayList.size()) {
            currentTabPosition =
                    PersonalizedProductSingleton.getInstance().getCurrentTabPosition();
            currentTabPosition++;
            mDetailsContainer.setCurrentItem(currentTabPosition);
            PersonalizedProductSingleton.getInstance().setCurrentTabPosition(currentTabPosition);
            showAndHideButton();
        }
    }

    /**
     * Picks a percentage from the position and the page count with integer division. Example with
     * 5 pages: position 0 gives 20, 1 gives 100/5 = 20, 2 gives 100/4 = 25, and 3 gives 100/3 =
     * 33.
     */
    private void setProgressBar() {
        switch (currentTabPosition) {
            case 0:
                setProgressBarAnimation(20);
                break;
            case 1:
                setProgressBarAnimation((100 / fragmentArrayList.size()));
                break;
            case 2:
                setProgressBarAnimation((100 / (fragmentArrayList.size() - 1)));
                break;
            case 3:
                setProgressBarAnimation((100 / (fragmentArrayList.size() - 2)));
                break;
            case 4:
                setProgressBarAnimation((100 / (fragmentArrayList.size() - 3)));
                break;
            default:
                setProgressBarAnimation((100 / (fragmentArrayList.size() - 4)));
                break;
        }
    }

    /**
     * Attaches a new adapter over the page list, then marks the indicator that matches the first
     * page's type. Example: if the first page is AddPicFragment, the second indicator is shown. An
     * empty list leaves the indicators untouched.
     */
    private void setFragment() {
        PersonalizeProductAdapter adapter =
                new PersonalizeProductAdapter(getSupportFragmentManager(), fragmentArrayList);
        mDetailsContainer.setAdapter(adapter);
        if (DataValidationFilter.isValidList(fragmentArrayList) && fragmentArrayList.get(0) != null) {
            Fragment fragment = fragmentArrayList.get(0);
            if (fragment instanceof AddPicFragment) {
                showAddPicProgress();
            } else if (fragment instanceof AddTextFragment) {
                showAddTextProgress();
            } else if (fragment instanceof AddBgPicFragment) {
                showAddBGPicProgress();
            } else if (fragment instanceof ConfirmFragment) {
                showConfirmProgress();
            } else if (fragment instanceof SelectFrameFragment) {
                showFrameProgress();
            }
        }
    }

    /**
     * Binds views from the inflated content rather than the activity root, since the layout is
     * added into the base class's container.
     */
    private void initializeView(View v) {
        mMainLayout = v.findViewById(R.id.personalizeProductMainLayout);
        mNextButton = v.findViewById(R.id.nextButton);
        mPreviousButton = v.findViewById(R.id.previousButton);
        mDetailsContainer = v.findViewById(R.id.detailsContainer);
        mSelectFrameText = v.findViewById(R.id.selectFrameText);
        mAddPicText = v.findViewById(R.id.addPicText);
        mAddText = v.findViewById(R.id.addText);
        mAddBgPic = v.findViewById(R.id.addBgPic);
        mConfirm = v.findViewById(R.id.confirm);
        mTabMainCard = v.findViewById(R.id.tabMainCard);
        mProgress1 = v.findViewById(R.id.progress1);
        mProgress2 = v.findViewById(R.id.progress2);
        mProgress3 = v.findViewById(R.id.progress3);
        mProgress4 = v.findViewById(R.id.progress4);
        mProgress5 = v.findViewById(R.id.progress5);
    }
}
