/*
 * Holds WorkInfo rows for paged lists. setWorks and addAll append without a change event, so the
 * screen notifies after each page, while clear empties the list and redraws. Binding picks two
 * icons per row, one from the type string and one from the numeric approval status, and builds the
 * subject line from both the type and the subject. Taps resolve the row by its current position.
 */
package com.gallerel.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerel.R;
import com.gallerel.model.WorkInfo;

import java.util.ArrayList;

/**
 * Rows of a work list: an icon for the work's type (homework, test, assignment), its subject,
 * date and text, and an icon for its approval status (pending, approved, not approved), the same
 * icons the screens' info sheet explains. Pages are appended; a tap on a row goes to the listener.
 */
public class PreviousWorkAdapterNew extends RecyclerView.Adapter<PreviousWorkAdapterNew.ViewHolder> {

    public interface OnWorkClickListener {
        void onWorkClick(View view, WorkInfo workInfo, int position);
    }

    private final OnWorkClickListener listener;
    private final ArrayList<WorkInfo> works = new ArrayList<>();

    public PreviousWorkAdapterNew(OnWorkClickListener listener) {
        this.listener = listener;
    }

    /**
     * Raises no notify, so the caller must call notifyDataSetChanged or a range notify after
     * appending.
     */
    public void addAll(ArrayList<WorkInfo> items) {
        works.addAll(items);
    }

    /** Appends a page of works; the list screens hand over one page at a time. */
    public void setWorks(ArrayList<WorkInfo> items) {
        addAll(items);
    }

    public void clear() {
        works.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        WorkInfo work = works.get(position);
        // A null type becomes empty text so the comparisons below cannot throw; such a row falls
        // through to the homework icon.
        String type = work.getType() == null ? "" : work.getType();
        // Matching ignores case, so "TEST" and "test" both pick the test icon. Any type other than
        // test or assignment, empty included, gets the homework icon.
        if (type.equalsIgnoreCase("Test")) {
            holder.imgType.setImageResource(R.drawable.ic_test);
        } else if (type.equalsIgnoreCase("Assignment")) {
            holder.imgType.setImageResource(R.drawable.ic_assignment);
        } else {
            holder.imgType.setImageResource(R.drawable.ic_homework);
        }
        // Status 1 shows approved and 2 shows not approved. Any other number, including 0 or a
        // negative value, shows the waiting icon.
        switch (work.getApprovalStatus()) {
            case 1:
                holder.imgStatus.setImageResource(R.drawable.ic_approved);
                break;
            case 2:
                holder.imgStatus.setImageResource(R.drawable.ic_not_approved);
                break;
            default:
                holder.imgStatus.setImageResource(R.drawable.ic_waiting);
                break;
        }
        // With a subject, type "Test" and subject "Maths" give "Test - Maths". Without a subject
        // only the type shows, which is empty text when the type was null.
        holder.txtSubject.setText(work.getSubject() == null ? type : type + " - " + work.getSubject());
        holder.txtDate.setText(work.getDate() == null ? "" : work.getDate());
        // HTML in the description is reduced to plain text and trimmed of the blank lines that
        // block tags leave.
        holder.txtText.setText(work.getDescription() == null ? "" : Html.fromHtml(work.getDescription()).toString().trim());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens and ignored when it is NO_POSITION, so
                // a tap on a row being removed does nothing.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    listener.onWorkClick(v, works.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return works.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgType;
        final ImageView imgStatus;
        final TextView txtSubject;
        final TextView txtDate;
        final TextView txtText;

        ViewHolder(View view) {
            super(view);
            imgType = view.findViewById(R.id.imgWorkType);
            imgStatus = view.findViewById(R.id.imgWorkStatus);
            txtSubject = view.findViewById(R.id.txtWorkSubject);
            txtDate = view.findViewById(R.id.txtWorkDate);
            txtText = view.findViewById(R.id.txtWorkText);
        }
    }
}
