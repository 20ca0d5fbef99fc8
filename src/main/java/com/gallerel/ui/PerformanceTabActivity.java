/*
 * Shows one subject's test performance as a two-tab pager, a list tab and a chart tab, both fed
 * from the server. onCreate reads ids and names from intent extras, adds the two tabs, and then,
 * depending on activityFrom, asks for either a whole class's results or one student's test list.
 * Each successful callback stores the returned array as JSON text in resultsJson and builds a new
 * TabPagerAdapter. Its getItem passes that text and the ids to each fragment as arguments. The
 * type extra chooses between the term and regular endpoints, and a RESULT_OK return from another
 * screen repeats the same load.
 */
package com.gallerel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.gallerel.Fragment.CopyOfTestDetailFragment;
import com.gallerel.Fragment.TestSubjectDetailFragment;
import com.gallerel.R;
import com.gallerel.api.ApiClient;
import com.gallerel.utils.AppUtils;
import com.gallerel.utils.LoadingDialog;
import com.gallerel.utils.PrefUtils;

import core.ui.base.BaseActivity;
import core.network.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PerformanceTabActivity extends BaseActivity {

    /**
     * Starts as an empty string, so when the extra is absent the equalsIgnoreCase checks still
     * have a non-null value and fall through to the student test list path.
     */
    private String activityFrom = "";
    private String studentId;
    private String classId;
    private String subjectId;
    private String className;
    private String subject;
    /**
     * JSON array text handed to both fragments; it starts from the intent's results extra and is
     * replaced by each successful load.
     */
    private String resultsJson = "";
    /**
     * "Term", in any letter case, selects the term endpoints in both loaders; any other value,
     * including this empty default, selects the regular ones.
     */
    private String type = "";
    private LoadingDialog progressDialog;
    /**
     * Bound but hidden in onCreate; the chart itself is drawn by the fragment on the second tab.
     */
    @BindView(R.id.chart) com.github.mikephil.charting.charts.LineChart mChart;
    @BindView(R.id.tab_layout) com.google.android.material.tabs.TabLayout tabLayout;
    @BindView(R.id.pager) androidx.viewpager.widget.ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_tab;
    }

    @OnClick(R.id.imgBack)
    public void onClick(View view) {
        // Only imgBack is routed here by the binding, so this check always matches for that view.
        if (view.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before mChart, tabLayout or viewPager are touched below, or those
        // fields would still be null.
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        // Created before any load starts, because both loaders call show() on it right away.
        progressDialog = new LoadingDialog(PerformanceTabActivity.this, "Please wait...");
        mChart.setVisibility(View.GONE);
        // Without extras the ids stay null and activityFrom stays empty, so the student test list
        // branch below is the one that runs.
        if (getIntent().getExtras() != null) {
            if (hasToolbar()) {
                getSupportActionBar().setTitle(getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.SUBJECT"));
            }
            if (getIntent().getExtras().containsKey("extra_activity_from"))
                activityFrom = getIntent().getExtras().getString("extra_activity_from");
            studentId = getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.STUDENT_ID");
            subjectId = getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.SUBID");
            classId = getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.CLASS_ID");
            className = getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.CLASS_NAME");
            subject = getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.SUBJECT");
            resultsJson = getIntent().getExtras().getString(AppUtils.EXTRA_RESULTS);
            if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.TYPE"))
                type = getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.TYPE");
        } else {
            if (hasToolbar()) {
                getSupportActionBar().setTitle("");
            }
        }
        // Tab order must match TabPagerAdapter.getItem: position 0 is the list fragment and 1 the
        // chart fragment, and the tab count of 2 becomes the adapter's page count.
        com.google.android.material.tabs.TabLayout.Tab tab = tabLayout.newTab();
        tab.setText("PERFORMANCE LIST");
        tabLayout.addTab(tab);

        tab = tabLayout.newTab();
        tab.setText("PERFORMANCE CHART");
        tabLayout.addTab(tab);

        TabPagerAdapter pagerAdapter;

        // Teacher or admin entry points load the whole class's results for classId; every other
        // entry loads one student's tests.
        if (activityFrom.equalsIgnoreCase("TestAdmin") || activityFrom.equalsIgnoreCase("teacherPerformance")) {
            if (NetworkUtils.isNetworkAvailable(PerformanceTabActivity.this)) {
                loadClassResults();
            } else {
                // Offline, the adapter is built at once with the resultsJson that came in the
                // intent, so the pages can still show data passed by the caller.
                pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(pagerAdapter);
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (NetworkUtils.isNetworkAvailable(PerformanceTabActivity.this)) {
                loadTestList();
            } else {
                pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(pagerAdapter);
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }

        // Two listeners keep both sides in step: a pager swipe moves the tab indicator, and a tab
        // tap moves the pager.
        viewPager.addOnPageChangeListener(new com.google.android.material.tabs.TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new com.google.android.material.tabs.TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(com.google.android.material.tabs.TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(com.google.android.material.tabs.TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(com.google.android.material.tabs.TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Posts DbCon, SubjectId, StudentId, Entity and EntityId with the auth token. A successful
     * answer's ListOfAllTest array becomes the new resultsJson and rebuilds the pager.
     */
    private void loadTestList() {
        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(PerformanceTabActivity.this));
        jsonObject.addProperty("SubjectId", subjectId);
        // User types 1 and 3 send the student id passed in the intent; any other user type sends
        // the student id stored in preferences.
        if (PrefUtils.getUserType(PerformanceTabActivity.this) == 1 || PrefUtils.getUserType(PerformanceTabActivity.this) == 3) {
            jsonObject.addProperty("StudentId", studentId);
        } else {
            jsonObject.addProperty("StudentId", PrefUtils.getStudentId(PerformanceTabActivity.this));
        }
        jsonObject.addProperty("Entity", PrefUtils.getEntity(PerformanceTabActivity.this));
        jsonObject.addProperty("EntityId", PrefUtils.getEntityId(PerformanceTabActivity.this));
        Call<JsonObject> call;
        if (type.equalsIgnoreCase("Term")) {
            call = ApiClient.getInstance(PerformanceTabActivity.this).getService().getTermTestList(AppUtils.getToken(PerformanceTabActivity.this), jsonObject);
        } else {
            call = ApiClient.getInstance(PerformanceTabActivity.this).getService().getTestList(AppUtils.getToken(PerformanceTabActivity.this), jsonObject);
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The pager is rebuilt only when Status is "Success" and the list is non-null.
                // Otherwise a toast shows the server's Message or the HTTP message, and the
                // current pages stay as they are.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("ListOfAllTest").isJsonNull()) {
                            // Serialized back to text because the fragments receive it through a
                            // Bundle string argument.
                            resultsJson = response.body().getAsJsonArray("ListOfAllTest").toString();
                            // A fresh adapter, rather than notifying the old one, makes getItem
                            // run again, so both fragments are recreated with the new resultsJson.
                            TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                            viewPager.setAdapter(pagerAdapter);
                        }

                    } else
                        Toast.makeText(PerformanceTabActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(PerformanceTabActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                // Dismissed on every response path, and again in onFailure, so the dialog never
                // outlives the request.
                if (progressDialog != null) {
                    progressDialog.dismiss(PerformanceTabActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(PerformanceTabActivity.this);
                }
            }
        });
    }

    /**
     * Same flow as loadTestList, but it sends ClassId instead of StudentId and reads the
     * ClassResults array from the answer.
     */
    private void loadClassResults() {
        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(PerformanceTabActivity.this));
        jsonObject.addProperty("SubjectId", subjectId);
        jsonObject.addProperty("ClassId", classId);
        jsonObject.addProperty("Entity", PrefUtils.getEntity(PerformanceTabActivity.this));
        jsonObject.addProperty("EntityId", PrefUtils.getEntityId(PerformanceTabActivity.this));
        Call<JsonObject> call;
        if (type.equalsIgnoreCase("Term")) {
            call = ApiClient.getInstance(PerformanceTabActivity.this).getService().getTermClassResults(AppUtils.getToken(PerformanceTabActivity.this), jsonObject);
        } else {
            call = ApiClient.getInstance(PerformanceTabActivity.this).getService().getClassResults(AppUtils.getToken(PerformanceTabActivity.this), jsonObject);
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // As in loadTestList, a null ClassResults leaves the existing pages and
                        // resultsJson untouched and shows no message.
                        if (!response.body().get("ClassResults").isJsonNull()) {
                            resultsJson = response.body().getAsJsonArray("ClassResults").toString();
                            TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                            viewPager.setAdapter(pagerAdapter);
                        }

                    } else
                        Toast.makeText(PerformanceTabActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(PerformanceTabActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                if (progressDialog != null) {
                    progressDialog.dismiss(PerformanceTabActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(PerformanceTabActivity.this);
                }
            }
        });
    }

    /**
     * Any result with RESULT_OK, including the add-test screen started with request 101, jumps
     * back to the list tab and reloads what onCreate loaded: class results or one student's tests.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Moves to the list tab before reloading, so the refreshed data is what the user sees
            // first.
            tabLayout.getTabAt(0).select();
            // Offline, nothing is reloaded and no message is shown.
            if (NetworkUtils.isNetworkAvailable(PerformanceTabActivity.this)) {
                if (activityFrom.equalsIgnoreCase("TestAdmin") || activityFrom.equalsIgnoreCase("teacherPerformance")) {
                    loadClassResults();
                } else {
                    loadTestList();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Parent entry shows no menu items. User types 1 and 3 get a plus action with item id 1,
        // which onOptionsItemSelected turns into the add-test screen.
        if (!TextUtils.isEmpty(activityFrom) && activityFrom.equalsIgnoreCase("ParentPerformance")) {
            return true;
        } else {
            if (PrefUtils.getUserType(PerformanceTabActivity.this) == 1 || PrefUtils.getUserType(PerformanceTabActivity.this) == 3) {
                menu.add(Menu.NONE, 1, 1, R.string.app_name)
                        .setIcon(R.drawable.plus)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so a dialog left open by a pending request is closed
        // with the activity.
        if (progressDialog != null)
            progressDialog.dismiss(PerformanceTabActivity.this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Passes class and subject ids and names to AddTestActivity. Request code 101 is
                // then caught by onActivityResult, whose RESULT_OK check triggers the reload.
                Intent intent = new Intent(PerformanceTabActivity.this, AddTestActivity.class);
                intent.putExtra("MountCarmelGarshankar.intent.extra.CLASS_ID", classId);
                intent.putExtra("MountCarmelGarshankar.intent.extra.SUBID", subjectId);
                intent.putExtra("MountCarmelGarshankar.intent.extra.SUBJECT", subject);
                intent.putExtra("MountCarmelGarshankar.intent.extra.CLASS_NAME", className);
                startActivityForResult(intent, 101);
                return true;
            // The toolbar's up arrow closes this screen directly.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * An inner class, so getItem reads the activity's fields at the moment each page is created,
     * not when the adapter is built.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        int pageCount;

        public TabPagerAdapter(FragmentManager fragmentManager, int pageCount) {
            super(fragmentManager);
            this.pageCount = pageCount;
        }

        /**
         * Returning null stores no fragment state with the pager, so pages are rebuilt through
         * getItem and always carry the current arguments.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 yield null; pageCount is the tab count, so only those
            // two are requested.
            Bundle bundle = new Bundle();
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = new TestSubjectDetailFragment();
                    break;
                case 1:
                    fragment = new CopyOfTestDetailFragment();
                    break;
                default:
                    return null;
            }
            // Both fragments get the same arguments: the results JSON, class and subject ids and
            // names, and the entry point, taken from the fields at this moment.
            bundle.putString(AppUtils.EXTRA_RESULTS, resultsJson);
            bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_ID", classId);
            bundle.putString("MountCarmelGarshankar.intent.extra.SUBID", subjectId);
            bundle.putString("MountCarmelGarshankar.intent.extra.SUBJECT", subject);
            bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", className);
            bundle.putString("extra_activity_from", activityFrom);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
