/*
 * Shows the signed-in user's notifications in a paged list, lets the user narrow it by read status
 * and by category, and opens the screen that matches each tapped notification. onCreate binds the
 * views and creates the loading dialog, then calls setupRecycler, which installs the adapter and
 * scroll listener and requests the first page. loadNotifications posts the current filters and the
 * lastItemId cursor, fills the adapter from the reply and sets hasMore, which the scroll listener
 * checks before asking for another page. The filter dialog and the category menu both reset
 * lastItemId to -1 and clear the adapter before reloading, so a new filter starts from the first
 * chunk. Tapping an unread item also calls markAsRead, which flips its read flag once the server
 * accepts.
 */
package com.gallerel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gallerel.Fragment.PreviousWarningCardFragment;
import com.gallerel.Fragment.StudentAttendanceCalendarFargment;
import com.gallerel.R;
import com.gallerel.adapter.BooleanTypeAdapter;
import com.gallerel.adapter.NotificationAdapter;
import com.gallerel.api.ApiClient;
import com.gallerel.dialog.NotificationFilterDialog;
import com.gallerel.model.NotificationModel;
import com.gallerel.utils.AppUtils;
import com.gallerel.utils.EndlessScrollListener;
import com.gallerel.utils.LoadingDialog;
import com.gallerel.utils.PrefUtils;

