/*
 * Connects NotificationActivity to its layout. The constructor looks up the no-record layout and
 * the recycler by id into the activity's fields, and routes fab clicks to OnClick. unbind clears
 * those fields and the click listener.
 */
package com.gallerel.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallerel.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  private View fabView;

  public NotificationActivity_ViewBinding(final NotificationActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout or the view has a different
    // type.
    target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
    target.mRecyclerNotification = Utils.findRequiredViewAsType(source, R.id.recyclerNotification, "field 'mRecyclerNotification'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fab, "method 'OnClick'");
    fabView = view;
    // The debouncing listener drops clicks that arrive before it resets, so a quick double tap
    // reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NotificationActivity target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutNoRecord = null;
    target.mRecyclerNotification = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
