/*
 * Hosts a single fragment picked by a string tag in the launching intent, places it in
 * contentFrame and sets the action bar title to match. onCreate reads the frag_tag extra and
 * compares it, ignoring case, against a chain of known tags. For the matching tag it reuses a
 * fragment already registered under that tag or creates a new one, gives it arguments built from
 * or copied out of the intent extras, and commits a replace with no transition animation. Back
 * presses, including the toolbar's up button, are offered to attached fragments that implement
 * BackPressHandler before the default handling runs. If no tag matches, or the intent has no
 * extras, the frame is left empty.
 */
package com.gallerel.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.gallerel.Fragment.AdminContactFragment;
import com.gallerel.Fragment.AllTeacherTimeTableFragment;
import com.gallerel.Fragment.AttendanceReportFragment;
import com.gallerel.Fragment.CreateDiaryFragment;
import com.gallerel.Fragment.HomeworkNoticeFragment;
import com.gallerel.Fragment.NewHomeworkFragment;
import com.gallerel.Fragment.NewNoticeFragment;
import com.gallerel.Fragment.NewNoticeFragmentCoordinator;
import com.gallerel.Fragment.NewWarningCardFragment;
import com.gallerel.Fragment.PreviousHomeworkFragment;
import com.gallerel.Fragment.PreviousNoticeFragment;
import com.gallerel.Fragment.PreviousWarningCardFragment;
import com.gallerel.Fragment.StudentAttendanceCalendarFargment;
import com.gallerel.Fragment.StudentLeaveSummaryFragment;
import com.gallerel.Fragment.TeacherLeaveSummaryFragment;
import com.gallerel.R;
import com.gallerel.utils.AppUtils;

import core.ui.base.BackPressHandler;
import core.ui.base.BaseActivity;

