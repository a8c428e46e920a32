/*
 * Single-method callback that hands the text of a received SMS to its listener.
 */
package com.torvovia.android.myaccount.smsreceiver;

public interface SmsListener {
    void messageReceived(String messageText);
}
