/*
 * Collects an error, a title and a source through setters, then display() builds and shows an
 * alert whose message is the error's text, a blank line and the source.
 */
package com.brivotor.ss.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows an error with its title and the place it came from.
 */
public class ErrorDialog {

    private final Context context;
    private AlertDialog dialog;
    private Throwable error;
    private String errorTitle = "";
    private String errorSource = "";

    public ErrorDialog(Context context) {
        this.context = context;
    }

    public boolean isShowing() {
        // False before display() is first called, since no dialog exists yet.
        return dialog != null && dialog.isShowing();
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    public void setErrorSource(String errorSource) {
        this.errorSource = errorSource;
    }

    /**
     * Set the values first: later setter calls don't change a dialog already shown, and an unset
     * error prints as null.
     */
    public void display() {
        dialog = new AlertDialog.Builder(context)
                .setTitle(errorTitle)
                .setMessage(error + "\n\n" + errorSource)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
