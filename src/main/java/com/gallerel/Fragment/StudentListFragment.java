/*
 * Shows the students of one class in a list, lets the user filter them by name and sort them, and
 * opens per-student screens from the row buttons. The list is either handed in through the
 * fragment arguments or fetched from the server in loadStudents, whose callback replaces the
 * students field and refills the adapter. The search listeners and the name sort all read that
 * same field. Row clicks record selectedStudent first, so a call placed after the call-permission
 * prompt (request code 4) reaches the same student. context is set in onAttach and cleared in
 * onDetach, and both network callbacks check it before touching the UI.
 */
package com.gallerel.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gallerel.R;
import com.gallerel.adapter.AllStudentAdapterNew;
import com.gallerel.adapter.BooleanTypeAdapter;
import com.gallerel.api.ApiClient;
import com.gallerel.db.DbSettings;
import com.gallerel.dialog.SortStudentDialog;
import com.gallerel.model.MenuOption;
import com.gallerel.model.Student;
import com.gallerel.ui.AdminEasyFeeDetailsActivity;
import com.gallerel.ui.FeeDetailsActivity;
import com.gallerel.ui.FragmentHolderActivity;
import com.gallerel.ui.GalleryActivity;
import com.gallerel.ui.LeaveApplicationsActivity;
import com.gallerel.ui.OutpassActivity;
import com.gallerel.ui.PerformanceActivity;
import com.gallerel.ui.ProfileActivityNew;
import com.gallerel.ui.widget.OptionsBottomSheet;
import com.gallerel.utils.AppUtils;
import com.gallerel.utils.LoadingDialog;
import com.gallerel.utils.PermissionHelper;
import com.gallerel.utils.PrefUtils;

