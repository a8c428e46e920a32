package com.torvovia.android.genericclasses.dialog;

import android.content.Context;

import com.torvovia.android.R;

/**
 * Chainable front end for the app's dialogs. Every call goes to one implementor that reuses a
 * single builder, so buttons set on this instance stay attached to every dialog it shows
 * afterwards.
 */
public class CustomPrestoDialog {

    private Context context;
    private IShowDialog iShowDialog;
    
    public CustomPrestoDialog(Context context) {
        this.context = context;
        // Every dialog from this instance is built on the base layout, whose title view and child
        // container are filled on each show call.
        this.iShowDialog = new PrestoDialogImplementor(context, R.layout.custom_dialog_base_layout);
    }

    /**
     * Calling this method will show a popup window on screen.
     * @param alertTitle The text to be displayed as title of the popup window.
     * @param alertMessage The text of message to be displayed inside the popup window.
     * @param isCancelable Mention whether the user can cancel the operation by click anywhere outside the popup window.
     * @return This will return the same instance of the class
     */
    public CustomPrestoDialog showDefaultAlertDialog(String alertTitle, String alertMessage, boolean isCancelable) {
        // The dialog appears as soon as this runs. Buttons must be set before calling a show
        // method; buttons set later only apply to the next dialog shown.
        this.iShowDialog.showDefaultAlertDialog(alertTitle, alertMessage, isCancelable);
        return this;
    }

    /**
     * Calling this method will show a popup window on screen.
     * @param title The text to be displayed as title of the popup window.
     * @param hint The text of message to be displayed as hint by the editText.
     * @return This will return the same instance of the class
     */
    public CustomPrestoDialog showAlertDialogWithEditText(String title, String hint) {
        this.iShowDialog.showAlertDialogWithEditText(title, hint);
        return this;
    }

    /**
     * Calling this method will show a popup window on screen.
     * @param title The text to be displayed as title of the popup window.
     * @param hint The text of message to be displayed as hint by the editText.
     * @param maxWriteLength The maximum number of characters user can write in editText.
     * @param inputType Permitted input into the editText e.g number only, decimal only, readonly, etc.
     * @return This will return the same instance of the class
     */
    public CustomPrestoDialog showAlertDialogWithEditText(String title, String hint, int maxWriteLength, int inputType) {
        this.iShowDialog.showAlertDialogWithEditText(title, hint, maxWriteLength, inputType);
        return this;
    }

    /**
     * Call this method to add action either on clicking of positive button clicked
     * @param buttonName The text to be displayed as button name.
     * @param onClickListener The call back of button click
     * @return This will return the same instance of the class
     */
    public CustomPrestoDialog setPositiveClickListener(String buttonName, PrestoDialogImplementor.OnClickListener onClickListener) {
        // Only the positive listener receives the typed text. It gets an empty string when no
        // edit-text dialog has been shown.
        this.iShowDialog.setPositiveButton(buttonName, onClickListener);
        return this;
    }

    /**
     * Call this method to add action either on clicking of negative button clicked
     * @param buttonName The text to be displayed as button name.
     * @param onClickListener The call back of button click
     * @return This will return the same instance of the class
     */
    public CustomPrestoDialog setNegativeClickListener(String buttonName, PrestoDialogImplementor.OnClickListener onClickListener) {
        this.iShowDialog.setNegativeButton(buttonName, onClickListener);
        return this;
    }

    /**
     * Call this method to add action either on clicking of neutral button clicked.
     * @param buttonName The text to be displayed as button name.
     * @param onClickListener The call back of button click
     * @return This will return the same instance of the class
     */
    public CustomPrestoDialog setNeutralClickListener(String buttonName, PrestoDialogImplementor.OnClickListener onClickListener) {
        this.iShowDialog.setNeutralButton(buttonName, onClickListener);
        return this;
    }
}
