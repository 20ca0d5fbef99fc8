package com.gallerel.adapter;

import com.gallerel.model.WarningCard;

/**
 * Cards a student was given: the card's title and kind, who issued it, when, and why. A tap
 * hands the row and the card to the listener.
 */
public class PreviousWarningCardStudentAdapter extends PreviousWarningCardTeacherListAdapter {

    public PreviousWarningCardStudentAdapter(OnItemClickListener listener) {
        super(listener);
    }

    @Override
    protected String subtitle(WarningCard card) {
        return "By " + card.getTeacherName();
    }
}
