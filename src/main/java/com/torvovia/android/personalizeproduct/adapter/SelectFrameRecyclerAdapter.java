/*
 * Shows frame options with the same tap-to-select, tap-again-to-clear behaviour, and stores the
 * chosen frame id in the personalization singleton during binding. Unlike the background picture
 * adapter, a tap uses the position captured at bind time and rebinds the whole list, and the
 * selected item shows only a tick with no border.
 */
package com.torvovia.android.personalizeproduct.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvovia.android.GlideConnector;
import com.torvovia.android.R;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.personalizeproduct.PersonalizedProductSingleton;
import com.torvovia.android.personalizeproduct.model.PersonalizeProductFrameModel;
import com.torvovia.android.utils.ViewUtil;

import java.util.List;

public class SelectFrameRecyclerAdapter extends RecyclerView.Adapter<SelectFrameRecyclerAdapter.SelectFrameViewHolder> {
    private Activity activity;
    private List<PersonalizeProductFrameModel> framesList;
    /**
     * Position of the last tapped frame, or -1 until the first tap, so no item binds as selected
     * at first.
     */
    private int currentSelectedPosition = -1;
    /**
     * Set when the selected frame is tapped a second time, meaning it is switched off and the
     * stored frame id is cleared on its next bind.
     */
    private boolean currentSelectedChecked = false;

    public SelectFrameRecyclerAdapter(FragmentActivity activity, List<PersonalizeProductFrameModel> framesList) {
        this.activity = activity;
        this.framesList = framesList;
    }

    @NonNull
    @Override
    public SelectFrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_select_frame, parent, false);
        return new SelectFrameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectFrameViewHolder holder, int position) {
        holder.setDataToFields(position);
        holder.onClickListener(position);
    }

    @Override
    public int getItemCount() {
        return framesList.size();
    }

    class SelectFrameViewHolder extends RecyclerView.ViewHolder {
        private ImageView frameImage, selectedImage;
        private final LinearLayout mMainLayout;

        SelectFrameViewHolder(@NonNull View view) {
            super(view);
            frameImage = view.findViewById(R.id.frameImage);
            selectedImage = view.findViewById(R.id.selectedImage);
            mMainLayout = view.findViewById(R.id.frameMainLayout);
        }

        void setDataToFields(int position) {
            if (activity != null) {
                // A missing image hides the view but keeps its space in the grid cell.
                if (DataValidationFilter.isValidString(framesList.get(position).getImage())) {
                    ViewUtil.setVisible(frameImage);
                    GlideConnector.getInstance().loadImageDirectly(activity, framesList.get(position).getImage(), frameImage);
                } else
                    ViewUtil.setInvisible(frameImage);

                // With no braces here, the first else belongs to the inner check of the flag and
                // the last else belongs to this position check, so every unselected item hides its
                // tick.
                if (position == currentSelectedPosition)
                    if (currentSelectedChecked) {
                        ViewUtil.setVisibilityGone(selectedImage);
                        // Binding the switched-off item is what clears the frame id; the click
                        // itself does not touch the singleton.
                        PersonalizedProductSingleton.getInstance().setFrameId(null);
                    } else {
                        ViewUtil.setVisible(selectedImage);
                        PersonalizedProductSingleton.getInstance().setFrameId(framesList.get(position).getId());
                    }
                else {
                    ViewUtil.setVisibilityGone(selectedImage);
                }
            }
        }

        public void onClickListener(final int position) {
            mMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the value captured when this holder was last bound. It stays
                    // current because every tap rebinds all items and reattaches the listener.
                    if (currentSelectedPosition == position)
                        currentSelectedChecked = !currentSelectedChecked;
                    else
                        currentSelectedChecked = false;
                    currentSelectedPosition = position;
                    // Rebinding every item clears the tick from the previous choice and writes the
                    // new id through setDataToFields. Example: with frame 1 chosen, tapping frame
                    // 3 resets the flag and moves the selection to 3, and the rebind stores frame
                    // 3's id.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
