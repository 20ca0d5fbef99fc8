package com.gallerel.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.gallerel.R;

/**
 * A small modal "please wait" dialog shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
        ((TextView) findViewById(R.id.txtMessage)).setText(message);
    }

    /** Closes the dialog unless the screen that shows it is already going away. */
    public void hide(Context context) {
        if (isShowing() && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
            dismiss();
        }
    }

    public void dismiss(Context context) {
        hide(context);
    }

    public void dismissDialog(Context context) {
        hide(context);
    }
}
