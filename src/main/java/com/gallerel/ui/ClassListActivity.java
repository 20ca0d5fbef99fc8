/*
 * Shows a three-column grid of classes, and a tapped class opens a screen chosen by the
 * "extra_activity_from" string the activity was started with, passing the class id and display
 * name. onCreate binds the views, builds the adapter and a loading dialog, then calls one of two
 * loaders depending on that string: a timetable request that sends the user id as TeacherId, or a
 * class-list request. Both loaders rebuild the shared categories list with an "All" entry first
 * and replace the adapter's items. The floating button opens a category picker over that list, and
 * a pick re-runs the same loader with the chosen category id.
 */
package com.gallerel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gallerel.Fragment.NewNoticeFragment;
import com.gallerel.R;
import com.gallerel.adapter.BooleanTypeAdapter;
import com.gallerel.adapter.ClassListAdapter;
import com.gallerel.api.ApiClient;
import com.gallerel.dialog.CategoryPickerDialog;
import com.gallerel.model.Category;
import com.gallerel.model.ClassItem;
import com.gallerel.utils.AppUtils;
import com.gallerel.utils.LoadingDialog;
import com.gallerel.utils.PrefUtils;

import core.network.NetworkUtils;
import core.ui.base.BaseActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassListActivity extends BaseActivity {
    /**
     * Set visible when a successful load returns an empty class array and hidden when it returns
     * classes.
     */
    @BindView(android.R.id.empty)
    TextView mTxtEmpty;
    @BindView(R.id.toolbar)
    Toolbar mActionBarToolbar;
    @BindView(R.id.headerbar)
    LinearLayout mLayout;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.fab)
    FloatingActionButton fab;

    /**
     * Read from the "extra_activity_from" extra in onCreate. It decides which loader runs and
     * which screen a tapped class opens. Every comparison uses equalsIgnoreCase against exact
     * values, so "teacherDiary" does not match the "teacher" branch.
     */
    String activityFrom;
    /**
     * Each successful load replaces this list instead of appending to it, then hands it to the
     * adapter.
     */
    private ArrayList<ClassItem> classes;
    private ClassListAdapter classListAdapter;
    private LoadingDialog progressDialog;
    /**
     * Backs the picker. It stays null until the first successful load or fab tap. After a load,
     * index 0 is the "All" entry with id -1, followed by the server's categories in order.
     */
    private ArrayList<Category> categories;
    /**
     * -1 selects the "All" category that every successful load puts first. It is the picker's
     * position; the picked category's id, -1 for "All", is sent as CategoryId.
     */
    private int selectedCategoryPosition = -1;
    /**
     * Set together with selectedCategoryPosition in the picker callback. Both loaders send it.
     */
    private int selectedCategoryId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class_list;
    }

    /**
     * Must run before either loader, because their callbacks call classListAdapter.setItems.
     */
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        classListAdapter = new ClassListAdapter(new ClassListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, ClassItem obj, int position) {
                Bundle bundle = new Bundle();
                Intent i = null;
                // The branches are tried in order. Each branch fills the bundle for one
                // destination, and i is assigned in every branch, including the final else.
                if (activityFrom.equalsIgnoreCase("TestAdmin")) {
                    bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", obj.getClassId());
                    // The display name gets the section after a hyphen, so class "5" with section
                    // "A" gives "5-A". A null or empty section leaves just "5", because
                    // TextUtils.isEmpty treats both as empty.
                    bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", TextUtils.isEmpty(obj.getSection()) ? obj.getClassName() : (obj.getClassName() + "-" + obj.getSection()));
                    bundle.putString("extra_activity_from", "TestAdmin");

                    i = new Intent(ClassListActivity.this, ParentPerformanceActivity.class);
                } else if (activityFrom.equalsIgnoreCase("teacher")) {
                    bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", obj.getClassId());
                    // For FragmentHolderActivity, the bundle carries a boolean flag,
                    // NewNoticeFragment's tag and the teacher-class id along with the class.
                    bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", true);
                    bundle.putString("MountCarmelGarshankar.intent.extra.frag_tag", NewNoticeFragment.TAG);
                    bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", TextUtils.isEmpty(obj.getSection()) ? obj.getClassName() : (obj.getClassName() + "-" + obj.getSection()));
                    bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", obj.getTeacherClassId());
                    i = new Intent(ClassListActivity.this, FragmentHolderActivity.class);
                } else if (activityFrom.equalsIgnoreCase("fromAdminForDownload")) {
                    bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", obj.getClassId());
                    bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", TextUtils.isEmpty(obj.getSection()) ? obj.getClassName() : (obj.getClassName() + "-" + obj.getSection()));
                    i = new Intent(ClassListActivity.this, DownloadsActivity.class);
                } else if (activityFrom.equalsIgnoreCase("teacherDiary")) {
                    bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", obj.getClassId());
                    // The diary branch and the teacherDownload branch pass the bare class name
                    // without the section.
                    bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", obj.getClassName());
                    bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", obj.getTeacherClassId());
                    i = new Intent(ClassListActivity.this, DiaryActivity.class);
                } else if (activityFrom.equalsIgnoreCase("teacherDownload")) {
                    bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", obj.getClassId());
                    bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", obj.getClassName());
                    i = new Intent(ClassListActivity.this, DownloadsActivity.class);
                } else if (activityFrom.equalsIgnoreCase("teacherPerformance")) {
                    bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", obj.getClassId());
                    bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", TextUtils.isEmpty(obj.getSection()) ? obj.getClassName() : (obj.getClassName() + "-" + obj.getSection()));
                    // ParentPerformanceActivity is reached from both TestAdmin and
                    // teacherPerformance. The forwarded extra_activity_from value is the only
                    // thing that tells the two apart.
                    bundle.putString("extra_activity_from", "teacherPerformance");
                    i = new Intent(ClassListActivity.this, ParentPerformanceActivity.class);
                } else if (activityFrom.equalsIgnoreCase("Study Videos")) {
                    bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", obj.getClassId());
                    bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", TextUtils.isEmpty(obj.getSection()) ? obj.getClassName() : (obj.getClassName() + "-" + obj.getSection()));
                    bundle.putString("extra_activity_from", "Videos");
                    i = new Intent(ClassListActivity.this, VideoSubjectActivity.class);
                } else if (activityFrom.equalsIgnoreCase("Study Links")) {
                    bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", obj.getClassId());
                    bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", TextUtils.isEmpty(obj.getSection()) ? obj.getClassName() : (obj.getClassName() + "-" + obj.getSection()));
                    bundle.putString("extra_activity_from", "Links");
                    i = new Intent(ClassListActivity.this, VideoSubjectActivity.class);
                }else if (activityFrom.equalsIgnoreCase("AdminLinks")) {
                    bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", obj.getClassId());
                    bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", TextUtils.isEmpty(obj.getSection()) ? obj.getClassName() : (obj.getClassName() + "-" + obj.getSection()));
                    bundle.putString("extra_activity_from", "Links");
                    i = new Intent(ClassListActivity.this, VideoSubjectActivity.class);
                }else  if (activityFrom.equalsIgnoreCase("AdminVideos")) {
                    bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", obj.getClassId());
                    bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", TextUtils.isEmpty(obj.getSection()) ? obj.getClassName() : (obj.getClassName() + "-" + obj.getSection()));
                    bundle.putString("extra_activity_from", "Videos");
                    i = new Intent(ClassListActivity.this, VideoSubjectActivity.class);
                } else if (activityFrom.equalsIgnoreCase("Online Schedule")) {
                    bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", obj.getClassId());
                    bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", TextUtils.isEmpty(obj.getSection()) ? obj.getClassName() : (obj.getClassName() + "-" + obj.getSection()));
                    bundle.putString("extra_activity_from","Online Schedule");
                    i = new Intent(ClassListActivity.this, VideoSubjectActivity.class);
                } else {
                    bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", obj.getClassId());
                    bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", TextUtils.isEmpty(obj.getSection()) ? obj.getClassName() : (obj.getClassName() + "-" + obj.getSection()));
                    i = new Intent(ClassListActivity.this, AllTeacherTimeTableActivity.class);
                }
                startActivity(i.putExtras(bundle));
            }
        });

        // A vertical grid with three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(classListAdapter);
    }

    /**
     * Handles the fab. If no load has succeeded yet, categories is an empty list, so the picker
     * has no entries to offer. The current position is passed so the picker gets the previous
     * choice.
     */
    @OnClick(R.id.fab)
    public void OnClick(View v) {
        if (v.getId() == R.id.fab) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if(categories == null){
                categories = new ArrayList<>();
            }

            CategoryPickerDialog categoryPickerDialog = new CategoryPickerDialog(this, categories, selectedCategoryPosition, "Student", new CategoryPickerDialog.OnSelectListener() {
                @Override
                public void onSelect(int position) {
                    // The position indexes categories. With "All" at index 0, picking it sets the
                    // id back to -1, which removes the filter from the next request.
                    selectedCategoryPosition = position;
                    selectedCategoryId = categories.get(position).getId();
                    // The selection is cleared before the reload replaces the adapter's items.
                    classListAdapter.clearSelection();
                    // This is the same activityFrom set that onCreate checks, so a reload always
                    // uses the endpoint of the first load. Keep the two lists in step.
                    if (activityFrom.equalsIgnoreCase("teacher") || activityFrom.equalsIgnoreCase("teacherDownload")
                            || activityFrom.equalsIgnoreCase("teacherDiary") || activityFrom.equalsIgnoreCase("teacherPerformance")
                            || activityFrom.equalsIgnoreCase("Study Videos") || activityFrom.equalsIgnoreCase("Study Links")
                            || activityFrom.equalsIgnoreCase("Online Schedule")) {
                        loadTeacherTimeTable();
                    } else {
                        loadClasses();
                    }
                }
            });
            categoryPickerDialog.show(fragmentManager, "");
        }
    }

    /**
     * Posts DbCon, Id and CategoryId to the class-list service with the auth token. It fills the
     * grid from the response's Classes array and the picker from Categories. When offline, it
     * returns with a toast before the dialog is shown.
     */
    protected void loadClasses() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JsonObject requestObject = new JsonObject();
            requestObject.addProperty("DbCon", PrefUtils.getDbCon(this));
            // Id is the user's own id only when the user type is 3 and the user is a class
            // teacher. Every other user sends -1.
            if(PrefUtils.getUserType(this) == 3 && PrefUtils.isClassTeacher(this)) {
                requestObject.addProperty("Id", PrefUtils.getUserId(this));
            } else {
                requestObject.addProperty("Id", -1);
            }
            requestObject.addProperty("CategoryId", selectedCategoryId);

            // The dialog is shown just before enqueue. Each callback path dismisses it if it is
            // non-null.
            progressDialog.show();
            // Retrofit's enqueue runs the call off the main thread and, on Android, delivers
            // onResponse or onFailure on the main thread, so the callbacks can touch views
            // directly.
            ApiClient.getInstance(this).getService().getClassList(AppUtils.getAuthToken(this), requestObject).enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Every failure branch sets msg before the shared toast at the end. The
                    // success branch returns before reaching it.
                    String msg = "";
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // Status is compared case-insensitively with "Success". Any other
                            // status shows the server's Message field instead.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                JsonArray classArray = response.body().getAsJsonArray("Classes");
                                JsonArray jsonArrayCategory = response.body().getAsJsonArray("Categories");

                                // The list is rebuilt from scratch on each successful load, with
                                // "All" (id -1) first. A changed server list therefore shifts the
                                // positions that selectedCategoryPosition refers to.
                                categories = new ArrayList<>();
                                Category category = new Category(-1, "All");
                                categories.add(category);

                                if (jsonArrayCategory.size() > 0) {
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    // Gson is built lenient and uses BooleanTypeAdapter for
                                    // primitive boolean fields. Each array element is converted to
                                    // a Category on its own.
                                    gsonBuilder.setLenient();
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = gsonBuilder.create();
                                    JsonObject jsonObject;
                                    for (int i = 0; i < jsonArrayCategory.size(); i++) {
                                        jsonObject = jsonArrayCategory.get(i).getAsJsonObject();
                                        category = gson.fromJson(jsonObject, Category.class);
                                        categories.add(category);
                                    }
                                }

                                // Because this is a new list, the grid shows only this response's
                                // classes.
                                classes = new ArrayList<>();
                                if (classArray.size() > 0) {
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.setLenient();
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = gsonBuilder.create();
                                    JsonObject jsonObject;
                                    ClassItem cls;
                                    for (int i = 0; i < classArray.size(); i++) {
                                        jsonObject = classArray.get(i).getAsJsonObject();
                                        cls = gson.fromJson(jsonObject, ClassItem.class);
                                        classes.add(cls);
                                    }

                                    // The empty-text view is hidden only when at least one class
                                    // was parsed.
                                    mTxtEmpty.setVisibility(View.GONE);
                                }
                                else {
                                    mTxtEmpty.setVisibility(View.VISIBLE);
                                }
                                // setItems followed by notifyDataSetChanged redraws the whole
                                // grid.
                                classListAdapter.setItems(classes);
                                classListAdapter.notifyDataSetChanged();
                                if (progressDialog != null)
                                    progressDialog.dismiss(ClassListActivity.this);
                                // The return skips the error toast below.
                                return;
                            }
                            else {
                                if (progressDialog != null)
                                    progressDialog.dismiss(ClassListActivity.this);
                                // On a non-success status, the server's Message becomes the toast
                                // text.
                                msg = response.body().get("Message").getAsString();
                            }
                        }
                        else {
                            if (progressDialog != null)
                                progressDialog.dismiss(ClassListActivity.this);
                            // A success code with a null body falls back to the HTTP reason phrase
                            // from response.message().
                            msg = response.message();
                        }
                    }
                    else {
                        if (progressDialog != null)
                            progressDialog.dismiss(ClassListActivity.this);
                        // A non-2xx response also shows the HTTP reason phrase. The categories and
                        // the grid stay as they were before this request.
                        msg = response.message();
                    }
                    Toast.makeText(ClassListActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog != null)
                        progressDialog.dismiss(ClassListActivity.this);
                    Toast.makeText(ClassListActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e) {
            // This catch covers only building and enqueueing the request. The callbacks run later
            // and are outside it.
            e.printStackTrace();
        }
    }

    /**
     * Loads the classes a teacher is timetabled for, filtered by the selected category.
     * Results fill the same grid as loadClasses.
     */
    protected void loadTeacherTimeTable() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JsonObject requestObject = new JsonObject();
            requestObject.addProperty("DbCon", PrefUtils.getDbCon(this));
            // Always sends the user id as TeacherId, unlike loadClasses, which sends either the
            // user id or -1.
            requestObject.addProperty("TeacherId", PrefUtils.getUserId(this));
            requestObject.addProperty("CategoryId", selectedCategoryId);

            progressDialog.show();
            ApiClient.getInstance(this).getService().getTeacherTimeTable(AppUtils.getAuthToken(this), requestObject).enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    String msg = "";
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                // Rows come from TimeTableData instead of Classes but are parsed
                                // into the same ClassItem type, so the tap handler works the same
                                // way.
                                JsonArray classArray = response.body().getAsJsonArray("TimeTableData");
                                JsonArray jsonArrayCategory = response.body().getAsJsonArray("Categories");

                                categories = new ArrayList<>();
                                Category category = new Category(-1, "All");
                                categories.add(category);

                                // A missing Categories array is accepted here, leaving only "All"
                                // in the picker.
                                if (jsonArrayCategory != null && jsonArrayCategory.size() > 0) {
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.setLenient();
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = gsonBuilder.create();
                                    JsonObject jsonObject;
                                    for (int i = 0; i < jsonArrayCategory.size(); i++) {
                                        jsonObject = jsonArrayCategory.get(i).getAsJsonObject();
                                        category = gson.fromJson(jsonObject, Category.class);
                                        categories.add(category);
                                    }
                                }

                                // As in loadClasses, the new list replaces the grid's previous
                                // contents.
                                classes = new ArrayList<>();
                                if (classArray.size() > 0) {
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.setLenient();
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = gsonBuilder.create();
                                    JsonObject jsonObject;
                                    ClassItem cls;
                                    for (int i = 0; i < classArray.size(); i++) {
                                        jsonObject = classArray.get(i).getAsJsonObject();
                                        cls = gson.fromJson(jsonObject, ClassItem.class);
                                        classes.add(cls);
                                    }

                                    mTxtEmpty.setVisibility(View.GONE);
                                }
                                else {
                                    mTxtEmpty.setVisibility(View.VISIBLE);
                                }
                                // Same refresh and early return as loadClasses. The error paths
                                // below match it branch for branch.
                                classListAdapter.setItems(classes);
                                classListAdapter.notifyDataSetChanged();
                                if (progressDialog != null)
                                    progressDialog.dismiss(ClassListActivity.this);
                                return;
                            }
                            else {
                                if (progressDialog != null)
                                    progressDialog.dismiss(ClassListActivity.this);
                                msg = response.body().get("Message").getAsString();
                            }
                        }
                        else {
                            if (progressDialog != null)
                                progressDialog.dismiss(ClassListActivity.this);
                            msg = response.message();
                        }
                    }
                    else {
                        if (progressDialog != null)
                            progressDialog.dismiss(ClassListActivity.this);
                        msg = response.message();
                    }
                    Toast.makeText(ClassListActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog != null)
                        progressDialog.dismiss(ClassListActivity.this);
                    // Same handling as loadClasses' onFailure: dismiss the dialog, then show the
                    // generic not_responding toast.
                    Toast.makeText(ClassListActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: views are bound, the toolbar is set up, activityFrom is read, the adapter
     * is created, then the dialog, and only then does a loader run, because the loaders use both
     * classListAdapter and progressDialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // The toolbar becomes the action bar with an up arrow. Its clicks arrive as
        // android.R.id.home in onOptionsItemSelected.
        if(mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        }

        // activityFrom is read only when the intent carries extras.
        if(getIntent().getExtras() != null){
            activityFrom = getIntent().getExtras().getString("extra_activity_from");
        }

        fab.setVisibility(View.VISIBLE);
        // The title is always "Classes", passed through AppUtils.formatTitle.
        getSupportActionBar().setTitle(AppUtils.formatTitle("Classes"));
        mLayout.setVisibility(View.VISIBLE);
        setupRecyclerView();

        // Created before the first load because both loaders call show() on it without a null
        // check.
        progressDialog = new LoadingDialog(this, "Please wait...");

        // Teacher screens load the teacher's own classes, the others load all classes
        if (activityFrom.equalsIgnoreCase("teacher") || activityFrom.equalsIgnoreCase("teacherDownload")
                || activityFrom.equalsIgnoreCase("teacherDiary") || activityFrom.equalsIgnoreCase("teacherPerformance")
                || activityFrom.equalsIgnoreCase("Study Videos") || activityFrom.equalsIgnoreCase("Study Links")
                || activityFrom.equalsIgnoreCase("Online Schedule")) {
            loadTeacherTimeTable();
        } else
            loadClasses();
    }

    /**
     * Returns true without inflating anything, so this activity adds no menu items of its own.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Item id 1 and the home/up arrow both close the activity. Any other id goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        switch (itemId) {
            case 1:
                finish();
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Dismisses the loading dialog while the activity is going away, because a request may still
     * be pending.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null)
            progressDialog.dismiss(this);
        super.onDestroy();
    }
}
