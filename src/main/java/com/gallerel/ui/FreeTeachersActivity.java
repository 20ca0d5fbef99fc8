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

import core.net.NetworkUtils;
import core.ui.base.BaseActivity;

import e.f.b.f_2;
import e.f.b.g_2;
import e.f.b.i_2;
import e.f.b.o;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import n.b_2;
import n.d_2;
import n.r;

/**
 * Lists the teachers who are free on a weekday picked from a spinner, fetched from the server for
 * that day.
 */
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
     * This is the 1-based day sent as "Id": spinner position plus one, so position 0 is day 1. It
     * stays 0 when today's name is not found in Days_array.
     */
    private int selectedDay = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_teachers;
    }

    /**
     * Locale.ENGLISH keeps the name, e.g. "Monday", independent of the device language, so it can
     * be compared with the Days_array entries.
     */
    public String getTodayName() {
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
    }

    public void loadFreeTeachers(int day) {
        // When offline, only the toast is shown: nothing is cleared and the previous list stays on
        // screen.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        // The previous day's list is cleared before the request so it does not remain visible
        // while the new one loads.
        adapter.clear();
        adapter.notifyDataSetChanged();
        // preparing body
        o jsonObject = new o();
        jsonObject.x("DbCon", PrefUtils.getDbCon(this));
        jsonObject.w("Id", day);

        //making api call
        ApiClient.getInstance(this).getApiService().getFreeTeachers(AppUtils.getToken(this), jsonObject).K0(new d_2<o>() {
            @Override
            public void a(b_2<o> call, r<o> response) {
                if (response.d() && response.a() != null) {
                    // Any status other than "Success" (case ignored) leaves the cleared list and
                    // the current visibility unchanged.
                    if (response.a().D("Status").m().equalsIgnoreCase("Success")) {

                        //noinspection ConstantConditions
                        i_2 jsonArray = response.a().D("FreeTeachersInfo").j();
                        // An empty array shows the no-record layout instead of the list.
                        if (jsonArray != null && jsonArray.size() > 0) {
                            ArrayList<FreeTeacher> list = new ArrayList<FreeTeacher>();
                            // BooleanTypeAdapter is paired with Boolean.TYPE, the primitive
                            // boolean class, for parsing each FreeTeacher entry.
                            f_2 gson = new g_2().c()
                                    .d(Boolean.TYPE, new BooleanTypeAdapter())
                                    .b();

                            for (int i = 0; i < jsonArray.size(); i++) {
                                list.add(gson.f(response.a()
                                        .D("FreeTeachersInfo")
                                        .j().v(i).k(), FreeTeacher.class));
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
                    Toast.makeText(FreeTeachersActivity.this, response.e(), Toast.LENGTH_SHORT).show();
                }

                // The dialog is dismissed on every response path, and on failure below, so it does
                // not stay up once a callback has run.
                if (loadingDialog != null) {
                    loadingDialog.dismiss(FreeTeachersActivity.this);
                }
            }

            @Override
            public void b(b_2<o> call, Throwable error) {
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
            getSupportActionBar().t(true);
            getSupportActionBar().x(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().A("Free Teachers");
        }

        mRecyclerTeachers.setHasFixedSize(true);
        // preselect current day
        String[] daysList = getResources().getStringArray(R.array.Days_array);
        // This must run before the listener is attached. Because selectedDay already equals
        // position + 1 for the preselected day, the listener skips a duplicate load for it.
        for (int i = 0; i < daysList.length; i++) {
            if (daysList[i].equalsIgnoreCase(getTodayName())) {
                mSpnDays.setSelection(i);
                selectedDay = i + 1;
                break;
            }
        }

        mSpnDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Re-selecting the current day does not reload.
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

        // loadFreeTeachers uses both adapter and loadingDialog, so both are created before the
        // first load below.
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
        // This dismisses a dialog that is still showing if the activity is destroyed while a
        // request is in flight.
        if (loadingDialog != null) {
            loadingDialog.dismiss(this);
        }
    }
}