import core.ui.base.BaseActivity;
import core.network.NetworkUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends BaseActivity {

    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    private LoadingDialog loadingDialog;
    @BindView(R.id.recyclerNotification)
    RecyclerView mRecyclerNotification;
    private NotificationAdapter adapter;
    /**
     * Paging cursor sent as ChunkStart. -1 asks for the first chunk. After each non-empty reply it
     * holds the id of the last item received, so the next request continues after that item.
     */
    private int lastItemId = -1;
    /**
     * Category sent as CategoryId. The "all" menu item sets -1, and the cards, leave, messages and
     * other items set 1 to 4.
     */
    private int categoryFilter = -1;
    /**
     * Gate for the scroll listener. It is set true only when a reply fills a whole chunk of 20. It
     * is cleared before each scroll-triggered load, so repeated scroll events cannot start
     * overlapping requests.
     */
    private boolean hasMore = true;
    /**
     * Status sent as StatusId. It starts at 0, which matches the "Unread" title set in onCreate;
     * the filter dialog can set 0, 1 or -1.
     */
    private int statusFilter = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must run before setupRecycler, which uses mRecyclerNotification and, through
        // loadNotifications, mLayoutNoRecord.
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Notifications(Unread)");
        }

        // Created before setupRecycler because that method ends by calling loadNotifications,
        // which shows this dialog.
        loadingDialog = new LoadingDialog(this, "Please wait...");

        setupRecycler();
    }

    @OnClick(R.id.fab)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                FragmentManager fm = getSupportFragmentManager();

                // The dialog is opened with the current status so it can start from it. Its
                // listener stores the new status, drops the cursor and the shown items, and
                // reloads from the first chunk. It then sets the title to Unread for 0, Read for 1
                // or All for -1.
                NotificationFilterDialog dialog = new NotificationFilterDialog(this, statusFilter, new NotificationFilterDialog.FilterListener() {
                    @Override
                    public void onFilterSelected(int status) {
                        statusFilter = status;

                        lastItemId = -1;
                        adapter.clear();
                        loadNotifications();

                        switch (status) {
                            case 0:
                                getSupportActionBar().setTitle("Notifications(Unread)");
                                break;
                            case 1:
                                getSupportActionBar().setTitle("Notifications(Read)");
                                break;
                            case -1:
                                getSupportActionBar().setTitle("Notifications(All)");
                                break;
                        }
                    }
                });
                dialog.show(fm, "");
                break;
        }
    }

    private void setupRecycler() {
        // Every tap, short or long, goes through this one listener.
        adapter = new NotificationAdapter(new NotificationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final NotificationModel item, int position, boolean longClick) {
                // The read mark is sent in the background, and the target screen below opens at
                // once without waiting for the reply.
                if (!item.isRead())
                    markAsRead(item);

                Intent intent = null;
                // the notification type decides which screen is opened
                switch (item.getData().getType()) {
                    case 1:
                        intent = new Intent(NotificationActivity.this, WarningCardDetailActivity.class);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.card_type", "W");
                        intent.putExtra("MountCarmelGarshankar.intent.extra.CALL_FROM", AppUtils.NOTIFICATION_SOURCE);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.ID", item.getData().getItemId());
                        break;
                    case 2:
                        intent = new Intent(NotificationActivity.this, WarningCardDetailActivity.class);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.card_type", "A");
                        intent.putExtra("MountCarmelGarshankar.intent.extra.CALL_FROM", AppUtils.NOTIFICATION_SOURCE);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.ID", item.getData().getItemId());
                        break;

                    case 3:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.frag_tag", "StudentLeaveFragment");
                        intent.putExtra("MountCarmelGarshankar.intent.extra.STUDENT_ID", item.getData().getItemId());
                        intent.putExtra("extra_activity_from", AppUtils.NOTIFICATION_SOURCE);
                        break;

                    case 4:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.frag_tag", "TeacherLeaveFragment");
                        intent.putExtra("MountCarmelGarshankar.intent.extra.STUDENT_ID", item.getData().getItemId());
                        intent.putExtra("extra_activity_from", AppUtils.NOTIFICATION_SOURCE);
                        break;

                    case 5:
                        intent = new Intent(NotificationActivity.this, AdminNoteCommentActivity.class);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.CALL_FROM", AppUtils.NOTIFICATION_SOURCE);
                        // Unlike the other cases, this one passes the item id converted to a
                        // String.
                        intent.putExtra("MountCarmelGarshankar.intent.extra.STUDENT_ID", String.valueOf(item.getData().getItemId()));
                        break;

                    case 7:
                    case 8:
                    case 16:
                    case 17:
                    case 18:
                    case 24:
                    case 25:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.ID", item.getData().getItemId());
                        intent.putExtra("MountCarmelGarshankar.intent.extra.CALL_FROM", "Notice");
                        break;

                    case 9:
                    case 10:
                    case 11:
                        // These cases start LeaveApplicationsActivity directly and leave intent
                        // null, so the null check after the switch starts nothing more.
                        startActivity(new Intent(NotificationActivity.this, LeaveApplicationsActivity.class));
                        break;

                    case 12:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.card_type", "W");
                        // Cases 12 to 15 ignore the item id and take the student id, and for 14
                        // the parent id, from stored preferences.
                        intent.putExtra("MountCarmelGarshankar.intent.extra.STUDENT_ID", PrefUtils.getStudentId(NotificationActivity.this));
                        intent.putExtra("MountCarmelGarshankar.intent.extra.CALL_FROM", "Student");
                        break;
                    case 13:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.STUDENT_ID", PrefUtils.getStudentId(NotificationActivity.this));
                        intent.putExtra("MountCarmelGarshankar.intent.extra.card_type", "A");
                        intent.putExtra("MountCarmelGarshankar.intent.extra.CALL_FROM", "Student");
                        break;
                    case 14:
                        intent = new Intent(NotificationActivity.this, AdminNoteCommentActivity.class)
                                .putExtra("MountCarmelGarshankar.intent.extra.STUDENT_ID", PrefUtils.getStudentId(NotificationActivity.this))
                                .putExtra("MountCarmelGarshankar.intent.extra.PARENT_ID", PrefUtils.getParentId(NotificationActivity.this));
                        break;

                    case 15:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.frag_tag", StudentAttendanceCalendarFargment.ATTENDANCE_TAG);
                        // The stored student id is a string and is parsed because this extra is
                        // sent as an int. parseInt throws NumberFormatException if the stored
                        // value is not a decimal integer.
                        intent.putExtra("MountCarmelGarshankar.intent.extra.STUDENT_ID", Integer.parseInt(PrefUtils.getStudentId(NotificationActivity.this)));
                        intent.putExtra("MountCarmelGarshankar.intent.extra.name", "Attendance");
                        break;
                    case 19:
                    case 20:
                        startActivity(new Intent(NotificationActivity.this, LeaveApplicationsActivity.class));
                        break;

                    case 21:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.card_type", "W");
                        // Cases 21 and 22 list cards for the signed-in teacher, passing the stored
                        // user id as TEACHER_ID instead of the item id.
                        intent.putExtra("MountCarmelGarshankar.intent.extra.TEACHER_ID", PrefUtils.getUserId(NotificationActivity.this));
                        intent.putExtra("MountCarmelGarshankar.intent.extra.CALL_FROM", "Teacher");
                        break;
                    case 22:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.card_type", "A");
                        intent.putExtra("MountCarmelGarshankar.intent.extra.TEACHER_ID", PrefUtils.getUserId(NotificationActivity.this));
                        intent.putExtra("MountCarmelGarshankar.intent.extra.CALL_FROM", "Teacher");
                        break;

                    case 23:
                        intent = new Intent(NotificationActivity.this, NoticeDashboardTabActivity.class);
                        break;

                    case 26:
                    case 27:
                        intent = new Intent(NotificationActivity.this, AppointmentListActivity.class);
                        break;

                    case 28:
                    case 30:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.ID", item.getData().getItemId());
                        intent.putExtra("MountCarmelGarshankar.intent.extra.CALL_FROM", "Work");
                        break;
                    case 29:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("extra_activity_from", "Notification");
                        intent.putExtra("MountCarmelGarshankar.intent.extra.ID", item.getData().getItemId());
                        intent.putExtra("MountCarmelGarshankar.intent.extra.CALL_FROM", "work");
                        break;

                    case 31:
                        intent = new Intent(NotificationActivity.this, VideoActivity.class);
                        // The notification's extra id is passed as the video id, while the item id
                        // goes in the shared ID extra.
                        intent.putExtra("con_is_video_id", item.getData().getExtraId());
                        intent.putExtra("MountCarmelGarshankar.intent.extra.ID", item.getData().getItemId());
                        intent.putExtra("MountCarmelGarshankar.intent.extra.IS_SCHOOL_VIDEO", true);
                        break;

                    case 32:
                        intent = new Intent(NotificationActivity.this, SubmitHomeworkActivity.class);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.WORK_ID", item.getData().getItemId());
                        // Here the extra id holds the student id and is parsed to an int, with the
                        // item id as the work id.
                        intent.putExtra("MountCarmelGarshankar.intent.extra.STUDENT_ID", Integer.parseInt(item.getData().getExtraId()));
                        break;

                    case 33:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.CALL_FROM", "Work");
                        intent.putExtra("MountCarmelGarshankar.intent.extra.ID", item.getData().getItemId());
                        break;

                    case 35:
                        intent = new Intent(NotificationActivity.this, SubmitHomeworkActivity.class);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.WORK_ID", item.getData().getItemId());
                        break;
                }
                // Skips the cases that already started their own activity and every type with no
                // case.
                if (intent != null)
                    startActivity(intent);
            }
        });

        // The same layout manager is handed to EndlessScrollListener, which reads its positions to
        // decide when the end of the list is near.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerNotification.setLayoutManager(layoutManager);
        mRecyclerNotification.setAdapter(adapter);
        mRecyclerNotification.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // onLoadMore may fire many times while scrolling. Clearing hasMore first means
                // only one request runs until its reply sets hasMore again.
                if (hasMore) {
                    hasMore = false;
                    loadNotifications();
                }
            }
        });

        // The first page is requested only after the adapter is attached, since the reply callback
        // fills that adapter.
        loadNotifications();
    }

    private void loadNotifications() {
        // With no network nothing is sent and the loading dialog is never shown, so there is
        // nothing to dismiss.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.show();

        JsonObject body = new JsonObject();
        body.addProperty("DbCon", PrefUtils.getDbCon(this));
        // The id sent depends on the stored user type: type 2 sends the parent id, type 1 sends
        // "-1", and any other type sends the user id.
        body.addProperty("UserId", PrefUtils.getUserType(this) == 2 ?
                PrefUtils.getParentId(this) : PrefUtils.getUserType(this) == 1 ? "-1" :
                PrefUtils.getUserId(this));
        body.addProperty("UserTypeId", PrefUtils.getUserType(this));
        // The chunk size of 20 must match the full-chunk check in onResponse that decides hasMore.
        body.addProperty("ChunkSize", 20);
        body.addProperty("ChunkStart", lastItemId);
        body.addProperty("StatusId", statusFilter);
        body.addProperty("CategoryId", categoryFilter);

        // The token is sent alongside the JSON body. enqueue runs the call off the main thread,
        // and Retrofit on Android delivers the callback on the main thread, so views are changed
        // directly inside it.
        ApiClient.getInstance(this).getApi().getNotifications(AppUtils.getToken(this), body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // "Status" is compared ignoring case. Any other value shows the server's
                    // "Message" text instead of changing the list.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null list leaves the views, the cursor and hasMore as they were.
                        if (!response.body().get("RetreiveNotification").isJsonNull()) {
                            JsonArray jsonArray = response.body().getAsJsonArray("RetreiveNotification");
                            // Lenient parsing, with BooleanTypeAdapter registered for primitive
                            // boolean fields of NotificationModel.
                            Gson gson = new GsonBuilder().setLenient().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();

                            ArrayList<NotificationModel> items = new ArrayList<>();
                            // Worked example: a reply with 20 items sets lastItemId to the 20th
                            // item's id and hasMore to true, so the next scroll to the end asks
                            // for ChunkStart equal to that id. A reply with 7 items sets hasMore
                            // to false, and further scrolling requests nothing.
                            if (jsonArray.size() > 0) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    NotificationModel model = gson.fromJson(jsonArray.get(i).getAsJsonObject(), NotificationModel.class);
                                    items.add(model);
                                    // Only the last element moves the cursor, so lastItemId ends
                                    // as the id of the final item in this reply.
                                    if (i == jsonArray.size() - 1)
                                        lastItemId = model.getId();

                                    // a full chunk means more pages may follow
                                    if (jsonArray.size() == 20)
                                        hasMore = true;
                                    else
                                        hasMore = false;
                                }
                                adapter.setItems(items);
                                adapter.notifyDataSetChanged();
                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerNotification.setVisibility(View.VISIBLE);
                            } else {
                                // An empty reply ends paging. The empty-state layout replaces the
                                // list only when this was the first chunk, so an empty later page
                                // leaves the loaded items visible.
                                hasMore = false;
                                if (lastItemId == -1) {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerNotification.setVisibility(View.GONE);
                                }
                            }
                        }

                    } else {
                        Toast.makeText(NotificationActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(NotificationActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                // The dialog is dismissed on every response path, including error statuses and a
                // null list.
                if (loadingDialog != null)
                    loadingDialog.dismiss(NotificationActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport errors and replies that cannot be converted arrive here. Only a
                // message is shown, and the list, cursor and hasMore are left unchanged.
                Toast.makeText(NotificationActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (loadingDialog != null)
                    loadingDialog.dismiss(NotificationActivity.this);
            }
        });
    }

    /**
     * Tells the server that one notification has been read, keyed by its id. On success the local
     * model is marked read and the adapter redraws it. On failure only a message is shown, so the
     * item stays unread on screen.
     */
    private void markAsRead(final NotificationModel model) {
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", PrefUtils.getDbCon(this));
        body.addProperty("Id", model.getId());

        ApiClient.getInstance(this).getApi().markNotificationRead(AppUtils.getToken(this), body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    model.setRead(true);
                    adapter.updateItem(model);
                    adapter.notifyDataSetChanged();
                } else
                    Toast.makeText(NotificationActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                if (loadingDialog != null)
                    loadingDialog.dismiss(NotificationActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(NotificationActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (loadingDialog != null)
                    loadingDialog.dismiss(NotificationActivity.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // This menu supplies the category items handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_notification_categories, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen. Each category item sets categoryFilter, resets the cursor and
        // clears the list before reloading, in that order, so the first request under the new
        // category is sent with ChunkStart -1.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_all:
                categoryFilter = -1;
                lastItemId = -1;
                adapter.clear();
                loadNotifications();
                break;
            case R.id.action_cards:
                categoryFilter = 1;
                lastItemId = -1;
                adapter.clear();
                loadNotifications();
                break;
            case R.id.action_leave:
                categoryFilter = 2;
                lastItemId = -1;
                adapter.clear();
                loadNotifications();
                break;
            case R.id.action_messages:
                categoryFilter = 3;
                lastItemId = -1;
                adapter.clear();
                loadNotifications();
                break;
            case R.id.action_other:
                categoryFilter = 4;
                lastItemId = -1;
                adapter.clear();
                loadNotifications();
                break;
        }
        // The superclass result is returned for every item, whether it was handled above or not.
        return super.onOptionsItemSelected(item);
    }
}
