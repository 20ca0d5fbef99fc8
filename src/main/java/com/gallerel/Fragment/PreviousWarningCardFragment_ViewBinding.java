/*
 * Butter Knife view binding for PreviousWarningCardFragment. The constructor finds the recycler,
 * the no-record layout, the empty text, the student header layout and its three text views in the
 * inflated source by id, and assigns them to the fragment's fields. Each lookup is required, so
 * the layout must contain every id. unbind sets all seven fields back to null.
 */
package com.gallerel.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallerel.R;

public class PreviousWarningCardFragment_ViewBinding implements Unbinder {
  private PreviousWarningCardFragment target;

  /**
   * This runs during onCreateView, before the fragment reads the fields to set up its list and
   * header.
   */
  public PreviousWarningCardFragment_ViewBinding(PreviousWarningCardFragment target, View source) {
    this.target = target;

    target.mRecyclerPreviousCard = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerPreviousCard'", RecyclerView.class);
    target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
    target.mTxtAdmissionNo = Utils.findRequiredViewAsType(source, R.id.txtAdmissionCode, "field 'mTxtAdmissionNo'", TextView.class);
    target.mTxtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'mTxtName'", TextView.class);
    target.mTxtClass = Utils.findRequiredViewAsType(source, R.id.txtClass, "field 'mTxtClass'", TextView.class);
    target.mLayoutStudentDetail = Utils.findRequiredViewAsType(source, R.id.layoutStudentDetail, "field 'mLayoutStudentDetail'", LinearLayout.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTxtEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    PreviousWarningCardFragment target = this.target;
    // The target is nulled first, so a second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerPreviousCard = null;
    target.mLayoutNoRecord = null;
    target.mTxtAdmissionNo = null;
    target.mTxtName = null;
    target.mTxtClass = null;
    target.mLayoutStudentDetail = null;
    target.mTxtEmpty = null;
  }
}
