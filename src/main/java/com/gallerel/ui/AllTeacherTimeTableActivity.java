/*
 * Builds a two-page pager with matching tabs for one class. onCreate reads the extras into the
 * static selectedClassId and the toolbar title. It then links the tab strip and the pager in both
 * directions: a page swipe moves the tab through TabLayoutOnPageChangeListener, and a tab tap
 * moves the page through the selected listener. ClassPagerAdapter creates each page's fragment on
 * demand and passes it the class id, read again from the launching intent.
 */
package com.gallerel.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gallerel.Fragment.AllTeacherTimeTableFragment;
import com.gallerel.Fragment.StudentListFragment;
import com.gallerel.R;
import com.gallerel.utils.AppUtils;
import com.google.android.material.tabs.TabLayout;

import core.ui.base.BaseActivity;

/**
 * A class's screen, opened from the class list with CLASS_ID (int) and CLASS_NAME: two tabs, the
 * class's timetable (AllTeacherTimeTableFragment) and its students (StudentListFragment), both
 * given the CLASS_ID. The title is the class's name; the timetable's class picker changes it.
 */
public class AllTeacherTimeTableActivity extends BaseActivity {

    /** The class whose timetable is shown; the timetable's class picker updates it. */
    public static int selectedClassId;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_tabs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(getToolbar());
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt yields 0 when CLASS_ID is absent. The field is static, so its value
            // outlives this screen until something writes it again.
            selectedClassId = extras.getInt(AppUtils.CLASS_ID);
            getSupportActionBar().setTitle(extras.getString("MountCarmelGarshankar.intent.extra.CLASS_NAME"));
        }

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.pager);
        // The tab count sets the adapter's page count, so both addTab calls must come before the
        // adapter is built. Tab 0 is the timetable, which matches getItem's position 0.
        tabLayout.addTab(tabLayout.newTab().setText("TIMETABLE"));
        tabLayout.addTab(tabLayout.newTab().setText("STUDENTS"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager.setAdapter(new ClassPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Page 0 the timetable, page 1 the students, each with this screen's CLASS_ID.
     */
    public class ClassPagerAdapter extends FragmentPagerAdapter {

        private final int tabCount;

        public ClassPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gives the student list, so with a tab count of 2, position
            // 1 maps to StudentListFragment. The arguments are set here, before the fragment is
            // attached.
            Fragment fragment = position == 0 ? new AllTeacherTimeTableFragment() : new StudentListFragment();
            Bundle args = new Bundle();
            // Reads the launching intent rather than selectedClassId, so both pages get the id the
            // screen opened with, or 0 if it was absent.
            args.putInt(AppUtils.CLASS_ID, getIntent().getIntExtra(AppUtils.CLASS_ID, 0));
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }
}
