/*
 * Shows the image list and starting position stored in PhotoViewScrollSingleton in a ViewPager,
 * alongside a horizontal RecyclerView strip of the same images. The two stay in step both ways: a
 * strip callback moves the pager, and a page selection updates the strip's current position. When
 * the stored list fails the validity check, neither adapter is created and only closing works.
 */
package com.torvovia.android.photoviewscroll;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.torvovia.android.R;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.product.adapter.ProductDetailsSubImageAdapter;
import com.torvovia.android.product.adapter.ViewPagerAdapter;
import com.torvovia.android.utils.IntentUtil;

public class PhotoViewScrollActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private ImageView closeImage;
    private RecyclerView recyclerView;
    private ViewPagerAdapter adapter;
    private ProductDetailsSubImageAdapter imageAdapter;
    private ConstraintLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view_scroll);

        // Views must be looked up first, because onClickListeners attaches listeners to closeImage
        // and viewPager.
        initializeViews();

        onClickListeners();

        if (DataValidationFilter.isValidList(PhotoViewScrollSingleton.getInstance().getImageUrls())) {
            adapter = new ViewPagerAdapter(this, PhotoViewScrollSingleton.getInstance().getImageUrls());
            viewPager.setAdapter(adapter);
            // Restores the stored start page; ViewPager clamps an out-of-range index into the page
            // range, and a fresh singleton gives position 0.
            viewPager.setCurrentItem(PhotoViewScrollSingleton.getInstance().getImagePosition());

            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this,
                    LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // Tapping a thumbnail reports its index, which is forwarded to the pager; the
            // resulting page selection then updates the strip through the listener set in
            // onClickListeners.
            imageAdapter = new ProductDetailsSubImageAdapter(this, PhotoViewScrollSingleton.getInstance().getImageUrls(), new ProductDetailsSubImageAdapter.ChangeMainImageListener() {
                @Override
                public void changeMainImage(int position) {
                    viewPager.setCurrentItem(position);
                }
            });
            recyclerView.setAdapter(imageAdapter);

            // Set directly because the page-change callback can run before imageAdapter exists, in
            // which case its null check skips the strip update.
            imageAdapter.setCurrentPosition(PhotoViewScrollSingleton.getInstance().getImagePosition());
        }


    }

    private void onClickListeners() {
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Null when the list was invalid, or when the callback fires during onCreate
                // before the strip adapter is built.
                if (imageAdapter != null) {
                    imageAdapter.setCurrentPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initializeViews() {
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        closeImage = (ImageView)findViewById(R.id.closeImage);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mainLayout = (ConstraintLayout)findViewById(R.id.mainLayout);
    }

    @Override
    public void onBackPressed() {
        // The backward transition is applied after the super call, which both the close button and
        // the system back action reach.
        super.onBackPressed();
        IntentUtil.setBackwardTransition(PhotoViewScrollActivity.this);
    }
}
