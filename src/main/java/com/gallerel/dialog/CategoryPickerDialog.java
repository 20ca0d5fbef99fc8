/*
 * Turns the categories into a single-choice alert, with the row at selectedPosition checked. A tap
 * closes the dialog and passes the tapped row's index to the listener. The constructor only keeps
 * its arguments in fields, and they are read when the framework calls onCreateDialog, so they must
 * stay valid until then.
 */
package com.gallerel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.gallerel.model.Category;

import java.util.ArrayList;

/**
 * Lets the user pick one category from a list, the current one checked. The listener gets the
 * picked position in the list (0 is the "All" entry the class list puts first).
 */
public class CategoryPickerDialog extends DialogFragment {

    public interface OnSelectListener {
        void onSelect(int position);
    }

    private final Context context;
    private final ArrayList<Category> categories;
    private final int selectedPosition;
    private final String label;
    private final OnSelectListener listener;

    public CategoryPickerDialog(Context context, ArrayList<Category> categories, int selectedPosition,
                                String label, OnSelectListener listener) {
        this.context = context;
        this.categories = categories;
        this.selectedPosition = selectedPosition;
        this.label = label;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The names array runs parallel to categories, so a tapped index maps straight back:
        // tapping the third row reports 2, which is categories.get(2).
        String[] names = new String[categories.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = categories.get(i).getName();
        }
        // A selectedPosition of -1 leaves every row unchecked, as single-choice lists do for -1.
        return new AlertDialog.Builder(context)
                .setTitle("Select " + label + " Category")
                .setSingleChoiceItems(names, selectedPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the listener runs, and the listener gets
                        // which unchanged, with no lookup of the category itself.
                        dismiss();
                        listener.onSelect(which);
                    }
                })
                .create();
    }
}
