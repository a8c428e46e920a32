/*
 * Builds a bottom-sheet dialog that lists BottomSheetViewDAO titles under a fixed "Choose Options"
 * header and reports the tapped row's index. The constructor creates the dialog and fills it
 * through setBottomSheetLayout, which inflates the parent layout and attaches a RecyclerView
 * adapter over the given list. Callers chain setOnClickListener and show. A tap calls that
 * listener with the row position and dismisses the dialog, while bottomSheetHide dismisses and
 * drops the dialog so later show calls do nothing. Only TYPE_LIST is defined, and every row uses
 * the same text-only item layout.
 */
package com.torvovia.android.genericclasses.bottomsheets;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvovia.android.R;
import com.torvovia.android.utils.ViewUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class CustomBottomSheet {

    /**
     * The only ListType value; setBottomSheetLayout attaches a layout manager and adapter only for
     * this value, so any other int leaves the list empty.
     */
    public static final int TYPE_LIST = 0;

    /**
     * Source retention means this check exists only for lint at build time; at run time any int
     * passes through.
     */
    @IntDef({TYPE_LIST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ListType {

    }

    private Context context;
    /**
     * Each sheet keeps its own dialog and listeners, so a tap in one sheet reaches that sheet's
     * listener and dismisses that sheet.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Set through setOnClickListener and called with the row position when a row is tapped.
     */
    private BottomSheetClickListener onClickListener;
    private SubItemSelectBottomSheetClickListener subItemSelectBottomSheetClickListener;
    private MultiSelectBottomSheetClickListener multiSelectBottomSheetClickListener;
    private static final int ITEM_LAYOUT = R.layout.custom_bottom_sheet_only_text;
    private RecyclerView parentRecycler;
    private TextView parentHeader;

    public CustomBottomSheet(Context context, ArrayList<BottomSheetViewDAO> viewDAOS, @ListType int type) {
        this.context = context;
        // The dialog has to exist before setBottomSheetLayout runs, because that method installs
        // its content view.
        bottomSheetDialog = new BottomSheetDialog(context);
        setBottomSheetLayout(viewDAOS, type);
    }

    /**
     * Can be called again to swap the content: it inflates a fresh parent view, replaces the
     * dialog's content and builds a new adapter that keeps the caller's viewDAOS list itself
     * rather than a copy.
     */
    public void setBottomSheetLayout(ArrayList<BottomSheetViewDAO> viewDAOS, @ListType int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_bottom_sheet_parent, null);
        bottomSheetDialog.setContentView(view);
        parentRecycler = view.findViewById(R.id.parentRecycler);
        parentHeader = view.findViewById(R.id.parentHeader);

        parentHeader.setText("Choose Options");

        if (type == TYPE_LIST) {
            parentRecycler.setLayoutManager(new LinearLayoutManager(context));
            parentRecycler.setAdapter(new CustomRecyclerAdapter(context, ITEM_LAYOUT, viewDAOS, type));
        }
    }

    public CustomBottomSheet setOnClickListener(BottomSheetClickListener listener) {
        onClickListener = listener;
        return this;
    }

    /**
     * Does nothing once bottomSheetHide has set the dialog to null; returning this lets calls
     * chain after construction.
     */
    public CustomBottomSheet show() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.show();
        }
        return this;
    }

    public CustomBottomSheet bottomSheetHide() {
        // The dialog is nulled after dismissal. A second call would dereference null.
        bottomSheetDialog.dismiss();
        bottomSheetDialog = null;
        return this;
    }

    /**
     * A interface for subItem selected
     */
    public interface SubItemSelectBottomSheetClickListener {
        public void onClick(BottomSheetViewDAO viewDAO);
    }

    /**
     * Interface for getting all selected items
     */
    public interface MultiSelectBottomSheetClickListener {
        public void onClick(ArrayList<Integer> selectedPositions);
    }

    public interface BottomSheetClickListener {
        public void onClick(int position);
    }

    /**
     * Adapter for the items shown in the bottom sheet
     */
    private class CustomRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private int childLayout;
        private ArrayList<BottomSheetViewDAO> viewDAOS;
        private ArrayList<BottomSheetViewDAO> selectedItems = new ArrayList<>();
        private int type;

        public CustomRecyclerAdapter(Context context, int childLayout, ArrayList<BottomSheetViewDAO> viewDAOS, @CustomBottomSheet.ListType int type) {
            this.context = context;
            this.childLayout = childLayout;
            this.viewDAOS = viewDAOS;
            this.type = type;
        }

        /**
         * Maps each selected item to every index in viewDAOS whose item equals it, in selection
         * order. For example, selectedItems [B] over viewDAOS [A, B, B] gives [1, 2]. An empty
         * selection gives an empty list.
         */
        public ArrayList<Integer> getSelectedPosition() {
            ArrayList<Integer> selectedPositions = new ArrayList<>();
            for (int i = 0; i < selectedItems.size(); i++) {
                for (int j = 0; j < viewDAOS.size(); j++) {
                    if (selectedItems.get(i).equals(viewDAOS.get(j))) {
                        selectedPositions.add(j);
                    }
                }
            }
            return selectedPositions;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(childLayout, parent, false);

            // getItemViewType returns the sheet type for every row, so viewType is 0 for
            // TYPE_LIST; both branches build a ListItemViewHolder on the inflated item view.
            switch (viewType) {
                case 0:
                    return new ListItemViewHolder(view);
                default:
                    return new ListItemViewHolder(view);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return type;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            BottomSheetViewDAO bottomSheetViewDAO = viewDAOS.get(position);
            if (type == TYPE_LIST) {
                final ListItemViewHolder listItemViewHolder = (ListItemViewHolder) holder;
                ViewUtil.setVisibilityGone(listItemViewHolder.itemCounter);
                listItemViewHolder.title.setText(bottomSheetViewDAO.getTitle());
                // position is the index in viewDAOS at the time the row was bound, and the tap
                // reports that index.
                listItemViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bound position is reported first, then this sheet's dialog is
                        // dismissed but not nulled, so show can display it again.
                        onClickListener.onClick(position);
                        bottomSheetDialog.dismiss();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return viewDAOS.size();
        }

        /**
         * Replaces both lists by reference and calls notifyDataSetChanged so every visible row is
         * rebound; getItemCount and getSelectedPosition then read the new lists.
         */
        private void refreshAdapter(ArrayList<BottomSheetViewDAO> selectedItems, ArrayList<BottomSheetViewDAO> viewDAOS) {
            this.selectedItems = selectedItems;
            this.viewDAOS = viewDAOS;
            notifyDataSetChanged();
        }

        /**
         * Holds the row's clickable root, its title text and the counter view that each bind
         * passes to ViewUtil.setVisibilityGone.
         */
        public class ListItemViewHolder extends RecyclerView.ViewHolder {
            private TextView title, itemCounter;
            private final RelativeLayout rootLayout;

            public ListItemViewHolder(View itemView) {
                super(itemView);
                rootLayout = itemView.findViewById(R.id.rootLayout);
                title = itemView.findViewById(R.id.onlyText);
                itemCounter = itemView.findViewById(R.id.itemCounter);
            }
        }

        public class SingleSelectViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;

            public SingleSelectViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.onlyText);
            }
        }
    }
}
