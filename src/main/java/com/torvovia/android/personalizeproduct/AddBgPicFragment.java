/*
 * A pager page that lists background pictures for the occasion chosen earlier, read from
 * PersonalizedProductSingleton. Each time the page becomes visible it asks the hosting
 * PersonalizeProductActivity to show its progress state. If an occasion index is set, it then
 * fetches that occasion's pictures and fills a vertical list. It also records in the singleton
 * whether any background exists ("Y" or "N"), and shows a placeholder image and text when there
 * are none. The views are bound in onCreateView, so a visible call that reaches the list needs
 * them created first.
 */
package com.torvovia.android.personalizeproduct;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvovia.android.R;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.personalizeproduct.adapter.SelectBGPicRecyclerAdapter;
import com.torvovia.android.personalizeproduct.model.PersonalizeProductBgPicModel;
import com.torvovia.android.utils.ViewUtil;

import java.util.List;

public class AddBgPicFragment extends Fragment {
    private ImageView mPlaceholderImage;
    private TextView mPlaceholderText;
    private RecyclerView mRecycler;

    public AddBgPicFragment() { }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_bg_pic, container, false);
        initializeViews(view);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // The activity is null while the fragment is detached, so the cast and call are
            // skipped then.
            if (getActivity() != null)
                ((PersonalizeProductActivity)getActivity()).showAddBGPicProgress();

            // -1 means no occasion has been chosen yet
            if (PersonalizedProductSingleton.getInstance().getCurrentOccasionId() != -1) {
                // The stored value is used as a position in the occasions list; it is the spinner
                // position that AddTextFragment saves in saveDataToSingleton.
                int index = PersonalizedProductSingleton.getInstance().getCurrentOccasionId();
                List<PersonalizeProductBgPicModel> bgPicList =
                        PersonalizedProductSingleton.getInstance().getPersonalizeData().getOccasions().get(index).getBgPics();
                addRecyclerView(bgPicList);
            }
        }
    }

    private void addRecyclerView(List<PersonalizeProductBgPicModel> bgPicList) {
        if (getActivity() != null) {
            if (DataValidationFilter.isValidList(bgPicList)) {
                // The Y/N flag is written as a side effect of showing this page, so it reflects
                // the occasion that was current at the last visible call.
                PersonalizedProductSingleton.getInstance().setHasBackground("Y");
                ViewUtil.setVisible(mRecycler);
                ViewUtil.setVisibilityGoneMultiple(mPlaceholderImage, mPlaceholderText);

                mRecycler.setHasFixedSize(true);
                mRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

                // A new adapter is built on every visible call and replaces any earlier one, so
                // the list always matches the current occasion.
                SelectBGPicRecyclerAdapter adapter = new SelectBGPicRecyclerAdapter(getActivity(), bgPicList);
                mRecycler.setAdapter(adapter);
            } else {
                // The singleton gets "N" both for an empty list and for whatever else the list
                // check rejects.
                PersonalizedProductSingleton.getInstance().setHasBackground("N");
                ViewUtil.setVisibilityGone(mRecycler);
                ViewUtil.setVisibleMultiple(mPlaceholderImage, mPlaceholderText);
            }
        }
    }

    private void initializeViews(View view) {
        mRecycler = view.findViewById(R.id.bgPicRecycler);
        mPlaceholderImage = view.findViewById(R.id.bgPicPlaceholderImage);
        mPlaceholderText = view.findViewById(R.id.bgPicPlaceholderText);
    }
}
