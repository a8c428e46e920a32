/*
 * Static helpers for common view tasks: showing or hiding one or many views, and enabling or
 * disabling buttons with or without a background color change. It also formats a Double as
 * currency, converts HTML to plain text and underlines a TextView's text. No state is kept; each
 * method acts only on the arguments passed in.
 */
package com.torvovia.android.utils;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.torvovia.android.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class ViewUtil {

    public static void setVisibilityGone(View view) {
        view.setVisibility(View.GONE);
    }

    public static void setVisibilityGoneMultiple(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    public static void setVisibleMultiple(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void setInvisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public static void setInvisibleMultiple(View... views) {
        for (View view : views) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both branches format with the hi-IN locale. Below API 23 the currency symbol is set
     * explicitly on the locale's symbols before formatting. A null price makes format throw
     * IllegalArgumentException.
     */
    public static String setRupees(Double price) {
        String result;
        Locale locale;
        NumberFormat format;
        locale = new Locale("hi", "IN");
        if(Build.VERSION.SDK_INT > 22){
            format = NumberFormat.getCurrencyInstance(locale);
            result = format.format(price);
        }else{

            DecimalFormat format2 = (DecimalFormat) DecimalFormat.getCurrencyInstance(locale);
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale);
            symbols.setCurrencySymbol("\u20B9");
            format2.setDecimalFormatSymbols(symbols);
            result = format2.format(price);
        }

        return result;
    }

    public static String convertHtmlToText(String htmlString) {
        // FROM_HTML_MODE_COMPACT exists only from API 24, so older versions use the one-argument
        // fromHtml. Calling toString drops all styling and keeps only the text.
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(htmlString, Html.FROM_HTML_MODE_COMPACT).toString();
        } else {
            return Html.fromHtml(htmlString).toString();
        }
    }

    /**
     * Sets the background to disableButtonColor, and setButtonEnable always restores colorPrimary,
     * so a button that started with any other background does not get it back.
     */
    public static void setButtonDisable(Context context, View view) {
        view.setClickable(false);
        view.setEnabled(false);
        view.setBackgroundColor(context.getResources().getColor(R.color.disableButtonColor));
    }

    public static void setButtonEnable(Context context, View view) {
        view.setClickable(true);
        view.setEnabled(true);
        view.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Unlike the single-view versions, this and setButtonEnableMultiple change only the clickable
     * and enabled state and leave the background as it is.
     */
    public static void setButtonDisableMultiple(Context context, View... view) {
        for (View v : view) {
            v.setClickable(false);
            v.setEnabled(false);
        }
    }

    public static void setButtonEnableMultiple(Context context, View... view) {
        for (View v : view) {
            v.setClickable(true);
            v.setEnabled(true);
        }
    }

    public static void setUnderlineText(TextView view){
        // The text is trimmed before underlining, so leading and trailing whitespace is removed
        // from the view, and the span covers the whole trimmed string.
        SpannableString content = new SpannableString(view.getText().toString().trim());
        content.setSpan(new UnderlineSpan(),0,view.getText().toString().trim().length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(content);
    }

}
