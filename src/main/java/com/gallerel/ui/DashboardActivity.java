/*
 * Builds two parallel lists in onCreate, a title and an Intent per entry, chosen by the user type
 * read from prefs. Types 1, 2 and 3 each add their own entries between the Notifications and
 * Change Password entries that every user gets. The titles feed a plain ArrayAdapter, and a tap
 * starts the intent at the same position. The two lists must therefore stay the same length and
 * order, which add keeps by appending to both together. Any other user type sees only the two
 * shared entries.
 */
package com.gallerel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gallerel.R;
import com.gallerel.utils.PrefUtils;

import core.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists, for the signed-in user, the screens that no other screen of this part
 * starts, each with the extras it reads.
 */
public class DashboardActivity extends BaseActivity {

    /**
     * Index-aligned with intents; add is the only method that writes to either list.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dashboard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());

        int userType = PrefUtils.getUserType(this);
        add("Notifications", new Intent(this, NotificationActivity.class));
        // These are separate ifs on exact values, not else-ifs, but a user type holds one value,
        // so at most one block runs.
        if (userType == 1) {
            add("Announcements", new Intent(this, NoticeTabActivity.class).putExtra("MountCarmelGarshankar.intent.extra.DATE", true));
            classes("Class timetables", "AdminTimeTable");
            classes("Class performance", "TestAdmin");
            classes("Class downloads", "fromAdminForDownload");
            classes("Class study links", "AdminLinks");
            classes("Class study videos", "AdminVideos");
            add("Student search", new Intent(this, SearchStudentActivity.class));
            add("Free Teachers", new Intent(this, FreeTeachersActivity.class));
        }
        if (userType == 2) {
            studentList("Homework", "ALL");
            studentList("Homework", "Tomorrow");
            studentList("Notices", "ALL");
            studentList("Notices", "Tomorrow");
        }
        if (userType == 3) {
            add("Announcements", new Intent(this, NoticeTabActivity.class).putExtra("MountCarmelGarshankar.intent.extra.DATE", true));
            classes("Notice to a class", "teacher");
            classes("Class timetables", "TeacherTimeTable");
            classes("Class planner", "teacherDiary");
            classes("Class downloads", "teacherDownload");
            classes("Class performance", "teacherPerformance");
            classes("Study videos", "Study Videos");
            classes("Study links", "Study Links");
            classes("Online schedule", "Online Schedule");
            add("Student search", new Intent(this, SearchStudentActivity.class));
            // PrefUtils keeps the teacher id as a string, so it is parsed here and the extra goes
            // out as an int.
            add("Time Table", new Intent(this, TimeTableActivity.class)
                    .putExtra("MountCarmelGarshankar.intent.extra.TEACHER_ID", Integer.parseInt(PrefUtils.getTeacherId(this))));
        }
        add("Change Password", new Intent(this, ChangePasswordActivity.class));

        ListView list = findViewById(R.id.listEntries);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        // Each intent is built once in onCreate and reused on every tap, so tapping the same entry
        // again starts the same intent.
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(intents.get(position)));
    }

    /** The class grid in the given mode (extra_activity_from), which picks the classes and the tap's screen. */
    private void classes(String title, String mode) {
        // The mode string is the only extra; ClassListActivity receives no class or user id from
        // here.
        add(title, new Intent(this, ClassListActivity.class).putExtra("extra_activity_from", mode));
    }

    /** The signed-in student's works ("Homework") or notices, for all days ("ALL") or for tomorrow. */
    private void studentList(String kind, String day) {
        // A day other than ALL appends " for tomorrow": ("Notices", "Tomorrow") gives "Notices for
        // tomorrow", while ("Homework", "ALL") gives "Homework". The kind doubles as the
        // extra_activity_from value, and the student id is parsed from its string pref.
        add(kind + (day.equals("ALL") ? "" : " for tomorrow"), new Intent(this, FragmentHolderActivity.class)
                .putExtra("MountCarmelGarshankar.intent.extra.frag_tag", "HomeworkNoticeFragment")
                .putExtra("extra_activity_from", kind)
                .putExtra("MountCarmelGarshankar.intent.extra.CALL_FROM", day)
                .putExtra("MountCarmelGarshankar.intent.extra.STUDENT_ID", Integer.parseInt(PrefUtils.getStudentId(this))));
    }

    private void add(String title, Intent intent) {
        titles.add(title);
        intents.add(intent);
    }
}
