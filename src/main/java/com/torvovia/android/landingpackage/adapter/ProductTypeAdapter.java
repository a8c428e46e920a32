/*
 * Shows product cards with name, starting price, variant count and image, and opens
 * ProductActivity for the tapped product. The card layout depends on the type string.
 * onBindViewHolder both fills the card and sets its click listener, which holds on to the id read
 * during that bind. The holder only caches the five views the adapter writes to.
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
import android.widget.TextView;

import com.torvovia.android.GlideConnector;
import com.torvovia.android.R;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.landingpackage.model.HomeRecyclerInnerChildModel;
import com.torvovia.android.product.ProductActivity;
import com.torvovia.android.utils.IntentUtil;
import com.torvovia.android.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductTypeAdapter extends RecyclerView.Adapter<ProductTypeAdapter.JustForTodayViewHolder> {

    private Activity activity;
    private List<HomeRecyclerInnerChildModel> homeRecyclerInnerChildModels;
    /**
     * Must be non-null, because equalsIgnoreCase is called on it. BESTSELLING and FEATUREDPRODUCT
     * share child_best_selling_product_layout; any other value gives child_product_type. Both
     * layouts must contain the five ids the holder looks up.
     */
    private String type;

    public ProductTypeAdapter(Activity activity, List<HomeRecyclerInnerChildModel> homeRecyclerInnerChildModels, String type) {
        this.activity=activity;
        this.homeRecyclerInnerChildModels = homeRecyclerInnerChildModels;
        this.type=type;
    }

    @NonNull
    @Override
    public JustForTodayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View layoutView;
        if (type.equalsIgnoreCase("BESTSELLING"))
        {
            layoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.child_best_selling_product_layout, parent,
                            false);
        }
      else if (type.equalsIgnoreCase("FEATUREDPRODUCT"))
      {
         layoutView = LayoutInflater.from(parent.getContext())
                 .inflate(R.layout.child_best_selling_product_layout, parent,
                         false);
       }
      else {
          layoutView = LayoutInflater.from(parent.getContext())
                  .inflate(R.layout.child_product_type, parent,
                          false);
      }

        return new JustForTodayViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull JustForTodayViewHolder holder, int position)
    {
        HomeRecyclerInnerChildModel model=homeRecyclerInnerChildModels.get(position);

        // The model's id is sent under the key variantId when the card is tapped.
        String variantId=model.getId();
        String name=model.getName();
        String price=model.getPrice();
        String imageUrl=model.getImageUrl();
        String variants=model.getVariants();

        if (DataValidationFilter.isValidString(name))
        {
            ViewUtil.setVisible(holder.mName);
            holder.mName.setText(name);
        }
        else
        {
            ViewUtil.setVisibilityGone(holder.mName);
        }

        // The price string must parse as a double, or Double.valueOf throws NumberFormatException.
        // For example, "499" becomes 499.0, which ViewUtil.setRupees formats before it is placed
        // after "Starts from: ".
        if (DataValidationFilter.isValidString(price))
        {
            ViewUtil.setVisible(holder.mPrice);
            holder.mPrice.setText(String.format("Starts from: %s",
                    ViewUtil.setRupees(Double.valueOf(price))));
        }
        else
        {
            ViewUtil.setVisibilityGone(holder.mPrice);
        }

        if (DataValidationFilter.isValidString(variants))
        {
            ViewUtil.setVisible(holder.mVariants);
            // The count is inserted as given, so "3" becomes "3 variants available".
            holder.mVariants.setText(String.format("%s variants available",variants));
        }
        else
        {
            ViewUtil.setVisibilityGone(holder.mVariants);
        }

        if (DataValidationFilter.isValidString(imageUrl)) {
            GlideConnector.getInstance().loadImageDirectly(activity,
                    imageUrl, holder.mProductImage);
        }
        else
        {
            // Sets a placeholder so a recycled card does not keep the previous product's image.
            holder.mProductImage.setImageDrawable(activity.getResources()
                    .getDrawable(R.drawable.ic_no_image));
        }

        // A new listener is set on every bind. It captures variantId from this bind, so a recycled
        // card opens its current product.
        holder.mChildLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ArrayList<String> keyList =new ArrayList<>();
                ArrayList<Object> valueList=new ArrayList<>();

                keyList.add("variantId");
                valueList.add(variantId);

                keyList.add("type");
                valueList.add("showProduct");

                IntentUtil.goToNextActivity(activity,
                        ProductActivity.class,keyList,valueList,
                        false);
                // Called only after the launch call, as in CategoryAdapter.
                IntentUtil.setForwardTransition(activity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return homeRecyclerInnerChildModels.size();
    }

    /**
     * Only caches view references; all text, visibility and image changes are made by
     * onBindViewHolder.
     */
    class JustForTodayViewHolder extends RecyclerView.ViewHolder
    {
        private TextView mPrice;
        private TextView mVariants;
        private ImageView mProductImage;
        private TextView mName;
        private RelativeLayout mChildLayout;

        JustForTodayViewHolder(@NonNull View itemView)
        {
            super(itemView);
            mPrice =itemView.findViewById(R.id.productPrice);
            mVariants=itemView.findViewById(R.id.productVariants);
            mProductImage=itemView.findViewById(R.id.productImage);
            mName =itemView.findViewById(R.id.productName);
            mChildLayout=itemView.findViewById(R.id.productChildLayout);
        }
    }
}
