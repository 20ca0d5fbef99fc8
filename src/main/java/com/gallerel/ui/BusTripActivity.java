/*
 * Hosts one bus trip as two tabs, TRIP and STUDENTS, in a ViewPager whose pages come from
 * BusTripPagerAdapter, with the bus number from the launching intent as the toolbar title. Tab
 * taps move the pager through the tab listener, and swipes move the selected tab through
 * TabLayoutOnPageChangeListener, so the two stay in step. The adapter copies the intent extras
 * each page needs into that fragment's arguments.
 */
package com.gallerel.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.gallerel.Fragment.BusTripFragment;
import com.gallerel.Fragment.VehicleStudent;
import com.gallerel.R;
import com.gallerel.utils.AppUtils;

import core.ui.base.BaseActivity;

public class BusTripActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_homework;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));

        // Tabs are added before the adapter is built, because its page count is taken from the tab
        // count.
        tabLayout.addTab(tabLayout.newTab().setText("TRIP"));
        tabLayout.addTab(tabLayout.newTab().setText("STUDENTS"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        if (getIntent().getExtras() != null) {
            // Without the BUS_NUMBER extra the title is set to null.
            getSupportActionBar().setTitle(getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.BUS_NUMBER"));
        }

        // Gets a page count of 2 from the two tabs added above.
        final BusTripActivity.BusTripPagerAdapter adapter = new BusTripActivity.BusTripPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position equals pager page index, so a tap shows the matching page.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds each page's fragment with its arguments; FragmentPagerAdapter calls getItem only when
     * the fragment for that position doesn't exist yet.
     */
    public class BusTripPagerAdapter extends FragmentPagerAdapter {

        /**
         * Number of pages, fixed when the adapter is built.
         */
        int tabCount;

        public BusTripPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // The 2 is only a starting capacity; the TRIP page puts five values in.
            Bundle extras = new Bundle(2);
            switch (position) {
                case 0:
                    fragment = new BusTripFragment();
                    // Unlike onCreate, this doesn't check getExtras for null, so an intent without
                    // extras throws NullPointerException here.
                    extras.putInt("MountCarmelGarshankar.intent.extra.BUS_ID", getIntent().getExtras().getInt("MountCarmelGarshankar.intent.extra.BUS_ID"));
                    extras.putInt("MountCarmelGarshankar.intent.extra.TRIP_ID", getIntent().getExtras().getInt("MountCarmelGarshankar.intent.extra.TRIP_ID"));
                    extras.putString("MountCarmelGarshankar.intent.extra.BUS_NUMBER", getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.BUS_NUMBER"));
                    extras.putString("MountCarmelGarshankar.intent.extra.ROUTE_ID", getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.ROUTE_ID"));
                    // getBoolean defaults to false here when the flag is absent, while
                    // BusTrackingActivity defaults the same key to true.
                    extras.putBoolean("MountCarmelGarshankar.intent.extra.IS_ON_TRIP", getIntent().getExtras().getBoolean("MountCarmelGarshankar.intent.extra.IS_ON_TRIP"));
                    break;
                // The students page gets the bus id, bus number and route id, but not the trip id
                // or on-trip flag.
                case 1:
                    fragment = new VehicleStudent();
                    extras.putInt("MountCarmelGarshankar.intent.extra.BUS_ID", getIntent().getExtras().getInt("MountCarmelGarshankar.intent.extra.BUS_ID"));
                    extras.putString("MountCarmelGarshankar.intent.extra.BUS_NUMBER", getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.BUS_NUMBER"));
                    extras.putString("MountCarmelGarshankar.intent.extra.ROUTE_ID", getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.ROUTE_ID"));
                    break;
            }
            // A position other than 0 or 1 returns null without arguments.
            if (fragment != null) {
                fragment.setArguments(extras);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }
}
