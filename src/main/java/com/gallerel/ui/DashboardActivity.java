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
        if (userType == 1) {
            add("Free Teachers", new Intent(this, FreeTeachersActivity.class));
        }
        if (userType == 2) {
        }
        if (userType == 3) {
            add("Time Table", new Intent(this, TimeTableActivity.class)
                    .putExtra("MountCarmelGarshankar.intent.extra.TEACHER_ID", Integer.parseInt(PrefUtils.getTeacherId(this))));
        }

        ListView list = findViewById(R.id.listEntries);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(intents.get(position)));
    }

    private void add(String title, Intent intent) {
        titles.add(title);
        intents.add(intent);
    }
}
