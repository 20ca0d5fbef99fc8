/*
 * Shows the classes' display names as a single-choice alert. The checked row is found by matching
 * class ids, not by a position the caller passes. A tap closes the dialog and then calls both
 * listener methods in order with the same row index. The second call also carries that row's shown
 * text.
 */
package com.gallerel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.gallerel.model.ClassInfo;

import java.util.ArrayList;

/**
 * Picks a class from the school's classes, the current one checked. A tap reports the row
 * (onItemSelected), then the row and the class's name (onClassSelected), and closes the dialog.
 * The caller's name ("TimeTable") goes into the title.
 */
public class ClassListDialog extends DialogFragment {

    public interface OnClassSelectedListener {
        void onItemSelected(int pos);

        void onClassSelected(int pos, String selectedClass);
    }

    private final Context context;
    private final ArrayList<ClassInfo> classes;
    private final int selectedClassId;
    private final String from;
    private final OnClassSelectedListener listener;

    public ClassListDialog(Context context, ArrayList<ClassInfo> classes, int selectedClassId, String from,
                           OnClassSelectedListener listener) {
        this.context = context;
        this.classes = classes;
        this.selectedClassId = selectedClassId;
        this.from = from;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[classes.size()];
        // Checked starts at -1 so that no row is checked when no class carries selectedClassId.
        // With several matches the loop keeps the last one. For example, ids [3, 7, 9] with
        // selectedClassId 7 give checked = 1.
        int checked = -1;
        for (int i = 0; i < classes.size(); i++) {
            names[i] = classes.get(i).getDisplayName();
            if (classes.get(i).getClassId() == selectedClassId) checked = i;
        }
        return new AlertDialog.Builder(context)
                .setTitle("TimeTable".equalsIgnoreCase(from) ? "Timetable of class" : "Select class")
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    dismiss();
                    listener.onItemSelected(which);
                    // names[which] is the text shown in the row, such as "5-B", or "5" when the
                    // class has no section.
                    listener.onClassSelected(which, names[which]);
                })
                .create();
    }
}
