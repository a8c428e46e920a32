/*
 * Declares no fields, so Gson mapping JSON onto it keeps nothing.
 */
package com.torvovia.android.confirmorderrelated.payment.response;

public class Notes {
}
