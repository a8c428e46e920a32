/*
 * Login prompt screen. It inflates its layout into the base container, registers itself on
 * StackSingleton, titles the toolbar Login and opens LoginActivity from its button. Both back
 * paths, the toolbar icon and the system key, go through doBackOperation instead of the default
 * finish.
 */
package com.torvovia.android.myaccount;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.torvovia.android.R;
import com.torvovia.android.baseclass.BaseActivity;
import com.torvovia.android.baseclass.StackSingleton;
import com.torvovia.android.utils.IntentUtil;

/**
 * Shown when a screen needs a logged-in user. It is pushed on StackSingleton, so a successful
 * login (which pops the top entry) returns to the screen that opened it.
 */
public class IntroActivity extends BaseActivity {

    private Button mLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_intro, mContent, false);
        mContent.addView(contentView, 0);
        // The screen registers itself as the current entry as soon as it is created.
        StackSingleton.getInstance().addCurrentClass(this);
        setBaseViews(true, false, true, true, false, false, false, false);
        mActionBarText.setText("Login");
        initializeViews(contentView);
        onClickListeners();
    }

    private void onClickListeners() {
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed, so both the key list and the value list are null.
                IntentUtil.goToNextActivity(IntroActivity.this, LoginActivity.class, null, null, false);
                IntentUtil.setForwardTransition(IntroActivity.this);
            }
        });

        // The toolbar icon calls onBackPressed, so it takes the same doBackOperation path as the
        // system back key.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initializeViews(View view) {
        mLogin = view.findViewById(R.id.introLogin);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so closing the screen is left to doBackOperation.
        doBackOperation(this);
    }
}
