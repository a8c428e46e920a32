/*
 * Builds and shows AlertDialogs from a base layout holding a title view and a FrameLayout into
 * which either a message layout or an edit-text layout is inflated. The button setters store the
 * caller's listener and register an inner dispatch listener on one shared builder, which routes
 * each click by its button code. Since AlertDialog.Builder.show builds the dialog from the
 * builder's current state, buttons must be set before a show call to appear on it. The editText
 * field ties the most recently shown dialog to the text handed to the positive listener.
 */
package com.torvovia.android.genericclasses.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torvovia.android.R;

import java.util.ArrayList;

public class PrestoDialogImplementor implements IShowDialog {

    private Context context;
    private String text;
    /**
     * Layout id of the base view; each show call inflates it and looks up dialogTitle and
     * childRoot in it.
     */
    private int resource;
    /**
     * The edit-text dialogs assign this, and a positive click reads it. A default dialog clears
     * it, so its positive click gets empty text.
     */
    private EditText editText;
    /**
     * One builder serves every call, so buttons and settings set on it carry over into each later
     * dialog this instance shows.
     */
    private AlertDialog.Builder builder;
    private OnClickListener positiveOnClickListener;
    private OnClickListener negativeOnClickListener;
    private OnClickListener neutralOnClickListener;

    public PrestoDialogImplementor(Context context, int resId) {
        this.context = context;
        this.resource = resId;
        this.builder = new AlertDialog.Builder(context);
    }

    @Override
    public void setPositiveButton(String buttonName,  OnClickListener positiveOnClickListener) {
        this.positiveOnClickListener = positiveOnClickListener;
        // All three setters register the same dispatch class, which tells the buttons apart by the
        // which code the dialog passes in.
        builder.setPositiveButton(buttonName, new OriginalCustomOnClickListener());

    }

    @Override
    public void setNegativeButton(String buttonName,  OnClickListener negativeOnClickListener) {
        this.negativeOnClickListener = negativeOnClickListener;
        builder.setNegativeButton(buttonName, new OriginalCustomOnClickListener());
    }

    @Override
    public void setNeutralButton(String buttonName, OnClickListener neutralOnClickListener) {
        this.neutralOnClickListener = neutralOnClickListener;
        builder.setNeutralButton(buttonName, new OriginalCustomOnClickListener());
    }

    @Override
    public void showAlertDialogWithEditText(String title, String hint) {
        // The base view is inflated anew on each call, so every shown dialog gets its own view
        // tree.
        View dialogBackView = getDialogView(this.resource);
        TextView textView = dialogBackView.findViewById(R.id.dialogTitle);
        FrameLayout frameLayout = dialogBackView.findViewById(R.id.childRoot);

        View view = getDialogView(R.layout.custom_dialog_edittext_layout);
        editText = view.findViewById(R.id.dialogEditText);
        editText.setHint(hint);
        frameLayout.addView(view);
        textView.setText(title);
        // This overload always allows cancelling, while the default dialog takes cancelability
        // from its caller.
        builder.setView(dialogBackView).setCancelable(true).show();
    }

    @Override
    public void showDefaultAlertDialog(String title, String message, boolean isCancelable) {
        View dialogBackView = getDialogView(this.resource);
        TextView textView = dialogBackView.findViewById(R.id.dialogTitle);
        FrameLayout frameLayout = dialogBackView.findViewById(R.id.childRoot);

        View view = getDialogView(R.layout.custom_dialog_default_layout);
        TextView messageView = view.findViewById(R.id.dialogDescription);
        // Cleared so a positive click here doesn't read text left over from an earlier edit-text
        // dialog.
        editText = null;

        messageView.setText(message);
        frameLayout.addView(view);
        textView.setText(title);
        builder.setView(dialogBackView).setCancelable(isCancelable).show();
    }

    @Override
    public void showAlertDialogWithEditText(String title, String hint, int maxWriteLength, int inputType) {
        View dialogBackView = getDialogView(this.resource);
        TextView textView = dialogBackView.findViewById(R.id.dialogTitle);
        FrameLayout frameLayout = dialogBackView.findViewById(R.id.childRoot);

        View view = getDialogView(R.layout.custom_dialog_edittext_layout);
        editText = view.findViewById(R.id.dialogEditText);
        editText.setHint(hint);

        InputFilter[] filters = new InputFilter[1];
        // A single LengthFilter caps the input; with maxWriteLength 10, typing stops at ten
        // characters, and setFilters replaces any filters set by the layout.
        filters[0] = new InputFilter.LengthFilter(maxWriteLength);
        editText.setFilters(filters);
        // Expects android.text.InputType flag values.
        editText.setInputType(inputType);

        frameLayout.addView(view);
        textView.setText(title);
        builder.setView(dialogBackView).setCancelable(true).show();
    }

    private View getDialogView(int resource) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with no parent returns the layout's root view unattached, ready to be added or
        // set as the dialog view.
        return inflater.inflate(resource, null);
    }

    class OriginalCustomOnClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Button codes other than positive, negative and neutral are ignored; negative and
            // neutral listeners get an empty list and null text.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    doPositiveButtonWork(dialog, which);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    negativeOnClickListener.onClick(dialog, new ArrayList<>(), null);
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    neutralOnClickListener.onClick(dialog, new ArrayList<>(), null);
                    break;
            }
        }

        // Passes the clicked button and the entered text (empty if none) to the positive listener.
        private void doPositiveButtonWork(DialogInterface dialog, int which) {
            ArrayList<Integer> arrayList = new ArrayList<>();
            ((AlertDialog) dialog).getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // The list holds only the clicked button's code, so for the positive button it is
            // [BUTTON_POSITIVE].
            arrayList.add(which);
            // An empty string stands in when no edit text is shown, as after a default dialog.
            String editTextString = (editText != null && editText.getText() != null) ? editText.getText().toString() : "";
            positiveOnClickListener.onClick(dialog, arrayList, editTextString);
            // The keyboard is hidden only after the positive listener returns.
            hideKeyboard(dialog);
        }

        private void hideKeyboard(DialogInterface dialog) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = ((AlertDialog) dialog).getWindow().getDecorView();
            // getSystemService can return null, so the keyboard is hidden only when the service
            // exists.
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Callback handed to the button setters; text is the entered string for positive clicks and
     * null for the other buttons.
     */
    public interface OnClickListener {
        void onClick(DialogInterface dialogInterface, ArrayList<Integer> buttonClick, String text);
    }
}
