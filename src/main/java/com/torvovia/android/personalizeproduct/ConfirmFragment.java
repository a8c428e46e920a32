/*
 * A pager page that inflates a static confirmation layout and, each time it becomes visible, asks
 * the hosting PersonalizeProductActivity to show its confirm progress state.
 */
package com.torvovia.android.personalizeproduct;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvovia.android.R;

public class ConfirmFragment extends Fragment {

    public ConfirmFragment() { }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // The activity is null while the fragment is detached, so the cast and call are
            // skipped then.
            if (getActivity() != null)
                ((PersonalizeProductActivity)getActivity()).showConfirmProgress();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_confirm, container, false);
    }
}
