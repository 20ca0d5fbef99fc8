/*
 * Links YoutubeThumbnailActivityNew's pager container, tab layout and toolbar fields to their
 * views inside the source view by id and expected type. unbind clears all three fields and its
 * target, so it can run only once.
 */
package com.gallerel.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.gallerel.R;

public class YoutubeThumbnailActivityNew_ViewBinding implements Unbinder {
  private YoutubeThumbnailActivityNew target;

  public YoutubeThumbnailActivityNew_ViewBinding(YoutubeThumbnailActivityNew target,
      View source) {
    this.target = target;

    // Each lookup is required, so the layout must contain all three ids with matching view types.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.linearPager, "field 'mPager'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    YoutubeThumbnailActivityNew target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.tabLayout = null;
    target.toolbar = null;
  }
}
