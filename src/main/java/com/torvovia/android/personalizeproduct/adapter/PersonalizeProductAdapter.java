package com.torvovia.android.personalizeproduct.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One page per personalization step, in the order of the given list. The pages are the list's
 * own fragment instances, so the caller can reach them through getFragments.
 */
public class PersonalizeProductAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public PersonalizeProductAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public ArrayList<Fragment> getFragments() {
        return fragments;
    }
}
