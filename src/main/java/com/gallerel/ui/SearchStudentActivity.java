/*
 * Lets a user search students by name, list the matches and open per-student screens or place a
 * phone call. onCreate binds the views, sets up the toolbar and search box, builds the list
 * through setupRecyclerView and, when the launching intent carries a name extra, fills the box and
 * searches at once. searchStudents checks the input and the connection, posts a JSON request
 * through ApiClient and, in the asynchronous callback, turns each returned student into a Student
 * with Gson and hands them to the adapter. Every row tap goes through one listener that records
 * selectedStudent, which the call paths and the permission result later read. A profile screen
 * started with request code 200 triggers a fresh search when it returns RESULT_OK.
 */
package com.gallerel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gallerel.Fragment.PreviousHomeworkFragment;
import com.gallerel.Fragment.PreviousWarningCardFragment;
import com.gallerel.R;
import com.gallerel.adapter.BooleanTypeAdapter;
import com.gallerel.adapter.SearchStudentAdapter;
import com.gallerel.api.ApiClient;
import com.gallerel.db.DbSettings;
import com.gallerel.model.Student;
import com.gallerel.utils.AppUtils;
import com.gallerel.utils.LoadingDialog;
import com.gallerel.utils.PermissionHelper;
import com.gallerel.utils.PrefUtils;

