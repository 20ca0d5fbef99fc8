/*
 * Connects NoticeTabActivity's three @BindView fields to views under the given root and clears
 * them again; ButterKnife.bind(this) in the activity's onCreate creates it. Each lookup uses
 * findRequiredViewAsType, which throws when the id is missing or has another view type, naming the
 * field in the message.
 */
package com.gallerel.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.gallerel.R;

public class NoticeTabActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already released, so a second
     * unbind throws.
     */
    private NoticeTabActivity target;

    public NoticeTabActivity_ViewBinding(NoticeTabActivity noticeTabActivity, View view) {
        this.target = noticeTabActivity;
        noticeTabActivity.mPager = Utils.findRequiredViewAsType(view, R.id.pagerNew, "field 'mPager'", LinearLayout.class);
        noticeTabActivity.tabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        noticeTabActivity.viewPager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        NoticeTabActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mPager = null;
            target.tabLayout = null;
            target.viewPager = null;
        }
    }
}
