/*
 * Supplies the profile tabs to a pager. The count and the titles come from TITLES, and getItem
 * creates a new fragment for the requested position. The title order must match the switch cases.
 */
package com.torvovia.android.myaccount.profile.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torvovia.android.myaccount.profile.AddressFragment;
import com.torvovia.android.myaccount.profile.ChangePasswordFragment;
import com.torvovia.android.myaccount.profile.OrdersFragment;
import com.torvovia.android.myaccount.profile.UpdateProfileFragment;

/**
 * The four profile tabs. Positions match the "tabFlag" extra of ProfileActivity: 0 account,
 * 1 change password, 2 addresses, 3 orders.
 */
public class ProfileTabAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"My Account", "Change Password", "My Addresses", "My Orders"};

    public ProfileTabAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0, and any position outside 1 to 3, falls to the account fragment.
        switch (position) {
            case 1:
                return new ChangePasswordFragment();
            case 2:
                return new AddressFragment();
            case 3:
                return new OrdersFragment();
            default:
                return new UpdateProfileFragment();
        }
    }

    @Override
    public int getCount() {
        // The count follows the title array, so adding a tab needs both a title here and a case in
        // getItem.
        return TITLES.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Reads TITLES directly, so only positions 0 to 3 are valid here.
        return TITLES[position];
    }
}