import core.network.NetworkUtils;
import core.ui.base.BaseActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchStudentActivity extends BaseActivity {

    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.imageView)
    ImageView imgCross;
    @BindView(R.id.recyclerSearchStudent)
    RecyclerView mRecyclerView;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;

    /**
     * Created in onCreate and shown before each request; the network callbacks close it again.
     */
    private LoadingDialog progressDialog;
    /**
     * Created in setupRecyclerView, which onCreate calls before the intent-driven search, so
     * searchStudents can already call clearItems on it.
     */
    private SearchStudentAdapter adapter;

    /**
     * Set at the start of every row tap, before any branch runs, and read later by
     * onRequestPermissionsResult to dial the same student after permission is granted.
     */
    private Student selectedStudent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_student;
    }

    /**
     * Both the search box and the clear icon are routed here, but only the clear icon acts: it
     * empties the box, and the text watcher then hides the icon.
     */
    @OnClick({R.id.edtSearch, R.id.imageView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView: {
                edtSearch.setText("");
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        progressDialog = new LoadingDialog(this, "Please wait...");

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Student Search");
        }

        AppUtils.setEditTextIcon(edtSearch, R.drawable.ic_search_black_24dp, this);

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    searchStudents();
                }
                return true;
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon only while the box holds text; typing one character shows
                // it, and deleting that character hides it again.
                if (s.length() > 0)
                    imgCross.setVisibility(View.VISIBLE);
                else
                    imgCross.setVisibility(View.GONE);
            }
        });

        // Must run before the intent check below, because searchStudents uses the adapter this
        // creates.
        setupRecyclerView();

        // When the screen is opened with a name extra, the box is filled and the search runs at
        // once, without any user action.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.name")) {
            edtSearch.setText(getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.name"));
            searchStudents();
        }

        // setOnEditorActionListener keeps only one listener, so this one replaces the listener set
        // above. The search action runs a search and consumes the event, while any other action
        // returns false so the system handles it as usual.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchStudents();
                    return true;
                }

                return false;
            }
        });

        // Keeps the soft keyboard closed when the screen opens, even after the box was filled from
        // the intent.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Runs one name search. Empty text or a missing connection stops it with a toast before any
     * request is sent; otherwise the dialog is shown, the list is cleared and the results arrive
     * later in the callback.
     */
    private void searchStudents() {
        hideKeyboard();

        if (TextUtils.isEmpty(edtSearch.getText().toString())) {
            Toast.makeText(this, "Please enter name to search.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();
        // Old matches are removed before the request goes out, so a failed or empty search leaves
        // the list empty.
        adapter.clearItems();

        // The request body combines stored session values with the text typed in the box.
        JsonObject params = new JsonObject();
        params.addProperty("DbCon", PrefUtils.getDbCon(this));
        params.addProperty("IsCord", PrefUtils.isCoordinator(this));
        params.addProperty("Searchstring", edtSearch.getText().toString());
        // For user type 3 the stored user id, parsed as an integer, is sent as TeacherId; every
        // other user type sends -1. A stored id that is not numeric makes parseInt throw
        // NumberFormatException before any request is made.
        params.addProperty("TeacherId", PrefUtils.getUserType(SearchStudentActivity.this) == 3
                ? Integer.parseInt(PrefUtils.getUserId(this)) : -1);

        // Retrofit enqueue sends the request off the main thread and delivers onResponse or
        // onFailure on the main thread, so the callbacks can touch views directly.
        ApiClient.getInstance(this).getService().searchStudent(AppUtils.getAuthToken(this), params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // Holds at most one toast, so every branch below shares the single show call
                    // that follows.
                    Toast msg = null;

                    if (response.body() != null) {
                        // An "OK" status closes the dialog and returns without touching the list
                        // or the no-record layout.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            return;
                        }

                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            // A JSON null Students value leads to the no-record toast, and so does
                            // an empty array.
                            if (!response.body().get("Students").isJsonNull()) {
                                JsonArray studentsList = response.body().getAsJsonArray("Students");
                                ArrayList<Student> list = new ArrayList<>();

                                if (studentsList.size() > 0) {
                                    // A lenient Gson with BooleanTypeAdapter registered for
                                    // primitive boolean fields is built once per response and
                                    // reused for every element.
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.setLenient();
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = gsonBuilder.create();

                                    // Each array element becomes one Student; for example, three
                                    // elements give three items, which are added to the adapter in
                                    // a single call.
                                    for (int i = 0; i < studentsList.size(); i++) {
                                        list.add(gson.fromJson(studentsList.get(i).getAsJsonObject(), Student.class));
                                    }
                                    adapter.addItems(list);
                                    adapter.notifyDataSetChanged();

                                    mLayoutNoRecord.setVisibility(View.GONE);
                                } else {
                                    // Only the empty-array case shows the no-record layout. The
                                    // JSON-null branch shows the toast alone and leaves the layout
                                    // as it was.
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    msg = Toast.makeText(SearchStudentActivity.this, "No record found.", Toast.LENGTH_SHORT);
                                }
                            } else {
                                msg = Toast.makeText(SearchStudentActivity.this, "No record found.", Toast.LENGTH_SHORT);
                            }
                        } else {
                            // Any status other than "OK" or "Success" shows the HTTP reason phrase
                            // from the response.
                            msg = Toast.makeText(SearchStudentActivity.this, response.message(), Toast.LENGTH_SHORT);
                        }
                    } else {
                        msg = Toast.makeText(SearchStudentActivity.this, response.message(), Toast.LENGTH_SHORT);
                    }

                    if (msg != null) {
                        msg.show();
                    }

                    // The dialog is closed through hide() on every path that reaches here; the
                    // "OK" path above uses dismiss() instead.
                    if (progressDialog != null) {
                        progressDialog.hide(SearchStudentActivity.this);
                    }
                } else {
                    // A non-2xx response closes the dialog and shows the HTTP reason phrase.
                    if (progressDialog != null) {
                        progressDialog.hide(SearchStudentActivity.this);
                    }

                    Toast.makeText(SearchStudentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached on a network error or when the body cannot be converted; the dialog is
                // closed and a generic message is shown.
                if (progressDialog != null) {
                    progressDialog.hide(SearchStudentActivity.this);
                }

                Toast.makeText(SearchStudentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the adapter with a single click listener that dispatches on the id of the tapped
     * view, then attaches a vertical list layout.
     */
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        adapter = new SearchStudentAdapter(new SearchStudentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Student selectedStudent, int position) {
                SearchStudentActivity.this.selectedStudent = selectedStudent;
                Intent intent = null;
                Bundle extras = null;

                // Each branch either acts on its own (calling, opening the profile) or fills
                // intent and extras; the shared start at the end launches whichever intent was
                // set.
                switch (v.getId()) {
                    case R.id.txt_contactNumber: {
                        // The student is dialed at once when call permission is held. Otherwise a
                        // rationale snackbar is shown whose OK button requests the permission, or
                        // the permission is requested directly. onRequestPermissionsResult then
                        // places the call.
                        if (PermissionHelper.hasPermissions(SearchStudentActivity.this, PermissionHelper.CALL_PERMISSIONS)) {
                            AppUtils.makeCall(SearchStudentActivity.this, SearchStudentActivity.this.selectedStudent.getContactNumber());
                        } else if (PermissionHelper.shouldShowRationale(SearchStudentActivity.this, PermissionHelper.CALL_PERMISSIONS)) {
                            Snackbar.make(mRecyclerView, R.string.permission_email_rationale,
                                    Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    requestCallPermission();
                                }
                            })
                                    .show();
                        } else {
                            requestCallPermission();
                        }
                        break;
                    }
                    // Opens the notice list for the student's parent, passing the parent id as a
                    // string.
                    case R.id.btn_notice: {
                        extras = new Bundle();
                        intent = new Intent(SearchStudentActivity.this,
                                FragmentHolderActivity.class);
                        extras.putString("MountCarmelGarshankar.intent.extra.frag_tag",
                                "PreviousNoticeFragment");
                        extras.putString("MountCarmelGarshankar.intent.extra.PARENT_ID",
                                String.valueOf(selectedStudent.getParentId()));
                        extras.putString("MountCarmelGarshankar.intent.extra.name",
                                selectedStudent.getName());
                        break;
                    }
                    case R.id.btn_homework: {
                        extras = new Bundle();
                        intent = new Intent(SearchStudentActivity.this,
                                FragmentHolderActivity.class);
                        extras.putString("MountCarmelGarshankar.intent.extra.frag_tag",
                                PreviousHomeworkFragment.TAG);
                        extras.putInt("MountCarmelGarshankar.intent.extra.STUDENT_ID",
                                selectedStudent.getStudentId());
                        extras.putString("MountCarmelGarshankar.intent.extra.name",
                                selectedStudent.getName());
                        extras.putString("extra_activity_from",
                                "Admin Student List");
                        break;
                    }
                    // Here position selects the action: 1 to 6 open performance, gallery, warning
                    // cards, leaves, fees or a call. Any other value leaves intent null, so
                    // nothing is started.
                    case R.id.btn_dot: {
                        extras = new Bundle();
                        switch (position) {
                            case 1: {
                                intent = new Intent(SearchStudentActivity.this, com.gallerel.ui.PerformanceActivity.class);
                                extras.putInt("MountCarmelGarshankar.intent.extra.STUDENT_ID", selectedStudent.getStudentId());
                                extras.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", selectedStudent.getClassId());
                                extras.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME",
                                        selectedStudent.getName());
                                extras.putString("extra_activity_from",
                                        "ParentPerformance");
                                break;
                            }
                            case 2: {
                                intent = new Intent(SearchStudentActivity.this, GalleryActivity.class);
                                extras.putString("extra_activity_from",
                                        "GalleryAdmin");
                                extras.putInt("MountCarmelGarshankar.intent.extra.ID", selectedStudent.getStudentId());
                                extras.putString("extra_entity_for",
                                        "Student");
                                extras.putString("MountCarmelGarshankar.intent.extra.name",
                                        selectedStudent.getName());
                                break;
                            }
                            case 3: {
                                intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                                extras.putString("MountCarmelGarshankar.intent.extra.frag_tag",
                                        PreviousWarningCardFragment.TAG);
                                extras.putString("MountCarmelGarshankar.intent.extra.STUDENT_ID",
                                        String.valueOf(selectedStudent.getStudentId()));
                                extras.putString("MountCarmelGarshankar.intent.extra.CALL_FROM",
                                        "Dashboard");
                                break;
                            }
                            case 4: {
                                intent = new Intent(SearchStudentActivity.this,
                                        LeaveApplicationsActivity.class);
                                extras.putInt("MountCarmelGarshankar.intent.extra.STUDENT_ID",
                                        selectedStudent.getStudentId());
                                extras.putString("MountCarmelGarshankar.intent.extra.CALL_FROM",
                                        "StudentLeaves");
                                break;
                            }
                            case 5: {
                                extras = new Bundle();
                                DbSettings dbSettings = new DbSettings();
                                // The stored IsEasyFee setting picks which fee screen opens; both
                                // screens receive the admission code.
                                boolean isEasyFee = dbSettings.getBoolean(SearchStudentActivity.this,
                                        "IsEasyFee");

                                if (isEasyFee) {
                                    intent = new Intent(SearchStudentActivity.this,
                                            com.gallerel.ui.AdminEasyFeeDetailsActivity.class);
                                } else {
                                    intent = new Intent(SearchStudentActivity.this,
                                            FeeDetailsActivity.class);
                                }
                                extras.putString("MountCarmelGarshankar.intent.extra.Student Admission Code",
                                        selectedStudent.getAdmissionCode());
                                break;
                            }
                            case 6: {
                                // Unlike the contact-number tap, this path dials through
                                // callStudent, which cleans up the number first.
                                if (PermissionHelper.hasPermissions(SearchStudentActivity.this, PermissionHelper.CALL_PERMISSIONS)) {
                                    callStudent(SearchStudentActivity.this.selectedStudent);
                                } else if (PermissionHelper.shouldShowRationale(SearchStudentActivity.this, PermissionHelper.CALL_PERMISSIONS)) {
                                    Snackbar.make(mRecyclerView, R.string.permission_email_rationale,
                                            Snackbar.LENGTH_INDEFINITE)
                                            .setAction(android.R.string.ok, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    requestCallPermission();
                                                }
                                            })
                                            .show();
                                } else {
                                    requestCallPermission();
                                }
                                break;
                            }
                        }

                        break;
                    }
                    case R.id.btn_attandance: {
                        extras = new Bundle();
                        intent = new Intent(SearchStudentActivity.this,
                                FragmentHolderActivity.class);
                        extras.putString("MountCarmelGarshankar.intent.extra.frag_tag",
                                "AttendanceReport");
                        extras.putInt("MountCarmelGarshankar.intent.extra.STUDENT_ID",
                                selectedStudent.getStudentId());
                        extras.putString("MountCarmelGarshankar.intent.extra.name",
                                selectedStudent.getName());
                        extras.putString("extra_activity_from",
                                "Admin Student List");
                        break;
                    }
                    default: {
                        // Any other tapped view opens the profile for result with code 200, and
                        // onActivityResult repeats the search on RESULT_OK. intent stays null
                        // here, so the shared start below is skipped.
                        startActivityForResult(new Intent(SearchStudentActivity.this,
                                ProfileActivityNew.class)
                                .putExtra("MountCarmelGarshankar.intent.extra.STUDENT_ID",
                                        selectedStudent.getStudentId()).putExtra("MountCarmelGarshankar.intent.extra.diary_item",
                                        selectedStudent), 200);
                        break;
                    }
                }

                if (intent != null) {
                    // The extras bundle is attached when a branch created one.
                    startActivity(extras != null ? intent.putExtras(extras) : intent);
                }
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @SuppressLint("NewApi")
    private void requestCallPermission() {
        // Request code 4 is the one onRequestPermissionsResult matches to finish the call.
        requestPermissions(PermissionHelper.CALL_PERMISSIONS, 4);
    }

    @SuppressLint("MissingPermission")
    public void callStudent(Student selectedStudent) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);

        // Colons are removed and the ends trimmed before the comma check; for example, "
        // 111:222,333 " becomes "111222,333" and then "111222".
        String phone = selectedStudent.getContactNumber().replace(":", "").trim();

        // Only the first of several comma-separated numbers is dialed.
        if (phone.contains(",")) {
            phone = phone.split(",")[0];
        }

        // ACTION_CALL dials directly without a confirmation screen, which needs the call
        // permission that the callers check first.
        callIntent.setData(Uri.parse("tel:" + phone));
        startActivity(callIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the profile opened with code 200 refreshes the results, by
        // repeating the search with the current text.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            searchStudents();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the call-permission request (code 4) is handled here; all other codes go to the
        // superclass.
        if (requestCode == 4) {
            Snackbar snackbar;
            if (PermissionHelper.verifyPermissions(grantResults)) {
                snackbar = Snackbar
                        .make(mRecyclerView,
                                "Permission granted.",
                                Snackbar.LENGTH_SHORT);
                // Once the permission is granted, the call is placed as soon as the snackbar
                // appears. It uses AppUtils.makeCall with selectedStudent's raw number rather than
                // the cleaned number from callStudent.
                snackbar.setCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar transientBottomBar) {
                        super.onShown(transientBottomBar);
                        AppUtils.makeCall(SearchStudentActivity.this, SearchStudentActivity.this.selectedStudent.getContactNumber());
                    }
                });
                snackbar.show();
            } else {
                snackbar = Snackbar
                        .make(mRecyclerView,
                                "Permissions not granted. ",
                                Snackbar.LENGTH_LONG);
                snackbar.setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        super.onDismissed(transientBottomBar, event);
                    }
                });
                snackbar.show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
