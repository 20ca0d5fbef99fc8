/*
 * Shows a list of previous works (homework, tests, assignments) for a teacher class, or the day
 * report of one student, and opens a details screen when an item is tapped. onCreateView reads the
 * arguments to pick the source: a student id starts fetchDayReport, a JSON string argument is
 * shown directly, and otherwise fetchPreviousWorks requests the first chunk of 20. Both requests
 * pass their array to displayWorks, which parses each element into a WorkInfo, adds it to the
 * adapter and stores the last work id in chunkStart. chunkStart and hasMorePages are the paging
 * state shared with the scroll listener. Coming back with RESULT_OK under request code 101 resets
 * chunkStart to -1 and reloads from the start.
 */
package com.gallerel.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.gallerel.R;
import com.gallerel.adapter.BooleanTypeAdapter;
import com.gallerel.adapter.PreviousWorkAdapterNew;
import com.gallerel.api.ApiClient;
import com.gallerel.model.MenuOption;
import com.gallerel.model.WorkInfo;
import com.gallerel.ui.FragmentHolderActivity;
import com.gallerel.ui.ViewDetailsActivity;
import com.gallerel.ui.widget.OptionsBottomSheet;
import com.gallerel.utils.AppUtils;
import com.gallerel.utils.DateUtils;
import com.gallerel.utils.EndlessScrollListener;
import com.gallerel.utils.LoadingDialog;
import com.gallerel.utils.PrefUtils;

import core.network.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;

public class PreviousHomeworkFragment extends Fragment {

    public static String TAG = "PreviousHomeworkFragment";

    RecyclerView recyclerView;
    TextView emptyText;
    RelativeLayout noRecordLayout;
    ImageView noRecordImage;

    /**
     * Receives the works chunk by chunk; the first chunk replaces the contents and later ones are
     * appended.
     */
    private PreviousWorkAdapterNew adapter;
    /**
     * Starts false, so the scroll listener fetches nothing until displayWorks receives a chunk of
     * at least 20 or a previous-works request fails.
     */
    private boolean hasMorePages;
    private Context context;
    /**
     * -1 marks the first page. It is sent to the server as ChunkStart, and it makes displayWorks
     * clear the adapter or show the no-record layout. After a chunk it holds that chunk's last
     * work id; if a chunk ends with work 412, the next request sends ChunkStart 412.
     */
    private int chunkStart = -1;
    /**
     * Set false when the arguments choose the day report or inline JSON, so onCreateView does not
     * also start fetchPreviousWorks.
     */
    private boolean loadOnStart = true;

    private LoadingDialog progressDialog;

    private int teacherClassId;
    private String teacherId;
    private String className;
    private boolean isAdmin;
    /**
     * Stays 0 unless the caller is the admin student list; a non-zero value selects fetchDayReport
     * in onActivityResult and turns off paging in onLoadMore.
     */
    private int studentId;

    /**
     * Holds the works array from the last successful day report.
     */
    private JsonArray works;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be invoked
        // for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item 2, the plus icon, is added only for user type 1 and opens the new-work screen. Item
        // 1, the info icon, is always added and opens the filter sheet. Its lower order value
        // places it before the plus icon.
        if (PrefUtils.getUserType(getActivity()) == 1) {
            MenuItem menuItem = menu.add(Menu.NONE, 2, 2, "")
                    .setIcon(getResources().getDrawable(R.drawable.plus));
            menuItem
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        menu.add(Menu.NONE, 1, 1, "")
                .setIcon(R.drawable.info)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerPreviousWork);
        emptyText = rootView.findViewById(R.id.empty_text);
        noRecordLayout = rootView.findViewById(R.id.relative_no_record);
        noRecordImage = rootView.findViewById(R.id.image_no_record);

