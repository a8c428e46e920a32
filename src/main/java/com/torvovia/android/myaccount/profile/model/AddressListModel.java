/*
 * Holds one address as Gson maps it from JSON, each field bound to the key named in its
 * SerializedName, while Expose matters only when Gson is built to skip fields without that
 * annotation. Every value, ids, the default flag and the mobile number included, stays the string
 * received, and a key missing from the JSON leaves its field null. Only isDefault has a setter, so
 * it alone can change after parsing.
 */
package com.torvovia.android.myaccount.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressListModel
{

        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("countryId")
        @Expose
        private String countryId;
        @SerializedName("country")
        @Expose
        private String country;
        @SerializedName("stateId")
        @Expose
        private String stateId;
        @SerializedName("state")
        @Expose
        private String state;
        @SerializedName("cityId")
        @Expose
        private String cityId;
        @SerializedName("city")
        @Expose
        private String city;
        /**
         * A string keeps the code exactly as sent, so a value such as "012345" keeps its leading
         * zero.
         */
        @SerializedName("pincode")
        @Expose
        private String pincode;
        @SerializedName("landMark")
        @Expose
        private String landMark;
        @SerializedName("mobile")
        @Expose
        private String mobile;
        @SerializedName("id")
        @Expose
        private String id;
        /**
         * Kept as text rather than a boolean, so whatever the server sends passes through
         * unchanged.
         */
        @SerializedName("isDefault")
        @Expose
        private String isDefault;
        @SerializedName("name")
        @Expose
        private String name;

        public void setIsDefault(String isDefault) {
                this.isDefault = isDefault;
        }

        public String getAddress() {
                return address;
        }

        public String getCountryId() {
                return countryId;
        }

        public String getCountry() {
                return country;
        }

        public String getStateId() {
                return stateId;
        }

        public String getState() {
                return state;
        }

        public String getCityId() {
                return cityId;
        }

        public String getCity() {
                return city;
        }

        public String getPincode() {
                return pincode;
        }

        public String getLandMark() {
                return landMark;
        }

        public String getMobile() {
                return mobile;
        }

        public String getId() {
                return id;
        }

        public String getIsDefault() {
                return isDefault;
        }

        public String getName() {
                return name;
        }
}
