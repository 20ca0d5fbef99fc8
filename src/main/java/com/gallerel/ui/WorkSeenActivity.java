/*
 * Displays who has seen, not seen or submitted a piece of work, or in schedule mode who attended
 * and who did not. onCreate reads an id and a call-from mode from intent extras; "OnlineSchedule"
 * relabels the headers and calls loadAttendees, while any other value calls loadWorkSeen. Both
 * post DbCon and the id with the auth token, map each element of the returned JSON array to a
 * WorkSeenItem with a lenient Gson that reads booleans through BooleanTypeAdapter, and hand the
 * list to a populate method that inflates one row per item into the three LinearLayouts. Tapping a
 * row's homework image opens SubmitHomeworkActivity with request code 101, and a RESULT_OK from it
 * reloads the work-seen data.
 */
package com.gallerel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gallerel.R;
import com.gallerel.adapter.BooleanTypeAdapter;
import com.gallerel.api.ApiClient;
import com.gallerel.model.WorkSeenItem;
import com.gallerel.utils.LoadingDialog;
import com.gallerel.utils.AppUtils;
import com.gallerel.utils.PrefUtils;
import com.gallerel.utils.DateUtils;

import core.network.NetworkUtils;
import core.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkSeenActivity extends BaseActivity {

    /**
     * Rows for people who have seen the work, or attendees in schedule mode.
     */
    @BindView(R.id.layoutSeenBy)
    LinearLayout mLayoutSeenBy;
    /**
     * Rows for people with no seen time, or non-attendees in schedule mode.
     */
    @BindView(R.id.layoutNotSeen)
    LinearLayout mLayoutNotSeen;
    /**
     * Rows for submitted work; filled only by populateWorkSeenList.
     */
    @BindView(R.id.layoutWorkSubmittedBy)
    LinearLayout mLayoutWorkSubmittedBy;
    @BindView(R.id.txtSeenBy)
    TextView mTxtSeenBy;
    @BindView(R.id.txtNotSeen)
    TextView mTxtNotSeen;
    @BindView(R.id.txtWorkSubmittedBy)
    TextView mTxtWorkSubmittedby;

    /**
     * Stays -1 unless the ID extra is present; it is sent as "Id" in both requests and passed to
     * SubmitHomeworkActivity.
     */
    private int workId = -1;
    private LoadingDialog progressDialog;
    /**
     * Empty unless the CALL_FROM extra exists; without that extra neither load runs and all
     * layouts stay empty.
     */
    private String callFrom = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_seen;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code every row click uses, so a successful return from
        // SubmitHomeworkActivity reloads through loadWorkSeen.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            loadWorkSeen();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            // show the up button only when the toolbar is being used
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Work Seen Detail");

        }


        progressDialog = new LoadingDialog(this, "Please wait...");

        // Without extras nothing is loaded and only the toolbar set-up above takes effect.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.ID"))
                workId = getIntent().getExtras().getInt("MountCarmelGarshankar.intent.extra.ID");
            // the class id is read but not kept
            if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.CLASS_ID"))
                getIntent().getExtras().getInt("MountCarmelGarshankar.intent.extra.CLASS_ID");
            if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.CALL_FROM")) {
                callFrom = getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.CALL_FROM");
                // The match ignores case, so any casing of OnlineSchedule selects the attendees
                // mode.
                if (callFrom.equalsIgnoreCase("OnlineSchedule")) {
                    mTxtSeenBy.setText("Attendees List");
                    mTxtNotSeen.setText("Non Attendees List");
                    Objects.requireNonNull(getSupportActionBar()).setTitle("Attendees List");
                    loadAttendees();
                } else {
                    // Only work mode reveals the submitted-by header; attendees mode leaves it as
                    // the layout defines it.
                    mTxtWorkSubmittedby.setVisibility(View.VISIBLE);
                    mTxtSeenBy.setText(getString(R.string.work_seen_by));
                    mTxtNotSeen.setText(getString(R.string.work_not_seen_by));
                    Objects.requireNonNull(getSupportActionBar()).setTitle("Work Seen Detail");
                    loadWorkSeen();
                }
            }

        }
    }

    /**
     * Fetches schedule attendance for workId and builds the seen and not-seen rows. When offline
     * it only shows a toast and never shows the dialog. The response is split by its Status field:
     * "OK" hides the dialog and returns with no rows, "Success" parses ScheduleAttends, and any
     * other value shows the server's Message.
     */
    private void loadAttendees() {
        if (!NetworkUtils.isOnline(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.show();
            JsonObject jsonObject = new JsonObject();
            // Request body: the DbCon preference value plus the id; the auth token goes as a
            // separate argument.
            jsonObject.addProperty("DbCon", PrefUtils.getDbCon(this));
            jsonObject.addProperty("Id", workId);
            ApiClient.getInstance(this).getService().getScheduleAttends(AppUtils.getAuthToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (response.isSuccessful() && response.body() != null) {
                        // An "OK" status ends here with no rows built; the dialog is hidden before
                        // returning, since the shared hide at the end is skipped.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                            if (progressDialog != null)
                                progressDialog.hide(WorkSeenActivity.this);
                            return;
                        } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                            // A JSON null for ScheduleAttends leaves both layouts unchanged.
                            if (!response.body().get("ScheduleAttends").isJsonNull()) {
                                JsonArray mArrAttent = response.body().getAsJsonArray("ScheduleAttends");
                                GsonBuilder mapper = new GsonBuilder();
                                mapper.setLenient();
                                // Every boolean field of WorkSeenItem is read through
                                // BooleanTypeAdapter instead of Gson's default boolean handling.
                                mapper.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson jsonMapper = mapper.create();
                                ArrayList<WorkSeenItem> mListWorkSeenDetails = new ArrayList<>();

                                // An empty array skips populateSeenByList, so no rows are added.
                                if (mArrAttent.size() > 0) {
                                    for (int i = 0; i < mArrAttent.size(); i++) {
                                        WorkSeenItem mWorkSeen = jsonMapper.fromJson(mArrAttent.get(i).getAsJsonObject(), WorkSeenItem.class);
                                        mListWorkSeenDetails.add(mWorkSeen);

                                    }
                                    populateSeenByList(mListWorkSeenDetails);
                                }
                            }
                        } else {
                            // Any status other than OK or Success shows the server's Message text.
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A non-2xx response or an empty body shows the HTTP status message.
                        Toast.makeText(WorkSeenActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                    // Reached on every path of onResponse except the early "OK" return, which
                    // hides the dialog itself.
                    if (progressDialog != null)
                        progressDialog.hide(WorkSeenActivity.this);

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Network or conversion failures show a generic not-responding toast.
                    Toast.makeText(WorkSeenActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (progressDialog != null)
                        progressDialog.hide(WorkSeenActivity.this);
                }
            });
        }
    }

    /**
     * Splits items by seen time: a non-empty getSeenAt puts the name plus the formatted time in
     * parentheses into the seen layout, while an empty or null one, which TextUtils.isEmpty treats
     * alike, puts only the name into the not-seen layout. Rows are appended, so the caller's
     * layouts keep any rows already present.
     */
    private void populateSeenByList(final ArrayList<WorkSeenItem> mListWorkSeenDetails) {
        LayoutInflater inflator = LayoutInflater.from(this);
        for (int i = 0; i < mListWorkSeenDetails.size(); i++) {
            View v;
            if (!TextUtils.isEmpty(mListWorkSeenDetails.get(i).getSeenAt())) {
                // Inflated against the parent for its layout params but not attached; addView
                // below attaches it.
                v = inflator.inflate(R.layout.layout_textview, mLayoutSeenBy, false);
                TextView textView = v.findViewById(R.id.txtName);
                ImageView iv_homework = v.findViewById(R.id.imgHomework);
                TextView seenAt = v.findViewById(R.id.txtSeenAt);
                // Runs of whitespace are collapsed to single spaces so the text matches the "MMM
                // dd yyyy hh:mma" pattern; the output pattern drops the hour's leading zero, so an
                // hour written 09 comes out as 9.
                textView.setText(mListWorkSeenDetails.get(i).getName() + "(" + DateUtils.convertDate("MMM dd yyyy hh:mma", mListWorkSeenDetails.get(i).getSeenAt().replaceAll("\\s+", " "), "MMM dd yyyy h:mma") + ")");
                textView.setVisibility(View.VISIBLE);
                iv_homework.setVisibility(View.GONE);
                seenAt.setVisibility(View.GONE);
                // The listener needs a final copy of the loop index to look up the student when
                // clicked.
                final int j = i;
                iv_homework.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivityForResult(new Intent(WorkSeenActivity.this, SubmitHomeworkActivity.class)
                                .putExtra("MountCarmelGarshankar.intent.extra.WORK_ID", workId)
                                .putExtra("MountCarmelGarshankar.intent.extra.STUDENT_ID", mListWorkSeenDetails.get(j).getStudentId()), 101);
                    }
                });
                mLayoutSeenBy.addView(v);
            } else {
                // Not-seen rows show just the name; the other views of the row keep their layout
                // defaults.
                v = inflator.inflate(R.layout.layout_textview, mLayoutNotSeen, false);
                TextView textView = v.findViewById(R.id.txtName);
                textView.setText(mListWorkSeenDetails.get(i).getName());
                mLayoutNotSeen.addView(v);
            }

        }
    }

    /**
     * Sorts items three ways: submitted items go to the submitted-by layout with their seen time
     * if any and their submission time, unsubmitted items with a seen time go to the seen layout
     * without the homework image, and the rest go to the not-seen layout with only a name.
     */
    private void populateWorkSeenList(final ArrayList<WorkSeenItem> mListWorkSeenDetails) {
        LayoutInflater inflator = LayoutInflater.from(this);
        for (int i = 0; i < mListWorkSeenDetails.size(); i++) {
            View v;
            if (mListWorkSeenDetails.get(i).isSubmitted()) {
                v = inflator.inflate(R.layout.layout_textview, mLayoutSeenBy, false);
                TextView textView = v.findViewById(R.id.txtName);
                ImageView image = v.findViewById(R.id.imgHomework);
                TextView submittedOn = v.findViewById(R.id.txtSubmittedOn);
                TextView seenAt = v.findViewById(R.id.txtSeenAt);

                if (!TextUtils.isEmpty(mListWorkSeenDetails.get(i).getSeenAt())) {
                    // Seen times here are parsed with "MM/dd/yyyy hh:mm:ss aa", a numeric month
                    // with seconds, and printed as "MMM dd yyyy h:mma", so the month becomes an
                    // abbreviation and the seconds are dropped.
                    seenAt.setText("Seen at : " + DateUtils.convertDate("MM/dd/yyyy hh:mm:ss aa", mListWorkSeenDetails.get(i).getSeenAt().replaceAll("\\s+", " "), "MMM dd yyyy h:mma"));
                    seenAt.setVisibility(View.VISIBLE);
                } else
                    seenAt.setVisibility(View.GONE);

                if (mListWorkSeenDetails.get(i).isSubmitted()) {
                    // homework submitted
                    image.setVisibility(View.VISIBLE);
                    DateUtils.convertDate("MMM dd yyyy hh:mma", mListWorkSeenDetails.get(i).getSubmittedOn().replaceAll("\\s+", " "), "MMM dd yyyy h:mma");
                    // getSubmittedOn must be non-null for submitted items, since replaceAll is
                    // called on it; it is parsed with the same pattern as the seen times in
                    // populateSeenByList, not the numeric one above.
                    submittedOn.setText("Submitted on : " + DateUtils.convertDate("MMM dd yyyy hh:mma", mListWorkSeenDetails.get(i).getSubmittedOn().replaceAll("\\s+", " "), "MMM dd yyyy h:mma"));
                } else
                    image.setVisibility(View.GONE);
                textView.setText(mListWorkSeenDetails.get(i).getName());
                final int j = i;
                // Opens SubmitHomeworkActivity for this student and workId; a RESULT_OK return
                // triggers loadWorkSeen through onActivityResult.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivityForResult(new Intent(WorkSeenActivity.this, SubmitHomeworkActivity.class)
                                .putExtra("MountCarmelGarshankar.intent.extra.WORK_ID", workId)
                                .putExtra("MountCarmelGarshankar.intent.extra.STUDENT_ID", mListWorkSeenDetails.get(j).getStudentId()), 101);
                    }
                });
                // Submitted rows go into the submitted-by container even though they were inflated
                // against mLayoutSeenBy.
                mLayoutWorkSubmittedBy.addView(v);
            } else {
                // Not submitted but seen: the row goes to the seen layout.
                if (!TextUtils.isEmpty(mListWorkSeenDetails.get(i).getSeenAt())) {
                    v = inflator.inflate(R.layout.layout_textview, mLayoutSeenBy, false);
                    TextView textView = v.findViewById(R.id.txtName);
                    ImageView image = v.findViewById(R.id.imgHomework);
                    TextView submittedOn = v.findViewById(R.id.txtSubmittedOn);
                    TextView seenAt = v.findViewById(R.id.txtSeenAt);
                    if (!TextUtils.isEmpty(mListWorkSeenDetails.get(i).getSeenAt())) {
                        seenAt.setText("Seen at : " + DateUtils.convertDate("MM/dd/yyyy hh:mm:ss aa", mListWorkSeenDetails.get(i).getSeenAt().replaceAll("\\s+", " "), "MMM dd yyyy h:mma"));
                        seenAt.setVisibility(View.VISIBLE);
                    } else
                        seenAt.setVisibility(View.GONE);

                    // Unsubmitted rows never show the homework image.
                    image.setVisibility(View.GONE);
                    textView.setText(mListWorkSeenDetails.get(i).getName());
                    final int j = i;
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivityForResult(new Intent(WorkSeenActivity.this, SubmitHomeworkActivity.class)
                                    .putExtra("MountCarmelGarshankar.intent.extra.WORK_ID", workId)
                                    .putExtra("MountCarmelGarshankar.intent.extra.STUDENT_ID", mListWorkSeenDetails.get(j).getStudentId()), 101);
                        }
                    });
                    mLayoutSeenBy.addView(v);
                } else {
                    // Neither submitted nor seen: name only, in the not-seen layout.
                    v = inflator.inflate(R.layout.layout_textview, mLayoutNotSeen, false);
                    TextView textView = v.findViewById(R.id.txtName);
                    textView.setText(mListWorkSeenDetails.get(i).getName());
                    mLayoutNotSeen.addView(v);
                }
            }

        }
    }

    /**
     * Fetches work-seen data for workId and fills all three layouts through populateWorkSeenList.
     * Status handling matches loadAttendees, with WorkSeens as the array key. It is also the
     * reload path after SubmitHomeworkActivity returns OK.
     */
    private void loadWorkSeen() {
        if (!NetworkUtils.isOnline(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.show();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", PrefUtils.getDbCon(this));
            jsonObject.addProperty("Id", workId);
            // The three layouts are cleared before each request so a reload does not add duplicate
            // rows; clearing happens only when online, so an offline reload keeps the old rows.
            mLayoutSeenBy.removeAllViews();
            mLayoutNotSeen.removeAllViews();
            mLayoutWorkSubmittedBy.removeAllViews();
            ApiClient.getInstance(this).getService().getWorkSeens(AppUtils.getAuthToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (response.isSuccessful() && response.body() != null) {
                        // With "OK" the layouts stay empty, having been cleared before the
                        // request.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                            if (progressDialog != null)
                                progressDialog.hide(WorkSeenActivity.this);
                            return;
                        } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                            // A JSON null for WorkSeens leaves the cleared layouts empty.
                            if (!response.body().get("WorkSeens").isJsonNull()) {
                                JsonArray mArrAttent = response.body().getAsJsonArray("WorkSeens");
                                GsonBuilder mapper = new GsonBuilder();
                                mapper.setLenient();
                                mapper.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson jsonMapper = mapper.create();
                                ArrayList<WorkSeenItem> mListWorkSeenDetails = new ArrayList<>();

                                // An empty array skips populateWorkSeenList, leaving all three
                                // layouts empty.
                                if (mArrAttent.size() > 0) {
                                    for (int i = 0; i < mArrAttent.size(); i++) {
                                        WorkSeenItem mWorkSeen = jsonMapper.fromJson(mArrAttent.get(i).getAsJsonObject(), WorkSeenItem.class);
                                        mListWorkSeenDetails.add(mWorkSeen);

                                    }
                                    populateWorkSeenList(mListWorkSeenDetails);
                                }
                            }
                        } else {
                            // Any status other than OK or Success shows the server's Message text.
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A non-2xx response or an empty body shows the HTTP status message.
                        Toast.makeText(WorkSeenActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                    // Reached on every path of onResponse except the early "OK" return.
                    if (progressDialog != null)
                        progressDialog.hide(WorkSeenActivity.this);

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // On failure the layouts stay cleared and a not-responding toast is shown.
                    Toast.makeText(WorkSeenActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (progressDialog != null)
                        progressDialog.hide(WorkSeenActivity.this);
                }
            });
        }
    }

}
