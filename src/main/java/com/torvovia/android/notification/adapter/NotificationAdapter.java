/*
 * Binds notification rows for a RecyclerView from a list it holds by reference, and reports taps
 * by position to the callback it was given. Each bind fills the title, body and date, hiding any
 * that fail validation, and tints the row by its seen status. Each bind also attaches a new click
 * listener to the row. The list is not copied, so changes the caller makes to it appear only after
 * the adapter is notified.
 */
package com.torvovia.android.notification.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvovia.android.R;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.notification.model.NotificationListModel;
import com.torvovia.android.utils.ViewUtil;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private List<NotificationListModel> notificationList;
    private Activity activity;
    private NotificationItemClickListener notificationItemClickListener;

    public NotificationAdapter(Activity activity, List<NotificationListModel> notificationList, NotificationItemClickListener notificationItemClickListener) {
        this.activity = activity;
        // The caller's list is stored directly; NotificationActivity looks up the same list by
        // position in its click handler, which keeps both indexes in step.
        this.notificationList = notificationList;
        this.notificationItemClickListener = notificationItemClickListener;
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_notification_list, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
        // The listener is attached again on every bind. It reads getAdapterPosition when clicked
        // rather than keeping the bind position, so it reports the row's current position.
        holder.setDataToFields(position);
        holder.onClickListener();
    }

    @Override
    public int getItemCount() {
        // The count comes from the shared list, which must not be null because size() is called on
        // it directly.
        return notificationList.size();
    }

    public interface NotificationItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Inner (non-static) class, so it can read the adapter's list, activity and listener directly.
     */
    class NotificationViewHolder extends RecyclerView.ViewHolder {

        private final View mMainLayout;
        private final ImageView mImage;
        private final TextView mTitle;
        private final TextView mBody;
        private final TextView mDate;

        NotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            mMainLayout = itemView.findViewById(R.id.childNotificationMainLayout);
            mImage = itemView.findViewById(R.id.childNotificationImage);
            mTitle = itemView.findViewById(R.id.childNotificationTitle);
            mBody = itemView.findViewById(R.id.childNotificationBody);
            mDate = itemView.findViewById(R.id.childNotificationDate);
        }

        public void setDataToFields(int position) {
            // With a null activity nothing is bound, so a recycled holder keeps the previous row's
            // text and colors.
            if (activity != null) {
                if (DataValidationFilter.isValidString(notificationList.get(position).getTitle())) {
                    // Each of the title, body and date is made visible again when it is valid,
                    // because a recycled holder may have been hidden while showing an earlier row.
                    ViewUtil.setVisible(mTitle);
                    mTitle.setText(notificationList.get(position).getTitle());
                } else {
                    ViewUtil.setInvisible(mTitle);
                }
                if (DataValidationFilter.isValidString(notificationList.get(position).getBody())) {
                    ViewUtil.setVisible(mBody);
                    mBody.setText(notificationList.get(position).getBody());
                } else {
                    ViewUtil.setInvisible(mBody);
                }
                if (DataValidationFilter.isValidString(notificationList.get(position).getDate())) {
                    ViewUtil.setVisible(mDate);
                    mDate.setText(notificationList.get(position).getDate());
                } else {
                    ViewUtil.setInvisible(mDate);
                }
                // Status is compared exactly and with case; a value other than "unseen" or "seen",
                // or one that fails validation, leaves the background from the previous binding or
                // from the layout.
                if (DataValidationFilter.isValidString(notificationList.get(position).getStatus())) {
                    if (notificationList.get(position).getStatus().equals("unseen")) {
                        mMainLayout.setBackgroundColor(activity.getResources().getColor(R.color.colorOffWhite));
                    } else if (notificationList.get(position).getStatus().equals("seen")) {
                        mMainLayout.setBackgroundColor(activity.getResources().getColor(R.color.colorWhite));
                    }
                }
            }
        }

        public void onClickListener() {
            mMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the position is passed, so the listener must look the item up in its
                    // own reference to the list.
                    notificationItemClickListener.onItemClick(getAdapterPosition());
                }
            });
        }

    }

}
