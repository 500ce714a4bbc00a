/*
 * A factory: each call returns a new dialog that is not yet shown, so the caller must show it and
 * later dismiss it.
 */
package com.alvatia.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's "Loading..." dialog.
 */
public class MyCustomProgressDialog {

    public static ProgressDialog ctor(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setMessage("Loading...");
        return dialog;
    }
}
