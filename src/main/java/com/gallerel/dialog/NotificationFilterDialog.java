/*
 * Offers three read-status filters. It maps between a row position and a status code through two
 * parallel arrays. The current status decides which row is checked, and a tap reports the row's
 * status code to the listener and then closes the dialog.
 */
package com.gallerel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Lets the user pick which notifications to see by read status: 0 unread, 1 read, -1 all.
 */
public class NotificationFilterDialog extends DialogFragment {

    public interface FilterListener {
        void onFilterSelected(int status);
    }

    /**
     * The arrays must keep the same length and order: row i shows LABELS[i] and reports
     * STATUSES[i].
     */
    private static final String[] LABELS = {"Unread", "Read", "All"};
    private static final int[] STATUSES = {0, 1, -1};

    private final Context context;
    private final int currentStatus;
    private final FilterListener listener;

    public NotificationFilterDialog(Context context, int currentStatus, FilterListener listener) {
        this.context = context;
        this.currentStatus = currentStatus;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Checked defaults to 0, the "Unread" row, when currentStatus is none of 0, 1 or -1. For
        // example, -1 checks row 2 and 5 checks row 0.
        int checked = 0;
        for (int i = 0; i < STATUSES.length; i++) {
            if (STATUSES[i] == currentStatus) checked = i;
        }
        return new AlertDialog.Builder(context)
                .setTitle("Show notifications")
                .setSingleChoiceItems(LABELS, checked, (dialog, which) -> {
                    // Here the listener runs before dismiss, the reverse of the order used in the
                    // other pickers.
                    listener.onFilterSelected(STATUSES[which]);
                    dismiss();
                })
                .create();
    }
}
