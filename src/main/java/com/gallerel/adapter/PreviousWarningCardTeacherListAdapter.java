/*
 * Shows WarningCard rows and is built to be subclassed. The layout and bind steps live here, while
 * the line under the title comes from the overridable subtitle method; the student variant
 * overrides it to show the issuing teacher. addAll appends a page and clear empties the list, and
 * both redraw at once.
 */
package com.gallerel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerel.R;
import com.gallerel.model.WarningCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards a teacher issued: the student and class, the card's title and kind, and its date. A tap
 * hands the row and the card to the listener.
 */
public class PreviousWarningCardTeacherListAdapter extends RecyclerView.Adapter<PreviousWarningCardTeacherListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, WarningCard card);
    }

    private final OnItemClickListener listener;
    private final List<WarningCard> items = new ArrayList<>();

    public PreviousWarningCardTeacherListAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends, so a reload must call clear first or the cards appear twice.
     */
    public void addAll(ArrayList<WarningCard> cards) {
        items.addAll(cards);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_warning_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final WarningCard card = items.get(position);
        holder.txtTitle.setText(card.getTitle());
        // Only a card type equal to "A", in any letter case, reads Appreciation. Every other
        // value, null included, reads Warning, because equalsIgnoreCase called on the literal
        // returns false for null.
        holder.txtType.setText("A".equalsIgnoreCase(card.getCardType()) ? "Appreciation" : "Warning");
        // Goes through the overridable method so that a subclass changes only this line.
        holder.txtSubtitle.setText(subtitle(card));
        holder.txtDate.setText(card.getIssueDate());
        holder.txtDescription.setText(card.getDescription());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, card);
            }
        });
    }

    /** The line under the title: the student and class. */
    protected String subtitle(WarningCard card) {
        // String concatenation turns a null name into the text "null". A student N in class 7B
        // gives "N (7B)".
        return card.getStudentName() + " (" + card.getClassName() + ")";
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTitle;
        final TextView txtType;
        final TextView txtSubtitle;
        final TextView txtDate;
        final TextView txtDescription;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtCardTitle);
            txtType = itemView.findViewById(R.id.txtCardType);
            txtSubtitle = itemView.findViewById(R.id.txtCardSubtitle);
            txtDate = itemView.findViewById(R.id.txtCardDate);
            txtDescription = itemView.findViewById(R.id.txtCardDescription);
        }
    }
}
