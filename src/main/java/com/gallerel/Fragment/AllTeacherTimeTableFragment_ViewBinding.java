/*
 * Binds two views of the timetable fragment's layout to its handlers and keeps them so it can undo
 * that later. The constructor looks up each view, which must exist, and stores it in a field.
 * Unbind reads those fields and may run only once.
 */
package com.gallerel.Fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallerel.R;

/**
 * Routes taps on the date label to onClick() (the date picker) and on the FAB to onClick(View)
 * (the class picker). Unbind detaches both listeners.
 */
public class AllTeacherTimeTableFragment_ViewBinding implements Unbinder {
  private AllTeacherTimeTableFragment target;

  /**
   * Kept only so unbind can remove this view's listener; the fab field below serves the same
   * purpose.
   */
  private View dateView;

  private View fabView;

  public AllTeacherTimeTableFragment_ViewBinding(final AllTeacherTimeTableFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id; the text names the handler in that
    // error.
    view = Utils.findRequiredView(source, R.id.date, "method 'onClick'");
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab, "method 'onClick'");
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AllTeacherTimeTableFragment target = this.target;
    // A null target marks bindings already cleared, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    dateView.setOnClickListener(null);
    dateView = null;
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
