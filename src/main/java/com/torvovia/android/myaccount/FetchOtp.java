package com.torvovia.android.myaccount;

import android.content.Context;

import com.google.android.gms.auth.api.phone.SmsRetriever;

/**
 * Starts the SMS Retriever, which then waits up to five minutes for one message carrying this
 * app's hash and broadcasts it to SmsReceiver.
 */
public class FetchOtp {

    private final Context context;

    public FetchOtp(Context context) {
        this.context = context;
    }

    public void getReadyToRetrieveSMS() {
        SmsRetriever.getClient(context).startSmsRetriever();
    }
}
