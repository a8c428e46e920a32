/*
 * Shows a list of HomeRecyclerInnerChildModel banners in a RecyclerView and opens a product list
 * or a single product when a banner is tapped. The row layout comes from the type string.
 * Positions run over twice the list size and are reduced modulo the size both when binding and
 * when clicking, so each banner appears twice and both copies act the same. The holder's click
 * listener is set again on every bind and looks up the model by adapter position at tap time.
 * Intent extras are built as parallel key and value lists and handed to
 * IntentUtil.goToNextActivity.
 */
package com.torvovia.android.landingpackage.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.torvovia.android.GlideConnector;
import com.torvovia.android.R;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.landingpackage.model.HomeRecyclerInnerChildModel;
import com.torvovia.android.product.ProductActivity;
import com.torvovia.android.productlist.ProductListActivity;
import com.torvovia.android.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {

    private Activity activity;
    private List<HomeRecyclerInnerChildModel> homeRecyclerInnerChildModels;
    /**
     * Selects the row layout in onCreateViewHolder and is compared case-insensitively. It must be
     * non-null, because equalsIgnoreCase is called on it.
     */
    private String type;

    public BannerAdapter(Activity activity, List<HomeRecyclerInnerChildModel> homeRecyclerInnerChildModels, String type) {
        this.activity=activity;
        this.homeRecyclerInnerChildModels = homeRecyclerInnerChildModels;
        this.type=type;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView;

        // viewType is not used, so every row of one adapter gets the same layout. TOPBANNER and
        // any unknown value give child_banner. BANNERTWO and BANNERTHREE both give
        // child_banner_two.
        if (type.equalsIgnoreCase("TOPBANNER"))
        {
            layoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.child_banner, parent, false);
        }
        else if (type.equalsIgnoreCase("BANNERTWO"))
        {
            layoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.child_banner_two, parent, false);
        }
        else if (type.equalsIgnoreCase("BANNERTHREE"))
        {
            layoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.child_banner_two, parent, false);
        }
        else {
            layoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.child_banner, parent, false);
        }
        return new BannerViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position)
    {
        // Maps the doubled position back into the list. With 3 banners, getItemCount is 6, and
        // position 4 gives 4 % 3 = 1, the second banner. onBindViewHolder is only called when the
        // count is above zero, so the divisor is never zero here.
        int actualPosition=position%homeRecyclerInnerChildModels.size();

        String imageUrl=homeRecyclerInnerChildModels.get(actualPosition).getImageUrl();

        // No image request is made for an invalid URL; the view is cleared instead, so a recycled
        // row shows no other banner's picture.
        if (DataValidationFilter.isValidString(imageUrl)) {
            GlideConnector.getInstance().loadImageDirectly(activity.getApplicationContext(),
                    imageUrl, holder.bannerImage);
        } else {
            Glide.with(activity.getApplicationContext()).clear(holder.bannerImage);
        }
        // Replaces any listener left on a recycled holder. The listener does not keep this
        // position and reads getAdapterPosition when tapped instead.
        holder.onClickListener();
    }

    @Override
    public int getItemCount() {
        // every banner is listed twice; positions wrap around in onBindViewHolder
        return homeRecyclerInnerChildModels == null
                ?0:(homeRecyclerInnerChildModels.size()*2);
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder
    {
        private RelativeLayout bannerLayout;
        private ImageView bannerImage;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);

            bannerImage=itemView.findViewById(R.id.bannerImage);
            bannerLayout=itemView.findViewById(R.id.bannerLayout);
        }

        /**
         * Attaches the tap handler to bannerLayout. It needs both bannerLayout and
         * homeRecyclerInnerChildModels to be set, which the constructor and the adapter do before
         * any bind.
         */
        public void onClickListener()
        {
            bannerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When the adapter was built without an activity, a tap does nothing.
                    if (activity!=null)
                    {
                        // Uses the same modulo as onBindViewHolder, so tapping either copy of a
                        // banner opens the same link.
                        int position=getAdapterPosition()%homeRecyclerInnerChildModels.size();

                        // A banner whose link show value is invalid does nothing on tap. So does
                        // any value other than LIST or PRODUCT, compared without case.
                        if (DataValidationFilter.isValidString(homeRecyclerInnerChildModels.get(
                                position).getLink().getShow()))
                        {
                            // Entry i of keyList names the extra whose value is entry i of
                            // valueList, so every add to one list must be paired with an add to
                            // the other.
                            ArrayList<String> keyList =new ArrayList<>();
                            ArrayList<Object> valueList=new ArrayList<>();

                            if (homeRecyclerInnerChildModels.get(position).getLink().getShow()
                                    .equalsIgnoreCase("LIST"))
                            {
                                // linkFlag and referenceId are added only when valid, so the next
                                // screen finds them absent rather than empty.
                                if (DataValidationFilter.isValidString(homeRecyclerInnerChildModels.get(
                                        position).getLink().getLinkFlag()))
                                {
                                    keyList.add("linkFlag");
                                    valueList.add(homeRecyclerInnerChildModels.get(
                                            position).getLink().getLinkFlag());
                                }

                                if (DataValidationFilter.isValidString(homeRecyclerInnerChildModels.get(
                                        position).getLink().getReferenceId()))
                                {
                                    keyList.add("referenceId");
                                    valueList.add(homeRecyclerInnerChildModels.get(
                                            position).getLink().getReferenceId());
                                }

                                // type is always added last. The list branch sends
                                // showBannerProducts (plural); the product branch below sends
                                // showBannerProduct.
                                keyList.add("type");
                                valueList.add("showBannerProducts");

                                IntentUtil.goToNextActivity(activity,
                                        ProductListActivity.class,keyList,valueList,
                                        false);
                            }
                            else if (homeRecyclerInnerChildModels.get(position).getLink().getShow()
                                    .equalsIgnoreCase("PRODUCT"))
                            {
                                if (DataValidationFilter.isValidString(homeRecyclerInnerChildModels.get(
                                        position).getLink().getLinkFlag()))
                                {
                                    keyList.add("linkFlag");
                                    valueList.add(homeRecyclerInnerChildModels.get(
                                            position).getLink().getLinkFlag());
                                }

                                if (DataValidationFilter.isValidString(homeRecyclerInnerChildModels.get(
                                        position).getLink().getReferenceId()))
                                {
                                    keyList.add("referenceId");
                                    valueList.add(homeRecyclerInnerChildModels.get(
                                            position).getLink().getReferenceId());
                                }

                                keyList.add("type");
                                valueList.add("showBannerProduct");

                                // Like the list branch, this passes false as the last argument and
                                // makes no transition call.
                                IntentUtil.goToNextActivity(activity,
                                        ProductActivity.class,keyList,valueList,
                                        false);
                            }
                        }
                    }
                }
            });
        }
    }
}
