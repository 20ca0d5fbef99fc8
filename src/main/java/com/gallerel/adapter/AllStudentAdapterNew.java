/*
 * Lists Student rows from a list the adapter owns. clearItems and addItems change it and redraw at
 * once, so a caller can clear and then append pages. Binding wires one shared listener to the row,
 * the call icon and three option buttons, each reporting the bound student with its position. The
 * dot button opens a MoreMenu over OPTIONS and reports the chosen number instead. Whether the
 * option bar shows comes from each student's isShowOptions flag.
 */
package com.gallerel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerel.R;
import com.gallerel.ui.widget.MoreMenu;
import com.gallerel.model.Student;

import java.util.ArrayList;
import java.util.List;

/**
 * The students of a class: name, roll number and admission code, a call icon and, for students
 * whose options are shown, the homework / notice / attendance buttons and a "More" menu.
 * Every tap goes to the listener with the tapped view; for "More" the third argument is the
 * option picked (1 performance, 2 gallery, 3 cards, 4 leaves, 5 fees, 6 call, 7 outpass),
 * otherwise the row's position.
 */
public class AllStudentAdapterNew extends RecyclerView.Adapter<AllStudentAdapterNew.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, Student student, int pos);
    }

    /** The "More" menu's options, in the order of their numbers 1..7. */
    private static final String[] OPTIONS = {"Performance", "Gallery", "Warning cards", "Leaves", "Fees", "Call", "Outpass"};

    private final OnItemClickListener listener;
    private final List<Student> items = new ArrayList<>();

    public AllStudentAdapterNew(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * A null list is skipped but the view is still redrawn, so passing null after clearItems
     * leaves an empty list on screen.
     */
    public void addItems(ArrayList<Student> students) {
        if (students != null) {
            items.addAll(students);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Student student = items.get(position);
        holder.txtName.setText(student.getName());
        holder.txtRollNo.setText("Roll No. " + student.getRollNo());
        holder.txtAdmissionCode.setText(student.getAdmissionCode());
        // Set on every bind in both directions, because a recycled row keeps the visibility of the
        // student it showed before.
        holder.layoutOptions.setVisibility(student.isShowOptions() ? View.VISIBLE : View.GONE);

        // The student is captured at bind time and the position is read at tap time. The listener
        // tells these five views apart only by the view it receives.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, student, holder.getAdapterPosition());
            }
        };
        holder.itemView.setOnClickListener(click);
        holder.imgPhone.setOnClickListener(click);
        holder.btnHomework.setOnClickListener(click);
        holder.btnNotice.setOnClickListener(click);
        holder.btnAttendance.setOnClickListener(click);
        holder.btnDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The third argument is the option number from OPTIONS, so a listener that also
                // takes row positions must check whether the view is the dot button before reading
                // it as a position.
                MoreMenu.show(v, OPTIONS, number -> listener.onItemClick(v, student, number));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's views; btnAttendance is looked up under the id btn_attandance exactly as it
     * is spelled in the layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName;
        final TextView txtRollNo;
        final TextView txtAdmissionCode;
        final ImageView imgPhone;
        final View layoutOptions;
        final View btnHomework;
        final View btnNotice;
        final View btnAttendance;
        final View btnDot;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtRollNo = itemView.findViewById(R.id.txtRollNo);
            txtAdmissionCode = itemView.findViewById(R.id.txtAdmissionCode);
            imgPhone = itemView.findViewById(R.id.imgPhone);
            layoutOptions = itemView.findViewById(R.id.layoutOptions);
            btnHomework = itemView.findViewById(R.id.btn_homework);
            btnNotice = itemView.findViewById(R.id.btn_notice);
            btnAttendance = itemView.findViewById(R.id.btn_attandance);
            btnDot = itemView.findViewById(R.id.btn_dot);
        }
    }
}
