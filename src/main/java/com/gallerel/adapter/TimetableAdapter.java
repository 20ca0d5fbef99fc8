/*
 * Shows one list of TimetableEntry periods, set by setItems and emptied by clear. Neither method
 * notifies, so the screen redraws after calling them. In each row, five views share one handler
 * that reports the tapped view, the entry and its current position. The dot view opens a menu
 * whose chosen number goes out in that same position slot, and both handlers look up the entry in
 * the list when the tap happens.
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
import com.gallerel.model.TimetableEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Periods of a teacher's day. Each row shows time, subject and class, with buttons for attendance,
 * work, notice and syllabus, a dot menu (1 syllabus, 2 notice, 3 planner, 5 warning card,
 * 6 performance, 7 appreciation card) and a menu icon for the options dialog. Button taps hand the
 * button, the period and the row position to the listener; a dot-menu choice hands the dot view,
 * the period and the chosen option number.
 */
public class TimetableAdapter extends RecyclerView.Adapter<TimetableAdapter.ViewHolder> {

    public interface OnTimetableItemClickListener {
        void onItemClick(View view, TimetableEntry entry, int position);
    }

    /** Dot-menu options: number and title. */
    private static final int[] DOT_OPTIONS = {1, 2, 3, 5, 6, 7};
    /**
     * Must keep the same length and order as DOT_OPTIONS, since titles pair with numbers index by
     * index: Warning Card goes with 5 and Appreciation Card with 7.
     */
    private static final String[] DOT_TITLES = {"Syllabus", "Notice", "Planner", "Warning Card",
            "Performance", "Appreciation Card"};

    private final OnTimetableItemClickListener listener;
    private final List<TimetableEntry> items = new ArrayList<>();

    public TimetableAdapter(OnTimetableItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Raises no change event, so a notify call must follow.
     */
    public void clear() {
        items.clear();
    }

    /**
     * Copies the entries in but also raises no change event, so the caller notifies afterwards.
     */
    public void setItems(List<TimetableEntry> entries) {
        items.clear();
        items.addAll(entries);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timetable, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final TimetableEntry entry = items.get(position);
        // Start and end are joined as text, so 09:00 and 09:40 give "09:00 - 09:40", and a null
        // end shows as "null".
        holder.txtTime.setText(entry.getStartTime() + " - " + entry.getEndTime());
        holder.txtSubject.setText(entry.getSubjectName());
        holder.txtClass.setText(entry.getClassName());

        View.OnClickListener buttonClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when the tap happens and skipped when it is NO_POSITION, so the entry
                // passed is the one now in that row, not one captured at bind time.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, items.get(pos), pos);
                }
            }
        };
        holder.btnAttendance.setOnClickListener(buttonClick);
        holder.btnHomework.setOnClickListener(buttonClick);
        holder.btnNotice.setOnClickListener(buttonClick);
        holder.btnSyllabus.setOnClickListener(buttonClick);
        // The menu icon shares the button handler, so the listener sees it only as one more view,
        // paired with the row position.
        holder.imgMenu.setOnClickListener(buttonClick);
        holder.imgDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                MoreMenu.show(v, DOT_OPTIONS, DOT_TITLES, number -> {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        // The option number goes in the position slot, so choice 2 and a tap on
                        // row 2 carry the same integer; the listener tells them apart by v being
                        // the dot view.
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

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTime;
        final TextView txtSubject;
        final TextView txtClass;
        final View btnAttendance;
        final View btnHomework;
        final View btnNotice;
        final View btnSyllabus;
        final View imgDot;
        final View imgMenu;

        ViewHolder(View itemView) {
            super(itemView);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtSubject = itemView.findViewById(R.id.txtSubject);
            txtClass = itemView.findViewById(R.id.txtClass);
            btnAttendance = itemView.findViewById(R.id.btn_attendance);
            btnHomework = itemView.findViewById(R.id.btn_homework);
            btnNotice = itemView.findViewById(R.id.btn_notice);
            btnSyllabus = itemView.findViewById(R.id.btn_syllabus);
            imgDot = itemView.findViewById(R.id.img_dot);
            imgMenu = itemView.findViewById(R.id.img_menu);
        }
    }
}
