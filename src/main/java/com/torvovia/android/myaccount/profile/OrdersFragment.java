/*
 * Lists the user's past orders. When its view is created, it requests the order history and either
 * fills the list through OrdersAdapter or shows a placeholder image and text when the returned
 * list is empty or invalid. Tapping an order opens that order's invoice link with an ACTION_VIEW
 * intent. Errors and failures hide the progress view and show a toast, but only while the fragment
 * is still attached.
 */
package com.torvovia.android.myaccount.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.torvovia.android.R;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.myaccount.profile.adapter.OrdersAdapter;
import com.torvovia.android.myaccount.profile.model.OrderListModel;
import com.torvovia.android.myaccount.profile.response.OrderListResponse;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.ViewUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Class details   : This class resembles the Order list page which shows the list of all the orders.
 */
public class OrdersFragment extends Fragment {

    private RecyclerView mRecycler;
    private ImageView mImagePlaceHolder;
    private TextView mImagePlaceHolderText;
    private LottieAnimationView mProgress;
    /**
     * Replaced on each successful load and bound to the list passed to addOrdersList.
     */
    private OrdersAdapter ordersAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_orders, container, false);
        // Views must be bound before loadOrderList, because its callback touches mProgress, the
        // list and the placeholder views.
        initializeViews(mainView);
        onClickListener();
        loadOrderList();
        return mainView;
    }

    private void loadOrderList() {
        // Skipped entirely when detached, since the service, URL and auth lookups all need an
        // activity context.
        if(getActivity() != null) {
            ViewUtil.setVisible(mProgress);
            ServiceUtil.getService(getActivity())
                    .getOrderList(ServiceUtil.generateURL(getActivity(), R.string.orderProcess),
                            ServiceUtil.getAuth(getActivity()), "orderHistory").enqueue(new Callback<OrderListResponse>() {
                @Override
                public void onResponse(Call<OrderListResponse> call, Response<OrderListResponse> response) {
                    // The progress view is hidden on every response outcome and on failure.
                    ViewUtil.setVisibilityGone(mProgress);
                    if (response.isSuccessful()) {
                        if (response.body() != null && response.body().getResult() != null
                                && response.body().getResult()
                                .equalsIgnoreCase("success")) {
                            // A successful result with no valid list shows the placeholder rather
                            // than an error toast.
                            if (DataValidationFilter.isValidList(response.body().getOrderList())) {
                                hidePlaceHolder();
                                addOrdersList(response.body().getOrderList());
                            } else {
                                showPlaceHolder();
                            }
                        } else {
                            // The callback can arrive after the fragment has detached, when
                            // getActivity() returns null, so the toast is skipped then.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<OrderListResponse> call, Throwable t) {
                    ViewUtil.setVisibilityGone(mProgress);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * The click handler reads from the same orderList given to the adapter, so the clicked
     * position indexes it directly.
     */
    private void addOrdersList(final List<OrderListModel> orderList) {
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        ordersAdapter =
                new OrdersAdapter(getActivity(), orderList, new OrdersAdapter.OrdersItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Reads the invoice link from the tapped order's nested details and hands
                        // it to whatever app handles that URI.
                        final String invoiceLink = orderList.get(position).getOrderDetails().getInvoiceLink();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(invoiceLink));
                        startActivity(i);
                    }
                });
        mRecycler.setAdapter(ordersAdapter);
    }

    /**
     * The list and placeholder are shown alternately: whichever one is visible, the other is gone.
     */
    private void showPlaceHolder() {
        ViewUtil.setVisibilityGone(mRecycler);
        ViewUtil.setVisibleMultiple(mImagePlaceHolder, mImagePlaceHolderText);
    }

    private void hidePlaceHolder() {
        ViewUtil.setVisible(mRecycler);
        ViewUtil.setVisibilityGoneMultiple(mImagePlaceHolder, mImagePlaceHolderText);
    }

    private void initializeViews(View mainView) {
        mRecycler = mainView.findViewById(R.id.ordersRecycler);
        mImagePlaceHolder = mainView.findViewById(R.id.ordersImagePlaceHolder);
        mImagePlaceHolderText = mainView.findViewById(R.id.ordersImagePlaceHolderText);
        mProgress = mainView.findViewById(R.id.ordersProgress);
    }

    private void onClickListener() {

    }

}
