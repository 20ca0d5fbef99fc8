package com.gallerel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of one period of a teacher's timetable: 1 attendance, 2 work, 3 notice, 4 syllabus,
 * 5 planner, 6 warning card, 7 appreciation card, 8 performance. Only the options the period
 * allows are offered (all of them when it names none); the chosen number goes to the listener.
 */
public class TeacherTimetableDialog extends DialogFragment {

    public interface OnOptionSelectedListener {
        void onOptionSelected(int option);
    }

    private static final String[] TITLES = {"Attendance", "Work", "Notice", "Syllabus", "Planner",
            "Warning Card", "Appreciation Card", "Performance"};

    private final Context context;
    private final List<Integer> options = new ArrayList<>();
    private final OnOptionSelectedListener listener;

    public TeacherTimetableDialog(Context context, List<Integer> menuOptions, OnOptionSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        if (menuOptions == null || menuOptions.isEmpty()) {
            for (int i = 1; i <= TITLES.length; i++) options.add(i);
        } else {
            for (Integer option : menuOptions) {
                if (option != null && option >= 1 && option <= TITLES.length) options.add(option);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = TITLES[options.get(i) - 1];
        }
        return new AlertDialog.Builder(context)
                .setTitle("Options")
                .setItems(labels, (dialog, which) -> {
                    dismiss();
                    listener.onOptionSelected(options.get(which));
                })
                .create();
    }
}
