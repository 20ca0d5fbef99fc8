/*
 * Shows one class's weekly timetable a day at a time and opens related screens for a chosen
 * period. onCreateView reads the arguments and today's date, then setupRecyclerViews wires the
 * period list and starts two requests: fetchTimetable fills timetableList and fetchClasses fills
 * classList. When timetable rows arrive, loadWeek builds a seven-day strip around selectedDate,
 * and filterByDay copies that day's rows, sorted by start time, into the adapter. The date picker
 * and the strip lead back to loadWeek, and the class picker on the fab leads to fetchTimetable.
 * Both requests share one loading dialog, and the shown day is kept in selectedDate, dateText and
 * isToday.
 */
package com.gallerel.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gallerel.R;
import com.gallerel.adapter.AdapterHorizontalList;
import com.gallerel.adapter.AdminTecherTimeTableAdapter;
import com.gallerel.adapter.BooleanTypeAdapter;
import com.gallerel.api.ApiClient;
import com.gallerel.dialog.ClassListDialog;
import com.gallerel.dialog.ClassTimetableDialog;
import com.gallerel.model.ClassInfo;
import com.gallerel.model.MenuOption;
import com.gallerel.model.TeacherTimeTable;
import com.gallerel.model.WeekDay;
import com.gallerel.ui.AllTeacherTimeTableActivity;
import com.gallerel.ui.AttendanceActivity;
import com.gallerel.ui.DiaryActivity;
import com.gallerel.ui.GalleryActivity;
import com.gallerel.ui.HomeworkTabActivity;
import com.gallerel.ui.LeaveApplicationsActivity;
import com.gallerel.ui.NoticeTabActivity;
import com.gallerel.ui.PerformanceTabActivity;
import com.gallerel.ui.StudentWarningCardListActivity;
import com.gallerel.ui.SyllabusCoveredNextScreen;
import com.gallerel.ui.TeacherProfileActivity;
import com.gallerel.ui.widget.OptionsBottomSheet;
import com.gallerel.utils.AppUtils;
import com.gallerel.utils.DateUtils;
import com.gallerel.utils.LoadingDialog;
import com.gallerel.utils.PrefUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

public class AllTeacherTimeTableFragment extends core.ui.base.BaseFragment implements DatePickerDialog.OnDateSetListener {

    public static String TAG = "AllTeacherTimeTableFragment";
    FloatingActionButton fab;
    /**
     * Shows the current day as MMM dd, yyyy. Several screens receive this text as SELECTED_DATE,
     * and isToday and the attendance DATE flag compare other strings against it, so its pattern
     * must match the one used for todayDate.
     */
    TextView dateText;
    TextView emptyView;
    /**
     * Horizontal strip of the seven days of the shown week; loadWeek gives it a new adapter on
     * every call.
     */
    RecyclerView recyclerTimeStrip;
    /**
     * Vertical list of the shown day's periods, fed by timetableAdapter.
     */
    RecyclerView recyclerPreviousWork;
    /**
     * Created in setupRecyclerViews before any request starts; filterByDay clears and refills it
     * for each day shown.
     */
    private AdminTecherTimeTableAdapter timetableAdapter;
    /**
     * Created when the fragment is constructed and changed only by onDateSet, so it holds the last
     * date-picker choice or the creation time. The attendance options compare its formatted day
     * with dateText.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Set from the CLASS_ID argument, where Bundle.getInt gives 0 when the key is absent, and
     * replaced when a class is picked from the fab dialog. fetchTimetable sends it as ClassId, and
     * ClassListDialog receives it as the current choice.
     */
    private int classId;
    /**
     * Cleared in onCreateView when the arguments carry the USER_TYPE key. fetchTimetable then calls the
     * student endpoint and also sends StudentId.
     */
    private boolean isTeacherMode = true;
    /**
     * Stays null until fetchClasses succeeds. The fab opens nothing while it is null or empty.
     */
    private ArrayList<ClassInfo> classList;
    private Context context;
    /**
     * Holds every row of the last timetable reply, for all days of the week. filterByDay reads it
     * to pick one day. A reply with TimeTableData replaces the whole list, and the list stays null
     * until the first such reply.
     */
    private ArrayList<TeacherTimeTable> timetableList;
    /**
     * Shared by fetchTimetable, fetchClasses and the class picker. Each shows it before a request
     * and dismisses it when that request ends, either directly or, for timetable rows, through
     * loadWeek.
     */
    private LoadingDialog progressDialog;
    /**
     * Starts as "now" in onCreateView and follows the day loadWeek last showed, so a timetable
     * reload builds the strip around the day shown before.
     */
    private Date selectedDate;
    /**
     * Today's date in the MMM dd, yyyy pattern, set once in onCreateView. isToday compares
     * dateText against it, which only works while both use the same pattern.
     */
    String todayDate;
    /**
     * True when the shown day equals todayDate. It is sent as the DATE extra to the homework and
     * notice screens.
     */
    boolean isToday = false;

