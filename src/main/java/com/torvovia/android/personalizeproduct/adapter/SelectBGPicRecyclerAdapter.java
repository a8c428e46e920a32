/*
 * Shows background pictures as a single-choice list in which tapping the chosen item again
 * switches it off, and records the choice in the personalization singleton. Selection lives in two
 * adapter fields, and clicks only update them and request rebinds. The singleton is written during
 * binding: the picture id is set when the selected item binds as on and cleared when it binds as
 * switched off. The selected card also gets a border drawable and a visible tick.
 */
package com.torvovia.android.personalizeproduct.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvovia.android.GlideConnector;
import com.torvovia.android.R;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.personalizeproduct.PersonalizedProductSingleton;
import com.torvovia.android.personalizeproduct.model.PersonalizeProductBgPicModel;
import com.torvovia.android.utils.ViewUtil;

import java.util.List;

public class SelectBGPicRecyclerAdapter extends RecyclerView.Adapter<SelectBGPicRecyclerAdapter.SelectBGPicRecyclerViewHolder> {
    private final Activity activity;
    private final List<PersonalizeProductBgPicModel> bgPics;
    /**
     * Position of the last tapped item, or -1 before any tap.
     */
    private int currentSelectedPosition = -1;
    /**
     * True when the last tapped item was tapped again and is now switched off; it resets to false
     * whenever a different item is tapped.
     */
    private boolean currentSelectedChecked = false;

    public SelectBGPicRecyclerAdapter(Activity activity, List<PersonalizeProductBgPicModel> bgPics) {
        this.activity = activity;
        this.bgPics = bgPics;
    }

    @NonNull
    @Override
    public SelectBGPicRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_select_bg_pic, parent, false);

        return new SelectBGPicRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectBGPicRecyclerViewHolder holder, int position) {
        holder.setDataToFields(position);
        holder.onClickListener(position);
    }

    @Override
    public int getItemCount() {
        return bgPics.size();
    }

    class SelectBGPicRecyclerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView frameImage, selectedImage;
        private final LinearLayout mMainLayout;
        private final RelativeLayout mCardRootLayout;
        private int width;

        SelectBGPicRecyclerViewHolder(@NonNull View view) {
            super(view);
            frameImage = view.findViewById(R.id.frameImage);
            selectedImage = view.findViewById(R.id.selectedImage);
            mMainLayout = view.findViewById(R.id.bgPicMainLayout);
            mCardRootLayout = view.findViewById(R.id.bgPicCardRootLayout);
        }

        void setDataToFields(int position) {
            if (activity != null) {
                // An item without a valid image string keeps its space but shows no picture,
                // because the view is made invisible rather than gone.
                if (DataValidationFilter.isValidString(bgPics.get(position).getImage())) {
                    ViewUtil.setVisible(frameImage);
                    GlideConnector.getInstance().loadImageDirectly(activity,
                            bgPics.get(position).getImage(), frameImage);
                } else
                    ViewUtil.setInvisible(frameImage);

                // Example: tapping item 2 once binds it as selected and stores its id. Tapping 2
                // again sets the flag, so it rebinds with a null id and no border. A third tap
                // selects it again.
                if (position == currentSelectedPosition) {
                    if (currentSelectedChecked) {
                        PersonalizedProductSingleton.getInstance().setBGImageId(null);
                        ViewUtil.setVisibilityGone(selectedImage);
                        mCardRootLayout.setBackground(null);
                    } else {
                        PersonalizedProductSingleton.getInstance().setBGImageId(bgPics.get(position).getId());
                        ViewUtil.setVisible(selectedImage);
                        mCardRootLayout.setBackground(activity.getResources().getDrawable(R.drawable.image_border_selected));
                    }
                } else {
                    // Every other item has its border and tick cleared, which removes leftovers
                    // from recycled holders and from the previously chosen item.
                    mCardRootLayout.setBackground(null);
                    ViewUtil.setVisibilityGone(selectedImage);
                }

            }
        }

        public void onClickListener(final int position) {
            mMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time rather than taken from the bind parameter,
                    // so it matches the item's current place.
                    if (currentSelectedPosition == getAdapterPosition()) {
                        currentSelectedChecked = !currentSelectedChecked;
                    } else {
                        currentSelectedChecked = false;
                    }
                    notifyItemChanged(getAdapterPosition());
                    // Both rebinds are only scheduled, so by the time they run
                    // currentSelectedPosition already holds the new value. The old item then binds
                    // as unselected and loses its border and tick.
                    notifyItemChanged(currentSelectedPosition);

                    currentSelectedPosition = getAdapterPosition();
                }
            });
        }
    }
}
