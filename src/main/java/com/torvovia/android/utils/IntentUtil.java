/*
 * Helpers for starting an activity with string or integer extras and for applying slide animations
 * when moving forward or back between screens.
 */
package com.torvovia.android.utils;

import android.app.Activity;
import android.content.Intent;

import com.torvovia.android.R;

import java.util.ArrayList;

public class IntentUtil {

    /**
     * Keys and values are parallel lists read by the same index, and extras are skipped when
     * either list is null. Each value must be an Integer or a String, or the cast throws
     * ClassCastException. A values list shorter than the keys list throws
     * IndexOutOfBoundsException.
     */
    public static void goToNextActivity(Activity sourceActivity, Class<?> targetActivity, ArrayList<String> parameter_keys,
                                        ArrayList<Object> parameter_values, boolean clearTask) {
        Intent intent = new Intent(sourceActivity, targetActivity);
        // With clearTask the target starts as the root of a fresh task. Otherwise the CLEAR_TOP
        // and CLEAR_TASK flags are set.
        if (clearTask)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        else
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (parameter_keys != null && parameter_values != null) {
            for (int i = 0; i < parameter_keys.size(); i++) {
                // Integer values are unboxed, so they are stored as int extras and must be read
                // back with getIntExtra.
                if (parameter_values.get(i) instanceof Integer)
                    intent.putExtra(parameter_keys.get(i), (int) parameter_values.get(i));
                else
                    intent.putExtra(parameter_keys.get(i), (String) parameter_values.get(i));
            }
        }

        sourceActivity.startActivity(intent);
    }

    /**
     * Like setBackwardTransition, this must run right after startActivity or finish so the
     * override applies to that transition.
     */
    public static void setForwardTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
    }

    public static void setBackwardTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }



}
