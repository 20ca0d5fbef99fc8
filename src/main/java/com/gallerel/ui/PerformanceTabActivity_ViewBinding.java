/*
 * Binds PerformanceTabActivity's views: the constructor stores the pager, chart and tab layout in
 * the activity's fields and sends clicks on the imgBack view to activity.onClick through a
 * DebouncingOnClickListener. unbind nulls those fields, detaches the click listener and drops the
 * activity, and a second call throws IllegalStateException.
 */
package com.gallerel.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.gallerel.R;

public class PerformanceTabActivity_ViewBinding implements Unbinder {
  private PerformanceTabActivity activity;

  /**
   * Kept only so unbind can remove the click listener it set on this view.
   */
  private View imgBackView;

  public PerformanceTabActivity_ViewBinding(final PerformanceTabActivity activity, View source) {
    this.activity = activity;

    activity.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    activity.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", LineChart.class);
    activity.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClick'");
    imgBackView = view;
    // DebouncingOnClickListener ignores a click that arrives while a previous one is still being
    // handled, so a double tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PerformanceTabActivity activity = this.activity;
    // Null here means unbind already ran once.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.viewPager = null;
    activity.mChart = null;
    activity.tabLayout = null;

    // Detaching the listener stops a later click from reaching the released activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
