/*
 * Shows categories as text rows with an optional counter, and a tap opens ProductListActivity for
 * that category. Every row uses the same layout. onBindViewHolder first fills the views, then sets
 * a listener that holds on to the model bound at that moment.
 */
package com.torvovia.android.landingpackage.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvovia.android.R;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.landingpackage.model.CategoryModel;
import com.torvovia.android.productlist.ProductListActivity;
import com.torvovia.android.utils.IntentUtil;
import com.torvovia.android.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private Activity activity;
    /**
     * Must be non-null, because getItemCount calls size on it without a check.
     */
    private List<CategoryModel> categoryList;

    public CategoryAdapter(Activity activity, List<CategoryModel> categoryList) {
        this.activity = activity;
        this.categoryList=categoryList;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_bottom_sheet_only_text, parent,
                        false);

        return new CategoryViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position)
    {
        CategoryModel category=categoryList.get(position);
        holder.setDataToViews(category);
        // The position argument is passed on, but the listener uses only the captured model.
        holder.onClickListener(category,position);
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder
    {
        private TextView onlyText;
        private TextView itemCounter;
        private RelativeLayout rootLayout;

        CategoryViewHolder(@NonNull View itemView)
        {
            super(itemView);

            onlyText =itemView.findViewById(R.id.onlyText);
            itemCounter=itemView.findViewById(R.id.itemCounter);
            rootLayout =itemView.findViewById(R.id.relativeLayout);
        }

        void setDataToViews(CategoryModel item)
        {
            String petName=item.getId();
            String name = item.getTitle();
            String age = item.getCounter();

            // Each view is set either to visible or to GONE on every bind, so a recycled row never
            // keeps the visibility from its previous category.
            if (DataValidationFilter.isValidString(name))
            {
                ViewUtil.setVisible(onlyText);
                onlyText.setText(name);
            }
            else
            {
                ViewUtil.setVisibilityGone(onlyText);
            }
            if (DataValidationFilter.isValidString(age))
            {
                ViewUtil.setVisible(itemCounter);
                // The counter string is shown exactly as it is stored, with no formatting.
                itemCounter.setText(age);
            }
            else
            {
                ViewUtil.setVisibilityGone(itemCounter);
            }
        }

        void onClickListener(CategoryModel categoryModel, int position)
        {
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (activity!=null)
                    {
                        // Reads the id from the model captured at bind time. Rebinding the holder
                        // replaces this listener, so the id always matches the row currently
                        // shown.
                        String petName=categoryModel.getId();

                        ArrayList<String> keyList =new ArrayList<>();
                        ArrayList<Object> valueList=new ArrayList<>();

                        // categoryId is added even when the id is invalid, unlike the optional
                        // extras in the banner adapters. type is fixed to showProducts.
                        keyList.add("categoryId");
                        valueList.add(petName);

                        keyList.add("type");
                        valueList.add("showProducts");

                        // Passes true as the last argument, where the banner adapters pass false.
                        // setForwardTransition is called only after the launch call.
                        IntentUtil.goToNextActivity(activity,
                                ProductListActivity.class,keyList,valueList,true);

                        IntentUtil.setForwardTransition(activity);
                    }
                }
            });
        }
    }
}
