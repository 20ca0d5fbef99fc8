/*
 * Shows a list of FreeTeacher rows in a RecyclerView. The screen passes a full list to setItems,
 * which replaces the contents and redraws. Each bound row hands its tap back through the listener
 * given at construction. The adapter owns its own list and fills it by copying, so later changes
 * to the caller's list do not reach it.
 */
package com.gallerel.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerel.R;
import com.gallerel.model.FreeTeacher;

import java.util.ArrayList;
import java.util.List;

/**
 * Teachers free on a weekday: name and free periods; a tap hands the row and the teacher to the
 * listener.
 */
public class FreeTeacherAdapter extends RecyclerView.Adapter<FreeTeacherAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, FreeTeacher model);
    }

    private final OnItemClickListener listener;
    private final List<FreeTeacher> items = new ArrayList<>();

    public FreeTeacherAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Raises no change event, so a setItems call or a notify call must follow before the view
     * redraws from the empty list.
     */
    public void clear() {
        items.clear();
    }

    public void setItems(ArrayList<FreeTeacher> teachers) {
        items.clear();
        items.addAll(teachers);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_free_teacher, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final FreeTeacher teacher = items.get(position);
        holder.txtName.setText(teacher.getTeacherName());
        holder.txtPeriods.setText(teacher.getFreePeriods());
        // A null or empty free-periods value hides the line with GONE, so the row takes no blank
        // space. VISIBLE is set explicitly in the other case because holders are reused from rows
        // that hid it.
        holder.txtPeriods.setVisibility(TextUtils.isEmpty(teacher.getFreePeriods()) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the teacher captured at bind time, not one looked up by position.
                listener.onItemClick(v, teacher);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName;
        final TextView txtPeriods;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtTeacherName);
            txtPeriods = itemView.findViewById(R.id.txtFreePeriods);
        }
    }
}
