/*
 * Links WorkSeenActivity's three row containers and three header TextViews to their views inside
 * the source view, looking each one up by id and expected type with the field name passed along
 * for error messages. unbind nulls all six fields and clears its target, so it can run only once.
 */
package com.gallerel.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallerel.R;

public class WorkSeenActivity_ViewBinding implements Unbinder {
  private WorkSeenActivity target;

  public WorkSeenActivity_ViewBinding(WorkSeenActivity target, View source) {
    this.target = target;

    // Each lookup is required, so the layout must contain every one of these six ids with a
    // matching view type.
    target.mLayoutSeenBy = Utils.findRequiredViewAsType(source, R.id.layoutSeenBy, "field 'mLayoutSeenBy'", LinearLayout.class);
    target.mLayoutNotSeen = Utils.findRequiredViewAsType(source, R.id.layoutNotSeen, "field 'mLayoutNotSeen'", LinearLayout.class);
    target.mLayoutWorkSubmittedBy = Utils.findRequiredViewAsType(source, R.id.layoutWorkSubmittedBy, "field 'mLayoutWorkSubmittedBy'", LinearLayout.class);
    target.mTxtSeenBy = Utils.findRequiredViewAsType(source, R.id.txtSeenBy, "field 'mTxtSeenBy'", TextView.class);
    target.mTxtNotSeen = Utils.findRequiredViewAsType(source, R.id.txtNotSeen, "field 'mTxtNotSeen'", TextView.class);
    target.mTxtWorkSubmittedby = Utils.findRequiredViewAsType(source, R.id.txtWorkSubmittedBy, "field 'mTxtWorkSubmittedby'", TextView.class);
  }

  @Override
  public void unbind() {
    WorkSeenActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fields are null, so the activity must not touch them afterwards.
    target.mLayoutSeenBy = null;
    target.mLayoutNotSeen = null;
    target.mLayoutWorkSubmittedBy = null;
    target.mTxtSeenBy = null;
    target.mTxtNotSeen = null;
    target.mTxtWorkSubmittedby = null;
  }
}
