package com.gallerel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * The options of one period of a class's timetable: 1 syllabus, 2 work, 3 notice, 4 gallery,
 * 5 planner, 6 attendance, 7 warning card, 8 appreciation card, 9 leave, 10 performance; the
 * chosen number goes to the listener. A class the coordinator oversees is named so in the title.
 */
public class ClassTimetableDialog extends DialogFragment {

    public interface OnOptionSelectedListener {
        void onOptionSelected(int id);
    }

    private static final String[] TITLES = {"Syllabus", "Work", "Notice", "Gallery", "Planner",
            "Attendance", "Warning Card", "Appreciation Card", "Leave", "Performance"};

    private final Context context;
    private final boolean coordinateClass;
    private final OnOptionSelectedListener listener;

    public ClassTimetableDialog(Context context, boolean coordinateClass, OnOptionSelectedListener listener) {
        this.context = context;
        this.coordinateClass = coordinateClass;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(context)
                .setTitle(coordinateClass ? "Options (coordinator class)" : "Options")
                .setItems(TITLES, (dialog, which) -> {
                    dismiss();
                    listener.onOptionSelected(which + 1);
                })
                .create();
    }
}
