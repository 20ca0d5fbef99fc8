/*
 * Shows announcements in one of two modes chosen by the same test, repeated in onCreate,
 * showTabFragment and TabPagerAdapter.getItem. User type 1 without the IS_TEACHER_DASHBORAD extra
 * gives a single hidden tab holding a PreviousNoticeFragment marked is_admin. Otherwise there is a
 * "Create" tab with a NewNoticeFragment and a "Previous" tab with a PreviousNoticeFragment marked
 * APPROVAL_STATUS. onCreate sets the title and tabs, reads activityFrom, and places the first
 * fragment in the pagerNew container. Later tab selections go through showTabFragment and
 * replaceFragment. The pager adapter builds the same fragments, and onResume attaches it after
 * ViewDetailsActivity.dataChanged is set.
 */
package com.gallerel.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.gallerel.Fragment.NewNoticeFragment;
import com.gallerel.Fragment.PreviousNoticeFragment;
import com.gallerel.R;
import com.gallerel.utils.AppUtils;
import com.gallerel.utils.PrefUtils;

import core.ui.base.BackPressHandler;
import core.ui.base.BaseActivity;

/**
 * The three view fields are filled by ButterKnife.bind in onCreate and stay null before that call.
 */
public class NoticeTabActivity extends BaseActivity {
    /**
     * Container whose id is the target of every fragment replace; onCreate makes it visible.
     */
    @BindView(R.id.pagerNew)
    LinearLayout mPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    /**
     * Hidden in onCreate; only onResume gives it an adapter, and only after a data change.
     */
    @BindView(R.id.pager)
    ViewPager viewPager;
    /**
     * Shared argument bundle: replaceFragment sets it as the arguments of every fragment it shows,
     * overriding any bundle set earlier, so it must hold the wanted values before replaceFragment
     * runs. onCreate fills the bundle created here, while showTabFragment swaps in a new one first
     * so values from the previous tab don't carry over.
     */
    Bundle fragmentArgs = new Bundle();
    /**
     * Set at the end of onCreate; onResume checks it before rebuilding.
     */
    private TabPagerAdapter tabPagerAdapter;
    /**
     * Stays empty unless the intent's extra_activity_from string equals AdminTeacher or
     * AdminTeacherNotice, ignoring case; a non-empty value makes single-list mode forward the two
     * teacher id extras.
     */
    private String activityFrom = "";
    /**
     * The tab position is ignored in single-list mode. Positions other than 0 and 1
     * return without changing the shown fragment.
     */
    private void showTabFragment(int position) {
        Fragment fragment;
        this.fragmentArgs = new Bundle();
        // Same mode test as in onCreate and getItem; the copies must stay in step or a tab switch
        // would build a list for the other mode than the first screen.
        if (PrefUtils.getUserType(this) == 1 && !getIntent().hasExtra("MountCarmelGarshankar.intent.extra.IS_TEACHER_DASHBORAD")) {
            PreviousNoticeFragment previousNoticeFragment = new PreviousNoticeFragment();
            // With no extras this setArguments is skipped, but replaceFragment still attaches the
            // fresh, empty fragmentArgs.
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID")) {
                    // Copied only when present, so the -1 default is reached only if the extra
                    // exists with a non-int type, since Bundle returns the default on a type
                    // mismatch.
                    fragmentArgs.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", -1));
                }
                fragmentArgs.putBoolean("MountCarmelGarshankar.intent.extra.DATE", getIntent().getBooleanExtra("MountCarmelGarshankar.intent.extra.DATE", false));
                if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.CLASS_ID")) {
                    fragmentArgs.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", getIntent().getIntExtra("MountCarmelGarshankar.intent.extra.CLASS_ID", -1));
                }
                // Copied without a presence check, so a missing class name puts a null value under
                // this key.
                fragmentArgs.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.CLASS_NAME"));
                fragmentArgs.putBoolean("MountCarmelGarshankar.intent.extra.DATE", getIntent().getBooleanExtra("MountCarmelGarshankar.intent.extra.DATE", false));
                // Always true in single-list mode, whatever the intent holds.
                fragmentArgs.putBoolean("MountCarmelGarshankar.intent.extra.is_admin", true);
                if (!TextUtils.isEmpty(activityFrom)) {
                    if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                        // Turns the string extra into a boolean under the same key: true for
                        // AdminTeacherNotice, while for AdminTeacher the key is left out.
                        fragmentArgs.putBoolean("extra_activity_from", true);
                    }
                    // Both teacher ids are forwarded for either accepted activityFrom value.
                    fragmentArgs.putString("MountCarmelGarshankar.intent.extra.TEACHER_ID", getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.TEACHER_ID"));
                    fragmentArgs.putString("MountCarmelGarshankar.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.USer_TEACHER_ID"));
                }
                previousNoticeFragment.setArguments(fragmentArgs);
            }
            fragment = previousNoticeFragment;
        } else if (position != 0) {
            if (position != 1) {
                return;
            }
            PreviousNoticeFragment previousNoticeFragment = new PreviousNoticeFragment();
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID")) {
                    fragmentArgs.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", -1));
                }
                fragmentArgs.putBoolean("MountCarmelGarshankar.intent.extra.DATE", getIntent().getBooleanExtra("MountCarmelGarshankar.intent.extra.DATE", false));
                // This branch adds APPROVAL_STATUS but neither CLASS_ID nor is_admin, unlike the
                // single-list branch.
                fragmentArgs.putBoolean("MountCarmelGarshankar.intent.extra.APPROVAL_STATUS", true);
                previousNoticeFragment.setArguments(fragmentArgs);
            }
            fragment = previousNoticeFragment;
        } else {
            // Position 0, the Create tab.
            NewNoticeFragment newNoticeFragment = new NewNoticeFragment();
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID")) {
                    fragmentArgs.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", -1));
                }
                fragmentArgs.putBoolean("MountCarmelGarshankar.intent.extra.DATE", getIntent().getBooleanExtra("MountCarmelGarshankar.intent.extra.DATE", false));
                if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.CLASS_ID")) {
                    fragmentArgs.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", getIntent().getIntExtra("MountCarmelGarshankar.intent.extra.CLASS_ID", -1));
                }
                // SUBID and the notice flag are forwarded only when the intent carries them.
                if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.SUBID")) {
                    this.fragmentArgs.putString("MountCarmelGarshankar.intent.extra.SUBID", getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.SUBID"));
                }
                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_NOTICE_FLAG)) {
                    fragmentArgs.putBoolean(AppUtils.EXTRA_NOTICE_FLAG, getIntent().getBooleanExtra(AppUtils.EXTRA_NOTICE_FLAG, false));
                }
                newNoticeFragment.setArguments(fragmentArgs);
            }
            fragment = newNoticeFragment;
        }
        // Example: choosing Previous in two-tab mode with TEACHER_CLASS_ID 7 and no DATE extra
        // shows a fragment with TEACHER_CLASS_ID 7, DATE false and APPROVAL_STATUS true.
        this.replaceFragment(fragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_homework;
    }

    /**
     * Swaps the fragment shown in the pagerNew container and commits; the fragment should be newly
     * created, as its arguments are set here after the replace is queued but before the commit.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction supportFragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        supportFragmentTransaction.replace(R.id.pagerNew, fragment);
        // Overrides any bundle the caller set, so the shown fragment always gets the activity's
        // current fragmentArgs.
        fragment.setArguments(fragmentArgs);
        supportFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        supportFragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // The first fragment that handles the back press consumes it
        boolean handled = false;
        for (Object fragment : this.getSupportFragmentManager().getFragments()) {
            if (!(fragment instanceof BackPressHandler)) continue;
            handled = ((BackPressHandler) fragment).handleBackPress();
            if (handled) break;
        }
        // No fragment implements BackPressHandler or all returned false, so the activity's default
        // back handling runs.
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Fills mPager, tabLayout and viewPager, which every step below uses.
        ButterKnife.bind(this);

        if (this.hasToolbar()) {
            setSupportActionBar(this.getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            // Both branches of the block below set the title again, so this one does not stay.
            getSupportActionBar().setTitle("Messages");
        }

        // Example: a CLASS_NAME extra of "7B" gives the title "Announcements - 7B".
        if (getIntent().hasExtra("MountCarmelGarshankar.intent.extra.CLASS_NAME")) {
            getSupportActionBar().setTitle("Announcements - " + getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.CLASS_NAME"));
        } else {
            getSupportActionBar().setTitle(AppUtils.formatTitle("Announcements"));
        }

        // Single-list mode gets one blank tab with a transparent indicator and the strip hidden,
        // so only the list shows.
        if (PrefUtils.getUserType(this) == 1 && !getIntent().hasExtra("MountCarmelGarshankar.intent.extra.IS_TEACHER_DASHBORAD")) {
            tabLayout.addTab(tabLayout.newTab().setText(""));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.addTab(tabLayout.newTab().setText("Create"));
            tabLayout.addTab(tabLayout.newTab().setText("Previous"));
        }
        // Same color for selected and unselected text, so tab choice isn't shown by text color.
        tabLayout.setTabTextColors(Color.BLACK, Color.BLACK);

        // Must run before the fragment below is built, because the single-list branch reads
        // activityFrom.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("extra_activity_from")
                && (getIntent().getExtras().getString("extra_activity_from").equalsIgnoreCase("AdminTeacher")
                || getIntent().getExtras().getString("extra_activity_from").equalsIgnoreCase("AdminTeacherNotice"))) {
            activityFrom = getIntent().getExtras().getString("extra_activity_from");
        }

        Fragment fragment;
        // The first fragment is built here because the first tab added above is selected before
        // the listener exists, so no selection callback fires for it.
        if (PrefUtils.getUserType(this) == 1 && !getIntent().hasExtra("MountCarmelGarshankar.intent.extra.IS_TEACHER_DASHBORAD")) {
            PreviousNoticeFragment previousNoticeFragment = new PreviousNoticeFragment();
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID")) {
                    fragmentArgs.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", -1));
                }
                fragmentArgs.putBoolean("MountCarmelGarshankar.intent.extra.DATE", getIntent().getBooleanExtra("MountCarmelGarshankar.intent.extra.DATE", false));
                if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.CLASS_ID")) {
                    fragmentArgs.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", getIntent().getIntExtra("MountCarmelGarshankar.intent.extra.CLASS_ID", -1));
                }
                fragmentArgs.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.CLASS_NAME"));
                fragmentArgs.putBoolean("MountCarmelGarshankar.intent.extra.DATE", getIntent().getBooleanExtra("MountCarmelGarshankar.intent.extra.DATE", false));
                fragmentArgs.putBoolean("MountCarmelGarshankar.intent.extra.is_admin", true);
                if (!TextUtils.isEmpty(activityFrom)) {
                    if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                        fragmentArgs.putBoolean("extra_activity_from", true);
                    }
                    fragmentArgs.putString("MountCarmelGarshankar.intent.extra.TEACHER_ID", getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.TEACHER_ID"));
                    fragmentArgs.putString("MountCarmelGarshankar.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.USer_TEACHER_ID"));
                }
                previousNoticeFragment.setArguments(fragmentArgs);
            }
            fragment = previousNoticeFragment;
        } else {
            NewNoticeFragment newNoticeFragment = new NewNoticeFragment();
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID")) {
                    fragmentArgs.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", -1));
                }
                fragmentArgs.putBoolean("MountCarmelGarshankar.intent.extra.DATE", getIntent().getBooleanExtra("MountCarmelGarshankar.intent.extra.DATE", false));
                if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.CLASS_ID")) {
                    fragmentArgs.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", getIntent().getIntExtra("MountCarmelGarshankar.intent.extra.CLASS_ID", -1));
                }
                if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.SUBID")) {
                    fragmentArgs.putString("MountCarmelGarshankar.intent.extra.SUBID", getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.SUBID"));
                }
                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_NOTICE_FLAG)) {
                    fragmentArgs.putBoolean(AppUtils.EXTRA_NOTICE_FLAG, getIntent().getBooleanExtra(AppUtils.EXTRA_NOTICE_FLAG, false));
                }
                newNoticeFragment.setArguments(fragmentArgs);
            }
            fragment = newNoticeFragment;
        }
        // fragmentArgs here is still the bundle created with the field, now filled above.
        replaceFragment(fragment);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Content is shown through the fragment container, not the ViewPager.
        mPager.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        // The page count is the number of tabs at this point.
        tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        // Registered after the tabs exist; reselecting the current tab does nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only this callback swaps content, passing tab.getPosition() as the position.
                showTabFragment(tab.getPosition());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow goes through onBackPressed so a BackPressHandler fragment gets the first
        // chance; other items go to the superclass.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        this.onBackPressed();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // ViewDetailsActivity.dataChanged is a static flag shared with that activity; clearing it
        // below makes one change cause one rebuild. A new adapter makes getItem build every page
        // again, and page 1 is the Previous tab in two-tab mode.
        if (this.tabPagerAdapter != null && ViewDetailsActivity.dataChanged) {
            this.tabPagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager(), this.tabLayout.getTabCount());
            this.viewPager.setAdapter(this.tabPagerAdapter);
            this.viewPager.setCurrentItem(1);
            ViewDetailsActivity.dataChanged = false;
        }
    }

    /**
     * Builds the same fragments as showTabFragment, but each getItem call fills its own new
     * Bundle, so pages don't share arguments with each other or with fragmentArgs.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Fixed at construction; tabs added later are not counted.
         */
        int tabCount;

        public TabPagerAdapter(FragmentManager fragmentManager, int tabCount) {
            super(fragmentManager);
            this.tabCount = tabCount;
        }

        @Override
        public int getCount() {
            return this.tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            NewNoticeFragment newNoticeFragment;
            Bundle bundle = new Bundle();
            // In single-list mode every position gets the same is_admin list, whatever position is.
            if (PrefUtils.getUserType(NoticeTabActivity.this) == 1 && !getIntent().hasExtra("MountCarmelGarshankar.intent.extra.IS_TEACHER_DASHBORAD")) {
                PreviousNoticeFragment previousNoticeFragment = new PreviousNoticeFragment();
                if (getIntent().getExtras() != null) {
                    if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID")) {
                        bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", -1));
                    }
                    bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", getIntent().getBooleanExtra("MountCarmelGarshankar.intent.extra.DATE", false));
                    if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.CLASS_ID")) {
                        bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", getIntent().getIntExtra("MountCarmelGarshankar.intent.extra.CLASS_ID", -1));
                    }
                    bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.CLASS_NAME"));
                    bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", getIntent().getBooleanExtra("MountCarmelGarshankar.intent.extra.DATE", false));
                    bundle.putBoolean("MountCarmelGarshankar.intent.extra.is_admin", true);
                    if (!TextUtils.isEmpty(activityFrom)) {
                        if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                            bundle.putBoolean("extra_activity_from", true);
                        }
                        bundle.putString("MountCarmelGarshankar.intent.extra.TEACHER_ID", getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.TEACHER_ID"));
                        bundle.putString("MountCarmelGarshankar.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.USer_TEACHER_ID"));
                    }
                    previousNoticeFragment.setArguments(bundle);
                }
                return previousNoticeFragment;
            } else if (position != 0) {
                if (position != 1) {
                    return null;
                }
                PreviousNoticeFragment previousNoticeFragment = new PreviousNoticeFragment();
                if (getIntent().getExtras() != null) {
                    if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID")) {
                        bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", -1));
                    }
                    bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", getIntent().getBooleanExtra("MountCarmelGarshankar.intent.extra.DATE", false));
                    // The Previous page carries APPROVAL_STATUS, as in showTabFragment.
                    bundle.putBoolean("MountCarmelGarshankar.intent.extra.APPROVAL_STATUS", true);
                    previousNoticeFragment.setArguments(bundle);
                }
                return previousNoticeFragment;
            } else {
                newNoticeFragment = new NewNoticeFragment();
                if (getIntent().getExtras() != null) {
                    if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID")) {
                        bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", -1));
                    }
                    bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", getIntent().getBooleanExtra("MountCarmelGarshankar.intent.extra.DATE", false));
                    if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.CLASS_ID")) {
                        bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", getIntent().getIntExtra("MountCarmelGarshankar.intent.extra.CLASS_ID", -1));
                    }
                    if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.SUBID")) {
                        bundle.putString("MountCarmelGarshankar.intent.extra.SUBID", getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.SUBID"));
                    }
                    if (getIntent().getExtras().containsKey(AppUtils.EXTRA_NOTICE_FLAG)) {
                        bundle.putBoolean(AppUtils.EXTRA_NOTICE_FLAG, getIntent().getBooleanExtra(AppUtils.EXTRA_NOTICE_FLAG, false));
                    }
                    newNoticeFragment.setArguments(bundle);
                }
            }
            // Reached only from the position-0 branch, since the other branches return early.
            return newNoticeFragment;
        }
    }
}
