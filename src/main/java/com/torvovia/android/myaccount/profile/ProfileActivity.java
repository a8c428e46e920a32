/*
 * Hosts the account page as a ViewPager filled by ProfileTabAdapter, with a TabLayout linked to
 * it. The starting tab comes from the "tabFlag" intent extra, else from the index ProfileSingleton
 * saved during the last onPause, else 0. The saved index is reset to -1 right after it is read.
 */
package com.torvovia.android.myaccount.profile;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.torvovia.android.R;
import com.torvovia.android.baseclass.BaseActivity;
import com.torvovia.android.baseclass.StackSingleton;
import com.torvovia.android.myaccount.profile.adapter.ProfileTabAdapter;

/**
 * Class details    : Activity for Account page
 */

public class ProfileActivity extends BaseActivity {

    private TabLayout mTab;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mainView = LayoutInflater.from(this).inflate(R.layout.activity_profile, mContent, false);
        mContent.addView(mainView, 0);
        StackSingleton.getInstance().addCurrentClass(this);
        setBaseViews(true, false,true, true, false, false, false, false);
        mActionBarText.setText("My Profile");
        initializeView(mainView);
        setClickListeners();
        ProfileTabAdapter profileTabAdapter = new ProfileTabAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(profileTabAdapter);
        // Must follow setAdapter so the tabs are built from the adapter's pages.
        mTab.setupWithViewPager(mViewPager);
        setCurrentTabItem();
    }

    /**
     * Example: started without "tabFlag" after being paused on tab 1, the saved 1 is used. A saved
     * -1 means none was stored, so 0 is kept.
     */
    private void setCurrentTabItem() {
        int position = 0;
        if(getIntent().hasExtra("tabFlag")){
            position = getIntent().getIntExtra("tabFlag", 0);
        } else {
            if(ProfileSingleton.getInstance() != null
                    && ProfileSingleton.getInstance().getCurrentTabItem() != -1) {
                position = ProfileSingleton.getInstance().getCurrentTabItem();
            }
        }
        mViewPager.setCurrentItem(position);
        // Resetting right after the read makes a saved index apply once, until the next onPause
        // stores the current tab again.
        clearSingleton();
    }

    private void setClickListeners() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View controlView) {
                onBackPressed();
            }
        });
    }

    private void initializeView(View mainView) {
        mTab = mainView.findViewById(R.id.profileTab);
        mViewPager = mainView.findViewById(R.id.profileViewPager);
    }

    @Override
    public void onBackPressed() {
        doBackOperation(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause lets a later start without "tabFlag" reopen the tab that was
        // showing.
        setSingleton();
    }

    private void setSingleton() {
        ProfileSingleton.getInstance().setCurrentTabItem(mViewPager.getCurrentItem());
    }

    private void clearSingleton() {
        ProfileSingleton.getInstance().setCurrentTabItem(-1);
    }
}
