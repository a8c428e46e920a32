/*
 * Eases animation progress as a damped cosine that starts at 0 and settles toward 1 with shrinking
 * overshoots.
 */
package com.torvovia.android.genericclasses;

import android.view.animation.Interpolator;

/**
 * Custom class to perform bouncing action
 */
public class MyBounceInterpolar implements Interpolator {
    private double mAmplitude = 1;
    private double mFrequency = 10;

    public MyBounceInterpolar(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float x) {
        // With amplitude 1 and frequency 10, x=1 gives 1 − 0.368·cos(10) ≈ 1.31, overshooting the
        // end.
        return (float) (-1 * Math.pow(Math.E, -x / mAmplitude) * Math.cos(mFrequency * x) + 1);
    }

}
