/*
 * Binds a list of MenuList entries into rows inflated from child_navigation_list, showing each
 * entry's item text and reporting taps on that text to a NavigationItemClickListener. The listener
 * receives the row's current adapter position and the entry's id. A separator view is shown on a
 * fixed cycle of rows and is always hidden on the last row. The adapter keeps the caller's list
 * itself rather than a copy, so its size and contents are read again at every bind and every
 * click.
 */
package com.torvovia.android.baseclass.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvovia.android.R;
import com.torvovia.android.baseclass.model.MenuList;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.utils.ViewUtil;

import java.util.List;

public class NavigationListAdapter extends RecyclerView.Adapter<NavigationListAdapter.NavigationListViewHolder> {
    /**
     * The separator cycle is SEPARATOR_POSITION+1 rows long, and the row at index
     * SEPARATOR_POSITION within each cycle gets the separator.
     */
    private static final int SEPARATOR_POSITION = 3;
    private final Activity activity;
    private final List<MenuList> menuList;
    private NavigationItemClickListener navigationItemClickListener;

    /**
     * The listener is called without a null check, so it must be non-null for taps on the text to
     * work.
     */
    public NavigationListAdapter(Activity activity, List<MenuList> menuList,NavigationItemClickListener navigationItemClickListener) {
        this.activity = activity;
        this.menuList = menuList;
        this.navigationItemClickListener = navigationItemClickListener;
    }

    /**
     * The position passed here is the holder's adapter position at tap time, and menuId is taken
     * from the entry at that same position.
     */
    public interface NavigationItemClickListener{
        void onItemClick(int position,String menuId);
    }


    @NonNull
    @Override
    public NavigationListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_navigation_list,parent,false);
        return new NavigationListViewHolder(parentView);
    }


    @Override
    public void onBindViewHolder(@NonNull NavigationListViewHolder holder, int position) {
        // Text and click listener are set again on every bind because holders are recycled, and
        // the separator is set in every branch so a recycled row never keeps a stale separator.
        holder.setDataToFields(position);
        holder.clickListener();
        // The last row never gets a separator, even at an index that would otherwise have one.
        if (position == menuList.size()-1) {
            ViewUtil.setVisibilityGone(holder.mSeparator);
        }else {
            // With 8 rows, index 7 is the last row, so only index 3 shows a separator.
            if (position % (SEPARATOR_POSITION+1) == SEPARATOR_POSITION) {
                // Every fourth row, for example 3, 7 and 11, whatever order rows are bound in.
                ViewUtil.setVisible(holder.mSeparator);
            }else {
                ViewUtil.setVisibilityGone(holder.mSeparator);
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return menuList.size();
    }

    class NavigationListViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIcon;
        private final TextView mText;
        private final RecyclerView mRecycler;
        private final ImageView mArrow;
        private final TextView mSeparator;

        NavigationListViewHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.childNavigationIcon);
            mText = itemView.findViewById(R.id.childNavigationText);
            mRecycler = itemView.findViewById(R.id.childNavigationRecycler);
            mArrow = itemView.findViewById(R.id.childNavigationArrow);
            mSeparator = itemView.findViewById(R.id.childNavigationSeparator);
        }

        /**
         * The text is shown only when DataValidationFilter accepts the item string; otherwise it
         * is hidden with setInvisible rather than setVisibilityGone.
         */
        void setDataToFields(int position) {
            if (DataValidationFilter.isValidString(menuList.get(position).getItem())){
                ViewUtil.setVisible(mText);
                mText.setText(menuList.get(position).getItem());
            }else {
                ViewUtil.setInvisible(mText);
            }
        }

        void clickListener() {
            // A new listener replaces the previous one on each bind, so a holder never has more
            // than one listener.
            mText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time rather than using the bound position,
                    // so the lookup follows any moves made since the row was bound.
                    String menuId = menuList.get(getAdapterPosition()).getId();
                    navigationItemClickListener.onItemClick(getAdapterPosition(),menuId);
                }
            });
        }
    }
}
