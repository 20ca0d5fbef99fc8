/*
 * Shows ClassItem cells and tracks one highlighted cell by its position in selectedPosition. A tap
 * sets that position, redraws every cell so the old highlight clears, then tells the listener.
 * clearSelection resets the position to NO_POSITION. setItems does not redraw, so a caller follows
 * it with clearSelection or another notify to show the new list.
 */
package com.gallerel.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerel.R;
import com.gallerel.model.ClassItem;

import java.util.ArrayList;

/**
 * Cells of the class grid, each "class-section" (or the class alone without a section). The
 * tapped cell stays highlighted until clearSelection; a tap goes to the listener.
 */
public class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, ClassItem obj, int position);
    }

    private final OnItemClickListener listener;
    private final ArrayList<ClassItem> items = new ArrayList<>();
    /**
     * NO_POSITION (-1) matches no row, so nothing is highlighted at first or after clearSelection.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public ClassListAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Replaces the shown classes. */
    public void setItems(ArrayList<ClassItem> classes) {
        items.clear();
        items.addAll(classes);
    }

    public void clearSelection() {
        selectedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ClassItem item = items.get(position);
        // For example, class "5" with section "B" shows "5-B", and an empty or null section shows
        // "5".
        holder.txtName.setText(TextUtils.isEmpty(item.getSection()) ? item.getClassName() : item.getClassName() + "-" + item.getSection());
        // Both colours are set on every bind, because a recycled cell keeps its previous
        // background.
        holder.txtName.setBackgroundColor(position == selectedPosition
                ? ContextCompat.getColor(holder.itemView.getContext(), R.color.notices_row_selected)
                : ContextCompat.getColor(holder.itemView.getContext(), android.R.color.white));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                // Stored before notifying so the redraw highlights the tapped cell. The selection
                // is a position, not an item, so it stays on the same index if the list changes.
                selectedPosition = pos;
                notifyDataSetChanged();
                listener.onItemClick(v, items.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName;

        ViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtClassName);
        }
    }
}
