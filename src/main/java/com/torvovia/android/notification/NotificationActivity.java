/*
 * Shows the user's notifications in a list and opens the screen that matches a tapped
 * notification. onCreate inflates the layout into the base activity's content container, binds the
 * views, then fetches the list with the stored auth value. A reply whose result is "success" feeds
 * addNotificationList, which builds the adapter; a rejected list or any other result shows the
 * placeholder instead. Tapping a row sends a "seen" call without waiting for it and, in the same
 * step, opens the screen chosen by the notification's tag.
 */
package com.torvovia.android.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvovia.android.R;
import com.torvovia.android.baseclass.BaseActivity;
import com.torvovia.android.baseclass.StackSingleton;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.myaccount.IntroActivity;
import com.torvovia.android.myaccount.profile.OrderDetailsActivity;
import com.torvovia.android.myaccount.profile.ProfileActivity;
import com.torvovia.android.notification.adapter.NotificationAdapter;
import com.torvovia.android.notification.model.NotificationListModel;
import com.torvovia.android.notification.response.NotificationListResponse;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.ViewUtil;
import com.torvovia.android.wishlist.WishlistActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private ImageView mPlaceHolderImage;
    private TextView mPlaceHolderText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with attachToRoot false and then added at index 0, so it sits
        // before any views mContent already holds.
        @SuppressLint("InflateParams") View removableLayout = inflater.inflate(R.layout.activity_notification, mContent, false);
        mContent.addView(removableLayout, 0);
        StackSingleton.getInstance().addCurrentClass(this);
        setBaseViews(true, false, true, true, false, false, false, false);
        mActionBarText.setText("Notification");
        // Views must be bound before loadNotificationList runs, since its callbacks reach
        // showPlaceHolder or addNotificationList, and both use these fields.
        initializeViews(removableLayout);
        onClickListener();
        loadNotificationList();
    }

    private void loadNotificationList() {
        ViewUtil.setVisible(progress);
        // Sends the action name "getNotificationList" to the notificationProcess URL with the auth
        // value; enqueue runs the request off the main thread, and Retrofit on Android delivers
        // the callback on the main thread.
        ServiceUtil.getService(this).getNotificationList(ServiceUtil.generateURL(this, R.string.notificationProcess), ServiceUtil.getAuth(this), "getNotificationList").enqueue(new Callback<NotificationListResponse>() {
            @Override
            public void onResponse(Call<NotificationListResponse> call, Response<NotificationListResponse> response) {
                ViewUtil.setVisibilityGone(progress);
                // A non-2xx reply only hides the progress view; neither the list nor the
                // placeholder changes, and no toast is shown.
                if (response.isSuccessful()) {
                    // The result check ignores case, so "Success" also reaches
                    // addNotificationList; any other value, a null body or a null result shows the
                    // placeholder.
                    if (response.body() != null && response.body().getResult() != null && response.body().getResult().equalsIgnoreCase("success")) {
                        addNotificationList(response.body().getNotificationList());
                    } else {
                        showPlaceHolder();
                    }
                }
            }

            @Override
            public void onFailure(Call<NotificationListResponse> call, Throwable t) {
                ViewUtil.setVisibilityGone(progress);
                // Network or parse failures only hide the progress view and show a toast; the list
                // and the placeholder are left as they were.
                Toast.makeText(NotificationActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void addNotificationList(final List<NotificationListModel> notificationList) {
        // When DataValidationFilter.isValidList rejects the list, the placeholder is shown, the
        // same outcome as a non-success result.
        if (DataValidationFilter.isValidList(notificationList)) {
            hidePlaceHolder();
            // The layout manager and adapter are created anew on each call, so a repeat call
            // replaces the previous adapter rather than adding rows to it.
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            NotificationAdapter notificationAdapter = new NotificationAdapter(NotificationActivity.this, notificationList, new NotificationAdapter.NotificationItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The adapter holds this same list instance, so the position it reports
                    // indexes the row that was tapped.
                    String notificationId = notificationList.get(position).getId();
                    // The seen call and the navigation are not chained: the next screen opens at
                    // once, without waiting for or checking the seen reply.
                    callSeenNotificationApi(notificationId);
                    goToNextActivity(notificationList.get(position));
                }
            });
            mRecyclerView.setAdapter(notificationAdapter);
        } else {
            showPlaceHolder();
        }
    }

    private void callSeenNotificationApi(String notificationId) {
        // Uses the same URL and auth as the list fetch, with the action "seenNotification" and the
        // notification id. The reply body is ignored and the list is not refreshed, so the tapped
        // row keeps its unseen background until the list is loaded again.
        ServiceUtil.getService(this).getSeenNotification(ServiceUtil.generateURL(this, R.string.notificationProcess), ServiceUtil.getAuth(this), "seenNotification", notificationId).enqueue(new Callback<NotificationListResponse>() {
            @Override
            public void onResponse(Call<NotificationListResponse> call, Response<NotificationListResponse> response) {
                ViewUtil.setVisibilityGone(progress);
            }

            @Override
            public void onFailure(Call<NotificationListResponse> call, Throwable t) {
            }
        });
    }

    private void goToNextActivity(NotificationListModel model) {
        // The switch matches tags exactly and with case. A tag not listed leaves intent null, so
        // the tap does nothing beyond the seen call.
        if (DataValidationFilter.isValidString(model.getTag())) {
            Intent intent = null;
            switch (model.getTag()) {
                case "password changed":
                    // A "password changed" tag opens ProfileActivity with tabFlag 0 while an auth
                    // value is stored, and IntroActivity otherwise.
                    if (DataValidationFilter.isValidString(ServiceUtil.getAuth(this))) {
                        intent = new Intent(NotificationActivity.this, ProfileActivity.class);
                        intent.putExtra("tabFlag", 0);
                    } else {
                        intent = new Intent(NotificationActivity.this, IntroActivity.class);
                    }
                    break;
                case "wishlist":
                    intent = new Intent(NotificationActivity.this, WishlistActivity.class);
                    break;
                // All five order-related tags open OrderDetailsActivity, with the notification's
                // orderId passed as the "orderId" extra.
                case "order placed":
                    intent = new Intent(NotificationActivity.this, OrderDetailsActivity.class);
                    intent.putExtra("orderId", model.getOrderId());
                    break;
                case "design sent":
                    intent = new Intent(NotificationActivity.this, OrderDetailsActivity.class);
                    intent.putExtra("orderId", model.getOrderId());
                    break;
                case "design approved":
                    intent = new Intent(NotificationActivity.this, OrderDetailsActivity.class);
                    intent.putExtra("orderId", model.getOrderId());
                    break;
                case "order shipped":
                    intent = new Intent(NotificationActivity.this, OrderDetailsActivity.class);
                    intent.putExtra("orderId", model.getOrderId());
                    break;
                case "order delivered":
                    intent = new Intent(NotificationActivity.this, OrderDetailsActivity.class);
                    intent.putExtra("orderId", model.getOrderId());
                    break;
            }
            if (intent != null) {
                startActivity(intent);
            }

        }

    }

    /**
     * showPlaceHolder and hidePlaceHolder set the placeholder pair and the list to opposite
     * states, so only one of them is visible after either call.
     */
    private void showPlaceHolder() {
        ViewUtil.setVisibleMultiple(mPlaceHolderImage, mPlaceHolderText);
        ViewUtil.setVisibilityGone(mRecyclerView);
    }

    private void hidePlaceHolder() {
        ViewUtil.setVisibilityGoneMultiple(mPlaceHolderImage, mPlaceHolderText);
        ViewUtil.setVisible(mRecyclerView);
    }

    private void onClickListener() {
        // The toolbar's navigation button calls onBackPressed, so it follows the same
        // doBackOperation path as the system back button.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initializeViews(View view) {
        mRecyclerView = view.findViewById(R.id.notificationRecyclerView);
        mPlaceHolderImage = view.findViewById(R.id.notificationPlaceHolderImage);
        mPlaceHolderText = view.findViewById(R.id.notificationPlaceHolderText);
    }

    @Override
    public void onBackPressed() {
        doBackOperation(this);
    }

}
