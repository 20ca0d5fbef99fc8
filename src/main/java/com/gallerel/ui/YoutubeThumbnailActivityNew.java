/*
 * Shows videos for one subject in two tabs, each a StandardVideoFragment placed into the
 * linearPager container. Tab 0 passes the school-video flag as true and tab 1 as false, and both
 * pass the class and subject ids taken from intent extras. onCreate must read those extras before
 * its closing showVideoTab(0), because the fragment arguments are filled from classId and
 * subjectId at that moment. Selecting a tab replaces the fragment, while reselecting the current
 * tab does nothing.
 */
package com.gallerel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.gallerel.Fragment.StandardVideoFragment;
import com.gallerel.R;
import com.gallerel.utils.AppUtils;

import core.ui.base.BaseActivity;

public class YoutubeThumbnailActivityNew extends BaseActivity {

    @BindView(R.id.linearPager)
    LinearLayout mPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Shared between showVideoTab and showFragment: showVideoTab replaces it with a fresh Bundle,
     * and showFragment sets that same Bundle on the fragment again.
     */
    private Bundle arguments = new Bundle();
    /**
     * Null until onCreate reads the extras; if the intent has no extras they are passed to the
     * fragment as null.
     */
    private String classId, subjectId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_youtube_thumbnail_new;
    }

    /**
     * Only positions 0 and 1 are handled; any other position leaves the current fragment in place.
     */
    private void showVideoTab(final int position) {

        Fragment fragment;
        arguments = new Bundle();
        switch (position) {
            case 0:

                fragment = new StandardVideoFragment();
                arguments.putString("MountCarmelGarshankar.intent.extra.CLASS_ID", classId);
                arguments.putString("MountCarmelGarshankar.intent.extra.SUBID", subjectId);
                // True marks the teacher-video tab; the general-video tab below passes false with
                // the same ids.
                arguments.putBoolean("MountCarmelGarshankar.intent.extra.IS_SCHOOL_VIDEO", true);
                fragment.setArguments(arguments);
                showFragment(fragment);
                break;
            case 1:

                fragment = new StandardVideoFragment();
                arguments.putString("MountCarmelGarshankar.intent.extra.CLASS_ID", classId);
                arguments.putString("MountCarmelGarshankar.intent.extra.SUBID", subjectId);
                arguments.putBoolean("MountCarmelGarshankar.intent.extra.IS_SCHOOL_VIDEO", false);
                fragment.setArguments(arguments);
                showFragment(fragment);
                break;
        }
    }

    /**
     * Public, so it can be called from outside with any fragment; it then receives whatever Bundle
     * arguments currently holds.
     */
    public void showFragment(Fragment fragment) {

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // replace removes whatever fragment the container holds, so switching tabs never stacks
        // fragments.
        fragmentTransaction.replace(R.id.linearPager, fragment);
        // Arguments are set before commit, while the fragment is not yet added.
        fragment.setArguments(arguments);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));

        tabLayout.addTab(tabLayout.newTab().setText("Teacher Videos"));
        tabLayout.addTab(tabLayout.newTab().setText("General Videos"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mPager.setVisibility(View.VISIBLE);
        // The listener is attached after the tabs are added, so the first content comes from the
        // explicit showVideoTab(0) call at the end of onCreate.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showVideoTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        if (getIntent().getExtras() != null) {
            String subName = getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.SUBJECT");
            if (hasToolbar()) {
                // The title is built from the subject extra plus " Videos" and is only set when a
                // toolbar is present.
                getSupportActionBar().setTitle(AppUtils.formatTitle(subName + " Videos"));
            }
            subjectId = getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.SUBID");
            classId = getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.CLASS_ID");
        }
        // set fragment
        showVideoTab(0);
    }
}
