/*
 * Binds BusTrackingActivity's bus-number label and toolbar from the given view through
 * ButterKnife, and clears them on unbind. findRequiredViewAsType throws when either id is missing
 * or has the wrong view type. A second unbind throws IllegalStateException because the first sets
 * the activity reference to null.
 */
package com.gallerel.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallerel.R;

public class BusTrackingActivity_ViewBinding implements Unbinder {
    private BusTrackingActivity activity;

    public BusTrackingActivity_ViewBinding(BusTrackingActivity busTrackingActivity, View view) {
        this.activity = busTrackingActivity;
        busTrackingActivity.mTxtBusNumber = Utils.findRequiredViewAsType(view, R.id.txt_bus_number, "field 'mTxtBusNumber'", TextView.class);
        busTrackingActivity.mActionBarToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mActionBarToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        BusTrackingActivity busTrackingActivity = this.activity;
        if (busTrackingActivity != null) {
            this.activity = null;
            busTrackingActivity.mTxtBusNumber = null;
            busTrackingActivity.mActionBarToolbar = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
