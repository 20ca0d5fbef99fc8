/*
 * Holds notice rows for paged lists. setNotices and addItems both append without a change event,
 * so the screen calls refresh to redraw, or clearItems to start a fresh list. Binding cleans each
 * field for display. Taps resolve the row by its current adapter position.
 */
package com.gallerel.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerel.R;
import com.gallerel.model.NoticeInfo;

import java.util.ArrayList;

/**
 * Rows of a notice list: the notice's date, whom it is for and its text. Pages are appended as
 * they arrive; a tap on a row goes to the listener.
 */
public class PreviousNoticeAdapter extends RecyclerView.Adapter<PreviousNoticeAdapter.ViewHolder> {

    public interface OnNoticeClickListener {
        void onNoticeClick(View view, NoticeInfo info, int position);
    }

    private final Context context;
    private final OnNoticeClickListener listener;
    private final ArrayList<NoticeInfo> notices = new ArrayList<>();

    public PreviousNoticeAdapter(Context context, OnNoticeClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Appends a page of notices. */
    public void addItems(ArrayList<NoticeInfo> items) {
        notices.addAll(items);
    }

    /** Appends a page of notices; the list screens hand over one page at a time. */
    public void setNotices(ArrayList<NoticeInfo> items) {
        addItems(items);
    }

    public void clearItems() {
        notices.clear();
        notifyDataSetChanged();
    }

    /**
     * This is the notify step the appending methods leave to the caller; call it once after a page
     * is added.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final NoticeInfo notice = notices.get(position);
        // Removes every double-quote character from the date, so a value wrapped in quotes shows
        // without them. A null date shows as empty text.
        holder.txtDate.setText(notice.getDate() == null ? "" : notice.getDate().replace("\"", ""));
        holder.txtFor.setText(TextUtils.isEmpty(notice.getEntityFor()) ? "" : notice.getEntityFor());
        // The description is treated as HTML: fromHtml drops the tags and decodes entities, so
        // "<b>Art &amp; Craft</b>" shows as "Art & Craft". trim then removes the leading and
        // trailing whitespace that block tags leave.
        holder.txtText.setText(notice.getDescription() == null ? "" : Html.fromHtml(notice.getDescription()).toString().trim());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up when the tap happens and skipped when it is NO_POSITION, which a row
                // reports once removed or before layout after a full data change. The notice
                // passed is the one now at that position.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    listener.onNoticeClick(v, notices.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtDate;
        final TextView txtFor;
        final TextView txtText;

        ViewHolder(View view) {
            super(view);
            txtDate = view.findViewById(R.id.txtNoticeDate);
            txtFor = view.findViewById(R.id.txtNoticeFor);
            txtText = view.findViewById(R.id.txtNoticeText);
        }
    }
}
