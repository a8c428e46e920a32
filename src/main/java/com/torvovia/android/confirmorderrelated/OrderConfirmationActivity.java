/*
 * Inflates the order-confirmation layout into the base activity's mContent container at index 0.
 * It then configures the shared base views through eight boolean flags, whose meaning is defined
 * by setBaseViews in BaseActivity.
 */
package com.torvovia.android.confirmorderrelated;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.torvovia.android.R;
import com.torvovia.android.baseclass.BaseActivity;

public class OrderConfirmationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // mContent is given as the parent so the layout params resolve, but the view is not
        // attached here; it is added explicitly at position 0 on the next line.
        @SuppressLint("InflateParams") View contentView = inflater.inflate(R.layout.activity_order_confirmation, mContent, false);
        mContent.addView(contentView, 0);

        setBaseViews(true, true, false, false, true,
                true, true, false);

        initializeViews(contentView);
    }

    private void initializeViews(View contentView) {

    }
}
