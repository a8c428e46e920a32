package com.torvovia.android.genericclasses;

import java.util.List;

/**
 * Null and emptiness checks shared by the screens, plus the format checks for form input.
 */
public class DataValidationFilter {

    /**
     * A string is valid when it is not null and has at least one non-whitespace character.
     */
    public static boolean isValidString(String value) {
        return value != null && !value.trim().isEmpty();
    }

    public static boolean isValidList(List<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isNotNullObject(Object object) {
        return object != null;
    }

    public static class InputTextValidationFilter {

        /**
         * Exactly 10 digits, the form the login and OTP requests send.
         */
        public static boolean isValidMobile(String mobile) {
            return mobile != null && mobile.matches("[0-9]{10}");
        }

        /**
         * The 15-character GSTIN: 2-digit state code, 10-character PAN, entity number, "Z" and a
         * check character.
         */
        public static boolean isValidGST(String gst) {
            return gst != null && gst.matches("[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][1-9A-Z]Z[0-9A-Z]");
        }
    }
}