        // mutate() on a fresh copy from the constant state gives the drawable its own state, so
        // the multiply tint does not spread to other users of the homework drawable.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.homework);
        Drawable wrapped = drawable.getConstantState().newDrawable().mutate();
        wrapped.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));
        noRecordImage.setBackground(wrapped);
        emptyText.setText("Work not found.");

        // A tap copies the work's fields into a bundle and opens ViewDetailsActivity under request
        // code 101, so a RESULT_OK there reloads this list in onActivityResult.
        adapter = new PreviousWorkAdapterNew(new PreviousWorkAdapterNew.OnWorkClickListener() {
            @Override
            public void onWorkClick(View view, WorkInfo workInfo, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("MountCarmelGarshankar.intent.extra.TYPE", workInfo.getType());
                try {
                    // A Test keeps the hour, minutes and AM/PM marker in the shown date, while
                    // other types keep only month, day and year. If conversion throws, the key is
                    // left out of the bundle and the stack trace is printed.
                    bundle.putString("MountCarmelGarshankar.intent.extra.DATE",
                            workInfo.getType().equalsIgnoreCase("Test") ?
                                    DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", workInfo.getDate(), "MMM dd yyyy hh:mma") :
                                    DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", workInfo.getDate(), "MMM dd, yyyy"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    bundle.putString("MountCarmelGarshankar.intent.extra.SELECTED_DATE",
                            workInfo.getType().equalsIgnoreCase("Test") ?
                                    DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", workInfo.getSelectedDate(), "MMM dd yyyy hh:mma") :
                                    DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", workInfo.getSelectedDate(), "MMM dd, yyyy"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bundle.putString(AppUtils.ENTITY_ID, workInfo.getEntityId());
                bundle.putString("MountCarmelGarshankar.intent.extra.DESCRIPTION", workInfo.getDescription());
                bundle.putString("MountCarmelGarshankar.intent.extra.SUBJECT", workInfo.getSubject());
                bundle.putString("MountCarmelGarshankar.intent.extra.TEACHER", workInfo.getTeacher());

                bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", workInfo.getClassName());
                bundle.putInt("MountCarmelGarshankar.intent.extra.WORK_ID", workInfo.getWorkId());
                bundle.putInt("MountCarmelGarshankar.intent.extra.APPROVAL_STATUS", workInfo.getApprovalStatus());
                bundle.putString("MountCarmelGarshankar.intent.extra.CALL_FROM", PreviousHomeworkFragment.class.getSimpleName());
                bundle.putParcelableArrayList("MountCarmelGarshankar.intent.extra.IMAGES", workInfo.getImages());

                bundle.putBoolean("MountCarmelGarshankar.intent.extra.enable_comment", workInfo.isEnableComment());
                bundle.putBoolean("MountCarmelGarshankar.intent.extra.is_solution", workInfo.isSolution());

                bundle.putString(AppUtils.ENTITY_TYPE, workInfo.getEntityType());
                bundle.putString(AppUtils.ENTITY_ID, workInfo.getEntityId());

                // When no teacher id argument was given, String.valueOf turns the null into the
                // text "null".
                bundle.putString("MountCarmelGarshankar.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                bundle.putBoolean("MountCarmelGarshankar.intent.extra.is_admin", isAdmin);
                bundle.putBoolean("MountCarmelGarshankar.intent.extra.is_delete", true);

                // The solution file name and video id are added only when non-empty, so the
                // details screen sees the key absent rather than empty.
                if(!TextUtils.isEmpty(workInfo.getSolutionFileName())){
                    bundle.putString(AppUtils.SOLUTION_FILE_NAME, workInfo.getSolutionFileName());
                }
                if(!TextUtils.isEmpty(workInfo.getYoutubeVideoId())){
                    bundle.putString(AppUtils.YOUTUBE_VIDEO_ID, workInfo.getYoutubeVideoId());
                }
                startActivityForResult(
                        new Intent(getActivity(), ViewDetailsActivity.class).putExtras(bundle),
                        101
                );
            }
        });
        recyclerView.setHasFixedSize(true);

        final LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        recyclerView.setAdapter(adapter);

        // page and totalItemsCount from the listener are ignored; the position of the next chunk
        // comes from chunkStart.
        recyclerView.addOnScrollListener(new EndlessScrollListener(llm) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // A student's day report is not paged, so only the teacher-class list loads more.
                if (hasMorePages && studentId == 0) {
                    // The flag is cleared before the request starts. Repeated scroll callbacks
                    // then cannot start a second fetch while one is in flight. displayWorks sets
                    // it back to true only when a full chunk arrives, and a failed request does.
                    hasMorePages = false;
                    fetchPreviousWorks();
                }
            }
        });

        // Created before any request starts, so the show and dismiss calls in the callbacks and in
        // onPause always find a dialog.
        progressDialog = new LoadingDialog(getActivity(), "Please wait...");

        final Bundle extras = getArguments();
        if (extras != null) {
            // The "extra_activity_from" key is checked before the JSON key, so an argument bundle
            // holding both never uses the JSON. Any other caller text leaves loadOnStart true, and
            // previous works are loaded.
            if (extras.getString("extra_activity_from") != null) {
                String from = extras.getString("extra_activity_from");
                // For this caller only the day report runs; the previous-works request at the end
                // is skipped, so the two lists are not mixed.
                if (from.equalsIgnoreCase("Admin Student List")) {
                    studentId = extras.getInt("MountCarmelGarshankar.intent.extra.STUDENT_ID");
                    loadOnStart = false;
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        progressDialog.show();
                        fetchDayReport();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (extras.containsKey("MountCarmelGarshankar.intent.extra.JSON")) {
                // The string must parse to a JSON array. It is shown at once with chunkStart still
                // -1, so the adapter is cleared first. If it holds 20 or more items, hasMorePages
                // becomes true and scrolling requests further chunks with the teacher class id
                // read below.
                loadOnStart = false;
                displayWorks(new JsonParser().parse(extras.getString("MountCarmelGarshankar.intent.extra.JSON")).getAsJsonArray());
            }
            // Bundle.getInt gives 0 when the key is missing. These values are read before the
            // request at the end of this method, which sends teacherClassId.
            teacherClassId = extras.getInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID");
            teacherId = extras.getString("MountCarmelGarshankar.intent.extra.TEACHER_ID");
            className = extras.getString("MountCarmelGarshankar.intent.extra.CLASS_NAME");
            // isAdmin keeps its default of false unless the key is present.
            if (extras.containsKey("MountCarmelGarshankar.intent.extra.is_admin")) {
                isAdmin = extras.getBoolean("MountCarmelGarshankar.intent.extra.is_admin");
            }
        }

        if (loadOnStart) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                progressDialog.show();
                fetchPreviousWorks();
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
        return rootView;
    }

    /**
     * Requests the student's pending works for the day after today, using the stored database
     * connection value and the student id from the arguments.
     */
    private void fetchDayReport() {
        JsonObject input = new JsonObject();
        Calendar cal = Calendar.getInstance();
        // Effective date is tomorrow
        cal.add(Calendar.DAY_OF_YEAR, 1);
        String nextDate = DateUtils.formatDate("MMM dd, yyyy", cal.getTimeInMillis());
        input.addProperty("DbCon", PrefUtils.getDbCon(getActivity()));
        input.addProperty("EffectiveDate", nextDate);
        input.addProperty("EffectiveText", "PENDING");
        input.addProperty("StudentId", studentId);
        ApiClient.getInstance(getActivity())
                .getApi()
                .getDayReport(AppUtils.getAuthToken(getActivity()), input)
                .enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // A null context means the fragment has been detached, so the callback
                        // does nothing.
                        if (context == null) return;
                        if (response.isSuccessful() && response.body() != null) {
                            // A status of "OK" only dismisses the dialog and leaves the list
                            // unchanged. "Success" shows the Works array inside DayReport. Any
                            // other status shows the server's Message. Every branch that passes
                            // the context check dismisses the dialog.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss(getActivity());
                                }
                                return;
                            } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                JsonObject obj = response.body().getAsJsonObject("DayReport");
                                works = obj.getAsJsonArray("Works");
                                displayWorks(works);
                            } else {
                                Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss(getActivity());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (context == null) return;
                        Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) {
                            progressDialog.dismiss(getActivity());
                        }
                    }
                });
    }

    /**
     * Requests one chunk of previous works for teacherClassId, starting after the work id in
     * chunkStart, with -1 for the first chunk.
     */
    private void fetchPreviousWorks() {
        JsonObject object = new JsonObject();
        object.addProperty("DbCon", PrefUtils.getDbCon(getActivity()));
        object.addProperty("TeacherClassId", teacherClassId);
        // This size matches the threshold of 20 in displayWorks that decides whether another chunk
        // may follow.
        object.addProperty("ChunkSize", 20);
        object.addProperty("ChunkStart", chunkStart);
        ApiClient.getInstance(context)
                .getApi()
                .getPreviousWorks(AppUtils.getAuthToken(getActivity()), object)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (context == null) return;
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                // A JSON null for PrevWorks displays nothing and leaves
                                // hasMorePages false, so scrolling requests no further chunks.
                                if (!response.body().get("PrevWorks").isJsonNull()) {
                                    JsonArray array = response.body().getAsJsonArray("PrevWorks");
                                    displayWorks(array);
                                }
                            } else {
                                // On a non-Success status the flag is restored, so the next scroll
                                // retries the same chunkStart.
                                hasMorePages = true;
                                Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            hasMorePages = true;
                            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                        }

                        if (progressDialog != null) {
                            progressDialog.dismiss(context);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (context == null) return;
                        // Restoring the flag lets a later scroll retry the same chunk after a
                        // network failure.
                        hasMorePages = true;
                        Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) {
                            progressDialog.dismiss(context);
                        }
                    }
                });
    }

    /**
     * Gson is lenient and uses BooleanTypeAdapter for the primitive boolean fields of WorkInfo.
     * Each array element must be a JSON object, or getAsJsonObject throws.
     */
    private void displayWorks(final JsonArray array) {
        final Gson g = new GsonBuilder()
                .setLenient()
                .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
                .create();
        ArrayList<WorkInfo> list = new ArrayList<>();
        if (array.size() > 0) {
            // Clearing only on the first page lets later chunks append to what is already shown.
            if (chunkStart == -1) {
                adapter.clear();
            }
            for (int i = 0; i < array.size(); i++) {
                WorkInfo wi = g.fromJson(array.get(i).getAsJsonObject(), WorkInfo.class);
                // Every parsed work is marked deletable before it reaches the adapter.
                wi.setDeletable(true);
                list.add(wi);
                // The last work id is where the next chunk starts
                chunkStart = wi.getWorkId();
            }
            adapter.addAll(list);
            // The whole list is redrawn after each chunk, including the rows that were already
            // shown.
            adapter.notifyDataSetChanged();

            noRecordLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A chunk of 20 or more means another may follow. A smaller one, such as 7 items,
            // leaves the flag false because onLoadMore cleared it before the request, so paging
            // ends.
            if (array.size() >= 20) {
                hasMorePages = true;
            }
        } else if (chunkStart == -1) {
            // An empty first page shows the no-record layout and hides the list. An empty later
            // page leaves the list shown. The adapter is not cleared on this path.
            noRecordLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is dismissed when the fragment pauses, so it does not stay on screen. A request
     * already running still completes, and its callback dismisses the dialog again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog != null) {
            progressDialog.dismiss(context);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the callbacks of fetchPreviousWorks, which use this field for toasts and the
        // dialog. It is cleared again in onDetach; the callbacks of both requests stop when they
        // find it null.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    /**
     * Item 1 fills the bottom sheet with four options for user type 2 and seven for the others,
     * then falls through to the superclass result. Item 2 opens the new-work screen under request
     * code 101 and returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Bundle bundle = new Bundle();
        switch (item.getItemId()) {
            case 1:
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                ArrayList<MenuOption> menuOptions = new ArrayList<>();
                menuOptions.add(new MenuOption(R.drawable.ic_homework, "Homework", ""));
                menuOptions.add(new MenuOption(R.drawable.ic_test_color, "Test", ""));
                menuOptions.add(new MenuOption(R.drawable.ic_assignment, "Assignment", ""));
                menuOptions.add(new MenuOption(R.drawable.add_event, "Save to Calender", ""));
                if (PrefUtils.getUserType(getActivity()) != 2) {
                    menuOptions.add(new MenuOption(R.drawable.ic_waiting, "Pending for approval", ""));
                    menuOptions.add(new MenuOption(R.drawable.ic_approved, "Approved", ""));
                    menuOptions.add(new MenuOption(R.drawable.ic_not_approved, "Not Approved", ""));
                }

                OptionsBottomSheet optionsBottomSheetFragment = new OptionsBottomSheet(
                        getActivity(),
                        menuOptions
                );
                optionsBottomSheetFragment.show(fragmentManager, "");
                break;
            case 2:
                // The DATE key is stored as a boolean here, while the details screen receives the
                // same key as a formatted string.
                bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", true);
                bundle.putString("MountCarmelGarshankar.intent.extra.frag_tag", NewHomeworkFragment.TAG);
                bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", className);
                bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                startActivityForResult(
                        new Intent(getActivity(), FragmentHolderActivity.class).putExtras(bundle),
                        101
                );
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 covers both the details screen and the new-work screen, and either can
        // ask for a reload.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Resetting the cursor makes the reload ask for the first chunk and makes displayWorks
            // clear the adapter before it adds the new items.
            chunkStart = -1;
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                progressDialog.show();
                // A non-zero studentId means the list came from the day report, so that request is
                // repeated instead of the teacher-class list.
                if (studentId != 0) fetchDayReport(); else fetchPreviousWorks();
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
