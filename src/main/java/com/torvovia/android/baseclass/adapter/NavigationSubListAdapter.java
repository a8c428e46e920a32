/*
 * Displays a list of SubList entries as rows inflated from child_navigation_sub_list, with each
 * row showing only the entry's title. The rows have no click handling, and the size of the list
 * passed in sets the row count.
 */
package com.torvovia.android.baseclass.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvovia.android.R;
import com.torvovia.android.baseclass.model.SubList;

import java.util.List;

public class NavigationSubListAdapter extends RecyclerView.Adapter<NavigationSubListAdapter.NavigationSubListViewHolder> {
    private final Activity activity;
    private final List<SubList> subItem;

    public NavigationSubListAdapter(Activity activity, List<SubList> subItem) {
        this.activity = activity;
        this.subItem = subItem;
    }

    @NonNull
    @Override
    public NavigationSubListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves adding the inflated view to the RecyclerView
        // itself, while the parent still supplies the layout parameters.
        View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_navigation_sub_list,parent,false);
        return new NavigationSubListViewHolder(parentView);
    }

    @Override
    public void onBindViewHolder(@NonNull NavigationSubListViewHolder holder, int position) {
        holder.setDataToFields(position);
    }

    @Override
    public int getItemCount() {
        return subItem.size();
    }

    class NavigationSubListViewHolder extends RecyclerView.ViewHolder {
        private final TextView mText;

        NavigationSubListViewHolder(@NonNull View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.childNavigationSubText);
        }

        void setDataToFields(int position) {
            // The title is set with no validity check, so a null title leaves the row's text empty
            // rather than hiding the view.
            mText.setText(subItem.get(position).getTitle());
        }
    }
}
