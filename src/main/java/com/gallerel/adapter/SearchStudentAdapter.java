/*
 * Lists student search results, appended page by page through addItems and emptied by clearItems,
 * both of which redraw at once. Five views in each row share one click handler that reports the
 * clicked view and the row's position, so the listener tells the actions apart by which view it
 * receives. The dot button instead opens a menu built from OPTIONS and reports the picked number
 * in the position slot.
 */
package com.gallerel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerel.R;
import com.gallerel.ui.widget.MoreMenu;
import com.gallerel.model.Student;

import java.util.ArrayList;
import java.util.List;

/**
 * Students found by a search: name, admission code and the contact number (a tap calls), with
 * the notice / homework / attendance buttons and a "More" menu. Every tap goes to the listener
 * with the tapped view; for "More" the third argument is the option picked (1 performance,
 * 2 gallery, 3 cards, 4 leaves, 5 fees, 6 call), otherwise the row's position.
 */
public class SearchStudentAdapter extends RecyclerView.Adapter<SearchStudentAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, Student selectedStudent, int position);
    }

    /** The "More" menu's options, in the order of their numbers 1..6. */
    private static final String[] OPTIONS = {"Performance", "Gallery", "Warning cards", "Leaves", "Fees", "Call"};

    private final OnItemClickListener listener;
    private final List<Student> items = new ArrayList<>();

    public SearchStudentAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<Student> students) {
        items.addAll(students);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_student, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Student student = items.get(position);
        holder.txtName.setText(student.getName());
        holder.txtAdmissionCode.setText(student.getAdmissionCode());
        holder.txtContactNumber.setText(student.getContactNumber());

        // One handler serves the row, the number and the three buttons. The position is read when
        // the tap happens, so it follows moves made since binding.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, student, holder.getAdapterPosition());
            }
        };
        holder.itemView.setOnClickListener(click);
        // Setting a click listener makes the number view clickable, so a tap on it reaches this
        // handler with the number view itself rather than passing to the row.
        holder.txtContactNumber.setOnClickListener(click);
        holder.btnNotice.setOnClickListener(click);
        holder.btnHomework.setOnClickListener(click);
        holder.btnAttendance.setOnClickListener(click);
        holder.btnDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The menu callback reuses the listener's position argument for the option number,
                // so choice 3 and a tap on row 3 arrive with the same integer. Only v, which here
                // is the dot button, tells them apart.
                MoreMenu.show(v, OPTIONS, number -> listener.onItemClick(v, student, number));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName;
        final TextView txtAdmissionCode;
        final TextView txtContactNumber;
        final View btnNotice;
        final View btnHomework;
        final View btnAttendance;
        final View btnDot;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtAdmissionCode = itemView.findViewById(R.id.txtAdmissionCode);
            txtContactNumber = itemView.findViewById(R.id.txt_contactNumber);
            btnNotice = itemView.findViewById(R.id.btn_notice);
            btnHomework = itemView.findViewById(R.id.btn_homework);
            btnAttendance = itemView.findViewById(R.id.btn_attandance);
            btnDot = itemView.findViewById(R.id.btn_dot);
        }
    }
}
