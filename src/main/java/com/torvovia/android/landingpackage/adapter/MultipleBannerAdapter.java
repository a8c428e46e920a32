/*
 * Shows a grid or strip of banners, one card per model, and opens a product list or a single
 * product when a card is tapped. The tap logic matches BannerAdapter, but positions map one-to-one
 * to the list with no wrap-around. Each image is loaded with the activity itself as context. The
 * listener is set again on every bind and reads getAdapterPosition when tapped.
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

public class MultipleBannerAdapter extends RecyclerView.Adapter<MultipleBannerAdapter.MultipleBannerViewHolder>{

    private Activity activity;
    /**
     * Must be non-null, because getItemCount calls size on it without a check.
     */
    private List<HomeRecyclerInnerChildModel> homeRecyclerInnerChildModels;

    public MultipleBannerAdapter(Activity activity, List<HomeRecyclerInnerChildModel> homeRecyclerInnerChildModels) {
        this.activity=activity;
        this.homeRecyclerInnerChildModels = homeRecyclerInnerChildModels;
    }

    @NonNull
    @Override
    public MultipleBannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.multiple_banner_child, parent, false);
        return new MultipleBannerViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull MultipleBannerViewHolder holder, int position)
    {
        // Each position maps directly to one model, so there are exactly as many cards as banners.
        String imageUrl=homeRecyclerInnerChildModels.get(position).getImageUrl();

        if (DataValidationFilter.isValidString(imageUrl)) {
            // Passes the activity itself as context, whereas BannerAdapter passes the application
            // context.
            GlideConnector.getInstance().loadImageDirectly(activity,
                    imageUrl, holder.mImage);
        } else {
            // A recycled card is cleared, so it shows no other banner's picture.
            Glide.with(activity).clear(holder.mImage);
        }

        // Replaces the listener left on a recycled holder.
        holder.onClickListener();
    }

    @Override
    public int getItemCount() {
        return homeRecyclerInnerChildModels.size();
    }

    class MultipleBannerViewHolder extends RecyclerView.ViewHolder{

        private ImageView mImage;
        /**
         * Final, because it is assigned once in the constructor and never reassigned.
         */
        private final RelativeLayout mBannerLayout;

        MultipleBannerViewHolder(@NonNull View itemView)
        {
            super(itemView);

            mImage =itemView.findViewById(R.id.multipleBannerImage);
            mBannerLayout =itemView.findViewById(R.id.bannerLayout);
        }

        public void onClickListener()
        {
            mBannerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (activity!=null)
                    {
                        // The model is fetched again by getAdapterPosition at each step of this
                        // handler. A show value that is invalid, or is neither LIST nor PRODUCT,
                        // leads to no navigation.
                        if (DataValidationFilter.isValidString(homeRecyclerInnerChildModels.get(
                                getAdapterPosition()).getLink().getShow()))
                        {
                            // Entry i of keyList names the extra whose value is entry i of
                            // valueList, so every add must be paired.
                            ArrayList<String> keyList =new ArrayList<>();
                            ArrayList<Object> valueList=new ArrayList<>();

                            if (homeRecyclerInnerChildModels.get(getAdapterPosition()).getLink().getShow()
                                    .equalsIgnoreCase("LIST"))
                            {
                                // Optional extras are added only when valid, so the target
                                // activity sees them absent rather than empty.
                                if (DataValidationFilter.isValidString(homeRecyclerInnerChildModels.get(
                                        getAdapterPosition()).getLink().getLinkFlag()))
                                {
                                    keyList.add("linkFlag");
                                    valueList.add(homeRecyclerInnerChildModels.get(
                                            getAdapterPosition()).getLink().getLinkFlag());
                                }

                                if (DataValidationFilter.isValidString(homeRecyclerInnerChildModels.get(
                                        getAdapterPosition()).getLink().getReferenceId()))
                                {
                                    keyList.add("referenceId");
                                    valueList.add(homeRecyclerInnerChildModels.get(
                                            getAdapterPosition()).getLink().getReferenceId());
                                }

                                // The type extra tells the target which data to load:
                                // showBannerProducts here, showBannerProduct for the PRODUCT
                                // branch.
                                keyList.add("type");
                                valueList.add("showBannerProducts");

                                IntentUtil.goToNextActivity(activity,
                                        ProductListActivity.class,keyList,valueList,
                                        false);
                            }
                            else if (homeRecyclerInnerChildModels.get(getAdapterPosition()).getLink().getShow()
                                    .equalsIgnoreCase("PRODUCT"))
                            {
                                if (DataValidationFilter.isValidString(homeRecyclerInnerChildModels.get(
                                        getAdapterPosition()).getLink().getLinkFlag()))
                                {
                                    keyList.add("linkFlag");
                                    valueList.add(homeRecyclerInnerChildModels.get(
                                            getAdapterPosition()).getLink().getLinkFlag());
                                }

                                if (DataValidationFilter.isValidString(homeRecyclerInnerChildModels.get(
                                        getAdapterPosition()).getLink().getReferenceId()))
                                {
                                    keyList.add("referenceId");
                                    valueList.add(homeRecyclerInnerChildModels.get(
                                            getAdapterPosition()).getLink().getReferenceId());
                                }

                                keyList.add("type");
                                valueList.add("showBannerProduct");

                                // Passes false as the last argument, and no setForwardTransition
                                // call follows here.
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