public class FragmentHolderActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_holder;
    }

    @Override
    public void onBackPressed() {
        // Fragments are asked in the order the fragment manager lists them, and the loop stops at
        // the first one that returns true; a handler returning false leaves the flag false and the
        // next fragment is asked.
        boolean backPressedHandled = false;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BackPressHandler) {
                backPressedHandled = ((BackPressHandler) fragment).handleBackPress();
                if (backPressedHandled) {
                    break;
                }
            }
        }

        // Only when no fragment consumed the press does the default behaviour run, which pops the
        // back stack or finishes the activity.
        if (!backPressedHandled) {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        // The up indicator enables the home item that onOptionsItemSelected routes back into
        // onBackPressed.
        if (hasToolbar()) {
            setToolbar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        // Shared by the AttendanceReport and PreviousHomework branches only; the other branches
        // build their own bundle or pass the intent's extras bundle directly.
        Bundle b = new Bundle();

        // Without extras there is no tag to dispatch on, so the activity shows just its empty
        // layout.
        if (getIntent().getExtras() != null) {
            String fragTag = getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.frag_tag");
            // Read up front for every tag but used only by the PreviousNoticeFragment branch,
            // which forwards it even when it is null.
            String parentId = getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.PARENT_ID");
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Attendance report: the title is "Attendance - <name>" when the name extra exists,
            // otherwise the formatted plain word, and the fragment receives only the student id
            // and source screen.
            if (fragTag.equalsIgnoreCase("AttendanceReport")) {
                Fragment attendanceReportFragment = fragmentManager.findFragmentByTag(fragTag);

                if (attendanceReportFragment == null) {
                    attendanceReportFragment = new AttendanceReportFragment();
                }

                if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.name")) {
                    getSupportActionBar().setTitle("Attendance - " + getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Attendance"));
                }

                FragmentTransaction fr = fragmentManager.beginTransaction();
                fr.replace(R.id.contentFrame, attendanceReportFragment, "AttendanceReport");
                // Bundle.getInt returns 0 when the key is absent, so the fragment always receives
                // a STUDENT_ID entry, 0 if the caller sent none.
                b.putInt("MountCarmelGarshankar.intent.extra.STUDENT_ID", getIntent().getExtras().getInt("MountCarmelGarshankar.intent.extra.STUDENT_ID"));
                b.putString("extra_activity_from", getIntent().getExtras().getString("extra_activity_from"));
                // Arguments are attached after replace() is queued but before commit(); the
                // transaction runs later, so the fragment already has them when it is created.
                attendanceReportFragment.setArguments(b);
                fr.setTransition(FragmentTransaction.TRANSIT_NONE);
                fr.commit();
            } else if (fragTag.equalsIgnoreCase(PreviousHomeworkFragment.TAG)) {
                Fragment previousHomeworkFragment = fragmentManager.findFragmentByTag(fragTag);

                if (previousHomeworkFragment == null) {
                    previousHomeworkFragment = new PreviousHomeworkFragment();
                }

                if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.name")) {
                    getSupportActionBar().setTitle("Homework - " + getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Homework"));
                }

                FragmentTransaction fr = fragmentManager.beginTransaction();
                fr.replace(R.id.contentFrame, previousHomeworkFragment, PreviousHomeworkFragment.TAG);
                // As in the attendance branch, STUDENT_ID defaults to 0. The putAll below then
                // overwrites these two keys with identical values when the intent carries them, so
                // an intent without STUDENT_ID still leaves STUDENT_ID=0 alongside every other
                // extra.
                b.putInt("MountCarmelGarshankar.intent.extra.STUDENT_ID", getIntent().getExtras().getInt("MountCarmelGarshankar.intent.extra.STUDENT_ID"));
                b.putString("extra_activity_from", getIntent().getExtras().getString("extra_activity_from"));
                // a teacher class's works (TEACHER_CLASS_ID, CLASS_NAME, TEACHER_ID, is_admin) or works handed in (JSON)
                b.putAll(getIntent().getExtras());
                previousHomeworkFragment.setArguments(b);
                fr.setTransition(FragmentTransaction.TRANSIT_NONE);
                fr.commit();
            } else if (fragTag.equalsIgnoreCase("PreviousNoticeFragment")) {
                // Previous notices get a fresh bundle holding only PARENT_ID, not the rest of the
                // intent's extras.
                Fragment previousNoticeFragment = fragmentManager.findFragmentByTag(fragTag);
                Bundle bundle = new Bundle();
                if (previousNoticeFragment == null) {
                    previousNoticeFragment = new PreviousNoticeFragment();
                }

                if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.name")) {
                    getSupportActionBar().setTitle("Notice - " + getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Notice"));
                }

                FragmentTransaction fr = fragmentManager.beginTransaction();
                fr.replace(R.id.contentFrame, previousNoticeFragment, "PreviousNoticeFragment");

                bundle.putString("MountCarmelGarshankar.intent.extra.PARENT_ID", parentId);
                previousNoticeFragment.setArguments(bundle);
                fr.setTransition(FragmentTransaction.TRANSIT_NONE);
                fr.commit();


            } else if (fragTag.equalsIgnoreCase(AllTeacherTimeTableFragment.TAG)) {
                Fragment allTeacherTimeTableFragment = fragmentManager.findFragmentByTag(fragTag);
                Bundle bundle = new Bundle();
                if (allTeacherTimeTableFragment == null) {
                    allTeacherTimeTableFragment = new AllTeacherTimeTableFragment();
                }

                // The timetable title is fixed; unlike most branches, no name or class extra
                // changes it.
                getSupportActionBar().setTitle(AppUtils.formatTitle("Timetable"));
                // The caller sends CLASS_ID as a string, so it is parsed here into the int the
                // fragment expects; a non-numeric value throws NumberFormatException and the
                // activity fails to start.
                bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", Integer.parseInt(getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.CLASS_ID")));
                // The user type is always "parent" on this path, whoever launched it.
                bundle.putString("MountCarmelGarshankar.intent.extra.USER_TYPE", "parent");
                allTeacherTimeTableFragment.setArguments(bundle);

                FragmentTransaction fr = fragmentManager.beginTransaction();
                fr.replace(R.id.contentFrame, allTeacherTimeTableFragment, AllTeacherTimeTableFragment.TAG);

                fr.setTransition(FragmentTransaction.TRANSIT_NONE);
                fr.commit();
            } else if (fragTag.equalsIgnoreCase(NewNoticeFragment.TAG)) {
                // New notice: CLASS_ID and TEACHER_CLASS_ID are copied as ints (0 when missing)
                // and DATE is always true. is_admin and TEACHER_ID are copied only if present, so
                // the fragment can tell a missing key from a false or null value.
                Fragment newNoticeFragment = fragmentManager.findFragmentByTag(fragTag);
                Bundle bundle = new Bundle();
                if (newNoticeFragment == null) {
                    newNoticeFragment = new NewNoticeFragment();
                }

                if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.CLASS_NAME")) {
                    getSupportActionBar().setTitle("Notice - " + getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.CLASS_NAME"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Notices"));
                }
                bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", getIntent().getExtras().getInt("MountCarmelGarshankar.intent.extra.CLASS_ID"));
                bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", getIntent().getExtras().getInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID"));
                bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", true);
                if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.is_admin")) {
                    bundle.putBoolean("MountCarmelGarshankar.intent.extra.is_admin", getIntent().getExtras().getBoolean("MountCarmelGarshankar.intent.extra.is_admin"));
                }

                if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.TEACHER_ID")) {
                    bundle.putString("MountCarmelGarshankar.intent.extra.TEACHER_ID", getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.TEACHER_ID"));
                }

                newNoticeFragment.setArguments(bundle);

                FragmentTransaction fr = fragmentManager.beginTransaction();
                fr.replace(R.id.contentFrame, newNoticeFragment, NewNoticeFragment.TAG);

                fr.setTransition(FragmentTransaction.TRANSIT_NONE);
                fr.commit();

            } else if (fragTag.equalsIgnoreCase("CreateDiaryFragment")) {
                Fragment createDiaryFragment = fragmentManager.findFragmentByTag(fragTag);

                if (createDiaryFragment == null) {
                    createDiaryFragment = new CreateDiaryFragment();
                }

                // CLASS_NAME is used without a presence check; if it is missing, string
                // concatenation gives the title "Planner - null".
                getSupportActionBar().setTitle("Planner - " + getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.CLASS_NAME"));
                // The intent's whole extras bundle, frag_tag included, becomes the diary
                // fragment's arguments.
                createDiaryFragment.setArguments(getIntent().getExtras());

                FragmentTransaction fr = fragmentManager.beginTransaction();
                fr.replace(R.id.contentFrame, createDiaryFragment, "CreateDiaryFragment");
                fr.setTransition(FragmentTransaction.TRANSIT_NONE);
                fr.commit();
            } else if (fragTag.equalsIgnoreCase("AdminNoteFragment")) {
                // The tag "AdminNoteFragment" mounts an AdminContactFragment and passes it no
                // arguments.
                Fragment adminNoteFragment = fragmentManager.findFragmentByTag(fragTag);

                if (adminNoteFragment == null) {
                    adminNoteFragment = new AdminContactFragment();
                }

                getSupportActionBar().setTitle("Admin Note");

                FragmentTransaction fr = fragmentManager.beginTransaction();
                fr.replace(R.id.contentFrame, adminNoteFragment, "AdminNoteFragment");
                fr.setTransition(FragmentTransaction.TRANSIT_NONE);
                fr.commit();
            } else if (fragTag.equalsIgnoreCase("StudentLeaveFragment")) {
                // The student and teacher leave summaries get a fixed title and no arguments.
                Fragment leaveSummaryFragment = fragmentManager.findFragmentByTag(fragTag);

                if (leaveSummaryFragment == null) {
                    leaveSummaryFragment = new StudentLeaveSummaryFragment();
                }

                getSupportActionBar().setTitle("Student Leaves");


                FragmentTransaction fr = fragmentManager.beginTransaction();
                fr.replace(R.id.contentFrame, leaveSummaryFragment, "StudentLeaveFragment");
                fr.setTransition(FragmentTransaction.TRANSIT_NONE);
                fr.commit();
            } else if (fragTag.equalsIgnoreCase("TeacherLeaveFragment")) {
                Fragment teacherLeaveSummaryFragment = fragmentManager.findFragmentByTag(fragTag);

                if (teacherLeaveSummaryFragment == null) {
                    teacherLeaveSummaryFragment = new TeacherLeaveSummaryFragment();
                }

                getSupportActionBar().setTitle("Teacher Leaves");


                FragmentTransaction fr = fragmentManager.beginTransaction();
                fr.replace(R.id.contentFrame, teacherLeaveSummaryFragment, "TeacherLeaveFragment");
                fr.setTransition(FragmentTransaction.TRANSIT_NONE);
                fr.commit();
            } else if (fragTag.equalsIgnoreCase(NewHomeworkFragment.TAG)) {
                Fragment newHomeworkFragment = fragmentManager.findFragmentByTag(fragTag);
                Bundle bundle = new Bundle();
                if (newHomeworkFragment == null) {
                    newHomeworkFragment = new NewHomeworkFragment();
                }

                // With no CLASS_NAME extra this branch sets no title, so the action bar keeps the
                // title it already had.
                if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.CLASS_NAME")) {
                    getSupportActionBar().setTitle("Work - " + getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.CLASS_NAME"));
                }

                // Only TEACHER_CLASS_ID (0 if absent) and DATE=true reach the new-homework
                // fragment; CLASS_ID is not passed here.
                bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", getIntent().getExtras().getInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID"));
                bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", true);
                newHomeworkFragment.setArguments(bundle);

                FragmentTransaction fr = fragmentManager.beginTransaction();
                fr.replace(R.id.contentFrame, newHomeworkFragment, NewHomeworkFragment.TAG);

                fr.setTransition(FragmentTransaction.TRANSIT_NONE);
                fr.commit();

            } else if (fragTag.equalsIgnoreCase(NewNoticeFragmentCoordinator.TAG)) {
                // Same argument set and optional-key handling as the NewNoticeFragment branch;
                // only the fallback title differs ("Notice" rather than "Notices").
                Fragment newNoticeFragmentCoordinator = fragmentManager.findFragmentByTag(fragTag);
                Bundle bundle = new Bundle();
                if (newNoticeFragmentCoordinator == null) {
                    newNoticeFragmentCoordinator = new NewNoticeFragmentCoordinator();
                }

                if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.CLASS_NAME")) {
                    getSupportActionBar().setTitle("Notice - " + getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.CLASS_NAME"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Notice"));
                }
                bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", getIntent().getExtras().getInt("MountCarmelGarshankar.intent.extra.CLASS_ID"));
                bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", getIntent().getExtras().getInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID"));
                bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", true);
                if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.is_admin")) {
                    bundle.putBoolean("MountCarmelGarshankar.intent.extra.is_admin", getIntent().getExtras().getBoolean("MountCarmelGarshankar.intent.extra.is_admin"));
                }

                if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.TEACHER_ID")) {
                    bundle.putString("MountCarmelGarshankar.intent.extra.TEACHER_ID", getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.TEACHER_ID"));
                }

                newNoticeFragmentCoordinator.setArguments(bundle);

                FragmentTransaction fr = fragmentManager.beginTransaction();
                fr.replace(R.id.contentFrame, newNoticeFragmentCoordinator, NewNoticeFragmentCoordinator.TAG);

                fr.setTransition(FragmentTransaction.TRANSIT_NONE);
                fr.commit();
            } else if (fragTag.equalsIgnoreCase(PreviousWarningCardFragment.TAG)) {
                if (getIntent().getExtras() != null) {
                    // The title follows card_type: "W" in either case gives "Warning Cards", any
                    // other value gives "Appreciation Cards", and a missing key leaves the title
                    // unchanged.
                    if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.card_type")) {
                        if (getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.card_type").equalsIgnoreCase("W")) {
                            getSupportActionBar().setTitle("Warning Cards");
                        } else {
                            getSupportActionBar().setTitle("Appreciation Cards");
                        }
                    }
                }

                Fragment previousWarningCardFragment = fragmentManager.findFragmentByTag(fragTag);
                if (previousWarningCardFragment == null) {
                    previousWarningCardFragment = new PreviousWarningCardFragment();
                }

                // Warning and appreciation cards receive the full extras, so card_type reaches the
                // fragment as well as the title logic above.
                previousWarningCardFragment.setArguments(getIntent().getExtras());

                FragmentTransaction fr = fragmentManager.beginTransaction();
                fr.replace(R.id.contentFrame, previousWarningCardFragment, PreviousWarningCardFragment.TAG);
                fr.setTransition(FragmentTransaction.TRANSIT_NONE);
                fr.commit();
            } else if (fragTag.equalsIgnoreCase(StudentAttendanceCalendarFargment.TAG)) {

                // Here the name extra becomes the whole title, with no prefix.
                if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.name")) {
                    getSupportActionBar().setTitle(getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle("Student Attendance");
                }

                Fragment studentAttendanceCalendarFargment = fragmentManager.findFragmentByTag(fragTag);
                if (studentAttendanceCalendarFargment == null) {
                    studentAttendanceCalendarFargment = new StudentAttendanceCalendarFargment();
                }
                studentAttendanceCalendarFargment.setArguments(getIntent().getExtras());

                FragmentTransaction fr = fragmentManager.beginTransaction();
                fr.replace(R.id.contentFrame, studentAttendanceCalendarFargment, StudentAttendanceCalendarFargment.TAG);
                fr.setTransition(FragmentTransaction.TRANSIT_NONE);
                fr.commit();
            } else if (fragTag.equalsIgnoreCase(NewWarningCardFragment.TAG)) {
                // This title is fixed whatever card_type the intent carries.
                getSupportActionBar().setTitle("Warning Cards");
                Fragment newWarningCardFragment = fragmentManager.findFragmentByTag(fragTag);
                if (newWarningCardFragment == null) {
                    newWarningCardFragment = new NewWarningCardFragment();
                }
                newWarningCardFragment.setArguments(getIntent().getExtras());

                FragmentTransaction fr = fragmentManager.beginTransaction();
                fr.replace(R.id.contentFrame, newWarningCardFragment, NewWarningCardFragment.TAG);
                fr.setTransition(FragmentTransaction.TRANSIT_NONE);
                fr.commit();
            } else if (fragTag.equalsIgnoreCase("HomeworkNoticeFragment")) {
                // A student's works ("Homework") or notices (any other extra_activity_from), for
                // today (CALL_FROM "ALL") or tomorrow, titled by extra_activity_from.
                getSupportActionBar().setTitle(AppUtils.formatTitle(getIntent().getExtras().getString("extra_activity_from")));
                Fragment homeworkNoticeFragment = fragmentManager.findFragmentByTag(fragTag);
                if (homeworkNoticeFragment == null) {
                    homeworkNoticeFragment = new HomeworkNoticeFragment();
                }
                // The full extras are passed on, so CALL_FROM and extra_activity_from reach the
                // fragment unchanged.
                homeworkNoticeFragment.setArguments(getIntent().getExtras());

                FragmentTransaction fr = fragmentManager.beginTransaction();
                fr.replace(R.id.contentFrame, homeworkNoticeFragment, "HomeworkNoticeFragment");
                fr.setTransition(FragmentTransaction.TRANSIT_NONE);
                fr.commit();
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow goes through onBackPressed, so fragments that handle back
            // presses get the first chance at it too.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
