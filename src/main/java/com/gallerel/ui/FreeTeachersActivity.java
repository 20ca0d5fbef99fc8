/*
 * Shows which teachers are free on a weekday picked from a spinner. onCreate binds the views,
 * preselects today's English day name in the spinner, records its 1-based position in selectedDay
 * and makes the first request. The spinner listener reloads only when the picked day differs from
 * selectedDay, so the selection event for the preselected day does not trigger a second request.
 * loadFreeTeachers posts the stored database connection value and the day number to the service,
 * turns each FreeTeachersInfo entry into a FreeTeacher, and shows either the list or the no-record
 * layout.
 */
package com.gallerel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallerel.R;
import com.gallerel.adapter.BooleanTypeAdapter;
import com.gallerel.adapter.FreeTeacherAdapter;
import com.gallerel.api.ApiClient;
import com.gallerel.model.FreeTeacher;
import com.gallerel.utils.AppUtils;
import com.gallerel.utils.LoadingDialog;
import com.gallerel.utils.PrefUtils;

import core.network.NetworkUtils;
import core.ui.base.BaseActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeTeachersActivity extends BaseActivity {
    @BindView(R.id.spinDays)
    Spinner mSpnDays;

    @BindView(R.id.recyclerFreeTeachers)
    RecyclerView mRecyclerTeachers;

    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;

    private LoadingDialog loadingDialog;
    private FreeTeacherAdapter adapter;
    /**
     * 1-based day number sent as "Id"; it stays 0 when no spinner entry matches today's name, and
     * that 0 is what the first request sends.
     */
    private int selectedDay = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_teachers;
    }

    public String getTodayName() {
        // Locale.ENGLISH makes the name, e.g. "Monday", match the English spinner entries whatever
        // the device language is; the match ignores case.
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
    }

    public void loadFreeTeachers(int day) {
        // With no network, the method shows a toast and returns before touching the dialog or the
        // adapter, so the previous day's rows stay on screen.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        // The old day's rows are cleared before the request so stale teachers are not shown while
        // the new day loads.
        adapter.clear();
        adapter.notifyDataSetChanged();
        // preparing body
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(this));
        jsonObject.addProperty("Id", day);

        //making api call
        ApiClient.getInstance(this).getService().getFreeTeachers(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A status other than "Success" leaves the list empty and neither layout's
                    // visibility is changed; only the dialog is dismissed.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                        //noinspection ConstantConditions
                        JsonArray jsonArray = response.body().get("FreeTeachersInfo").getAsJsonArray();
                        if (jsonArray != null && jsonArray.size() > 0) {
                            ArrayList<FreeTeacher> list = new ArrayList<FreeTeacher>();
                            // Lenient parsing, with BooleanTypeAdapter registered for primitive
                            // boolean fields, decides how each JSON entry maps onto FreeTeacher.
                            Gson gson = new GsonBuilder().setLenient()
                                    .registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter())
                                    .create();

                            for (int i = 0; i < jsonArray.size(); i++) {
                                list.add(gson.fromJson(response.body()
                                        .get("FreeTeachersInfo")
                                        .getAsJsonArray().get(i).getAsJsonObject(), FreeTeacher.class));
                            }
                            adapter.setItems(list);
                            mLayoutNoRecord.setVisibility(View.GONE);
                            mRecyclerTeachers.setVisibility(View.VISIBLE);
                        } else {
                            mLayoutNoRecord.setVisibility(View.VISIBLE);
                            mRecyclerTeachers.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A non-2xx response or empty body shows the HTTP status message.
                    Toast.makeText(FreeTeachersActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (loadingDialog != null) {
                    loadingDialog.dismiss(FreeTeachersActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable error) {
                Toast.makeText(FreeTeachersActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismiss(FreeTeachersActivity.this);
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        loadingDialog = new LoadingDialog(this, "Please wait...");

        if (hasToolbar()) {
            setToolbar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Free Teachers");
        }

        mRecyclerTeachers.setHasFixedSize(true);
        // preselect current day
        String[] daysList = getResources().getStringArray(R.array.Days_array);
        for (int i = 0; i < daysList.length; i++) {
            // If the array's third entry matches today, the spinner moves to index 2 and
            // selectedDay becomes 3.
            if (daysList[i].equalsIgnoreCase(getTodayName())) {
                mSpnDays.setSelection(i);
                selectedDay = i + 1;
                break;
            }
        }

        mSpnDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // When today matched, the first selection event carries the preselected position
                // and is skipped. When nothing matched, position 0 gives selectedDay 1, which
                // differs from 0 and so loads again.
                if (selectedDay != position + 1) {
                    selectedDay = position + 1;
                    // load free teachers for the selected day
                    loadFreeTeachers(selectedDay);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The adapter must exist before the loadFreeTeachers call below, which clears it straight
        // away.
        adapter = new FreeTeacherAdapter(new FreeTeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, FreeTeacher model) {
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerTeachers.setLayoutManager(layoutManager);
        mRecyclerTeachers.setAdapter(adapter);


        // load free teachers for the selected day
        loadFreeTeachers(selectedDay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity's window if a request is
        // still pending.
        if (loadingDialog != null) {
            loadingDialog.dismiss(this);
        }
    }
}