    /**
     * The picker reports a zero-based month, as Calendar uses. The chosen day is written into the
     * calendar field, formatted with a day-only pattern and parsed back, so the Date passed on
     * carries only the day. Only a day that AppUtils.isValidSessionDate accepts moves the strip
     * and the label. Otherwise a toast is shown and the label keeps its previous day, though
     * calendar already holds the refused one.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year,
                  int month,
                  int dayOfMonth) {
        this.calendar.set(Calendar.YEAR, year);
        this.calendar.set(Calendar.MONTH, month);
        this.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String date = DateUtils.formatDate("MMM dd, yyyy", this.calendar.getTimeInMillis());
        Date finalSelectedDate = DateUtils.parseDate("MMM dd, yyyy", date);
        if(AppUtils.isValidSessionDate(finalSelectedDate,context)) {
            // isToday is updated before loadWeek runs, so the extras built afterwards see the new
            // day.
            isToday = todayDate.equalsIgnoreCase(date);
            loadWeek(context, finalSelectedDate);
            dateText.setText(date);
        }else {
            Toast.makeText(context, "Time table is not available for this session.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the day strip for the week that holds date and shows that day's periods. It stores
     * date in selectedDate first, so a later timetable reply redraws the same week. It also
     * dismisses the loading dialog, which fetchTimetable leaves open after rows arrive and relies
     * on this method to close. Any exception is printed, and the strip keeps its old adapter.
     */
    private void loadWeek(Context context, Date date) {
        selectedDate = date;
        try {
            // the seven days of the week that contains the given date
            List<WeekDay> days = new ArrayList<>();
            // Each pass starts again from date, moves back to the calendar's first day of the
            // week, which depends on the default locale, and adds i days. For Wednesday the 10th
            // with Sunday first, i = 0 gives Sunday the 7th and i = 6 gives Saturday the 13th.
            for (int i = 0; i <= 6; i++) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                calendar.add(Calendar.DATE, i);
                Date weekDate = calendar.getTime();

                // Short day name such as Wed and two-digit day number such as 07, both formatted
                // in the device's locale.
                String name = (String) DateFormat.format("EEE", weekDate);

                String num = (String) DateFormat.format("dd", weekDate);
                // The third argument is the day number of date itself, so all seven entries carry
                // the same value. The last argument is the entry's own instant.
                days.add(new WeekDay(name,
                        num, (String) DateFormat.format("dd", date), calendar.getTimeInMillis()));
            }
            // This short name is what filterByDay matches against. For example, with an English
            // locale a Wednesday date gives Wed, which matches rows whose day begins with Wed in
            // any letter case.
            String day = (String) DateFormat.format("EEE", date);
            filterByDay(day);

            // A tap sets the label and isToday from the tapped entry and colours the tapped cell.
            // It then filters to that day and calls loadWeek again, which installs a new strip
            // adapter for the same week with the tapped day as selectedDate. A tap does not change
            // the calendar field.
            AdapterHorizontalList mAdapter = new AdapterHorizontalList(context, recyclerTimeStrip, new AdapterHorizontalList.OnItemClickListener() {
                @Override
                public void onItemClick(View view, WeekDay item, int position) {
                    dateText.setText(DateUtils.formatDate("MMM dd, yyyy", item.timeInMillis));
                    isToday = todayDate.equalsIgnoreCase(dateText.getText().toString());
                    TextView dateTimeStripSelectedText = view.findViewById(R.id.txtDate);
                    dateTimeStripSelectedText.setTextColor(AppUtils.getColor(context, android.R.color.white));
                    dateTimeStripSelectedText.setBackgroundColor(AppUtils.getColor(context,
                            R.color.theme_primary));
                    filterByDay(item.dayName);
                    loadWeek(context, new Date(item.timeInMillis));
                }
            });
            mAdapter.setItems(days);
            recyclerTimeStrip.setAdapter(mAdapter);
            if(progressDialog != null){
                progressDialog.dismissDialog(context);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills the period list with the timetableList rows whose day begins with the given name,
     * ignoring case. Only the first three characters of getDay are compared, so Monday and Mon
     * both match Mon, and a day shorter than three characters is compared whole. The empty view
     * appears whenever no row matches, including when timetableList is still null or empty.
     */
    private void filterByDay(String day){
        try {
            ArrayList<TeacherTimeTable> timelist = new ArrayList<>();
            // Emptying the adapter first means a day with no periods never shows rows left over
            // from the day shown before.
            if (timetableAdapter != null) {
                timetableAdapter.clear();
                timetableAdapter.refresh();
            }
            if (timetableList != null && timetableList.size()>0) {
                timetableAdapter.clear();
                for (int i = 0; i < timetableList.size(); i++) {
                    String timeTableDay = timetableList.get(i).getDay();
                    timeTableDay = timeTableDay.substring(0, Math.min(timeTableDay.length(), 3));
                    if (timeTableDay.equalsIgnoreCase(day)) {
                        timelist.add(timetableList.get(i));
                    }
                }
                // Rows are ordered by the text before the first hyphen of getTime, read as a
                // 12-hour clock with AM/PM. For 09:15 AM-10:00 AM and 01:30 PM-02:15 PM the starts
                // parse as 09:15 and 13:30, so the morning period comes first. A start that fails
                // to parse makes the comparison return 0, treating the two rows as equal.
                Collections.sort(timelist, new Comparator<TeacherTimeTable>() {

                    @Override
                    public int compare(TeacherTimeTable entry, TeacherTimeTable entry2) {
                        try {

                            return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(entry.getTime().split("-")[0]).compareTo(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(entry2.getTime().split("-")[0]));

                        } catch (ParseException e) {
                            return 0;
                        }
                    }
                });
                emptyView.setVisibility(View.GONE);
                timetableAdapter.addAll(timelist);
                timetableAdapter.refresh();
            }
            // Also covers the case where timetableList had rows but none for this day, showing
            // again the empty view that was hidden above.
            if (timelist.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens ClassTimetableDialog for one period and turns the chosen option id into a screen
     * launch. Ids 1 to 10 each set up one screen, so any other id does nothing. Ids 7 and 8 start
     * their screen at once and leave intent null. Id 9 returns early with a toast when leave is
     * turned off. Extras read from dateText or isToday describe the shown day, which need not be
     * today.
     */
    private void showClassOptions(final TeacherTimeTable item) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        new ClassTimetableDialog(getActivity(), item.isCoordinateClass(), new ClassTimetableDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int id) {
                Bundle bundle = null;
                Intent intent = null;
                switch (id) {
                    case 1://syllabus
                        bundle = new Bundle();
                        intent = new Intent(context, SyllabusCoveredNextScreen.class);
                        bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                        bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", item.getClassId());
                        bundle.putInt("MountCarmelGarshankar.intent.extra.SUBJECT", item.getSubjectId());
                        // Class and subject are joined with a hyphen, such as 5A-Maths. The DATE
                        // flag is false for this screen whatever day is shown.
                        bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", item.getClassName() + '-' + item.getSubjectName());
                        bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", false);
                        break;
                    case 2://Homework
                        bundle = new Bundle();
                        intent = new Intent(context, HomeworkTabActivity.class);
                        bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                        bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", item.getClassName());
                        bundle.putString("MountCarmelGarshankar.intent.extra.TEACHER_ID", String.valueOf(item.getTeacherId()));
                        bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", isToday);
                        break;
                    case 3://Notice
                        bundle = new Bundle();
                        intent = new Intent(context, NoticeTabActivity.class);
                        bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                        bundle.putString("MountCarmelGarshankar.intent.extra.TEACHER_ID", String.valueOf(item.getTeacherId()));
                        bundle.putString("MountCarmelGarshankar.intent.extra.USer_TEACHER_ID", String.valueOf(item.getUserTeacherId()));
                        bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", item.getClassId());
                        // The label text in MMM dd, yyyy form, so the receiving screen gets the
                        // shown day rather than today.
                        bundle.putString("MountCarmelGarshankar.intent.extra.SELECTED_DATE",dateText.getText().toString());
                        bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", item.getClassName());
                        bundle.putString( "extra_activity_from", "AdminTeacherNotice");
                        bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", isToday);
                        break;

                    case 4://Gallery

                        bundle = new Bundle();
                        intent = new Intent(context, GalleryActivity.class);
                        bundle.putString("extra_activity_from", "GalleryAdmin");
                        bundle.putInt("MountCarmelGarshankar.intent.extra.ID", item.getTeacherId());
                        bundle.putString("extra_entity_for", "Teacher");
                        bundle.putString("MountCarmelGarshankar.intent.extra.name", item.getTeacherName());
                        break;
                    case 5://Diary
                        bundle = new Bundle();
                        intent = new Intent(context, DiaryActivity.class);
                        bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", item.getClassId());
                        bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", item.getClassName());
                        bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                        bundle.putInt("MountCarmelGarshankar.intent.extra.SUBJECT", item.getSubjectId());
                        break;
                    case 6://Attendance
                        bundle = new Bundle();
                        intent = new Intent(context, AttendanceActivity.class);
                        bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                        bundle.putString("MountCarmelGarshankar.intent.extra.SELECTED_DATE", dateText.getText().toString());
                        bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", item.getClassName());
                        bundle.putString("MountCarmelGarshankar.intent.extra.SUBID", String.valueOf(item.getSubjectId()));
                        // True only when the calendar field formats to the same text as the label.
                        // Because a strip tap changes the label but not calendar, after such a tap
                        // this is false unless the tapped day equals the last picker choice, or
                        // the creation day if no choice was made.
                        bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis()).equalsIgnoreCase(dateText.getText().toString()));
                        // Under this key the attendance screen gets a boolean, the row's
                        // coordinate-class flag, while other screens get a string under the same
                        // key.
                        if (item.isCoordinateClass()) {
                            bundle.putBoolean("extra_activity_from", true);
                        }else {
                            bundle.putBoolean("extra_activity_from", false);
                        }
                        // CALL_FROM is added only when the stored preferences mark the user as a
                        // coordinator.
                        if(PrefUtils.isCoordinator(context)) {
                            bundle.putString("MountCarmelGarshankar.intent.extra.CALL_FROM", "coordinateClass");
                        }
                        break;
                    case 7://Warning Card
                        // Cases 7 and 8 open the same list screen and differ only in card_type, W
                        // or A. is_admin is true when the stored user type is 1.
                        startActivity(new Intent(context, StudentWarningCardListActivity.class)
                                .putExtra("MountCarmelGarshankar.intent.extra.TEACHER_ID", item.getTeacherId())
                                .putExtra("MountCarmelGarshankar.intent.extra.SUBID", item.getSubjectId())
                                .putExtra("MountCarmelGarshankar.intent.extra.CLASS_ID", item.getClassId())
                                .putExtra("MountCarmelGarshankar.intent.extra.card_type", "W")
                                .putExtra("MountCarmelGarshankar.intent.extra.is_admin", PrefUtils.getUserType(getActivity())==1));
                        break;
                    case 8://Acknoledgment Card
                        startActivity(new Intent(context, StudentWarningCardListActivity.class)
                                .putExtra("MountCarmelGarshankar.intent.extra.TEACHER_ID", item.getTeacherId())
                                .putExtra("MountCarmelGarshankar.intent.extra.SUBID", item.getSubjectId())
                                .putExtra("MountCarmelGarshankar.intent.extra.CLASS_ID", item.getClassId())
                                .putExtra("MountCarmelGarshankar.intent.extra.card_type", "A")
                                .putExtra("MountCarmelGarshankar.intent.extra.is_admin", PrefUtils.getUserType(getActivity())==1));
                        break;
                    case 9://leave
                        // Leave depends on a stored preference; when it is off the method returns
                        // before reaching the launch below.
                        if(PrefUtils.isLeaveEnabled(getActivity())) {
                            bundle = new Bundle();
                            intent = new Intent(context, LeaveApplicationsActivity.class);
                            bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_ID", item.getTeacherId());
                        }else {
                            Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        break;
                    case 10://performance
                        bundle = new Bundle();
                        intent = new Intent(context, PerformanceTabActivity.class);
                        bundle.putString("MountCarmelGarshankar.intent.extra.SUBJECT", item.getSubjectName());
                        bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", item.getClassName());
                        bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_ID", String.valueOf(item.getClassId()));
                        bundle.putString("MountCarmelGarshankar.intent.extra.SUBID", String.valueOf(item.getSubjectId()));
                        bundle.putString( "extra_activity_from","teacherPerformance");
                        break;
                }
                // Every case that builds an intent also builds its bundle, so putExtras always
                // gets a filled bundle here.
                if(intent != null) {
                    startActivity(intent.putExtras(bundle));
                }
            }


        }).show(fm, "");
    }

    /**
     * Bound by ButterKnife to the date label. A tap opens the picker, and its answer arrives in
     * onDateSet.
     */
    @OnClick(R.id.date)
    void onClick() {
        showDatePicker();
    }

    /**
     * Shows the class picker only once fetchClasses has filled classList. Picking a class sets the
     * toolbar title, which needs the host to be an AllTeacherTimeTableActivity for the cast to
     * hold. It then reloads the timetable when a network is available. The shown week stays on
     * selectedDate, so the new class's rows appear for the same day.
     */
    @OnClick(R.id.fab)
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fab:
                if (classList != null && classList.size() > 0) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    ClassListDialog classListDialog = new ClassListDialog(getActivity(), classList, classId, "TimeTable", new ClassListDialog.OnClassSelectedListener() {
                        @Override
                        public void onItemSelected(int pos) {

                        }

                        @Override
                        public void onClassSelected(int pos, String selectedClass) {
                            ((AllTeacherTimeTableActivity) getActivity()).getSupportActionBar().setTitle(selectedClass);
                            // The picked row's class id is sent as ClassId on the next fetch and
                            // is also kept in the activity's static field.
                            classId = classList.get(pos).getClassId();
                            AllTeacherTimeTableActivity.selectedClassId = classId;
                            if(core.network.NetworkUtils.isNetworkAvailable(context)){
                                progressDialog.show();
                                fetchTimetable();
                            }else {
                                Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    classListDialog.show(fm, "");
                }
                break;
        }
    }

    /**
     * Item id 1 is the info icon added in onCreateOptionsMenu. It opens a bottom sheet with two fixed options.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Needs the host to be an AppCompatActivity, since context is the activity passed
                // to onAttach.
                FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
                ArrayList<MenuOption> optionList = new ArrayList<>();
                optionList.add(new MenuOption(R.drawable.syllabus, "Syllbus", "#bcbc51"));
                optionList.add(new MenuOption(R.drawable.homework, "Work", "#aa6eab"));
                OptionsBottomSheet optionsBottomSheet = new OptionsBottomSheet(context, optionList);
                optionsBottomSheet.show(fm, "");
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds the info action only for user type 1. Its item id of 1 is what onOptionsItemSelected
     * switches on. The title is empty, so only the icon can show in the bar.
     */
    @SuppressLint("AlwaysShowAction")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (PrefUtils.getUserType(context) == 1)
            menu.add(Menu.NONE, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

    }

    /**
     * Order matters here: the views and progressDialog are set, and classId and isTeacherMode are
     * read from the arguments, before setupRecyclerViews starts the requests that use them. The
     * fab is hidden for user type 2. The label and todayDate both start from the current date, so
     * isToday normally begins true.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_all_teacher_timetable, container, false);
        bindViews(view);
        fab = view.findViewById(R.id.fab);
        dateText = view.findViewById(R.id.date);
        emptyView = view.findViewById(android.R.id.empty);
        recyclerTimeStrip = view.findViewById(R.id.recyclerTime);
        recyclerPreviousWork = view.findViewById(R.id.recyclerPreviousWork);
        // Uses the context stored in onAttach, which runs before onCreateView.
        progressDialog = new LoadingDialog(context, "Please wait...");
        Bundle bundle = getArguments();
        if (bundle != null) {
            classId = bundle.getInt("MountCarmelGarshankar.intent.extra.CLASS_ID");
            // Only the presence of USER_TYPE counts; its value is not read.
            if(bundle.containsKey("MountCarmelGarshankar.intent.extra.USER_TYPE")){
                isTeacherMode = false;
            }
        }
        if(PrefUtils.getUserType((getActivity())) == 2){
            fab.setVisibility(View.GONE);
        }else {
            fab.setVisibility(View.VISIBLE);
        }
        dateText.setText(DateUtils.getCurrentDate("MMM dd, yyyy"));
        todayDate = DateUtils.getCurrentDate("MMM dd, yyyy");
        isToday = todayDate.equalsIgnoreCase(dateText.getText().toString());
        // Carries the current time of day, which loadWeek ignores because it uses only the week
        // and day of selectedDate.
        selectedDate = new Date();
        setupRecyclerViews();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach. Network callbacks that arrive afterwards find it null and stop, as
        // the screen they would update is gone.
        context = null;
    }

    /**
     * The stored context is what each network callback checks before touching the views.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the fragment as having an options menu, so onCreateOptionsMenu adds the info action.
        setHasOptionsMenu(true);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Besides wiring the two lists, this starts the timetable and class downloads. It must run
     * after the views and progressDialog are set in onCreateView.
     */
    private void setupRecyclerViews() {
        // The strip scrolls sideways. Its adapter is set only later by loadWeek, so the strip
        // stays empty until timetable rows arrive.
        recyclerTimeStrip.setHasFixedSize(true);
        recyclerTimeStrip.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerPreviousWork.setHasFixedSize(true);
        // One listener serves every clickable view in a row, and the view id picks the action. The
        // syllabus and homework buttons build the same extras as options 1 and 2 of
        // showClassOptions, and img_category opens that dialog. Any other view opens the teacher
        // profile, but only for user type 1.
        timetableAdapter = new AdminTecherTimeTableAdapter(new AdminTecherTimeTableAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, TeacherTimeTable data, int position) {
                Intent intent = null;
                Bundle bundle = null;
                switch (view.getId()) {
                    case R.id.btn_syllabus:
                        bundle = new Bundle();
                        intent = new Intent(context, SyllabusCoveredNextScreen.class);
                        bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", data.getTeacherClassId());
                        bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", data.getClassId());
                        bundle.putInt("MountCarmelGarshankar.intent.extra.SUBJECT", data.getSubjectId());
                        bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", data.getClassName() +'-' + data.getSubjectName());
                        bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", false);
                        break;
                    case R.id.btn_homework:
                        bundle = new Bundle();
                        intent = new Intent(context, HomeworkTabActivity.class);
                        bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", data.getTeacherClassId());
                        bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", data.getClassName());
                        bundle.putString("MountCarmelGarshankar.intent.extra.TEACHER_ID", String.valueOf(data.getTeacherId()));
                        bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", isToday);
                        break;
                    case R.id.img_category:
                        showClassOptions(data);
                        break;
                    // For the dot button the switch is on the position value the adapter passes: 1
                    // notice, 2 gallery, 3 diary, 4 attendance, 5 card type W, 6 leave, 7
                    // performance, 8 card type A. This numbering differs from the dialog ids in
                    // showClassOptions, where notice is 3.
                    case R.id.btn_dot:
                        switch (position) {
                            case 2:
                                bundle = new Bundle();
                                intent = new Intent(context, GalleryActivity.class);
                                bundle.putString( "extra_activity_from", "GalleryAdmin");
                                bundle.putInt("MountCarmelGarshankar.intent.extra.ID", data.getTeacherId());
                                bundle.putString("extra_entity_for","Teacher");
                                bundle.putString("MountCarmelGarshankar.intent.extra.name", data.getTeacherName());
                                break;
                            case 1:
                                bundle = new Bundle();
                                intent = new Intent(context, NoticeTabActivity.class);
                                bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", data.getTeacherClassId());
                                bundle.putString("MountCarmelGarshankar.intent.extra.TEACHER_ID", String.valueOf(data.getTeacherId()));
                                bundle.putString("MountCarmelGarshankar.intent.extra.USer_TEACHER_ID", String.valueOf(data.getUserTeacherId()));
                                bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", data.getClassId());
                                bundle.putString("MountCarmelGarshankar.intent.extra.SELECTED_DATE", dateText.getText().toString());
                                bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", data.getClassName());
                                bundle.putString( "extra_activity_from", "AdminTeacherNotice");
                                bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", isToday);
                                break;
                            case 3:
                                bundle = new Bundle();
                                intent = new Intent(context, DiaryActivity.class);
                                bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", data.getClassId());
                                bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", data.getClassName());
                                bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", data.getTeacherClassId());
                                bundle.putInt("MountCarmelGarshankar.intent.extra.SUBJECT", data.getSubjectId());
                                break;
                            case 4:
                                bundle = new Bundle();
                                intent = new Intent(context, AttendanceActivity.class);
                                bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", data.getTeacherClassId());
                                bundle.putString("MountCarmelGarshankar.intent.extra.SELECTED_DATE", dateText.getText().toString());
                                bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", data.getClassName());
                                bundle.putString("MountCarmelGarshankar.intent.extra.SUBID", String.valueOf(data.getSubjectId()));
                                bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis()).equalsIgnoreCase(dateText.getText().toString()));
                                if (data.isCoordinateClass()) {
                                    bundle.putBoolean("extra_activity_from", true);
                                }else {
                                    bundle.putBoolean("extra_activity_from", false);
                                }
                                if(PrefUtils.isCoordinator(context)) {
                                    bundle.putString("MountCarmelGarshankar.intent.extra.CALL_FROM", "coordinateClass");
                                }
                                break;
                            case 5:
                                // From here the card screens get only the teacher id and card
                                // type, fewer extras than the dialog route sends.
                                startActivity(new Intent(context, StudentWarningCardListActivity.class).putExtra("MountCarmelGarshankar.intent.extra.TEACHER_ID", data.getTeacherId()).putExtra("MountCarmelGarshankar.intent.extra.card_type", "W"));
                                break;
                            case 8:
                                startActivity(new Intent(context, StudentWarningCardListActivity.class).putExtra("MountCarmelGarshankar.intent.extra.TEACHER_ID", data.getTeacherId()).putExtra("MountCarmelGarshankar.intent.extra.card_type", "A"));
                                break;
                            case 6:
                                if(PrefUtils.isLeaveEnabled(getActivity())) {
                                    bundle = new Bundle();
                                    intent = new Intent(context, LeaveApplicationsActivity.class);
                                    bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_ID", data.getTeacherId());
                                }else {
                                    Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                break;
                            case 7:
                                bundle = new Bundle();
                                intent = new Intent(context, PerformanceTabActivity.class);
                                bundle.putString("MountCarmelGarshankar.intent.extra.SUBJECT", data.getSubjectName());
                                bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", data.getClassName());
                                bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_ID", String.valueOf(data.getClassId()));
                                bundle.putString("MountCarmelGarshankar.intent.extra.SUBID", String.valueOf(data.getSubjectId()));
                                bundle.putString( "extra_activity_from","teacherPerformance");
                                break;

                        }
                        break;
                    default:
                        if(PrefUtils.getUserType((getActivity())) == 1){
                            startActivity(new Intent(getActivity(), TeacherProfileActivity.class).putExtra("MountCarmelGarshankar.intent.extra.TEACHER_ID", String.valueOf(data.getTeacherId())));
                        }

                        break;
                }
                // Stays null after the card cases, the category and profile branches and any
                // unlisted position, so only the cases that filled a bundle launch here.
                if(intent != null) {
                    startActivity(intent.putExtras(bundle));
                }

            }
        });
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerPreviousWork.setLayoutManager(mLayoutManager);
        recyclerPreviousWork.setAdapter(timetableAdapter);
        // Both requests start together and share progressDialog, so whichever finishes first
        // dismisses it while the other may still be running.
        fetchTimetable();
        fetchClasses();
    }

    /**
     * Loads the classes offered by the fab picker into classList. A user of type 3 marked as
     * coordinator sends their own user id as Id, and everyone else sends -1. With no network it
     * shows a toast and returns before the dialog is shown. A non-success status shows the
     * server's Message, an HTTP error or empty body shows the response message, and each outcome
     * dismisses the dialog.
     */
    private void fetchClasses(){
        if (!core.network.NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        try {
            JsonObject params = new JsonObject();
            params.addProperty("DbCon", PrefUtils.getDbCon(getActivity()));
            if(PrefUtils.getUserType(getActivity())==3 && PrefUtils.isCoordinator(getActivity())){
                params.addProperty("Id", PrefUtils.getUserId(getActivity()));
            }else {
                params.addProperty("Id", -1);
            }
            ApiClient.getInstance(getActivity())
                    .getService()
                    .getClassList(AppUtils.getAuthToken(getActivity()),
                            params)
                    .enqueue(new retrofit2.Callback<JsonObject>() {
                        @Override
                        public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                            if (context == null) return;
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                        com.google.gson.JsonArray classes = response.body().getAsJsonArray("Classes");
                                        // A fresh list replaces the old one, so a successful reply
                                        // with no classes leaves it empty and the fab inert.
                                        classList = new ArrayList<>();
                                        com.google.gson.Gson gson;
                                        GsonBuilder gsonBuilder = new GsonBuilder();
                                        gsonBuilder.setLenient();
                                        // The lenient Gson uses BooleanTypeAdapter for primitive
                                        // boolean fields when reading each element of Classes into
                                        // a ClassInfo.
                                        gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                        gson = gsonBuilder.create();
                                        if (classes.size() > 0) {
                                            for (int i = 0; i < classes.size(); i++) {
                                                ClassInfo classInfo = gson.fromJson(classes.get(i).getAsJsonObject(), ClassInfo.class);
                                                classList.add(classInfo);
                                            }
                                        }
                                        if (progressDialog != null) {
                                            progressDialog.dismissDialog(getActivity());
                                        }
                                    } else {
                                        if (progressDialog != null) {
                                            progressDialog.dismissDialog(getActivity());
                                        }
                                        Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (progressDialog != null) {
                                        progressDialog.dismissDialog(getActivity());
                                    }
                                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismissDialog(getActivity());
                                }
                                Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                            if (context == null) return;
                            if (progressDialog != null) {
                                progressDialog.dismissDialog(getActivity());
                            }
                            Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Requests the shown class's periods from the teacher or the student endpoint, chosen by
     * isTeacherMode, and stores them in timetableList. When rows arrive it hands off to loadWeek
     * with selectedDate, which also dismisses the dialog. With zero rows it hides the list and
     * shows the empty view. A null TimeTableData keeps the previous rows, and error replies show a
     * toast before the final dismiss.
     */
    private void fetchTimetable() {
        if (!core.network.NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        try {
            JsonObject params = new JsonObject();
            params.addProperty("DbCon", PrefUtils.getDbCon(context));
            params.addProperty("ClassId", classId);
            // StudentId is sent only in student mode, together with DbCon and ClassId.
            if(!isTeacherMode) {
                params.addProperty("StudentId", PrefUtils.getStudentId(context));
            }
            retrofit2.Call<JsonObject> call;
            if(isTeacherMode) {
               call = ApiClient.getInstance(context)
                        .getService()
                        .getTeacherTimeTable(AppUtils.getAuthToken(getActivity()),params);
            }else {
               call = ApiClient.getInstance(context)
                        .getService()
                       .getStudentTimeTable(AppUtils.getAuthToken(getActivity()),params);
            }
            call
                    .enqueue(new retrofit2.Callback<JsonObject>() {
                        @Override
                        public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                            if (context == null) return;
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                        // A null TimeTableData skips parsing, so timetableList and
                                        // the shown rows stay as they were before this reply.
                                        if(!response.body().get("TimeTableData").isJsonNull()) {
                                            com.google.gson.JsonArray teacherTimeTable = response.body().getAsJsonArray("TimeTableData");
                                            GsonBuilder gsonBuilder = new GsonBuilder();
                                            gsonBuilder.setLenient();
                                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                            com.google.gson.Gson gson = gsonBuilder.create();
                                            timetableList = new ArrayList<>();
                                            if (teacherTimeTable.size() > 0) {
                                                for (int i = 0; i < teacherTimeTable.size(); i++) {
                                                    TeacherTimeTable data = gson.fromJson(teacherTimeTable.get(i).getAsJsonObject(), TeacherTimeTable.class);
                                                    timetableList.add(data);
                                                }
                                                // Returns without dismissing the dialog because
                                                // loadWeek dismisses it after building the strip.
                                                loadWeek(context, selectedDate);
                                                recyclerPreviousWork.setVisibility(View.VISIBLE);
                                                emptyView.setVisibility(View.GONE);
                                                return;
                                            } else {
                                                if (progressDialog != null) {
                                                    progressDialog.dismissDialog(context);
                                                }
                                                recyclerPreviousWork.setVisibility(View.GONE);
                                                emptyView.setVisibility(View.VISIBLE);
                                                return;
                                            }
                                        }else {
                                          // progressDialog is set in onCreateView and never
                                          // cleared, so these checks pass and each such branch
                                          // reaches the dismiss at the end of onResponse.
                                          if(progressDialog == null){
                                              return;
                                          }
                                        }
                                        } else {
                                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                        if (progressDialog == null) {
                                            return;
                                        }
                                        }
                                } else {
                                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                                    if (progressDialog == null) {
                                        return;
                                    }
                                }
                            } else {
                                Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                                if (progressDialog == null) {
                                    return;
                                }
                                }
                             progressDialog.dismissDialog(context);
                        }

                        @Override
                        public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                            // The failure path does the same context check as onResponse, then
                            // shows a toast and dismisses the dialog.
                            if (context == null) return;
                            Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                            if (progressDialog != null) {
                                progressDialog.dismissDialog(context);
                            }
                        }
                    });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens on today's date each time, not on the shown day. It reads a local Calendar so the
     * calendar field changes only in onDateSet. AppUtils.setupDatePicker is applied after the
     * dialog is shown.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Uses the support fragment manager because this date picker library's dialog is an
        // AndroidX DialogFragment.
        datePickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "Datepickerdialog");
        AppUtils.setupDatePicker(context, datePickerDialog);
    }

    /**
     * Runs before onDetach, so context is still set when a dialog left open by an unfinished
     * request is dismissed with the view.
     */
    @Override
    public void onDestroyView() {
        if (progressDialog != null) {
            progressDialog.dismissDialog(context);
        }
        super.onDestroyView();
    }
}
