/*
 * Binds ClassListActivity's views when ButterKnife.bind runs. The empty-text view, toolbar, header
 * layout, recycler view and fab are found by id in source and assigned to the activity's fields.
 * Fab clicks are forwarded to the activity's OnClick through a debouncing listener. unbind clears
 * the fields and the listener, and a second call throws.
 */
package com.gallerel.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gallerel.R;

public class ClassListActivity_ViewBinding implements Unbinder {
    private ClassListActivity target;
    private View fabClickView;

    public ClassListActivity_ViewBinding(ClassListActivity target, View source) {
        this.target = target;

        target.mTxtEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
        target.mActionBarToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mActionBarToolbar'", Toolbar.class);
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.headerbar, "field 'mLayout'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);

        // The fab is both a field and a click target, so it is found once, cast to
        // FloatingActionButton for the field, and also kept in fabClickView so unbind can remove
        // the listener.
        View viewSource = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'OnClick'");
        target.fab = Utils.castView(viewSource, R.id.fab, "field 'fab'", FloatingActionButton.class);
        fabClickView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ClassListActivity target = this.target;
        // Setting target to null here makes any later unbind call fail with this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtEmpty = null;
        target.mActionBarToolbar = null;
        target.mLayout = null;
        target.mRecyclerView = null;

        // The field is cleared here, but the listener is removed through fabClickView, which still
        // holds the same view.
        target.fab = null;

        fabClickView.setOnClickListener(null);
        fabClickView = null;
    }
}
