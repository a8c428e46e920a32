/*
 * Lifts the attached view above any Snackbar; CoordinatorLayout reports each Snackbar as a
 * dependency and calls back whenever it moves.
 */
package com.torvovia.android;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class MoveUpwardBehavior extends CoordinatorLayout.Behavior<View> {

    public MoveUpwardBehavior() {
    }

    public MoveUpwardBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Example: a 120-pixel Snackbar at translation 0 moves the child to -120, and halfway in
        // at 60 gives -60; min keeps the child from dropping below its resting place.
        ViewCompat.setTranslationY(child,
                Math.min(0, ViewCompat.getTranslationY(dependency) - dependency.getHeight()));
        return true;
    }

}
