/*
 * Binds the views of a PerformanceActivity: the constructor looks up five required views in the
 * source view and stores each in its field on the target activity, and Utils reports an error if a
 * view is missing or has the wrong type. unbind nulls those fields and drops the stored activity.
 * A second unbind then throws IllegalStateException.
 */
package com.gallerel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallerel.R;

public class PerformanceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses null to detect a repeated call.
   */
  private PerformanceActivity target;

  public PerformanceActivity_ViewBinding(PerformanceActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.headerbar, "field 'mLayout'", LinearLayout.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTxtEmpty'", TextView.class);
    target.mImgHW = Utils.findRequiredViewAsType(source, R.id.image_no_record, "field 'mImgHW'", ImageView.class);
  }

  @Override
  public void unbind() {
    PerformanceActivity target = this.target;
    // Checking before nulling makes unbind a one-shot operation; the local copy is used to clear
    // the fields after the reference is dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLayoutNoRecord = null;
    target.mLayout = null;
    target.mTxtEmpty = null;
    target.mImgHW = null;
  }
}
