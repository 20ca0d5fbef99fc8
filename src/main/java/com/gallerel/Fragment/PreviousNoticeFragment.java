package com.gallerel.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gallerel.R;
import com.gallerel.adapter.BooleanTypeAdapter;
import com.gallerel.adapter.PreviousNoticeAdapter;
import com.gallerel.api.ApiClient;
import com.gallerel.model.MenuOption;
import com.gallerel.model.NoticeInfo;
import com.gallerel.ui.FragmentHolderActivity;
import com.gallerel.ui.ViewDetailsActivity;
import com.gallerel.ui.widget.OptionsBottomSheet;
import com.gallerel.utils.AppUtils;
import com.gallerel.utils.DateUtils;
import com.gallerel.utils.EndlessScrollListener;
import com.gallerel.utils.LoadingDialog;
import com.gallerel.utils.PrefUtils;

import d.b.a.d_2;
import d.c.a;

import e.f.b.f_2;
import e.f.b.g_2;
import e.f.b.i_2;
import e.f.b.o;

import java.util.ArrayList;

import n.b_2;
import n.r;

public class PreviousNoticeFragment extends d_2 {

    @BindView(R.id.layoutNoRecord)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.imgHW)
    ImageView mImgHW;
    @BindView(R.id.txtEmpty)
    TextView mTxtEmpty;
    private PreviousNoticeAdapter adapter;
    private Context context;
    private LoadingDialog progressDialog;
    private String parentId, className, teacherId;
    private boolean isAdmin, canLoadMore = true, canCreate = false;
    private int classId, teacherClassId, chunkStart = -1;
    private String selectedDate, date, userTeacherId;
    private boolean hasMoreData = true;

    @Override
    public void D0() {
        super.D0();
        // The context is held only between s0 and D0. Code that reads the field after D0 gets
        // null.
        context = null;
    }

    @Override
    public void s0(Context context) {
        super.s0(context);
        this.context = context;
    }

    @Override
    public void v0(Bundle bundle) {
        super.v0(bundle);
        C1(true);
    }


    @Override
    public void y0(Menu menu, MenuInflater inflater) {
        // The add item (id 2) appears only when both the is_admin and extra_activity_from
        // arguments were true. The info item (id 1) is always added.
        if (isAdmin && canCreate) {
            menu.add(Menu.NONE, 2, 2, "").setIcon(U().getDrawable(R.drawable.plus)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        menu.add(1, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @Override
    public View z0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        R1(v);
        // The adapter must exist before a load starts, since the response callbacks add items to
        // it.
        setupRecyclerView();
        // This must be created before any load below, because each loader's callbacks dismiss it.
        progressDialog = new LoadingDialog(context, "Please wait...");

        if (D() != null) {
            // A missing CLASS_ID reads as 0 and is passed on unchanged to the create screen.
            classId = D().getInt("MountCarmelGarshankar.intent.extra.CLASS_ID");
            className = D().getString("MountCarmelGarshankar.intent.extra.CLASS_NAME");
            if (D().containsKey("MountCarmelGarshankar.intent.extra.PARENT_ID")) {
                parentId = D().getString("MountCarmelGarshankar.intent.extra.PARENT_ID");
            }
            if (D().containsKey("MountCarmelGarshankar.intent.extra.TEACHER_ID")) {
                teacherId = D().getString("MountCarmelGarshankar.intent.extra.TEACHER_ID");
            }
            if (D().containsKey("MountCarmelGarshankar.intent.extra.USer_TEACHER_ID")) {
                userTeacherId = D().getString("MountCarmelGarshankar.intent.extra.USer_TEACHER_ID");
            }
            if (D().containsKey("MountCarmelGarshankar.intent.extra.is_admin")) {
                isAdmin = D().getBoolean("MountCarmelGarshankar.intent.extra.is_admin");
            }
            // canCreate is read from the extra_activity_from key. It decides whether the add item
            // appears, and it is passed on as is_admin to the create screen.
            if (D().containsKey("extra_activity_from")) {
                canCreate = D().getBoolean("extra_activity_from");
            }
            // A missing TEACHER_CLASS_ID reads as 0, and that 0 is sent as TeacherClassId in
            // teacher requests.
            teacherClassId = D().getInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID");
        }
        // A non-empty parentId always uses the parent endpoint. Otherwise, user type 1 without
        // userTeacherId gets the user endpoint, and user type 1 with userTeacherId gets teacher
        // notices for that id. Every other type gets teacher notices for its own user id. The same
        // routing is repeated in onLoadMore and q0, so a change here must be made in all three
        // places.
        if (!TextUtils.isEmpty(parentId)) {
            loadParentNotices(parentId);
        } else {
            if (!canLoadMore) return v;
            if (a.a(context)) {
                // For the user and teacher endpoints the dialog is shown here, not inside the
                // loaders. loadParentNotices shows its own. Every response and failure callback
                // dismisses it.
                progressDialog.show();
                if (PrefUtils.getUserType(context) == 1) {
                    if (userTeacherId == null) {
                        loadUserNotices();
                        return v;
                    } else loadTeacherNotices(Integer.parseInt(userTeacherId));
                } else {
                    // Integer.parseInt throws NumberFormatException if the stored user id is not a
                    // plain integer.
                    loadTeacherNotices(Integer.parseInt(PrefUtils.getUserId(context)));
                }
            } else
                Toast.makeText(context, a0(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
        return v;
    }

    private void loadUserNotices() {
        o jsonObject = new o();
        jsonObject.x("DbCon", PrefUtils.getDbCon(context));
        jsonObject.x("UserId", PrefUtils.getUserId(context));
        // Pages hold up to 20 notices. ChunkStart carries the last work id seen, or -1 for the
        // first page.
        jsonObject.w("ChunkSize", 20);
        jsonObject.w("ChunkStart", chunkStart);

        b_2<o> call = ApiClient.getInstance(context)
                .getApiService().getUserNotices(AppUtils.getAuthToken(y()), jsonObject);

        call.K0(new n.d_2<o>() {
            @Override
            public void a(b_2<o> call, r<o> response) {
                if (response.d() && response.a() != null) {
                    // Status is compared case-insensitively. Any other value shows the server's
                    // Message instead of loading rows.
                    if (response.a().D("Status").m().equalsIgnoreCase("Success")) {
                        if (!response.a().D("ShowNotices").o()) {
                            try {
                                i_2 jsonArray = response.a().E("ShowNotices");
                                g_2 gsonBuilder = new g_2();
                                gsonBuilder.c();
                                // This is registered for the primitive boolean type, so it applies
                                // to NoticeInfo fields declared as boolean, not Boolean.
                                gsonBuilder.d(boolean.class, new BooleanTypeAdapter());
                                f_2 gson = gsonBuilder.b();
                                ArrayList<NoticeInfo> items = new ArrayList<>();
                                if (jsonArray.size() > 0) {
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        NoticeInfo info = gson.f(jsonArray.v(i).k(), NoticeInfo.class);
                                        items.add(info);
                                        // Only the first page can end paging early. When
                                        // chunkStart is still -1 and fewer than 10 rows arrive,
                                        // hasMoreData becomes false, while any later non-empty
                                        // page sets it true again. The flag is rewritten for every
                                        // row, but each row gives the same result because
                                        // chunkStart changes only after the last check.
                                        if (chunkStart == -1 && jsonArray.size() < 10)
                                            hasMoreData = false;
                                        else hasMoreData = true;
                                        // The last row's work id becomes the cursor for the next
                                        // request. For example, a page whose final notice has work
                                        // id 4512 makes the next call send ChunkStart 4512. The
                                        // value -1 means nothing has been loaded yet.
                                        if (i == jsonArray.size() - 1) {
                                            chunkStart = info.getWorkId();
                                        }
                                    }
                                    // Items are appended, never replaced. A fresh list depends on
                                    // callers resetting chunkStart and clearing the adapter first,
                                    // as q0 does.
                                    adapter.addItems(items);
                                    adapter.refresh();
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                } else {
                                    hasMoreData = false;
                                    // An empty first page shows the no-record layout. An empty
                                    // later page leaves the list already shown and only stops
                                    // paging.
                                    if (chunkStart == -1) {
                                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(context, response.a().D("Message").m(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, response.e(), Toast.LENGTH_SHORT).show();
                }

                // This runs after the try block, so the dialog is dismissed even when parsing a
                // row throws.
                if (progressDialog != null)
                    progressDialog.dismissDialog(context);
            }

            @Override
            public void b(b_2<o> call, Throwable t) {
                Toast.makeText(context, a0(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismissDialog(context);
            }
        });
    }

    private void loadTeacherNotices(int userId) {
        o jsonObject = new o();
        jsonObject.x("DbCon", PrefUtils.getDbCon(context));
        jsonObject.w("TeacherClassId", teacherClassId);
        jsonObject.w("UserId", userId);
        jsonObject.w("ChunkSize", 20);
        jsonObject.w("ChunkStart", chunkStart);

        b_2<o> call = ApiClient.getInstance(context).getApiService().getTeacherNotices(AppUtils.getAuthToken(y()), jsonObject);
        call.K0(new n.d_2<o>() {
            @Override
            public void a(b_2<o> call, r<o> response) {
                if (response.d() && response.a() != null) {
                    if (response.a().D("Status").m().equalsIgnoreCase("Success")) {
                        if (!response.a().D("ShowNotices").o()) {
                            i_2 jsonArray = response.a().E("ShowNotices");
                            g_2 gsonBuilder = new g_2();
                            gsonBuilder.c();
                            gsonBuilder.d(boolean.class, new BooleanTypeAdapter());
                            f_2 gson = gsonBuilder.b();
                            ArrayList<NoticeInfo> items = new ArrayList<>();
                            if (jsonArray.size() > 0) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    NoticeInfo info = gson.f(jsonArray.v(i).k(), NoticeInfo.class);
                                    items.add(info);
                                    if (chunkStart == -1 && jsonArray.size() < 10)
                                        hasMoreData = false;
                                    else hasMoreData = true;
                                    if (i == jsonArray.size() - 1) {
                                        chunkStart = info.getWorkId();
                                    }
                                }
                                if (chunkStart == -1) adapter.clearItems();
                                adapter.addItems(items);
                                adapter.refresh();
                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                hasMoreData = false;
                                if (chunkStart == -1) {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(context, response.a().D("Message").m(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, response.e(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null)
                    progressDialog.dismissDialog(context);
            }

            @Override
            public void b(b_2<o> call, Throwable t) {
                Toast.makeText(context, a0(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismissDialog(context);
            }
        });
    }

    private void loadParentNotices(String stuId) {
        if (a.a(context)) {
            progressDialog.show();

            o jsonObject = new o();
            jsonObject.x("DbCon", PrefUtils.getDbCon(context));
            jsonObject.x("Id", stuId);
            // The parent request always sends UserTypeId 2 and the student id as Id, together with
            // the stored entity values.
            jsonObject.w("UserTypeId", 2);
            jsonObject.w("ChunkSize", 20);
            jsonObject.w("ChunkStart", chunkStart);
            jsonObject.x("Entity", PrefUtils.getEntity(context));
            jsonObject.x("EntityId", PrefUtils.getEntityId(context));

            b_2<o> call = ApiClient.getInstance(context).getApiService()
                    .getParentNotices(AppUtils.getAuthToken(y()), jsonObject);

            call.K0(new n.d_2<o>() {
                @Override
                public void a(b_2<o> call, r<o> response) {
                    if (response.d() && response.a() != null) {
                        if (response.a().D("Status").m().equalsIgnoreCase("Success")) {
                            if (!response.a().D("ShowNotices").o()) {
                                i_2 jsonArray = response.a().E("ShowNotices");
                                g_2 gsonBuilder = new g_2();
                                gsonBuilder.c();
                                gsonBuilder.d(boolean.class, new BooleanTypeAdapter());
                                f_2 gson = gsonBuilder.b();
                                ArrayList<NoticeInfo> items = new ArrayList<>();
                                if (jsonArray.size() > 0) {
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        NoticeInfo info = gson.f(jsonArray.v(i).k(), NoticeInfo.class);
                                        items.add(info);
                                        if (chunkStart == -1 && jsonArray.size() < 10)
                                            hasMoreData = false;
                                        else hasMoreData = true;
                                        if (i == jsonArray.size() - 1) {
                                            chunkStart = info.getWorkId();
                                        }
                                    }
                                    adapter.addItems(items);
                                    adapter.refresh();
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    hasMoreData = false;
                                    if (chunkStart == -1) {
                                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(context, response.a().D("Message").m(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, response.e(), Toast.LENGTH_SHORT).show();
                    }

                    if (progressDialog != null)
                        progressDialog.dismissDialog(context);
                }

                @Override
                public void b(b_2<o> call, Throwable t) {
                    Toast.makeText(context, a0(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (progressDialog != null)
                        progressDialog.dismissDialog(context);
                }
            });

        } else {
            Toast.makeText(context, a0(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("SetTextI18n")
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        adapter = new PreviousNoticeAdapter(context, new PreviousNoticeAdapter.OnNoticeClickListener() {
            @Override
            public void onNoticeClick(View v, NoticeInfo info, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("MountCarmelGarshankar.intent.extra.TYPE", "NOTICE");
                bundle.putString(AppUtils.ID, info.getId());
                // The length is checked on the raw value with runs of spaces collapsed, and quotes
                // are stripped only for parsing. A bare MM/dd/yyyy value is 10 characters and
                // passes. One that also carries an "hh:mm:ss a" time reaches 22 characters, so it
                // is not formatted and the DATE key is left out.
                if (isShortEnough(info.getDate().replaceAll(" +", " ")) && !TextUtils.isEmpty(info.getDate())) {
                    date = DateUtils.formatDate("MMM dd, yyyy",
                            DateUtils.parseDate("MM/dd/yyyy", info.getDate().replace("\"", "")).n());
                    bundle.putString("MountCarmelGarshankar.intent.extra.DATE", date);
                }
                if (isShortEnough(info.getSelectedDate().replaceAll(" +", " ")))
                    selectedDate = DateUtils.formatDate("MMM dd, yyyy",
                            DateUtils.parseDate("MM/dd/yyyy", info.getSelectedDate().replace("\"", "")).n());
                bundle.putString("MountCarmelGarshankar.intent.extra.SELECTED_DATE", selectedDate);
                bundle.putString("MountCarmelGarshankar.intent.extra.DESCRIPTION", info.getDescription());
                bundle.putString("MountCarmelGarshankar.intent.extra.CALL_FROM", PreviousNoticeFragment.class.getSimpleName());
                bundle.putParcelableArrayList("MountCarmelGarshankar.intent.extra.IMAGES", info.getImages());
                bundle.putString("extra_entity_for", info.getEntityFor());
                bundle.putBoolean("MountCarmelGarshankar.intent.extra.enable_comment", info.isCommentEnabled());
                bundle.putBoolean("MountCarmelGarshankar.intent.extra.is_solution", false);
                bundle.putBoolean("MountCarmelGarshankar.intent.extra.is_admin", isAdmin);
                bundle.putParcelableArrayList(AppUtils.BLOGS, info.getBlogs());
                bundle.putString("extra_entity_for", info.getEntityFor());
                bundle.putString("MountCarmelGarshankar.intent.extra.TEACHER_ID", teacherId);
                // From this list, is_delete is always true and is_solution always false.
                bundle.putBoolean("MountCarmelGarshankar.intent.extra.is_delete", true);
                bundle.putInt("MountCarmelGarshankar.intent.extra.WORK_ID", info.getWorkId());

                // Only user type 1 opens the details with APPROVAL_STATUS true.
                if (PrefUtils.getUserType(context) == 1) {
                    bundle.putBoolean("MountCarmelGarshankar.intent.extra.APPROVAL_STATUS", true);
                } else {
                    bundle.putBoolean("MountCarmelGarshankar.intent.extra.APPROVAL_STATUS", false);
                }
                O1(new Intent(context, ViewDetailsActivity.class)
                        .putExtras(bundle), 102);
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);
        // The drawable is copied and mutated so the color filter tints only this view. Other users
        // of the same resource share its constant state and stay untinted.
        Drawable d = c.g.e.a.f(context, R.drawable.notice).getConstantState().newDrawable().mutate();
        d.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY)); // setting the color
        mImgHW.setBackground(d);
        mTxtEmpty.setText("Notice not found.");

        //add scroll listener while user reach in bottom load more will call
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page, int pages) {
                if (!hasMoreData) return;
                // The flag is cleared before the request, so further scroll events while it is in
                // flight do nothing. The response handler sets it again from the page it receives.
                hasMoreData = false;
                if (!TextUtils.isEmpty(parentId)) {
                    loadParentNotices(parentId);
                } else {
                    if (!canLoadMore) return;
                    if (a.a(context)) {
                        progressDialog.show();
                        if (PrefUtils.getUserType(context) == 1) {
                            if (userTeacherId == null) {
                                loadUserNotices();
                                return;
                            } else loadTeacherNotices(Integer.parseInt(userTeacherId));
                        } else {
                            loadTeacherNotices(Integer.parseInt(PrefUtils.getUserId(context)));
                        }
                    } else {
                        // No request is made while offline, so the flag is restored and a later
                        // scroll can try again.
                        hasMoreData = true;
                        Toast.makeText(context, a0(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public boolean J0(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case 1:
                FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                ArrayList<MenuOption> menus = new ArrayList<>();
                menus.add(new MenuOption(R.drawable.add_event, "Save to Calender", ""));
                OptionsBottomSheet bottomSheet = new OptionsBottomSheet(context, menus);
                bottomSheet.a2(fragmentManager, "");
                break;
            case 2:
                Bundle bundle = new Bundle();
                bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", classId);
                // Here the DATE key carries a boolean true rather than a formatted date string.
                bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", true);
                // The create screen receives canCreate under is_admin, not this fragment's
                // isAdmin.
                bundle.putBoolean("MountCarmelGarshankar.intent.extra.is_admin", canCreate);
                bundle.putString("MountCarmelGarshankar.intent.extra.frag_tag", NewNoticeFragment.FRAGMENT_TAG);
                bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", className);
                bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                bundle.putString("MountCarmelGarshankar.intent.extra.TEACHER_ID", teacherId);
                O1(new Intent(context, FragmentHolderActivity.class)
                        .putExtras(bundle), 101);
                // Item 2 is consumed here. Item 1 falls through to the superclass call after
                // showing the sheet.
                return true;
        }

        return super.J0(item);
    }

    /**
     * Accepts strings of up to 18 characters. It measures whatever it is given, so callers pass it
     * the space-collapsed date.
     */
    private boolean isShortEnough(String dateStr) {
        return dateStr.length() <= 18;
    }

    @Override
    public void q0(int requestCode, int resultCode, Intent data) {
        try {
            super.q0(requestCode, resultCode, data);
            // Request 101 comes from the create-notice screen opened by menu item 2. The list
            // reloads only if the result's extras contain RELOAD_STATE.
            if (requestCode == 101) {
                if (!data.getExtras().containsKey(AppUtils.RELOAD_STATE)) return;
                if (!TextUtils.isEmpty(parentId)) {
                    // Resetting the cursor to -1 and clearing the adapter before reloading makes
                    // the first page replace the list rather than being appended to it.
                    chunkStart = -1;
                    adapter.clearItems();
                    loadParentNotices(parentId);
                } else {
                    if (!canLoadMore) return;
                    if (a.a(context)) {
                        progressDialog.show();
                        if (PrefUtils.getUserType(context) == 1) {
                            if (userTeacherId == null) {
                                chunkStart = -1;
                                adapter.clearItems();
                                loadUserNotices();
                                return;
                            } else {
                                chunkStart = -1;
                                adapter.clearItems();
                                loadTeacherNotices(Integer.parseInt(userTeacherId));
                            }
                        } else {
                            chunkStart = -1;
                            adapter.clearItems();
                            loadTeacherNotices(Integer.parseInt(PrefUtils.getUserId(context)));
                        }
                    } else
                        Toast.makeText(context, a0(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 102) {
                // Request 102 comes from ViewDetailsActivity, which opens on a notice tap. Any
                // RESULT_OK reloads from the first page.
                if (resultCode == Activity.RESULT_OK) {
                    chunkStart = -1;
                    adapter.clearItems();
                    if (a.a(context)) {
                        progressDialog.show();
                        int userId;
                        if (PrefUtils.getUserType(context) == 1) {
                            if (userTeacherId == null) {
                                loadUserNotices();
                                return;
                            } else {
                                userId = Integer.parseInt(userTeacherId);
                            }
                        } else {
                            userId = Integer.parseInt(PrefUtils.getUserId(context));
                        }
                        loadTeacherNotices(userId);
                    } else
                        Toast.makeText(context, a0(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any exception from the reload paths, including a number parse failure, is printed
            // and not rethrown.
            e.printStackTrace();
        }
    }

    @Override
    public void C0() {
        super.C0();
        // isShowing is checked first, so this does nothing when a callback has already dismissed
        // the dialog.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
