/*
 * Displays a read-only list of TestResult rows. setItems copies the given list in place of the old
 * one and redraws, and rows have no click handling.
 */
package com.gallerel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerel.R;
import com.gallerel.model.TestResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A student's tests, one row each: the test and its date, the subject, and the marks out of the
 * maximum.
 */
public class TestResultAdapter extends RecyclerView.Adapter<TestResultAdapter.ViewHolder> {

    private final List<TestResult> items = new ArrayList<>();

    /**
     * Replaces rather than appends, so each call shows exactly the results passed in; an empty
     * list clears the view.
     */
    public void setItems(ArrayList<TestResult> results) {
        items.clear();
        items.addAll(results);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_result, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TestResult result = items.get(position);
        holder.txtTest.setText(result.getTestName());
        holder.txtDate.setText(result.getTestDate());
        holder.txtSubject.setText(result.getSubjectName());
        // Joining with " / " always yields a String, so setText takes it as text rather than as a
        // resource id. Marks 42 with maximum 50 show "42 / 50".
        holder.txtMarks.setText(result.getMarksObtained() + " / " + result.getMaxMarks());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTest;
        final TextView txtDate;
        final TextView txtSubject;
        final TextView txtMarks;

        ViewHolder(View itemView) {
            super(itemView);
            txtTest = itemView.findViewById(R.id.txtTestName);
            txtDate = itemView.findViewById(R.id.txtTestDate);
            txtSubject = itemView.findViewById(R.id.txtTestSubject);
            txtMarks = itemView.findViewById(R.id.txtTestMarks);
        }
    }
}
