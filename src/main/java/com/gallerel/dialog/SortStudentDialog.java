package com.gallerel.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Lets the user pick the order of a student list: by roll number (mode 1, "RollNo") or by name
 * (mode 2, "Name"). The current order is checked; picking one tells the listener and closes.
 */
public class SortStudentDialog extends DialogFragment {

    public interface OnSortListener {
        void onSort(String sortBy);
    }

    private static final String[] LABELS = {"Roll number", "Name"};
    private static final String[] SORT_BY = {"RollNo", "Name"};

    private final int sortMode;
    private final OnSortListener listener;

    public SortStudentDialog(int sortMode, OnSortListener listener) {
        this.sortMode = sortMode;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("Sort by")
                .setSingleChoiceItems(LABELS, sortMode - 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSort(SORT_BY[which]);
                        dismiss();
                    }
                })
                .create();
    }
}
