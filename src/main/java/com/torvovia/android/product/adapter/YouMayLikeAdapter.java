/*
 * Lists recommended products as tappable cards showing name, starting price, variant count and
 * image. Each bind reads one YouMayLikeChildModel, shows or hides each text field according to
 * whether it passes validation, and loads the image or a placeholder. Tapping a card opens
 * ProductActivity for that product through IntentUtil, passing its id and a "showProduct" type.
 * The forward transition is applied afterwards.
 */
package com.torvovia.android.product.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvovia.android.GlideConnector;
import com.torvovia.android.R;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.product.ProductActivity;
import com.torvovia.android.product.model.YouMayLikeChildModel;
import com.torvovia.android.utils.IntentUtil;
import com.torvovia.android.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class YouMayLikeAdapter extends RecyclerView.Adapter<YouMayLikeAdapter.YouMayLikeViewHolder> {
    private List<YouMayLikeChildModel> youMayLikeChildList;
    private Activity activity;

    public YouMayLikeAdapter(Activity activity,List<YouMayLikeChildModel> youMayLikeChildList){
        this.activity = activity;
        this.youMayLikeChildList = youMayLikeChildList;
    }

    @NonNull
    @Override
    public YouMayLikeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.child_product_type,parent,false);
        return new YouMayLikeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull YouMayLikeViewHolder holder, int position) {
        // The model and its id are captured as finals so the click listener created below opens
        // this row's product.
        final YouMayLikeChildModel item = youMayLikeChildList.get(position);
        final String variantId = item.getId();
        String name = item.getName();
        String price = item.getPrice();
        String imageUrl = item.getImageUrl();
        String variants = item.getVariants();
        // Each text field sets its visibility in both branches because holders are recycled
        // between products.
        if(DataValidationFilter.isValidString(name)) {
            ViewUtil.setVisible(holder.mName);
            holder.mName.setText(name);
        } else {
            ViewUtil.setVisibilityGone(holder.mName);
        }
        if(DataValidationFilter.isValidString(price)) {
            ViewUtil.setVisible(holder.mPrice);
            // The price text must be numeric. For example, "499" becomes a Double, is formatted by
            // ViewUtil.setRupees, and is prefixed with "Starts from: ".
            holder.mPrice.setText(String.format("Starts from: %s", ViewUtil.setRupees(Double.valueOf(price))));
        } else {
            ViewUtil.setVisibilityGone(holder.mPrice);
        }
        if(DataValidationFilter.isValidString(variants)) {
            ViewUtil.setVisible(holder.mVariants);
            // The count is shown as given, so "3" reads "3 variants available".
            holder.mVariants.setText(String.format("%s variants available", variants));
        } else {
            ViewUtil.setVisibilityGone(holder.mVariants);
        }
        if (DataValidationFilter.isValidString(imageUrl)) {
            // Images are loaded at 100 by 100; an invalid URL gets the placeholder drawable.
            GlideConnector.getInstance().loadImageBitmapWithSize(activity, imageUrl, holder.mProductImage, 100, 100);
        } else {
            holder.mProductImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_no_image));
        }
        // A new listener is set on every bind, replacing the one left from a previous product.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // keys and values are parallel lists, with the key at each index naming the value
                // at the same index: "variantId" pairs with the id and "type" pairs with
                // "showProduct".
                ArrayList<String> keys = new ArrayList<>();
                ArrayList<Object> values = new ArrayList<>();
                keys.add("variantId");
                values.add(variantId);
                keys.add("type");
                values.add("showProduct");
                IntentUtil.goToNextActivity(activity,ProductActivity.class,keys,values,false);
                IntentUtil.setForwardTransition(activity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return youMayLikeChildList.size();
    }

    class YouMayLikeViewHolder extends RecyclerView.ViewHolder {

        private TextView mPrice,mVariants;
        private ImageView mProductImage;
        private TextView mName;
        private RelativeLayout mChildLayout;
        /**
         * The whole card view; it is the tap target for opening the product.
         */
        private final RelativeLayout rootLayout;

        YouMayLikeViewHolder(View view) {
            super(view);
            mPrice=view.findViewById(R.id.productPrice);
            mVariants=view.findViewById(R.id.productVariants);
            mProductImage=view.findViewById(R.id.productImage);
            mName=view.findViewById(R.id.productName);
            mChildLayout=view.findViewById(R.id.productChildLayout);
            rootLayout= view.findViewById(R.id.rootLayout);
        }
    }
}
