/*
 * Shows a teacher's timetable for one week and lets the user open class tools from each entry.
 * onCreate binds the views, builds the entry adapter, puts today's date in the date label and
 * starts fetchTimeTable. fetchTimeTable loads every entry for all days into timeTableEntries, then
 * calls setupWeekView, which builds a seven-day strip and calls filterTimetableByDay to fill the
 * list for one weekday. Tapping a strip day or picking a date in the date picker updates the date
 * label and isToday, then rebuilds the strip and refilters. The entry buttons, the dot code and
 * the options dialog read the label, isToday and teacherId to fill the extras of the screen they
 * open.
 */
package com.gallerel.ui;

import android.annotation.SuppressLint;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.gallerel.R;
import com.gallerel.adapter.AdapterHorizontalList;
import com.gallerel.adapter.BooleanTypeAdapter;
import com.gallerel.adapter.TimetableAdapter;
import com.gallerel.api.ApiClient;
import com.gallerel.dialog.TeacherTimetableDialog;
import com.gallerel.model.MenuOption;
import com.gallerel.model.TimetableEntry;
import com.gallerel.model.WeekDay;
import com.gallerel.ui.widget.OptionsBottomSheet;
import com.gallerel.utils.AppUtils;
import com.gallerel.utils.DateUtils;
import com.gallerel.utils.LoadingDialog;
import com.gallerel.utils.PrefUtils;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import core.network.NetworkUtils;
import core.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The layout holds a horizontal day strip, a vertical entry list, a tappable date label and an
 * empty-state label. ButterKnife binds them in onCreate, so every view field is null until that
 * call has run.
 */
