/*
 * Shows the product's frame options in a two-column grid, built from the shared personalization
 * singleton when the view is created. The grid only gets an adapter when the has-frame flag equals
 * "Y" in any case and the frame list passes the list check; otherwise the recycler stays empty.
 * When the fragment becomes visible to the user, it also tells the host activity to show its frame
 * progress.
 */
package com.torvovia.android.personalizeproduct;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvovia.android.R;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.personalizeproduct.adapter.SelectFrameRecyclerAdapter;
import com.torvovia.android.personalizeproduct.model.PersonalizeProductFrameModel;

import java.util.List;

public class SelectFrameFragment extends Fragment {

    private RecyclerView mFrameRecycler;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The host is cast to PersonalizeProductActivity, so this fragment must sit inside that
        // activity. The null check covers hint calls that arrive while the fragment is not
        // attached.
        if (isVisibleToUser && getActivity() != null) {
            ((PersonalizeProductActivity) getActivity()).showFrameProgress();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_frame, container, false);

        // This must run before addRecyclerView, which uses the recycler field that this call sets.
        initializeView(view);

        addRecyclerView();

        return view;
    }

    private void addRecyclerView() {
        if (PersonalizedProductSingleton.getInstance().getPersonalizeData().getHasFrame().equalsIgnoreCase("Y")) {
            List<PersonalizeProductFrameModel> frames = PersonalizedProductSingleton.getInstance().getPersonalizeData().getFrames();

            if (DataValidationFilter.isValidList(frames)) {
                mFrameRecycler.setHasFixedSize(true);
                mFrameRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                mFrameRecycler.setAdapter(new SelectFrameRecyclerAdapter(getActivity(), frames));
            }
        }
    }

    private void initializeView(View view) {
        mFrameRecycler = view.findViewById(R.id.frameRecycler);
    }
}
