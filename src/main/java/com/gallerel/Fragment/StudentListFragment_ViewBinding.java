/*
 * Binds the fragment's view fields to views found by id in the inflated layout and routes FAB
 * clicks to the fragment's OnClick method. unbind clears those fields and the listener again.
 */
package com.gallerel.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gallerel.R;

public class StudentListFragment_ViewBinding implements Unbinder {
    private StudentListFragment target;

    private View fabView;


    /**
     * Each lookup fails with the quoted field description if the id is missing or the view has the
     * wrong type.
     */
    public StudentListFragment_ViewBinding(StudentListFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
        target.mRecyclerTime = Utils.findRequiredViewAsType(source, R.id.recyclerTime, "field 'mRecyclerTime'", RecyclerView.class);
        target.mTxtDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mTxtDate'", TextView.class);
        View view;
        // The FAB is looked up once and used both as the field and as the click source. fabView is
        // kept so unbind can remove the listener.
        view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'OnClick'");
        target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
        fabView = view;
        // The debouncing listener drops rapid repeated clicks before they reach OnClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);

    }

    @Override
    public void unbind() {
        StudentListFragment target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mTxtEmpty = null;
        target.mRecyclerTime = null;
        target.mTxtDate = null;
        target.fab = null;
        target.edtSearch = null;

        // Removes the listener so the button no longer holds this binding or its fragment.
        fabView.setOnClickListener(null);
        fabView = null;
    }
}
