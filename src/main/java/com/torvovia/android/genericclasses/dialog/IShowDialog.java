package com.torvovia.android.genericclasses.dialog;

/**
 * Contract for showing dialogs and attaching button callbacks. The show methods display a dialog
 * immediately, so button setters only affect dialogs shown after them. Each button setter stores a
 * listener that is later invoked for that button. Only the positive button is given the entered
 * text, and the listener for any button that is added must not be null.
 */
public interface IShowDialog {

    /**
     * Calling this method will show a popup window on screen.
     * @param alertTitle The text to be displayed as title of the popup window.
     * @param alertMessage The text of message to be displayed inside the popup window.
     * @param isCancelable Mention whether the user can cancel the operation by click anywhere outside the popup window.
     */
    void showDefaultAlertDialog(String alertTitle, String alertMessage, boolean isCancelable);

    /**
     * Calling this method will show a popup window on screen.
     * @param title The text to be displayed as title of the popup window.
     * @param hint The text to be displayed as hint by the editText.
     */
    void showAlertDialogWithEditText(String title, String hint);

    /**
     * Call this method to add action either on clicking of positive button clicked
     * @param buttonName The text to be displayed as button name.
     * @param positiveOnClickListener The call back of button click
     */
    void setPositiveButton(String buttonName,  PrestoDialogImplementor.OnClickListener positiveOnClickListener);

    /**
     * Call this method to add action either on clicking of negative button clicked
     * @param buttonName The text to be displayed as button name.
     * @param negativeOnClickListener The call back of button click
     */
    void setNegativeButton(String buttonName,  PrestoDialogImplementor.OnClickListener negativeOnClickListener);

    /**
     * Call this method to add action either on clicking of neutral button clicked.
     * @param buttonName The text to be displayed as button name.
     * @param neutralOnClickListener The call back of button click
     */
    void setNeutralButton(String buttonName,  PrestoDialogImplementor.OnClickListener neutralOnClickListener);

    /**
     * Calling this method will show a popup window on screen.
     * @param title The text to be displayed as title of the popup window.
     * @param hint The text to be displayed as hint by the editText.
     * @param maxWriteLength The maximum number of characters user can write in editText.
     * @param inputType Permitted input into the editText e.g number only, decimal only, readonly, etc.
     */
    void showAlertDialogWithEditText(String title, String hint, int maxWriteLength, int inputType);
}
