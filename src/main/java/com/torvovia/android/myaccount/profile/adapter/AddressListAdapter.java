/*
 * Shows one row per entry of the given address list. Name, mobile and address parts that
 * isValidString rejects are hidden, and the default badge is styled from the isDefault flag. Edit,
 * set default and delete taps are passed to the SetOnClickListener with the row's current adapter
 * position and the tag "edit", "setDefault" or "delete", and delete is passed on only after a
 * confirmation dialog. The adapter keeps the list reference it was given and reads it at bind
 * time, so the caller owns any changes to that list and must notify the adapter.
 */
package com.torvovia.android.myaccount.profile.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvovia.android.R;
import com.torvovia.android.genericclasses.DataValidationFilter;
import com.torvovia.android.genericclasses.dialog.CustomPrestoDialog;
import com.torvovia.android.genericclasses.dialog.PrestoDialogImplementor;
import com.torvovia.android.myaccount.profile.model.AddressListModel;
import com.torvovia.android.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressListViewHolder> {

    private Activity activity;
    private List<AddressListModel> addressList;
    private SetOnClickListener setOnClickListener;

    /**
     * The viewType argument is one of the tags "delete", "setDefault" or "edit", and the callback
     * chooses its action from that tag.
     */
    public interface SetOnClickListener {
        void onClick(int position, String viewType);
    }

    public AddressListAdapter(Activity activity, List<AddressListModel> addressList,
                              SetOnClickListener setOnClickListener) {
        this.activity = activity;
        this.addressList = addressList;
        this.setOnClickListener = setOnClickListener;
    }

    @NonNull
    @Override
    public AddressListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_address_list, parent,
                false);
        return new AddressListViewHolder(view);
    }

    /**
     * Sets new listeners on every bind, and each one replaces the listener the view had before, so
     * a recycled row never keeps old handlers.
     */
    @Override
    public void onBindViewHolder(@NonNull AddressListViewHolder holder, int position) {
        holder.setDataToFields(position);
        holder.setOnClickListeners();
    }

    @Override
    public int getItemCount() {
        // addressList must not be null, because its size is read directly.
        return addressList.size();
    }

    class AddressListViewHolder extends RecyclerView.ViewHolder {

        private final TextView mName;
        private final TextView mMobile;
        private final TextView mAddress;
        private final TextView mDefault;
        private final TextView mEdit;
        private final TextView mRemove;
        /**
         * A ConstraintLayout Group, so hiding it hides every view it references, which means the
         * mobile label and its value hide together.
         */
        private final Group mMobileMainLayout;

        AddressListViewHolder(@NonNull View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.childAddressName);
            mMobile = itemView.findViewById(R.id.childAddressMobile);
            mAddress = itemView.findViewById(R.id.childAddressAddress);
            mDefault = itemView.findViewById(R.id.childAddressDefault);
            mEdit = itemView.findViewById(R.id.childAddressEdit);
            mRemove = itemView.findViewById(R.id.childAddressDelete);
            mMobileMainLayout = itemView.findViewById(R.id.childMobileMainLayout);
        }

        /**
         * Every section sets its visibility in both branches because rows are reused: a row that
         * hid its name for one address must show it again when bound to an address that has one.
         */
        void setDataToFields(int position) {
            /* setting name */
            if (DataValidationFilter.isValidString(addressList.get(position).getName())) {
                ViewUtil.setVisible(mName);
                mName.setText(addressList.get(position).getName());
            } else {
                ViewUtil.setVisibilityGone(mName);
            }
            /* setting mobile */
            if (DataValidationFilter.isValidString(addressList.get(position).getMobile())) {
                ViewUtil.setVisible(mMobileMainLayout);
                mMobile.setText(addressList.get(position).getMobile());
            } else {
                ViewUtil.setVisibilityGone(mMobileMainLayout);
            }
            /* setting concated address */
            if (DataValidationFilter.isValidString(addressList.get(position).getAddress())) {
                ViewUtil.setVisible(mAddress);
                String userAddress = addressList.get(position).getAddress();
                String userCity = addressList.get(position).getCity();
                String userState = addressList.get(position).getState();
                String userCountry = addressList.get(position).getCountry();
                String userPinCode = addressList.get(position).getPincode();
                String userLandMark = addressList.get(position).getLandMark();
                mAddress.setText(appendAddressData(userAddress, userCity, userState, userPinCode, userLandMark,
                        userCountry));
            } else {
                ViewUtil.setVisibilityGone(mAddress);
            }
            /* setting default view according to address row vale */
            if (DataValidationFilter.isValidString(addressList.get(position).getIsDefault())
                    && addressList.get(position).getIsDefault().equalsIgnoreCase("Y")) {
                mDefault.setBackground(activity.getResources().getDrawable(R.drawable.shape_rectangle_green));
                mDefault.setTextColor(activity.getResources().getColor(R.color.colorWhite));
            } else {
                mDefault.setBackground(activity.getResources().getDrawable(R.drawable.shape_rectangle));
                mDefault.setTextColor(activity.getResources().getColor(R.color.textDefaultColor));
            }
        }

        /**
         * Joins the valid parts in this order: address, city, state, country, pincode, then
         * landmark. For example, address "12 Main St", city "Pune", no state, country "India",
         * pincode "411001" and no landmark give "12 Main St, Pune, India, 411001, ".
         */
        private String appendAddressData(String userAddress, String userCity, String userState,
                                         String userPinCode, String userLandMark, String userCountry) {
            StringBuilder address = new StringBuilder();
            if (DataValidationFilter.isValidString(userAddress)) {
                address.append(userAddress);
                address.append(", ");
            }

            if (DataValidationFilter.isValidString(userCity)) {
                address.append(userCity);
                address.append(", ");
            }

            if (DataValidationFilter.isValidString(userState)) {
                address.append(userState);
                address.append(", ");
            }

            if (DataValidationFilter.isValidString(userCountry)) {
                address.append(userCountry);
                address.append(", ");
            }

            if (DataValidationFilter.isValidString(userPinCode)) {
                address.append(userPinCode);
                address.append(", ");
            }

            if (DataValidationFilter.isValidString(userLandMark)) {
                address.append("Land Mark : ");
                address.append(userLandMark);
            }
            return String.valueOf(address);
        }

        /**
         * getAdapterPosition is read when the tap happens, not when the row is bound, so the
         * reported index matches the row's place in the list after any earlier inserts or
         * removals.
         */
        void setOnClickListeners() {
            mRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the dialog, while Ok reports "delete" for this row and
                    // then closes it.
                    new CustomPrestoDialog(activity).setNegativeClickListener("Cancel", new PrestoDialogImplementor.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, ArrayList<Integer> integers, String strText) {
                            dialogInterface.dismiss();
                        }
                    }).setPositiveClickListener("Ok", new PrestoDialogImplementor.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, ArrayList<Integer> list, String s) {
                            setOnClickListener.onClick(getAdapterPosition(), "delete");
                            dialogInterface.dismiss();
                        }
                    }).showDefaultAlertDialog("Alert !", "Are you sure you want to delete this item ?", true);
                }
            });

            mDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOnClickListener.onClick(getAdapterPosition(), "setDefault");
                }
            });

            mEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOnClickListener.onClick(getAdapterPosition(), "edit");
                }
            });
        }
    }


}
