/*
 * Shows one student's test results. onCreate reads the student id, class id and name from the
 * intent, binds the views and sets the title and empty-state image. It then attaches an empty
 * TestResultAdapter and calls loadTests. loadTests posts a JSON request built from stored
 * preference values, turns the returned array into TestResult objects and hands them to the
 * adapter, and showResults then picks between the header with the list and the no-record view. The
 * progress dialog is shown once per request and hidden on every callback path and again in
 * onDestroy.
 */
package com.gallerel.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallerel.R;
import com.gallerel.adapter.BooleanTypeAdapter;
import com.gallerel.adapter.TestResultAdapter;
import com.gallerel.api.ApiClient;
import com.gallerel.model.TestResult;
import com.gallerel.utils.AppUtils;
import com.gallerel.utils.LoadingDialog;
import com.gallerel.utils.PrefUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import core.network.NetworkUtils;
import core.ui.base.BaseActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One student's performance: every test the student sat, in all subjects, with the marks, under
 * a header row; the no-record view when there are none. Started from a student row with the
 * student's id, class id and name.
 */
public class PerformanceActivity extends BaseActivity {

    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.headerbar)
    LinearLayout mLayout;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;

    private LoadingDialog progressDialog;
    /**
     * Created once in onCreate and refilled through setItems on each successful response; it
     * starts empty until then.
     */
    private TestResultAdapter adapter;
    /**
     * Sent as StudentId and ClassId. Both stay 0 when the intent carries no extras, and the
     * request is still sent with those zeros.
     */
    private int studentId;
    private int classId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_performance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the content view. Every use of mRecyclerView, mImgHW,
        // mTxtEmpty and the layouts below depends on this having run first.
        ButterKnife.bind(this);
        progressDialog = new LoadingDialog(this, "Please wait...");

        // The callers put the student's name under CLASS_NAME; it names the screen.
        String studentName = null;
        // For a key that is absent, getInt returns 0 and getString returns null, so a partial
        // bundle still leaves defaults the code below handles.
        if (getIntent().getExtras() != null) {
            studentId = getIntent().getExtras().getInt("MountCarmelGarshankar.intent.extra.STUDENT_ID");
            classId = getIntent().getExtras().getInt("MountCarmelGarshankar.intent.extra.CLASS_ID");
            studentName = getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.CLASS_NAME");
        }

        if (hasToolbar()) {
            setToolbar(getToolbar());
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            // With no name the title is just "Performance"; with name X it reads "Performance -
            // X".
            getSupportActionBar().setTitle(studentName != null ? "Performance - " + studentName : "Performance");
        }

        // The empty-state image is a tinted copy, so the shared drawable keeps its colours.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_test_color).getConstantState().newDrawable().mutate();
        // MULTIPLY scales each pixel's colour by the tint, so the icon's light and dark parts keep
        // their contrast in the new hue.
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));
        mImgHW.setBackground(drawable);
        mTxtEmpty.setText("No test result found.");

        adapter = new TestResultAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);

        // Called only here, so the list reflects the server as of when the screen opened; nothing
        // in this class reloads it.
        loadTests();
    }

    /**
     * Fetches all the student's tests (SubjectId -1: every subject) and shows them, or the
     * no-record view when there are none.
     */
    private void loadTests() {
        // Without a network only a toast appears. The dialog is not shown and the adapter stays
        // empty.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        // DbCon, Entity and EntityId are read from stored preferences and sent as they are. They
        // must already be saved before this screen opens, because nothing here checks them.
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(this));
        jsonObject.addProperty("StudentId", studentId);
        jsonObject.addProperty("ClassId", classId);
        jsonObject.addProperty("SubjectId", -1);
        jsonObject.addProperty("Entity", PrefUtils.getEntity(this));
        jsonObject.addProperty("EntityId", PrefUtils.getEntityId(this));
        ApiClient.getInstance(this).getService().getTestList(AppUtils.getAuthToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Retrofit delivers this callback on the main thread, so views and the adapter can
                // be changed directly. A non-2xx reply or a null body falls through to a toast of
                // response.message().
                if (response.isSuccessful() && response.body() != null) {
                    // Status is compared ignoring case, so "SUCCESS" and "success" both pass. Any
                    // other value toasts the server's Message and leaves the views as they were.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        ArrayList<TestResult> list = new ArrayList<>();
                        // A JSON null array leaves the list empty. That empty list still reaches
                        // setItems and so brings up the no-record view.
                        if (!response.body().get("ListOfAllTest").isJsonNull()) {
                            JsonArray jsonArray = response.body().getAsJsonArray("ListOfAllTest");
                            // Each array element is converted on its own. The BooleanTypeAdapter
                            // takes over every primitive boolean field of TestResult from Gson's
                            // default conversion.
                            Gson gson = new GsonBuilder().setLenient()
                                    .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
                                    .create();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                list.add(gson.fromJson(jsonArray.get(i).getAsJsonObject(), TestResult.class));
                            }
                        }
                        adapter.setItems(list);
                        // For example, 4 parsed tests give 4 > 0, so the header and list show; 0
                        // tests show the no-record view.
                        showResults(list.size() > 0);
                    } else {
                        Toast.makeText(PerformanceActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PerformanceActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                // Reached after every branch above, so the dialog closes whether the reply
                // succeeded, carried another status or failed at the HTTP level.
                progressDialog.hide(PerformanceActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport errors end here with a fixed message instead of the throwable's own
                // text.
                Toast.makeText(PerformanceActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                progressDialog.hide(PerformanceActivity.this);
            }
        });
    }

    /** The header and list when there are results, the no-record view when there are none. */
    private void showResults(boolean any) {
        mLayout.setVisibility(any ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(any ? View.VISIBLE : View.GONE);
        mLayoutNoRecord.setVisibility(any ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just finishes this screen, returning to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog before the window goes away, in case the request is still running when
        // the user leaves.
        progressDialog.hide(this);
        super.onDestroy();
    }
}
