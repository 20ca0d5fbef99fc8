/*
 * Binds BusTripActivity's toolbar, tab layout and pager from the given view through ButterKnife,
 * and clears all three on unbind. findRequiredViewAsType throws when any id is missing or has the
 * wrong view type. A second unbind throws IllegalStateException because the first sets the
 * activity reference to null.
 */
package com.gallerel.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.gallerel.R;

public class BusTripActivity_ViewBinding implements Unbinder {
    private BusTripActivity activity;

    public BusTripActivity_ViewBinding(BusTripActivity busTripActivity, View view) {
        this.activity = busTripActivity;
        busTripActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        busTripActivity.tabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        busTripActivity.viewPager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        BusTripActivity busTripActivity = this.activity;
        if (busTripActivity != null) {
            this.activity = null;
            busTripActivity.toolbar = null;
            busTripActivity.tabLayout = null;
            busTripActivity.viewPager = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
