/*
 * Backs a horizontal day strip with its own copy of the caller's week. setItems replaces that
 * copy, redraws every cell and scrolls the RecyclerView to the selected day. onBindViewHolder
 * colours each cell from its WeekDay's selected flag. The adapter never changes selection itself:
 * a tap only reports the day, and the listener decides what to select and hands a new list to
 * setItems.
 */
package com.gallerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerel.R;
import com.gallerel.model.WeekDay;
import com.gallerel.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The seven-day strip of the timetable screens: each cell shows a short day name over its day of
 * month; the selected day is drawn white on the theme colour and scrolled into view. A tap hands
 * the cell's view, day and position to the listener.
 */
public class AdapterHorizontalList extends RecyclerView.Adapter<AdapterHorizontalList.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, WeekDay item, int position);
    }

    private final Context context;
    private final RecyclerView recyclerView;
    private final OnItemClickListener listener;
    /**
     * The adapter owns this copy, which only setItems clears and refills, so later changes to the
     * caller's list do not show until setItems runs again.
     */
    private final List<WeekDay> items = new ArrayList<>();

    public AdapterHorizontalList(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    public void setItems(List<WeekDay> days) {
        items.clear();
        items.addAll(days);
        notifyDataSetChanged();
        // Runs after notifyDataSetChanged. Each selected day triggers a scroll, so if days 2 and 5
        // were both flagged, the strip ends at index 5.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                recyclerView.scrollToPosition(i);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_week_day, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final WeekDay day = items.get(position);
        holder.txtDay.setText(day.dayName);
        holder.txtDate.setText(day.dayNumber);
        // Both branches set text and background colour, because a recycled cell keeps the colours
        // of the day it showed before.
        if (day.isSelected()) {
            holder.txtDate.setTextColor(AppUtils.getColor(context, android.R.color.white));
            holder.txtDate.setBackgroundColor(AppUtils.getColor(context, R.color.theme_primary));
        } else {
            holder.txtDate.setTextColor(AppUtils.getColor(context, android.R.color.black));
            holder.txtDate.setBackgroundColor(AppUtils.getColor(context, android.R.color.transparent));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind, so the reported day
                // matches the current list; NO_POSITION means the cell is being removed and the
                // tap is dropped.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, items.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtDay;
        final TextView txtDate;

        ViewHolder(View itemView) {
            super(itemView);
            txtDay = itemView.findViewById(R.id.txtDay);
            txtDate = itemView.findViewById(R.id.txtDate);
        }
    }
}
