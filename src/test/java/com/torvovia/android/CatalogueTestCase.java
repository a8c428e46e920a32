package com.torvovia.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apphost.AppHost;

/** Steps the catalogue tests share: lists laid out and tapped as a user would, sheets, toasts. */
public abstract class CatalogueTestCase extends AppTestCase {

    /** Lets the app work until the screen is quiet, and returns the screen then on top. */
    protected static Activity settle(Activity screen) throws Exception {
        return AppHost.follow(screen, 800);
    }

    /** Taps a view and follows the app to the screen it settles on. */
    protected static Activity tap(Activity screen, View view) throws Exception {
        view.performClick();
        return settle(screen);
    }

    /** Taps the view with the given id in the row at a position of a list. */
    protected static Activity tapRow(Activity screen, RecyclerView list, int position, int id) throws Exception {
        return tap(screen, row(list, position).findViewById(id));
    }

    /** The row at a position of a list, laid out as on a phone screen. */
    protected static View row(RecyclerView list, int position) {
        layOut(list);
        list.scrollToPosition(position);
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The texts with the given id in each row of a list, in order. */
    protected static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    protected static RecyclerView list(Activity screen, int id) {
        return screen.findViewById(id);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static Dialog sheet() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Starts a screen with the intent the app itself builds for it (string extras in pairs). */
    protected static Activity open(Class<? extends Activity> type, String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return settle(AppHost.launch(intent));
    }
}