public class TimeTableActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.recyclerViewTime)
    RecyclerView mRecyclerViewTime;

    @BindView(R.id.txt_date)
    TextView mTxtDate;

    @BindView(R.id.txt_empty)
    TextView mTxtEmpty;

    /**
     * Read from the TEACHER_ID extra and left at 0 when the activity gets no extras. The request
     * sends it only when the stored user type is 1, but it is forwarded as an extra on several
     * launches whatever the user type.
     */
    int teacherId;
    private LoadingDialog progressDialog;
    private TimetableAdapter adapter;
    /**
     * Today's date in the label's "MMM dd, yyyy" pattern, set once in onCreate and compared with
     * the label after each date change.
     */
    String todayText;

    /**
     * Forwarded as the DATE extra to the opened screens. Each tap on a strip day and each accepted
     * picker date sets it to true when the shown day is today or earlier. An attendance launch
     * sets it to true for user type 1, and it keeps that value until the next date change.
     */
    boolean isToday = false;
    /**
     * Parsed from the label in onCreate and passed to setupWeekView only when the fetch succeeds.
     * Later date changes pass their own date to setupWeekView and do not update this field.
     */
    private Date selectedDate;
    /**
     * Null until a fetch succeeds, then holds the entries for every weekday. The list adapter
     * receives a new filtered list on each filter call, not this list.
     */
    private ArrayList<TimetableEntry> timeTableEntries;
    /**
     * Used only by the date picker. It starts at the current moment, and each pick writes its
     * year, month and day into it, so the picker opens on the last picked date.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Parsed from today's formatted text with the label's pattern, so it compares directly with
     * dates parsed from the label.
     */
    Date today = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timetable;
    }

    /**
     * Builds the strip for the week that contains currentDate, starting on the calendar's first
     * day of the week. For example, with Sunday as the first day and currentDate on Wednesday the
     * 10th, the strip runs from Sunday the 7th to Saturday the 13th. The list is filtered for
     * currentDate's weekday before the new strip adapter is attached.
     */
    public void setupWeekView(final Context context, Date currentDate) {
        List<WeekDay> days = new ArrayList<>();
        // i runs from 0 to 6 inclusive, which gives seven strip items.
        for (int i = 0; i <= 6; i++) {
            // A new Calendar on each pass starts every offset from currentDate, so the day offsets
            // do not add up across passes.
            Calendar cal = Calendar.getInstance();
            cal.setTime(currentDate);
            // Moves back to the week's first day under the default locale's rule while keeping
            // currentDate's time of day.
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
            // add normalises the result, so a week that spans the end of a month or a year still
            // produces consecutive dates.
            cal.add(Calendar.DAY_OF_YEAR, i);
            Date date = cal.getTime();

            // The short weekday name from the device locale. filterTimetableByDay later matches
            // entries against this text, case-sensitively.
            String dayName = (String) DateFormat.format("EEE", date);
            String dayNumber = (String) DateFormat.format("dd", date);

            // Each WeekDay carries only the two-digit day of currentDate, e.g. "10", and the value
            // is the same for all seven items.
            String selectedDayNumber = (String) DateFormat.format("dd", currentDate);

            // The stored millis keep currentDate's time of day. Only the day part matters, because
            // the tap handler formats them with a date-only pattern.
            days.add(new WeekDay(dayName, dayNumber, selectedDayNumber, cal.getTimeInMillis()));
        }
        filterTimetableByDay((String) DateFormat.format("EEE", currentDate));
        // Each tap shows the tapped day in the label, updates isToday, highlights the tapped cell
        // and rebuilds the strip around that day.
        AdapterHorizontalList dayAdapter = new AdapterHorizontalList(context, mRecyclerViewTime, new AdapterHorizontalList.OnItemClickListener() {
            @Override
            public void onItemClick(View view, WeekDay obj, int position) {
                mTxtDate.setText(com.gallerel.utils.DateUtils.formatDate("MMM dd, yyyy", obj.timeInMillis));
                isToday = todayText.equalsIgnoreCase(mTxtDate.getText().toString());
                // The flag is true when the shown day is today or earlier. For example, if today
                // is Mar 10, tapping Mar 8 gives true and tapping Mar 12 gives false.
                isToday = today.equals(com.gallerel.utils.DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString()))
                        || today.after(com.gallerel.utils.DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString()));
                // Colours the tapped cell's own date text white on the theme colour. The rebuild
                // that follows attaches a new adapter, which draws the strip again from the new
                // items.
                TextView textView = view.findViewById(R.id.txtDate);
                textView.setTextColor(AppUtils.getColor(context, android.R.color.white));
                textView.setBackgroundColor(AppUtils.getColor(context, R.color.theme_primary));
                filterTimetableByDay(obj.dayName);
                // The nested rebuild receives the application context, which the new strip adapter
                // and its listener then carry.
                // Rebuilds the strip around the tapped day, which also refilters the list for that
                // day.
                setupWeekView(getApplicationContext(), new Date(obj.timeInMillis));
            }
        });
        // Each call replaces the strip's adapter with a new one, so no item state carries over
        // between rebuilds.
        dayAdapter.setItems(days);
        mRecyclerViewTime.setAdapter(dayAdapter);
    }

    // Keeps the entries whose day starts with the given day's first three letters, sorted by time
    private void filterTimetableByDay(String day) {
        // A new list on each call, so the adapter never holds a list left from an earlier filter.
        ArrayList<TimetableEntry> filteredList = new ArrayList<TimetableEntry>();
        // The list is cleared before filtering, so it ends up empty even when no entries have been
        // loaded yet.
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        // With no loaded entries (null before a successful fetch, or an empty response) nothing is
        // added, and the check below shows the empty label.
        if (timeTableEntries != null && timeTableEntries.size() > 0) {
            for (int i = 0; i < timeTableEntries.size(); i++) {
                String dayStr = timeTableEntries.get(i).getDay();
                // Logs each entry's three-letter prefix at error level while filtering.
                Log.e("TimetableActivity", dayStr.substring(0, Math.min(dayStr.length(), 3)) + "");
                // Matches by containment: the day "Mon" keeps an entry whose day is "Monday",
                // because "Mon" contains "Mon". A day string shorter than three characters is used
                // whole, and an empty one matches every weekday. The match is case-sensitive.
                if (day.contains(dayStr.substring(0, Math.min(dayStr.length(), 3)))) {
                    filteredList.add(timeTableEntries.get(i));
                }
            }
            // Orders the day's entries by getSortKey. A pair where either entry has no start time
            // counts as equal, and Collections.sort is stable, so such pairs keep their relative
            // order from the response.
            Collections.sort(filteredList, new Comparator<TimetableEntry>() {
                @Override
                public int compare(TimetableEntry t1, TimetableEntry t2) {
                    if (t1.getStartTime() != null && t2.getStartTime() != null) {
                        return t1.getSortKey().compareTo(t2.getSortKey());
                    }
                    return 0;
                }
            });
            adapter.setItems(filteredList);
            adapter.notifyDataSetChanged();

            // The empty label is hidden whenever entries exist. The check below shows it again if
            // none of them matched the day, for example when entries exist but none fall on
            // Sunday.
            mTxtEmpty.setVisibility(View.GONE);
        }
        if (filteredList.size() == 0) {
            mTxtEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The order matters: views are bound first, the adapter exists before any fetch can call
     * filterTimetableByDay, and the label, todayText, today and selectedDate are set before
     * fetchTimeTable, whose callback reads them.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every @BindView field stays null until this call, so it must run before any view is
        // touched.
        ButterKnife.bind(this);

        // This branch sets up the action bar that the title calls below use when the intent has
        // extras.
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }

        mRecyclerView.setHasFixedSize(true);
        mRecyclerViewTime.setHasFixedSize(true);


        // The strip scrolls sideways, while the entry list set up below scrolls vertically.
        LinearLayoutManager layoutManagerTime = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewTime.setLayoutManager(layoutManagerTime);
        mTxtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        // The listener branches on the id of the clicked view. Each branch that breaks sets the
        // intent and fills the bundle, and every other path returns. So the intent is never null
        // when the launch code after the switch runs.
        adapter = new TimetableAdapter(new TimetableAdapter.OnTimetableItemClickListener() {
            @Override
            public void onItemClick(View view, TimetableEntry entry, int position) {
                Intent intent = null;
                Bundle bundle = new Bundle();
                switch (view.getId()) {
                    case R.id.btn_attendance:
                        intent = new Intent(TimeTableActivity.this, AttendanceActivity.class);
                        bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putString("MountCarmelGarshankar.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putString("MountCarmelGarshankar.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        bundle.putString("MountCarmelGarshankar.intent.extra.CALL_FROM", "Dashboard");
                        // User type 1 always sends DATE as true to attendance, and the field keeps
                        // that value for later launches until the date changes.
                        if (PrefUtils.getUserType(TimeTableActivity.this) == 1) {
                            isToday = true;
                        }
                        bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", isToday);

                        // Here the key carries a boolean: false for user type 1 and true for other
                        // user types.
                        if (PrefUtils.getUserType(TimeTableActivity.this) == 1) {
                            bundle.putBoolean("extra_activity_from", false);
                        } else {
                            bundle.putBoolean("extra_activity_from", true);
                        }
                        break;

                    case R.id.btn_homework:
                        intent = new Intent(TimeTableActivity.this, HomeworkTabActivity.class);
                        bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("MountCarmelGarshankar.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", isToday);
                        break;

                    case R.id.btn_notice:
                        intent = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                        bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putString("MountCarmelGarshankar.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("MountCarmelGarshankar.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        bundle.putString("MountCarmelGarshankar.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));

                        break;

                    case R.id.btn_syllabus:
                        intent = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                        bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putInt("MountCarmelGarshankar.intent.extra.SUBJECT", entry.getSubjectId());
                        bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", entry.getClassName() + "-" + entry.getSubjectName());
                        bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", isToday);
                        break;
                    // For the dot icon the position argument is switched on as a code: 1 opens
                    // syllabus, 2 notice, 3 diary, 5 the "W" card list, 6 performance and 7 the
                    // "A" card list. Any other value, 4 included, returns without launching
                    // anything.
                    case R.id.img_dot:
                        switch (position) {
                            case 1:
                                intent = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                                bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", entry.getClassId());
                                bundle.putInt("MountCarmelGarshankar.intent.extra.SUBJECT", entry.getSubjectId());
                                bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", entry.getClassName() + "-" + entry.getSubjectName());
                                break;
                            case 2:
                                intent = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                                bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", entry.getClassId());
                                bundle.putString("MountCarmelGarshankar.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                                bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", entry.getClassName());
                                bundle.putString("MountCarmelGarshankar.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                                bundle.putString("MountCarmelGarshankar.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                                bundle.putString("MountCarmelGarshankar.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                                bundle.putBoolean(AppUtils.EXTRA_IS_ADMIN, entry.isTeacherAdmin());
                                bundle.putString("extra_activity_from", "AdminTeacher");
                                bundle.putString("extra_activity_from", "AdminTeacherNotice");
                                break;
                            case 3:
                                intent = new Intent(TimeTableActivity.this, DiaryActivity.class);
                                bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", entry.getClassId());
                                bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", entry.getClassName());
                                bundle.putInt("MountCarmelGarshankar.intent.extra.SUBJECT", entry.getSubjectId());
                                bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                break;
                            case 5:
                                // The card type and the int teacherId go straight onto the intent.
                                // putExtras below merges the bundle into the same extras, so both
                                // sets arrive.
                                intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                                intent.putExtra("MountCarmelGarshankar.intent.extra.card_type", "W");
                                intent.putExtra("MountCarmelGarshankar.intent.extra.TEACHER_ID", teacherId);
                                break;
                            case 6:
                                // A separate bundle is attached here, and the shared bundle, which
                                // holds only DATE on this path, is merged on top of it at launch.
                                Bundle performanceExtras = new Bundle();
                                intent = new Intent(TimeTableActivity.this, PerformanceTabActivity.class);
                                performanceExtras.putString("MountCarmelGarshankar.intent.extra.SUBJECT", entry.getSubjectName());
                                performanceExtras.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", entry.getClassName());
                                performanceExtras.putString("MountCarmelGarshankar.intent.extra.CLASS_ID", String.valueOf(entry.getClassId()));
                                performanceExtras.putString("MountCarmelGarshankar.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                                performanceExtras.putString("extra_activity_from", "teacherPerformance");
                                intent.putExtras(performanceExtras);
                                break;
                            case 7:
                                intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                                intent.putExtra("MountCarmelGarshankar.intent.extra.card_type", "A");
                                intent.putExtra("MountCarmelGarshankar.intent.extra.TEACHER_ID", teacherId);
                                break;
                            default:
                                return;
                        }
                        break;

                    // The menu icon opens the options dialog instead of launching a screen
                    // directly, so it returns before the shared launch code.
                    case R.id.img_menu:
                        showOptionsDialog(entry);
                        return;
                    default:
                        return;
                }
                // Every launch from this listener gets the current isToday. This overwrites any
                // DATE value a branch put earlier, using the same field.
                bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", isToday);
                startActivity(intent.putExtras(bundle));

            }
        });

        // Without extras, teacherId stays 0 and the title is left unchanged. getInt also returns 0
        // when only the TEACHER_ID key is missing.
        if (getIntent().getExtras() != null) {
            teacherId = getIntent().getExtras().getInt("MountCarmelGarshankar.intent.extra.TEACHER_ID");
            if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.name")) {
                getSupportActionBar().setTitle("Time Table" + " - " + getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.name"));
            } else {
                getSupportActionBar().setTitle("Time Table");
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // The label, todayText and today all come from the current date in the same pattern, so on
        // a normal start the label reads today.
        mTxtDate.setText(com.gallerel.utils.DateUtils.getCurrentDate("MMM dd, yyyy"));
        todayText = com.gallerel.utils.DateUtils.getCurrentDate("MMM dd, yyyy");
        today = com.gallerel.utils.DateUtils.parseDate("MMM dd, yyyy", com.gallerel.utils.DateUtils.getCurrentDate("MMM dd, yyyy"));

        isToday = todayText.equalsIgnoreCase(mTxtDate.getText().toString());

        // Both sides are parsed from the current date, so this leaves isToday true for the
        // starting day.
        isToday = today.equals(com.gallerel.utils.DateUtils.parseDate("MMM dd, yyyy", com.gallerel.utils.DateUtils.getCurrentDate("MMM dd, yyyy")));


        // The fetch callback builds the first strip from this date.
        selectedDate = com.gallerel.utils.DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString());
        progressDialog = new LoadingDialog(this, "Please wait...");


        // Without a network no request is sent and timeTableEntries stays null. A later date
        // change then clears the list and shows only the empty label.
        if (NetworkUtils.isNetworkAvailable(this)) {
            progressDialog.show();
            fetchTimeTable();
        } else {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Item id 1 is the "Legend" entry added in onCreateOptionsMenu. It opens a bottom sheet
        // listing two icons with their labels and colour codes.
        if (id == 1) {
            FragmentManager fm = getSupportFragmentManager();
            ArrayList<MenuOption> options = new ArrayList<>();
            options.add(new MenuOption(R.drawable.attendance, "Attendance", "#FA8072"));
            options.add(new MenuOption(R.drawable.homework, "Work", "#aa6eab"));

            OptionsBottomSheet alert = new OptionsBottomSheet(TimeTableActivity.this, options);
            alert.show(fm, "");
        } else if (id == android.R.id.home) {
            finish();
        }
        // Every item, including the handled ones, is also passed on to the base class.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 1 at order 1, always shown as an action icon. The handler above matches on this
        // id.
        menu.add(Menu.NONE, 1, 1, "Legend").setIcon(R.drawable.info).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Sends DbCon and TeacherId as a JSON body with the stored token. User type 1 sends the
     * teacherId extra, and other user types send their own stored user id. Retrofit delivers the
     * callback on the Android main thread, so it can touch views directly.
     */
    private void fetchTimeTable() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(this));
        if (PrefUtils.getUserType(this) == 1) {
            jsonObject.addProperty("TeacherId", teacherId);
        } else {
            jsonObject.addProperty("TeacherId", PrefUtils.getUserId(this));
        }

        ApiClient.getInstance(this).getApi()
                .getTimeTable(AppUtils.getToken(this), jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // The HTTP call can succeed while the body's Status reports failure.
                            // Only a Status of "Success", compared without case, leads to parsing,
                            // and any other Status shows the body's Message.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                                // When TimeTableData is JSON null, the entries, list and labels
                                // are all left unchanged; only the dialog is dismissed.
                                if (!response.body().get("TimeTableData").isJsonNull()) {
                                    JsonArray arr = response.body().getAsJsonArray("TimeTableData");

                                    // A lenient Gson with BooleanTypeAdapter registered for
                                    // primitive boolean fields converts each array element into a
                                    // TimetableEntry.
                                    GsonBuilder builder = new GsonBuilder();
                                    builder.setLenient();
                                    builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = builder.create();
                                    // Replaces any earlier result, so a repeat fetch does not mix
                                    // in old entries.
                                    timeTableEntries = new ArrayList<TimetableEntry>();
                                    // An empty array shows the empty label without building the
                                    // strip.
                                    if (arr.size() > 0) {
                                        for (int i = 0; i < arr.size(); i++) {

                                            TimetableEntry item = gson.fromJson(arr.get(i).getAsJsonObject(), TimetableEntry.class);
                                            timeTableEntries.add(item);
                                        }
                                        // The first strip and list come from the date set in
                                        // onCreate.
                                        setupWeekView(TimeTableActivity.this, selectedDate);
                                    } else {
                                        mTxtEmpty.setVisibility(View.VISIBLE);
                                    }

                                }
                            } else {
                                Toast.makeText(TimeTableActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(TimeTableActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }

                        // The loading dialog is dismissed after every onResponse outcome, and
                        // onFailure dismisses it as well, so every request that reaches a callback
                        // dismisses it.
                        if (progressDialog != null)
                            progressDialog.dismiss(TimeTableActivity.this);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(TimeTableActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) {
                            progressDialog.dismiss(TimeTableActivity.this);
                        }
                    }
                });
    }

    /**
     * The dialog lists the entry's own menu options and reports a numeric code from 1 to 8. These
     * codes do not match the dot-icon codes. DATE is sent only for codes 1 to 4, and any code
     * outside 1 to 8 leaves the intent null, so nothing is launched.
     */
    private void showOptionsDialog(final TimetableEntry entry) {
        final FragmentManager fm = getSupportFragmentManager();
        TeacherTimetableDialog alert = new TeacherTimetableDialog(this, entry.getMenuOptions(), new TeacherTimetableDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int option) {
                Intent intent = null;
                Bundle bundle = new Bundle();
                switch (option) {
                    case 1:
                        intent = new Intent(TimeTableActivity.this, AttendanceActivity.class);
                        bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putString("MountCarmelGarshankar.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putString("MountCarmelGarshankar.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        bundle.putString("MountCarmelGarshankar.intent.extra.CALL_FROM", "Dashboard");
                        if (PrefUtils.getUserType(TimeTableActivity.this) == 1) {
                            isToday = true;
                        }
                        bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", isToday);
                        if (PrefUtils.getUserType(TimeTableActivity.this) == 1) {
                            bundle.putBoolean("extra_activity_from", false);
                        } else {
                            bundle.putBoolean("extra_activity_from", true);
                        }
                        break;
                    case 2:
                        intent = new Intent(TimeTableActivity.this, HomeworkTabActivity.class);
                        bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("MountCarmelGarshankar.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", isToday);
                        break;
                    case 3:
                        intent = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                        bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putString("MountCarmelGarshankar.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("MountCarmelGarshankar.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        bundle.putString("MountCarmelGarshankar.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        bundle.putString("MountCarmelGarshankar.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                        bundle.putBoolean(AppUtils.EXTRA_IS_ADMIN, entry.isTeacherAdmin());
                        bundle.putString("extra_activity_from", "AdminTeacher");
                        bundle.putString("extra_activity_from", "AdminTeacherNotice");
                        bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", isToday);
                        bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", isToday);
                        break;
                    case 4:
                        intent = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                        bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putInt("MountCarmelGarshankar.intent.extra.SUBJECT", entry.getSubjectId());
                        bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", entry.getClassName() + "-" + entry.getSubjectName());
                        bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", isToday);
                        break;
                    case 5:
                        intent = new Intent(TimeTableActivity.this, DiaryActivity.class);
                        bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putInt("MountCarmelGarshankar.intent.extra.SUBJECT", entry.getSubjectId());
                        bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        break;
                    case 6:
                        // Unlike the dot-icon path, these card lists also receive the subject id,
                        // the class id and an is_admin flag that is true for user type 1.
                        intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.TEACHER_ID", teacherId);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.SUBID", entry.getSubjectId());
                        intent.putExtra("MountCarmelGarshankar.intent.extra.CLASS_ID", entry.getClassId());
                        intent.putExtra("MountCarmelGarshankar.intent.extra.card_type", "W");
                        intent.putExtra("MountCarmelGarshankar.intent.extra.is_admin", PrefUtils.getUserType(TimeTableActivity.this) == 1);
                        break;
                    case 7:
                        intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.TEACHER_ID", teacherId);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.SUBID", entry.getSubjectId());
                        intent.putExtra("MountCarmelGarshankar.intent.extra.CLASS_ID", entry.getClassId());
                        intent.putExtra("MountCarmelGarshankar.intent.extra.card_type", "A");
                        intent.putExtra("MountCarmelGarshankar.intent.extra.is_admin", PrefUtils.getUserType(TimeTableActivity.this) == 1);
                        break;
                    case 8:
                        intent = new Intent(TimeTableActivity.this, PerformanceTabActivity.class);
                        bundle.putString("MountCarmelGarshankar.intent.extra.SUBJECT", entry.getSubjectName());
                        bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_ID", String.valueOf(entry.getClassId()));
                        bundle.putString("MountCarmelGarshankar.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        bundle.putString("extra_activity_from", "teacherPerformance");
                        break;
                }
                if (intent != null)
                    startActivity(intent.putExtras(bundle));
            }
        });
        alert.show(fm, "");
    }

    private void showDatePicker() {
        // Any existing "date_dialog" fragment is removed in the same transaction that shows the
        // new one, so only one picker is open at a time. addToBackStack lets the back button pop
        // the picker.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("date_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so month 2 means March. The
                // calendar keeps its time of day, and it keeps the picked date even when the date
                // is rejected below.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Formatting and then parsing with a date-only pattern drops the time of day, so
                // the date matches the label and today.
                String date = com.gallerel.utils.DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());
                Date d = com.gallerel.utils.DateUtils.parseDate("MMM dd, yyyy", date);

                // A date outside the valid session range only shows a message, and the label,
                // isToday and the strip stay unchanged.
                if (AppUtils.isValidSessionDate(d, TimeTableActivity.this)) {
                    mTxtDate.setText(date);
                    isToday = todayText.equalsIgnoreCase(mTxtDate.getText().toString());
                    // The same rule as a strip tap: true when the picked day is today or earlier.
                    isToday = today.equals(com.gallerel.utils.DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString()))
                            || today.after(com.gallerel.utils.DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString()));
                    // Rebuilds the strip around the picked day and filters the list to its
                    // weekday.
                    setupWeekView(TimeTableActivity.this, d);
                } else {
                    Toast.makeText(TimeTableActivity.this, "Time table is not available for this session.", Toast.LENGTH_SHORT).show();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));


        datePickerDialog.show(ft, "date_dialog");


        // Applied after show, once the picker has been handed to the transaction.
        AppUtils.setupDatePicker(this, datePickerDialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses the loading dialog if a fetch is still pending when the activity is destroyed.
        if (progressDialog != null)
            progressDialog.dismiss(this);
    }
}
