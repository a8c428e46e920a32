/*
 * Loads the user's saved addresses from the profile service when the view is created and shows
 * them in a RecyclerView, or a placeholder image and text when the server returns no addresses.
 * Row taps come back from the adapter as an action string and an index into the addressList field.
 * Set-default and delete first change that field after the server confirms, then notify the
 * adapter. startLoading, stopLoading and the placeholder helpers switch the progress animation,
 * list, add button and placeholder between visible and gone. The add button and the edit action
 * both open AddAddressActivity with key/value extras.
 */
package com.torvovia.android.myaccount.profile;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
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
import com.torvovia.android.genericclasses.GeneralResponse;
import com.torvovia.android.myaccount.profile.adapter.AddressListAdapter;
import com.torvovia.android.myaccount.profile.model.AddressListModel;
import com.torvovia.android.myaccount.profile.response.AddressListResponse;
import com.torvovia.android.utils.IntentUtil;
import com.torvovia.android.utils.ServiceUtil;
import com.torvovia.android.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressFragment extends Fragment{
    private LottieAnimationView mProgress;
    private AddressListAdapter addressListAdapter;
    private FloatingActionButton mAddButton;
    private RecyclerView mRecycler;
    /**
     * Assigned only after a successful, non-empty load; setDefaultAddress and removeAddress index
     * into it with the adapter position and change it in place before notifying the adapter.
     */
    private List<AddressListModel> addressList;
    private NestedScrollView mNestedScrollLayout;
    private ImageView mImagePlaceHolder;
    private TextView mImagePlaceHolderText;

    /**
     * initializeViews must run first, because the listener setup and the load both use the view
     * fields it assigns.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address, container, false);
        initializeViews(view);
        onClickListener();
        loadAddressList();
        return view;
    }

    /**
     * Does nothing while the fragment is detached; otherwise hides the list and add button behind
     * the progress animation until the request returns.
     */
    private void loadAddressList() {
        if (getActivity() != null){
            startLoading();
            ServiceUtil.getService(getActivity())
                    .getAddressList(ServiceUtil.generateURL(getActivity(), R.string.profileProcess), ServiceUtil.getAuth(getActivity()),
                            "getAddressDetails")
                    .enqueue(new Callback<AddressListResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<AddressListResponse> call,
                                               @NonNull Response<AddressListResponse> response) {
                            stopLoading();
                            // Only an HTTP success with a body whose result equals "success",
                            // ignoring case, is used; any other reply, including an HTTP error,
                            // shows the generic toast and stores no list.
                            if(response.isSuccessful() && response.body() != null && response.body().getResult() != null &&
                                    response.body().getResult().equalsIgnoreCase("success")){
                                if(response.body().getAddressList() != null){
                                    // A non-empty list is stored both in ProfileSingleton and in
                                    // the field; a null or empty list (for example zero addresses)
                                    // falls through to the placeholder, which hides the list that
                                    // stopLoading just made visible.
                                    if(response.body().getAddressList().size() > 0){
                                        ProfileSingleton.getInstance().setAddressList(response.body().getAddressList());
                                        addressList = response.body().getAddressList();
                                        stopLoading();
                                        addAddressList(addressList);
                                    }
                                    else
                                        showPlaceholder();
                                }
                                else {
                                    showPlaceholder();
                                }
                            }
                            else {
                                // The callback can arrive after the fragment has been detached, so
                                // the toast is shown only while an activity is still attached.
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<AddressListResponse> call, @NonNull Throwable t) {
                            stopLoading();
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * The placeholder helpers are opposites: one shows the list and hides the image and text, the
     * other does the reverse.
     */
    private void hidePlaceholder(){
        ViewUtil.setVisibilityGone(mImagePlaceHolder);
        ViewUtil.setVisibilityGone(mImagePlaceHolderText);
        ViewUtil.setVisible(mRecycler);
    }

    private void showPlaceholder(){
        ViewUtil.setVisible(mImagePlaceHolder);
        ViewUtil.setVisible(mImagePlaceHolderText);
        ViewUtil.setVisibilityGone(mRecycler);
    }

    /**
     * Also shows the list, so callers that need the placeholder must call showPlaceholder after
     * this, as onResponse does.
     */
    private void stopLoading(){
        ViewUtil.setVisibilityGone(mProgress);
        ViewUtil.setVisible(mRecycler);
        ViewUtil.setVisible(mAddButton);
    }

    private void startLoading(){
        ViewUtil.setVisible(mProgress);
        ViewUtil.setVisibilityGone(mRecycler);
        ViewUtil.setVisibilityGone(mAddButton);

    }

    /**
     * Builds a new vertical LinearLayoutManager and a new adapter on each call, so a later reload
     * replaces the whole list view state rather than updating it.
     */
    private void addAddressList(List<AddressListModel> addressList) {

        hidePlaceholder();
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        addressListAdapter = new AddressListAdapter(getActivity(), addressList, new AddressListAdapter.SetOnClickListener(){

            @Override
            public void onClick(int position, String action) {
                // The adapter reports which row control was tapped by name; any name other than
                // these three shows the generic error toast.
                switch (action){
                    case "setDefault":
                        setDefaultAddress(position);
                        break;
                    case "edit":
                        goToEditActivity(position);
                        break;
                    case "delete":
                        removeAddress(position);
                        break;
                    default:
                        Toast.makeText(getActivity(), "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mRecycler.setAdapter(addressListAdapter);
    }

    /**
     * Passes only the row index as "position" with "type" set to "edit", not the address itself;
     * the last argument is true here but false for the add button.
     */
    private void goToEditActivity(int position) {
        if (getActivity() != null){
            ArrayList<String> keys = new ArrayList<>();
            ArrayList<Object> values = new ArrayList<>();
            keys.add("position");
            values.add(position);
            keys.add("type");
            values.add("edit");
            IntentUtil.goToNextActivity(getActivity(), AddAddressActivity.class, keys, values, true);
            IntentUtil.setForwardTransition(getActivity());
        }
    }

    /**
     * Shows the progress animation without hiding the list, and sends the id of the address at the
     * tapped index.
     */
    private void setDefaultAddress(int position){
        if (getActivity() != null){
            ViewUtil.setVisible(mProgress);
            String addressID = addressList.get(position).getId();
            ServiceUtil.getService(getActivity())
                    .setDefaultAddress(ServiceUtil.generateURL(getActivity(), R.string.profileProcess), ServiceUtil.getAuth(getActivity()),
                            "setDefaultAddress", addressID)
                    .enqueue(new Callback<GeneralResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<GeneralResponse> call, @NonNull Response<GeneralResponse> response) {
                            ViewUtil.setVisibilityGone(mProgress);
                            if(response.isSuccessful() && response.body() != null && response.body().getResult() != null
                            && response.body().getResult().equalsIgnoreCase("success")){
                                // Marks exactly one address as default: with three addresses and
                                // position 1 the flags become N, Y, N, and every row is then
                                // redrawn.
                                for(int i = 0 ; i < addressList.size() ; i++){
                                    if(i == position){
                                        addressList.get(i).setIsDefault("Y");
                                    }
                                    else {
                                        addressList.get(i).setIsDefault("N");
                                    }
                                }
                                addressListAdapter.notifyDataSetChanged();
                            }
                            else{
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<GeneralResponse> call, @NonNull Throwable t) {
                            ViewUtil.setVisibilityGone(mProgress);
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }



    /**
     * The id is read when the request is built; on success the same position is removed from the
     * list.
     */
    private void removeAddress(int position){
        if (getActivity() != null){
            ViewUtil.setVisible(mProgress);
            ServiceUtil.getService(getActivity())
                    .removeAddress(ServiceUtil.generateURL(getActivity(), R.string.profileProcess), ServiceUtil.getAuth(getActivity()),
                            "removeAddress", addressList.get(position).getId())
                    .enqueue(new Callback<GeneralResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<GeneralResponse> call, @NonNull Response<GeneralResponse> response) {
                            ViewUtil.setVisibilityGone(mProgress);
                            if(response.isSuccessful() && response.body() != null && response.body().getResult() != null
                                    && response.body().getResult().equalsIgnoreCase("success")){
                                addressList.remove(position);
                                // notifyItemRemoved redraws only the removed row; if isValidList
                                // then rejects the shrunken list, for example after deleting the
                                // last address, the placeholder replaces the list.
                                addressListAdapter.notifyItemRemoved(position);
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "address deleted successfully", Toast.LENGTH_SHORT).show();
                                }
                                if(!DataValidationFilter.isValidList(addressList)){
                                    showPlaceholder();
                                }
                            }
                            else {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<GeneralResponse> call, @NonNull Throwable t) {
                            ViewUtil.setVisibilityGone(mProgress);
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Oops ! Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }


    /**
     * The add button opens AddAddressActivity with only "type" set to "add" and no position.
     */
    private void onClickListener() {
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null){
                    ArrayList<String> keys = new ArrayList<>();
                    ArrayList<Object> values = new ArrayList<>();
                    keys.add("type");
                    values.add("add");
                    IntentUtil.goToNextActivity(getActivity(), AddAddressActivity.class, keys, values, false);
                    IntentUtil.setForwardTransition(getActivity());
                }
            }
        });

        mNestedScrollLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scrolling down (scrollY growing) hides the floating add button; scrolling up or
                // an unchanged position shows it again.
                if (scrollY > oldScrollY) {
                    mAddButton.hide();
                } else {
                    mAddButton.show();
                }
            }
        });
    }

    /**
     * Binds the scroll container, add button, list, progress animation and placeholder views from
     * fragment_address.
     */
    private void initializeViews(View view) {
        mNestedScrollLayout = view.findViewById(R.id.addressNestedScrollLayout);
        mAddButton = view.findViewById(R.id.addressAddButton);
        mRecycler = view.findViewById(R.id.addressRecycler);
        mProgress = view.findViewById(R.id.addressAddProgress);
        mImagePlaceHolder = view.findViewById(R.id.addressImagePlaceHolder);
        mImagePlaceHolderText = view.findViewById(R.id.addressImagePlaceHolderText);
    }
}
