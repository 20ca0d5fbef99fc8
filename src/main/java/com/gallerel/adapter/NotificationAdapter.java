/*
 * Keeps a growing list of NotificationModel rows for paged loading. setItems appends a page, clear
 * drops everything and redraws, and updateItem swaps a row in place. Taps and long presses both go
 * to one listener, which tells them apart by the last flag.
 */
package com.gallerel.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerel.R;
import com.gallerel.model.NotificationModel;

import java.util.ArrayList;

/**
 * The notification rows, unread ones in bold. Pages are appended as they come.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, NotificationModel item, int position, boolean longClick);
    }

    private final ArrayList<NotificationModel> items = new ArrayList<>();
    private final OnItemClickListener listener;

    public NotificationAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends rather than replaces and raises no change event, so the caller must call a notify
     * method after each page for the new rows to appear.
     */
    public void setItems(ArrayList<NotificationModel> page) {
        items.addAll(page);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Puts the given model in place of the row with the same id. */
    public void updateItem(NotificationModel model) {
        // Replaces every row whose id matches, so duplicates are all replaced, and with no match
        // nothing changes. No notify is raised, so the caller refreshes the row afterwards.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == model.getId()) items.set(i, model);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final NotificationModel item = items.get(position);
        holder.txtTitle.setText(item.getTitle());
        // The typeface is set on every bind, in both cases, because holders are recycled. Without
        // that, a read row bound into a holder that last showed an unread one would stay bold.
        holder.txtTitle.setTypeface(null, item.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        holder.txtMessage.setText(item.getMessage());
        holder.txtDate.setText(item.getCreatedDate());
        // The position is read when the tap happens, not at bind time, so it reflects moves made
        // since binding.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, item, holder.getAdapterPosition(), false));
        holder.itemView.setOnLongClickListener(v -> {
            // Returning true consumes the long press, so the plain click does not also fire.
            listener.onItemClick(v, item, holder.getAdapterPosition(), true);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTitle;
        final TextView txtMessage;
        final TextView txtDate;

        ViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtMessage = view.findViewById(R.id.txtMessage);
            txtDate = view.findViewById(R.id.txtDate);
        }
    }
}
