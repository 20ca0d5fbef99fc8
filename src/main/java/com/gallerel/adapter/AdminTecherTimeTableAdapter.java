/*
 * Shows a list of TeacherTimeTable periods that the caller fills in three steps: clear, addAll,
 * then refresh, because only refresh tells the RecyclerView to redraw. Every bound row shares one
 * click listener across the row, syllabus, work and category views, so the listener tells them
 * apart by the view it receives. The dot button instead opens a MoreMenu over DOT_TITLES and
 * reports the picked number in the position argument.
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
import com.gallerel.model.TeacherTimeTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Periods of a class's day with their teachers. Each row shows time, subject, class and teacher,
 * with syllabus and work buttons, a category icon for the options dialog and a dot menu
 * (1 notice, 2 gallery, 3 planner, 4 attendance, 5 warning card, 6 leave, 7 performance,
 * 8 appreciation card). Button and row taps hand the tapped view, the period and the row position
 * to the listener; a dot-menu choice hands the dot view, the period and the chosen option number.
 */
public class AdminTecherTimeTableAdapter extends RecyclerView.Adapter<AdminTecherTimeTableAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, TeacherTimeTable data, int position);
    }

    /**
     * The order here must match the option numbers the listener switches on; inserting or
     * reordering a title shifts every later option.
     */
    private static final String[] DOT_TITLES = {"Notice", "Gallery", "Planner", "Attendance",
            "Warning Card", "Leave", "Performance", "Appreciation Card"};

    private final OnItemClickListener listener;
    private final List<TeacherTimeTable> items = new ArrayList<>();

    public AdminTecherTimeTableAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Neither this nor addAll notifies the RecyclerView; the change shows only once refresh is
     * called.
     */
    public void clear() {
        items.clear();
    }

    public void addAll(List<TeacherTimeTable> list) {
        items.addAll(list);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_timetable, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        TeacherTimeTable item = items.get(position);
        holder.txtTime.setText(item.getTime());
        holder.txtSubject.setText(item.getSubjectName());
        holder.txtClass.setText(item.getClassName());
        holder.txtTeacher.setText(item.getTeacherName());

        // One listener serves four views. The row position is read when tapped, and a tap on a row
        // being removed (NO_POSITION) is ignored.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, items.get(pos), pos);
                }
            }
        };
        holder.itemView.setOnClickListener(click);
        holder.btnSyllabus.setOnClickListener(click);
        holder.btnHomework.setOnClickListener(click);
        holder.imgCategory.setOnClickListener(click);
        // Here the third argument is the menu option number, not the row position. The period is
        // still looked up by the current adapter position, so it matches the row even if rows
        // shifted since binding.
        holder.btnDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                MoreMenu.show(v, DOT_TITLES, number -> {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        listener.onItemClick(v, items.get(pos), number);
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the views found once per inflated row, so binding does not search the layout again on
     * every scroll.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTime;
        final TextView txtSubject;
        final TextView txtClass;
        final TextView txtTeacher;
        final View btnSyllabus;
        final View btnHomework;
        final View imgCategory;
        final View btnDot;

        ViewHolder(View itemView) {
            super(itemView);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtSubject = itemView.findViewById(R.id.txtSubject);
            txtClass = itemView.findViewById(R.id.txtClass);
            txtTeacher = itemView.findViewById(R.id.txtTeacher);
            btnSyllabus = itemView.findViewById(R.id.btn_syllabus);
            btnHomework = itemView.findViewById(R.id.btn_homework);
            imgCategory = itemView.findViewById(R.id.img_category);
            btnDot = itemView.findViewById(R.id.btn_dot);
        }
    }
}
