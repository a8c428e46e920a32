/*
 * Shows FilterModel items as check-box rows in a RecyclerView and keeps each item's isChecked
 * string in step with its box. Binding fills the row from the model, then sets a click handler on
 * the whole row that flips the box and the model between Y and N. Only after both are updated does
 * it call the ItemClickListener, so the listener sees the new state. The adapter edits the list it
 * was given in place, so the caller sees each change through its own reference.
 */
package com.torvovia.android.productlist.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvovia.android.R;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.productlist.models.FilterModel;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    private int selectedTabPosition;
    private List<FilterModel> items;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private ItemClickListener itemClickListener;

    public FilterAdapter(List<FilterModel> items, int selectedTabPosition) {
        this.items = items;
        this.selectedTabPosition = selectedTabPosition;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView, not the inflater, adds the row to
        // the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_filter_list, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {

        holder.setDataToValues(position);
        // Set on every bind because holders are recycled, so the new listener replaces the one
        // left from the row's previous position.
        holder.onClickListeners(position);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout mMainLayout;
        private final CheckBox mCheckBox;
        private final TextView mText;

        FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            mMainLayout = itemView.findViewById(R.id.childFilterMainLayout);
            mCheckBox = itemView.findViewById(R.id.childFilterCheckBox);
            mText = itemView.findViewById(R.id.childFilterText);
        }

        void onClickListeners(int position) {
            mMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle reads the box's current state, not the model, and writes the
                    // opposite value to both.
                    if (mCheckBox.isChecked()) {
                        items.get(position).setIsChecked("N");
                        mCheckBox.setChecked(false);
                    } else {
                        items.get(position).setIsChecked("Y");
                        mCheckBox.setChecked(true);
                    }
                    itemClickListener.onItemClick();
                }
            });
        }

        void setDataToValues(int position) {
            mText.setText(items.get(position).getTitle());
            // When DataValidationFilter rejects the value the box is shown unchecked; otherwise
            // matching ignores case, and a value that is neither Y nor N leaves the box as it was.
            if (DataValidationFilter.isValidString(items.get(position).getIsChecked())) {
                if (items.get(position).getIsChecked().equalsIgnoreCase("Y")) {
                    mCheckBox.setChecked(true);
                } else if (items.get(position).getIsChecked().equalsIgnoreCase("N")) {
                    mCheckBox.setChecked(false);
                }
            } else {
                mCheckBox.setChecked(false);
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick();
    }
}
