/*
 * Holds one shared integer request code, 1000, for Google sign-in.
 */
package com.torvovia.android;

public class Constants {
    public static final int GOOGLE_SIGN_IN_REQUEST_CODE = 1000;
}
