/*
 * Shows a Snackbar on the given view for the given duration, with a background colour from the
 * app's colorSnackBar resource and white 16-size message text.
 */
package com.torvovia.android.genericclasses;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.torvovia.android.R;

public class CustomSnackBar {
    public static void show(Context context, View view, String message, int LENGTH) {
        Snackbar snackbar = Snackbar.make(view, message, LENGTH);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(context.getResources().getColor(R.color.colorSnackBar));

        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        // The single-argument setTextSize reads the value in scaled pixels.
        textView.setTextSize(16);

        snackbar.show();
    }
}
