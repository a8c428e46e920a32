package com.torvovia.android.baseclass;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The app's own history of screen classes, used by NavigationBaseActivity.doBackOperation. The
 * last class added is the top.
 */
public class StackSingleton {

    private static StackSingleton mInstance = null;

    private final ArrayList<Class<?>> classStack = new ArrayList<>();

    public static StackSingleton getInstance() {
        if (mInstance == null) {
            mInstance = new StackSingleton();
        }
        return mInstance;
    }

    /**
     * A class already on top is not added again, so a screen that back navigation relaunches does
     * not stack itself twice.
     */
    public void addCurrentClass(Activity activity) {
        if (getTopClass() != activity.getClass()) {
            classStack.add(activity.getClass());
        }
    }

    public void removeTopClass() {
        if (!classStack.isEmpty()) {
            classStack.remove(classStack.size() - 1);
        }
    }

    /**
     * Returns null when the stack is empty.
     */
    public Class<?> getTopClass() {
        if (classStack.isEmpty()) {
            return null;
        }
        return classStack.get(classStack.size() - 1);
    }

    public boolean isStackEmpty() {
        return classStack.isEmpty();
    }

    public void clearStack() {
        classStack.clear();
    }
}