import core.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentListFragment extends BaseFragment {

    /**
     * Read from the arguments in onCreateView and stays 0 when there are none. It is sent as
     * ClassId in every fetch and passed on to the performance and profile screens.
     */
    private int classId;
    /**
     * The full list last loaded or handed in, null before any list arrives. Search results go only
     * to the adapter, so this field stays unfiltered and is what an empty search box puts back.
     * The name sort reorders it in place.
     */
    private ArrayList<Student> students;
    private AllStudentAdapterNew adapter;

    @BindView(R.id.recyclerPreviousWork) RecyclerView mRecyclerView;
    @BindView(android.R.id.empty) TextView mTxtEmpty;
    @BindView(R.id.recyclerTime) RecyclerView mRecyclerTime;
    @BindView(R.id.date) TextView mTxtDate;
    @BindView(R.id.fab) FloatingActionButton fab;
    @BindView(R.id.edtSearch) EditText edtSearch;

    private LoadingDialog progressDialog;
    /**
     * Cleared when the list comes from the arguments, which keeps the info item out of the menu.
     */
    private boolean showInfoIcon = true;
    /**
     * Set on every row click and read later by the permission-result path, which runs after the
     * click handler has returned.
     */
    private Student selectedStudent;
    /**
     * Sent to the server as SortBy. It starts as RollNo and becomes Name after a local name sort,
     * so later fetches ask for that order.
     */
    private String sortBy = "RollNo";
    /**
     * Handed to the sort dialog as the current choice: 1 for roll number, 2 for name.
     */
    private int sortMode = 1;
    private Context context;

    /**
     * Posts DbCon, ClassId, SortBy and a SubjectId of -1 with the user token. On success it
     * rebuilds students from the Students array and swaps the adapter contents. Without a network
     * it only shows a toast and leaves the list as it is. Any exception while building or sending
     * the request is printed and the loading dialog stays up.
     */
    private void loadStudents() {
        if (!core.network.NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", PrefUtils.getDbCon(context));
            jsonObject.addProperty("ClassId", classId);
            jsonObject.addProperty("SortBy", sortBy);
            jsonObject.addProperty("SubjectId", -1);
            ApiClient.getInstance(context).getService().getStudents(AppUtils.getToken(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (context == null) return;
                    if (response.isSuccessful() && response.body() != null) {
                        // A successful reply whose Status is not Success shows the server's
                        // Message instead. A null Students value leaves both the field and the
                        // adapter unchanged and shows nothing.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            if (!response.body().get("Students").isJsonNull()) {
                                JsonArray jsonArray = response.body().getAsJsonArray("Students");
                                // Booleans in each Student are read through BooleanTypeAdapter,
                                // and lenient mode relaxes Gson's syntax checks on the JSON.
                                GsonBuilder builder = new GsonBuilder();
                                builder.setLenient();
                                builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = builder.create();
                                // A fresh list, so a reload replaces the field instead of
                                // appending to it.
                                students = new ArrayList<>();
                                if (jsonArray.size() > 0) {
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        Student student = gson.fromJson(jsonArray.get(i).getAsJsonObject(), Student.class);
                                        // Every student fetched here is marked to show options.
                                        student.setShowOptions(true);
                                        students.add(student);
                                    }
                                    // clearItems before addItems makes a reload replace the rows.
                                    // With an empty array the field becomes empty but the adapter
                                    // keeps its old rows; only the empty text is shown.
                                    adapter.clearItems();
                                    adapter.addItems(students);
                                    adapter.notifyDataSetChanged();
                                } else mTxtEmpty.setVisibility(View.VISIBLE);
                            }
                        } else
                            Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    } else Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                    // Reached on every path past the context check, including the error toasts, so
                    // the dialog never stays up after a reply.
                    if (progressDialog != null) progressDialog.dismiss(context);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (context == null) return;
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) progressDialog.dismiss(context);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 4 matches the branch in onRequestPermissionsResult.
     */
    private void requestCallPermission() {
        requestPermissions(PermissionHelper.CALL_PERMISSIONS, 4);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On a grant the call is placed once the snackbar is shown, to selectedStudent from the
        // last row click, through callStudent. A denial only shows a longer message. Other request
        // codes go to the base class.
        if (requestCode == 4) {
            Snackbar snackbar = PermissionHelper.verifyPermissions(grantResults) ?
                    Snackbar.make(mTxtEmpty, "Permission granted.", Snackbar.LENGTH_SHORT)
                            .setCallback(new Snackbar.Callback() {
                                @Override
                                public void onShown(Snackbar snackbar) {
                                    super.onShown(snackbar);
                                    callStudent(selectedStudent);
                                }
                            })
                    :
                    Snackbar.make(mTxtEmpty, "Permissions not granted. ", Snackbar.LENGTH_LONG)
                            .setCallback(new Snackbar.Callback() {
                                @Override
                                public void onDismissed(Snackbar snackbar, int event) {
                                    super.onDismissed(snackbar, event);
                                }
                            });
            snackbar.show();
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Wired to the FAB by the view binding; its one case opens the sort dialog.
     */
    @OnClick(R.id.fab) public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                showSortDialog();
                break;
        }
    }

    /**
     * The dialog gets the current sortMode and reports the choice back as Name or RollNo; any
     * other string does nothing.
     */
    private void showSortDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        SortStudentDialog dialog = new SortStudentDialog(sortMode, new SortStudentDialog.OnSortListener() {
            @Override
            public void onSort(String sortBy) {
                switch (sortBy) {
                    case "Name":
                        StudentListFragment.this.sortBy = sortBy;
                        StudentListFragment.this.sortMode = 2;
                        // The name sort is done locally and ignores case, and no fetch happens.
                        // sortBy is still stored as "Name", so any later reload asks the server
                        // for that order. Before a first successful load there is nothing to sort.
                        if (students != null) Collections.sort(students, new Comparator<Student>() {
                            @Override
                            public int compare(Student o1, Student o2) {
                                return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
                            }
                        });
                        // Refills the adapter with the whole sorted list, so an active search
                        // filter is dropped.
                        adapter.clearItems();
                        adapter.addItems(students);
                        break;

                    case "RollNo":
                        // Roll-number order comes from the server, so this path fetches again
                        // instead of sorting locally. With no network the current order stays on
                        // screen.
                        sortMode = 1;
                        StudentListFragment.this.sortBy = sortBy;
                        loadStudents();
                        break;
                }
            }
        });
        dialog.show(fm, "");
    }

    /**
     * Dismisses the loading dialog so it does not outlive the fragment's view.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        if (progressDialog != null) progressDialog.dismiss(context);
    }

    @Override public void onDetach() {
        super.onDetach();
        // A request's callbacks that arrive later find it null and stop.
        context = null;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Item id 1 is the info icon added in onCreateOptionsMenu, and only that item opens the
        // options sheet.
        if (item.getItemId() == 1) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            // Two fixed entries, each an icon, a label and a colour string.
            ArrayList<MenuOption> optionsList = new ArrayList<>();
            optionsList.add(new MenuOption(R.drawable.attendance, "Attendance", "#FA8072"));
            optionsList.add(new MenuOption(R.drawable.notice, "Notice", "#97afc3"));
            OptionsBottomSheet sheet = new OptionsBottomSheet(context, optionsList);
            sheet.show(fm, "");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 200 is the profile screen started from a row click. Only a RESULT_OK return fetches
        // the list again.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) loadStudents();
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @SuppressLint("AlwaysShowAction") @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The info item, id 1, appears only for user type 1 and only while showInfoIcon is true.
        // When the list comes from the arguments the menu is invalidated, so this runs again and
        // leaves the item out.
        if (PrefUtils.getUserType(context) == 1 && showInfoIcon)
            menu.add(Menu.NONE, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the timetable layout. The time list and the date are hidden, and the search box and
        // FAB are shown.
        View view = inflater.inflate(R.layout.activity_all_teacher_timetable, container, false);
        bindViews(view);

        mRecyclerView.setHasFixedSize(true);

        mRecyclerTime.setVisibility(View.GONE);
        mTxtDate.setVisibility(View.GONE);
        edtSearch.setVisibility(View.VISIBLE);
        fab.setVisibility(View.VISIBLE);
        AppUtils.setEditTextIcon(edtSearch, R.drawable.ic_search_black_24dp, getActivity());

        if (getArguments() != null) classId = getArguments().getInt("MountCarmelGarshankar.intent.extra.CLASS_ID");

        mRecyclerView.setHasFixedSize(true);
        adapter = new AllStudentAdapterNew(new AllStudentAdapterNew.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Student student, int pos) {
                // Stored before the switch so the permission callback can call this same student
                // later.
                selectedStudent = student;
                Bundle bundle = null;
                Intent intent = null;
                switch (view.getId()) {
                    // Each case fills a bundle and an intent that the code after the switch
                    // starts. Option 6, option 7 and option 4 with leave turned off leave intent
                    // null and do their own work.
                    case R.id.btn_dot:
                        // pos is the option picked from the student's menu
                        switch (pos) {
                            case 1:
                                bundle = new Bundle();
                                intent = new Intent(context, PerformanceActivity.class);
                                // The performance screen gets the student id, the class id and the
                                // student's name under the class-name key.
                                bundle.putInt("MountCarmelGarshankar.intent.extra.STUDENT_ID", student.getStudentId());
                                bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", classId);
                                bundle.putString("extra_activity_from", "ParentPerformance");
                                bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", student.getName());
                                break;

                            case 2:
                                bundle = new Bundle();
                                intent = new Intent(context, GalleryActivity.class);
                                bundle.putString("extra_activity_from", "GalleryAdmin");
                                bundle.putInt("MountCarmelGarshankar.intent.extra.ID", student.getStudentId());
                                bundle.putString("extra_entity_for", "Student");
                                bundle.putString("MountCarmelGarshankar.intent.extra.name", student.getName());
                                break;

                            case 3:
                                bundle = new Bundle();
                                intent = new Intent(context, FragmentHolderActivity.class);
                                bundle.putString("MountCarmelGarshankar.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                                // The student id goes as a string here, unlike the int used by the
                                // performance, leave and homework screens.
                                bundle.putString("MountCarmelGarshankar.intent.extra.STUDENT_ID", String.valueOf(student.getStudentId()));
                                bundle.putString("MountCarmelGarshankar.intent.extra.CALL_FROM", "Dashboard");
                                break;

                            case 4:
                                // With leave turned off only the toast appears, and intent stays
                                // null so nothing starts.
                                if (PrefUtils.isLeaveEnabled(getContext())) {
                                    bundle = new Bundle();
                                    intent = new Intent(context, LeaveApplicationsActivity.class);
                                    bundle.putInt("MountCarmelGarshankar.intent.extra.STUDENT_ID", student.getStudentId());
                                    bundle.putString("MountCarmelGarshankar.intent.extra.CALL_FROM", "StudentLeaves");
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                                    break;
                                }
                                break;

                            case 5:
                                DbSettings db = new DbSettings();
                                bundle = new Bundle();
                                // The IsEasyFee setting picks one of two fee screens. Both get
                                // only the admission code.
                                boolean isEasyFee = db.getBoolean(context, "IsEasyFee");
                                intent = isEasyFee ? new Intent(context, AdminEasyFeeDetailsActivity.class) : new Intent(context, FeeDetailsActivity.class);
                                bundle.putString("MountCarmelGarshankar.intent.extra.Student Admission Code", student.getAdmissionCode());
                                break;

                            case 6:
                                // Without call permission, the code either explains first (the
                                // snackbar's OK asks) or asks straight away, and the call then
                                // happens in onRequestPermissionsResult through callStudent. With
                                // permission it dials at once through AppUtils.makeCall.
                                if (!PermissionHelper.hasPermissions(getActivity(), PermissionHelper.CALL_PERMISSIONS)) {
                                    if (PermissionHelper.shouldShowRationale(getActivity(), PermissionHelper.CALL_PERMISSIONS)) {
                                        Snackbar.make(mTxtEmpty, R.string.permission_email_rationale, Snackbar.LENGTH_INDEFINITE)
                                                .setAction(android.R.string.ok, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        requestCallPermission();
                                                    }
                                                })
                                                .show();
                                    } else {
                                        requestCallPermission();
                                    }
                                } else {
                                    AppUtils.makeCall(getActivity(), selectedStudent.getContactNumber());
                                    break;
                                }
                                break;

                            case 7:
                                // Started here directly, so intent stays null and the code after
                                // the switch skips it.
                                startActivity(new Intent(getActivity(), OutpassActivity.class).putExtra("MountCarmelGarshankar.intent.extra.STUDENT_ID", String.valueOf(student.getStudentId())).putExtra("MountCarmelGarshankar.intent.extra.CALL_FROM", "Student"));
                                break;
                        }
                        break;

                    case R.id.btn_homework:
                        // The homework list opens inside FragmentHolderActivity, chosen by the
                        // fragment tag.
                        bundle = new Bundle();
                        intent = new Intent(context, FragmentHolderActivity.class);
                        bundle.putString("MountCarmelGarshankar.intent.extra.frag_tag", PreviousHomeworkFragment.TAG);
                        bundle.putInt("MountCarmelGarshankar.intent.extra.STUDENT_ID", student.getStudentId());
                        bundle.putString("MountCarmelGarshankar.intent.extra.name", student.getName());
                        bundle.putString("extra_activity_from", "Admin Student List");
                        break;

                    case R.id.btn_notice:
                        bundle = new Bundle();
                        intent = new Intent(context, FragmentHolderActivity.class);
                        bundle.putString("MountCarmelGarshankar.intent.extra.frag_tag", "PreviousNoticeFragment");
                        // The notice screen is keyed by the parent id, not the student id.
                        bundle.putString("MountCarmelGarshankar.intent.extra.PARENT_ID", student.getParentId());
                        bundle.putString("MountCarmelGarshankar.intent.extra.name", student.getName());
                        break;

                    case R.id.btn_attandance:
                        // The attendance report also opens inside FragmentHolderActivity, by the
                        // AttendanceReport tag.
                        bundle = new Bundle();
                        intent = new Intent(context, FragmentHolderActivity.class);
                        bundle.putString("MountCarmelGarshankar.intent.extra.frag_tag", "AttendanceReport");
                        bundle.putInt("MountCarmelGarshankar.intent.extra.STUDENT_ID", student.getStudentId());
                        bundle.putString("MountCarmelGarshankar.intent.extra.name", student.getName());
                        bundle.putString("extra_activity_from", "Admin Student List");
                        break;

                    case R.id.imgPhone:
                        // The same permission flow as option 6 of the overflow menu.
                        if (!PermissionHelper.hasPermissions(getActivity(), PermissionHelper.CALL_PERMISSIONS)) {
                            if (PermissionHelper.shouldShowRationale(getActivity(), PermissionHelper.CALL_PERMISSIONS)) {
                                Snackbar.make(mTxtEmpty, R.string.permission_email_rationale, Snackbar.LENGTH_INDEFINITE)
                                        .setAction(android.R.string.ok, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                requestCallPermission();
                                            }
                                        })
                                        .show();
                            } else {
                                requestCallPermission();
                            }
                        } else {
                            AppUtils.makeCall(getActivity(), selectedStudent.getContactNumber());
                        }
                        break;

                    default:
                        // Opened for a result with code 200, so a saved profile change triggers
                        // the reload in onActivityResult.
                        startActivityForResult(new Intent(getActivity(), ProfileActivityNew.class).putExtra("MountCarmelGarshankar.intent.extra.STUDENT_ID", student.getStudentId()).putExtra("MountCarmelGarshankar.intent.extra.CLASS_ID", classId).putExtra("MountCarmelGarshankar.intent.extra.diary_item", student), 200);
                        break;
                }
                // Only branches that built an intent reach startActivity; the bundle goes in as
                // extras.
                if (intent != null) {
                    if (bundle != null) intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(adapter);

        // Created before any load, because loadStudents shows it straight away.
        progressDialog = new LoadingDialog(context, "Please wait...");

        // A list passed in the arguments is shown as it is, with no fetch and no info item.
        // invalidateOptionsMenu rebuilds the menu so onCreateOptionsMenu sees showInfoIcon as
        // false.
        if (getArguments() != null && getArguments().containsKey("MountCarmelGarshankar.intent.extra.diary_item")) {
            showInfoIcon = false;
            students = getArguments().getParcelableArrayList("MountCarmelGarshankar.intent.extra.diary_item");
            if (students.size() > 0) {
                adapter.addItems(students);
                adapter.notifyDataSetChanged();
            } else mTxtEmpty.setVisibility(View.VISIBLE);
            getActivity().invalidateOptionsMenu();
        } else loadStudents();

        // The search key filters students by a case-insensitive substring of the name, so "ab"
        // keeps "Xyab" and "ABc". Returning true consumes the search action; other actions fall
        // through.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ArrayList<Student> newStudents = new ArrayList<>();
                    // With no students loaded nothing changes, but the action is still consumed.
                    if (students != null && students.size() > 0) {
                        for (int i = 0; i < students.size(); i++) {
                            Student student = students.get(i);
                            if (student.getName().toLowerCase().contains(edtSearch.getText().toString().toLowerCase()))
                                newStudents.add(students.get(i));
                        }
                        adapter.clearItems();
                        if (newStudents.size() > 0) {
                            adapter.addItems(newStudents);
                            mTxtEmpty.setVisibility(View.GONE);
                        } else mTxtEmpty.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
                return false;
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A live filter on every change, by the same rule as the search key. An empty box
                // puts the full list back, and the empty text is hidden only if that list has
                // rows.
                if (s.length() > 0) {
                    ArrayList<Student> newStudents = new ArrayList<>();
                    if (students != null && students.size() > 0) {
                        for (int i = 0; i < students.size(); i++) {
                            Student student = students.get(i);
                            if (student.getName().toLowerCase().contains(s.toString().toLowerCase())) {
                                newStudents.add(students.get(i));
                            }
                        }
                        adapter.clearItems();
                        if (newStudents.size() > 0) {
                            adapter.addItems(newStudents);
                            mTxtEmpty.setVisibility(View.GONE);
                        } else mTxtEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    adapter.clearItems();
                    adapter.addItems(students);
                    if (students != null && students.size() > 0) mTxtEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return view;
    }

    /**
     * Removes colons and trims the stored number, then keeps only the part before the first comma,
     * so "12:34, 56" dials "1234". ACTION_CALL dials directly, which needs the call permission
     * granted first.
     */
    public void callStudent(Student student) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        String number = student.getContactNumber().replace(":", "").trim();
        if (number.contains(","))
            number = number.split(",")[0];
        callIntent.setData(Uri.parse("tel:" + number));
        startActivity(callIntent);
    }
}
