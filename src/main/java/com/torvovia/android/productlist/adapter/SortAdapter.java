/*
 * Shows a list of sort options and marks the last one tapped. Each bind writes the option's name
 * and, once a choice exists, colours the chosen row with the primary colour and all other rows
 * with the default text colour. A tap notifies the listener, records the position and rebinds
 * every row, so the previous choice loses its highlight.
 */
package com.torvovia.android.productlist.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvovia.android.R;
import com.torvovia.android.productlist.models.SortModel;

import java.util.List;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortViewHolder> {

    private Activity activity;
    private List<SortModel> sortItemList;
    private SortItemClickListener sortItemClickListener;
    /**
     * -1 means nothing has been chosen yet; any other value is an index into sortItemList.
     */
    private int currentSelectedItem = -1;

    public interface SortItemClickListener {
        public void onSortItemClick(int position);
    }
    public SortAdapter(Activity activity, List<SortModel> sortItems,SortItemClickListener sortItemClickListener) {
        this.activity = activity;
        this.sortItemList = sortItems;
        this.sortItemClickListener = sortItemClickListener;
    }

    @NonNull
    @Override
    public SortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_sort_list,parent,false);
        return new SortViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SortViewHolder holder, int position) {
        holder.setDataToFields(position);
        holder.clickListener(position);
    }

    @Override
    public int getItemCount() {
        return sortItemList.size();
    }

    class SortViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout mMainLayout;
        private final TextView mText;

        SortViewHolder(@NonNull View itemView) {
            super(itemView);
            mMainLayout = itemView.findViewById(R.id.childSortMainLayout);
            mText = itemView.findViewById(R.id.childSortText);

        }

        void setDataToFields(int position){
            mText.setText(sortItemList.get(position).getName());

            // While nothing is chosen, the colour is left as the layout sets it.
            if (currentSelectedItem != -1) {
                if (currentSelectedItem == position) {
                    mText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                } else {
                    mText.setTextColor(activity.getResources().getColor(R.color.textDefaultColor));
                }
            }
        }

        void clickListener(final int position){
            mMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called before the selection is stored. notifyDataSetChanged
                    // then redraws all rows with the new highlight.
                    sortItemClickListener.onSortItemClick(position);
                    currentSelectedItem = position;
                    notifyDataSetChanged();
                }
            });
        }
    }

}
