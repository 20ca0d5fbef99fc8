/*
 * Shows a paged list of notices for one of three audiences and opens each notice in a details
 * screen. onCreateView reads the arguments into fields, then routes to one of three loaders
 * (parent, user or teacher). Each loader posts a JSON body carrying a ChunkStart cursor and
 * appends the returned ShowNotices array to the adapter as NoticeInfo items. The shared fields
 * chunkStart and hasMoreData carry paging state between the loaders, their callbacks and the
 * endless-scroll listener, which repeats the same routing. Returning from the create screen
 * (request 101) or the details screen (request 102) resets the cursor, clears the adapter and
 * loads again.
 */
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
import androidx.core.content.ContextCompat;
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

import core.network.NetworkUtils;
import core.ui.base.BaseFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the bound views, the routing values read from the arguments and the paging state that the
 * loaders, their callbacks and the scroll listener all read and write.
 */
public class PreviousNoticeFragment extends BaseFragment {

    /**
     * Shown instead of mRecyclerView when a first page (chunkStart still -1) comes back empty.
     * Each loader switches the two views as a pair, and only on a successful response that carries
     * a non-null ShowNotices array.
     */
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    /**
     * Receives a tinted copy of the notice drawable in setupRecyclerView, as the empty-state
     * picture.
     */
    @BindView(R.id.image_no_record)
    ImageView mImgHW;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    /**
     * Created in setupRecyclerView before the arguments are read. The loaders only append to it,
     * so any reload must clear it first.
     */
    private PreviousNoticeAdapter adapter;
    private Context context;
    private LoadingDialog progressDialog;
    /**
     * A non-empty parentId sends every load to the parent endpoint. teacherId is not used for
     * loading and is only passed on to the details and create screens.
     */
    private String parentId, className, teacherId;
    /**
     * The plus menu item needs both isAdmin and canCreate to be true. canLoadMore starts true and
     * is not changed in this class.
     */
    private boolean isAdmin, canLoadMore = true, canCreate = false;
    /**
     * chunkStart is the paging cursor: -1 asks for the first page, and after a non-empty page it
     * holds the WorkId of that page's last item. For example, if the first page ends with WorkId
     * 845, the next request sends ChunkStart 845. classId and teacherClassId are 0 when the
     * arguments omit them.
     */
    private int classId, teacherClassId, chunkStart = -1;
    private String selectedDate, date, userTeacherId;
    /**
     * Gates onLoadMore. It is false while a request is in flight and after the server reports no
     * further pages.
     */
    private boolean hasMoreData = true;

    @Override
    public void onDetach() {
        super.onDetach();
        // The context is held only between onAttach and onDetach. Code that reads the field after onDetach gets
        // null, and the request callbacks then stop.
        context = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the loaders and their callbacks can reach preferences, toasts and the dialog.
        // The callbacks test it for null to find out whether the fragment has detached.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without this call onCreateOptionsMenu and onOptionsItemSelected are not invoked for this
        // fragment.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item id 2 (plus icon) is handled in onOptionsItemSelected and opens the create screen.
        if (isAdmin && canCreate) {
            menu.add(Menu.NONE, 2, 2, "").setIcon(getResources().getDrawable(R.drawable.plus)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        // Item id 1 (info icon) opens the bottom sheet in onOptionsItemSelected. It is added for
        // every user.
        menu.add(1, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        // The views must be bound before setupRecyclerView, because that method configures
        // mRecyclerView, mImgHW and mTxtEmpty.
        bindViews(v);
        setupRecyclerView();
        // Must exist before any loader runs, since the callers show it and every response callback
        // dismisses it.
        progressDialog = new LoadingDialog(context, "Please wait...");

        // A missing key leaves the field at its default: the ints read by getInt become 0, the
        // strings stay null and the flags stay false.
        if (getArguments() != null) {
            classId = getArguments().getInt("MountCarmelGarshankar.intent.extra.CLASS_ID");
            className = getArguments().getString("MountCarmelGarshankar.intent.extra.CLASS_NAME");
            if (getArguments().containsKey("MountCarmelGarshankar.intent.extra.PARENT_ID")) {
                parentId = getArguments().getString("MountCarmelGarshankar.intent.extra.PARENT_ID");
            }
            if (getArguments().containsKey("MountCarmelGarshankar.intent.extra.TEACHER_ID")) {
                teacherId = getArguments().getString("MountCarmelGarshankar.intent.extra.TEACHER_ID");
            }
            // The key is spelled with "USer" and must match the spelling the caller uses exactly.
            if (getArguments().containsKey("MountCarmelGarshankar.intent.extra.USer_TEACHER_ID")) {
                userTeacherId = getArguments().getString("MountCarmelGarshankar.intent.extra.USer_TEACHER_ID");
            }
            if (getArguments().containsKey("MountCarmelGarshankar.intent.extra.is_admin")) {
                isAdmin = getArguments().getBoolean("MountCarmelGarshankar.intent.extra.is_admin");
            }
            if (getArguments().containsKey("extra_activity_from")) {
                // canCreate is read from "extra_activity_from", not from the is_admin key.
                canCreate = getArguments().getBoolean("extra_activity_from");
            }
            teacherClassId = getArguments().getInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID");
        }
        // A non-empty parentId always uses the parent endpoint. Otherwise, user type 1 without
        // userTeacherId gets the user endpoint, and user type 1 with userTeacherId gets teacher
        // notices for that id. Every other type gets teacher notices for its own user id. The same
        // routing is repeated in onLoadMore and onActivityResult, so a change here must be made in all three
        // places.
        if (!TextUtils.isEmpty(parentId)) {
            // loadParentNotices checks the network and shows the dialog itself. The user and
            // teacher loaders rely on their caller to do both.
            loadParentNotices(parentId);
        } else {
            if (!canLoadMore) return v;
            if (NetworkUtils.isNetworkAvailable(context)) {
                // Shown here because loadUserNotices and loadTeacherNotices do not show it, while
                // their callbacks dismiss it.
                progressDialog.show();
                if (PrefUtils.getUserType(context) == 1) {
                    if (userTeacherId == null) {
                        loadUserNotices();
                        return v;
                    } else loadTeacherNotices(Integer.parseInt(userTeacherId));
                } else {
                    // The stored user id is parsed as an int, so a non-numeric value throws
                    // NumberFormatException here.
                    loadTeacherNotices(Integer.parseInt(PrefUtils.getUserId(context)));
                }
            } else
                Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
        return v;
    }

    /**
     * Requests one page of notices for the signed-in user, starting after the current cursor. On
     * success it decodes ShowNotices into NoticeInfo items, appends them, and moves chunkStart and
     * hasMoreData forward.
     */
    private void loadUserNotices() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(context));
        jsonObject.addProperty("UserId", PrefUtils.getUserId(context));
        // Twenty items are asked for per page. The end-of-data test below uses a threshold of 10,
        // not this size.
        jsonObject.addProperty("ChunkSize", 20);
        jsonObject.addProperty("ChunkStart", chunkStart);

        Call<JsonObject> call = ApiClient.getInstance(context)
                .getService().getUserNotices(AppUtils.getAuthToken(getActivity()), jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // After detach the callback returns before touching views, toasts or the dialog.
                if (context == null) return;
                // Set to true first, then lowered by the page handling below when the data runs
                // out.
                hasMoreData = true;
                if (response.isSuccessful() && response.body() != null) {
                    // Status is compared ignoring case. Any other value shows the server's Message
                    // text and leaves the list unchanged.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null ShowNotices skips all list handling, so hasMoreData stays
                        // true and the views keep their current visibility.
                        if (!response.body().get("ShowNotices").isJsonNull()) {
                            try {
                                JsonArray jsonArray = response.body().getAsJsonArray("ShowNotices");
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                // Lenient parsing, plus BooleanTypeAdapter registered for
                                // primitive boolean fields, governs how each NoticeInfo is decoded
                                // from its JSON object.
                                gsonBuilder.setLenient();
                                gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = gsonBuilder.create();
                                ArrayList<NoticeInfo> items = new ArrayList<>();
                                if (jsonArray.size() > 0) {
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        NoticeInfo info = gson.fromJson(jsonArray.get(i).getAsJsonObject(), NoticeInfo.class);
                                        items.add(info);
                                        // The test runs before the cursor moves on the last item,
                                        // so it always sees the cursor the request was sent with.
                                        // A first page of 7 clears hasMoreData, and a first page
                                        // of 15 keeps it true. A later page of 3 keeps it true,
                                        // and the next request then returns an empty array, which
                                        // clears it.
                                        if (chunkStart == -1 && jsonArray.size() < 10)
                                            hasMoreData = false;
                                        else hasMoreData = true;
                                        if (i == jsonArray.size() - 1) {
                                            // The last item's WorkId becomes the ChunkStart of the
                                            // next request.
                                            chunkStart = info.getWorkId();
                                        }
                                    }
                                    // Items are appended, never replaced. A fresh list depends on
                                    // callers resetting chunkStart and clearing the adapter first,
                                    // as onActivityResult does.
                                    adapter.addItems(items);
                                    adapter.refresh();
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                } else {
                                    // An empty array ends paging. The no-record view replaces the
                                    // list only for a first page, so an empty later page keeps the
                                    // items already shown.
                                    hasMoreData = false;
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
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-2xx status or an empty body shows the HTTP status message.
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }

                // Runs on every response path that passes the context check, whatever the outcome
                // above.
                if (progressDialog != null)
                    progressDialog.dismissDialog(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null) return;
                // Restored so that a later scroll can retry the failed page.
                hasMoreData = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismissDialog(context);
            }
        });
    }

    /**
     * Same paging and response handling as loadUserNotices, but it also sends TeacherClassId and
     * uses the userId given by the caller. Callers pass either the parsed userTeacherId or the
     * stored user id.
     */
    private void loadTeacherNotices(int userId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(context));
        jsonObject.addProperty("TeacherClassId", teacherClassId);
        jsonObject.addProperty("UserId", userId);
        jsonObject.addProperty("ChunkSize", 20);
        // The same cursor field is shared with the other loaders, so each reload resets it to -1
        // before calling.
        jsonObject.addProperty("ChunkStart", chunkStart);

        Call<JsonObject> call = ApiClient.getInstance(context).getService().getTeacherNotices(AppUtils.getAuthToken(getActivity()), jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (context == null) return;
                hasMoreData = true;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("ShowNotices").isJsonNull()) {
                            JsonArray jsonArray = response.body().getAsJsonArray("ShowNotices");
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();
                            ArrayList<NoticeInfo> items = new ArrayList<>();
                            if (jsonArray.size() > 0) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    NoticeInfo info = gson.fromJson(jsonArray.get(i).getAsJsonObject(), NoticeInfo.class);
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
                        // A Status other than Success shows the server's Message and leaves the
                        // list and the paging state unchanged.
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null)
                    progressDialog.dismissDialog(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null) return;
                hasMoreData = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismissDialog(context);
            }
        });
    }

    /**
     * Checks the network and shows the dialog itself, then requests a page of notices for the
     * given parent id. Callers reset chunkStart and clear the adapter beforehand whenever a fresh
     * list is wanted.
     */
    private void loadParentNotices(String parentId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            progressDialog.show();

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", PrefUtils.getDbCon(context));
            jsonObject.addProperty("Id", parentId);
            // The parent request always sends UserTypeId 2 and the parent id as Id, together with
            // the stored entity values.
            jsonObject.addProperty("UserTypeId", 2);
            jsonObject.addProperty("ChunkSize", 20);
            jsonObject.addProperty("ChunkStart", chunkStart);
            // Entity and EntityId come from stored preferences, not from the fragment arguments.
            jsonObject.addProperty("Entity", PrefUtils.getEntity(context));
            jsonObject.addProperty("EntityId", PrefUtils.getEntityId(context));

            Call<JsonObject> call = ApiClient.getInstance(context).getService()
                    .getParentNotices(AppUtils.getAuthToken(getActivity()), jsonObject);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (context == null) return;
                    hasMoreData = true;
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            if (!response.body().get("ShowNotices").isJsonNull()) {
                                JsonArray jsonArray = response.body().getAsJsonArray("ShowNotices");
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setLenient();
                                gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = gsonBuilder.create();
                                ArrayList<NoticeInfo> items = new ArrayList<>();
                                if (jsonArray.size() > 0) {
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        NoticeInfo info = gson.fromJson(jsonArray.get(i).getAsJsonObject(), NoticeInfo.class);
                                        items.add(info);
                                        if (chunkStart == -1 && jsonArray.size() < 10)
                                            hasMoreData = false;
                                        else hasMoreData = true;
                                        if (i == jsonArray.size() - 1) {
                                            chunkStart = info.getWorkId();
                                        }
                                    }
                                    // Appends like the other loaders, so a page arriving after a
                                    // reset starts the list over only because the caller cleared
                                    // the adapter.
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
                            Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                    }

                    // Dismissed whatever the outcome above, as long as the fragment is still
                    // attached.
                    if (progressDialog != null)
                        progressDialog.dismissDialog(context);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (context == null) return;
                    hasMoreData = true;
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (progressDialog != null)
                        progressDialog.dismissDialog(context);
                }
            });

        } else {
            // No request is made while offline, so a later scroll can try again.
            hasMoreData = true;
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("SetTextI18n")
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        adapter = new PreviousNoticeAdapter(context, new PreviousNoticeAdapter.OnNoticeClickListener() {
            @Override
            public void onNoticeClick(View v, NoticeInfo info, int position) {
                // Collects the notice fields that ViewDetailsActivity reads, under the same key
                // strings used elsewhere in this class.
                Bundle bundle = new Bundle();
                bundle.putString("MountCarmelGarshankar.intent.extra.TYPE", "NOTICE");
                bundle.putString(AppUtils.EXTRA_ITEM_ID, info.getId());
                // The length is checked on the raw value with runs of spaces collapsed, and quotes
                // are stripped only for parsing. A bare MM/dd/yyyy value is 10 characters and
                // passes. One that also carries an "hh:mm:ss a" time reaches 22 characters, so it
                // is not formatted and the DATE or SELECTED_DATE key is left out.
                if (isShortEnough(info.getDate().replaceAll(" +", " ")) && !TextUtils.isEmpty(info.getDate())) {
                    date = DateUtils.formatDate("MMM dd, yyyy",
                            DateUtils.parseDate("MM/dd/yyyy", info.getDate().replace("\"", "")).getTime());
                    bundle.putString("MountCarmelGarshankar.intent.extra.DATE", date);
                }
                // The selected date uses the same length rule but has no emptiness test. A value
                // that passes is parsed as MM/dd/yyyy and reformatted to MMM dd, yyyy.
                if (isShortEnough(info.getSelectedDate().replaceAll(" +", " "))) {
                    selectedDate = DateUtils.formatDate("MMM dd, yyyy",
                            DateUtils.parseDate("MM/dd/yyyy", info.getSelectedDate().replace("\"", "")).getTime());
                    bundle.putString("MountCarmelGarshankar.intent.extra.SELECTED_DATE", selectedDate);
                }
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
                bundle.putBoolean("MountCarmelGarshankar.intent.extra.is_delete", true);
                // The WorkId identifies the notice to the details screen. The same value also
                // serves as the paging cursor.
                bundle.putInt("MountCarmelGarshankar.intent.extra.WORK_ID", info.getWorkId());

                // Only user type 1 receives APPROVAL_STATUS true. Every other type receives false.
                if (PrefUtils.getUserType(context) == 1) {
                    bundle.putBoolean("MountCarmelGarshankar.intent.extra.APPROVAL_STATUS", true);
                } else {
                    bundle.putBoolean("MountCarmelGarshankar.intent.extra.APPROVAL_STATUS", false);
                }
                // Request code 102 is matched in onActivityResult, where RESULT_OK reloads the
                // list from the first page.
                startActivityForResult(new Intent(context, ViewDetailsActivity.class)
                        .putExtras(bundle), 102);
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);
        // mutate() gives this copy its own state, so the colour filter does not tint other uses of
        // the same notice drawable.
        Drawable d = ContextCompat.getDrawable(context, R.drawable.notice).getConstantState().newDrawable().mutate();
        // MULTIPLY blends the drawable's pixels with the given colour to produce the tint.
        d.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY)); // setting the color
        mImgHW.setBackground(d);
        // The empty-state text is fixed here and is not taken from string resources.
        mTxtEmpty.setText("Notice not found.");

        //add scroll listener while user reach in bottom load more will call
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Skips the request when the last response reported no further pages or a request
                // is still in flight.
                if (!hasMoreData) return;
                // The flag is cleared before the request, so further scroll events while it is in
                // flight do nothing. The response handler sets it again from the page it receives,
                // and a failed request sets it back.
                hasMoreData = false;
                // The parent route handles its own offline case and restores hasMoreData there.
                if (!TextUtils.isEmpty(parentId)) {
                    loadParentNotices(parentId);
                } else {
                    if (!canLoadMore) return;
                    if (NetworkUtils.isNetworkAvailable(context)) {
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
                        // No request was sent, so the flag is restored and a later scroll can try
                        // again.
                        hasMoreData = true;
                        Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The ids match the items added in onCreateOptionsMenu: 1 for info and 2 for create.
        int id = item.getItemId();
        switch (id) {
            case 1:
                // The cast requires the host context to be an AppCompatActivity, otherwise a
                // ClassCastException is thrown.
                FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                ArrayList<MenuOption> menus = new ArrayList<>();
                // The sheet offers a single option with an empty third argument.
                menus.add(new MenuOption(R.drawable.add_event, "Save to Calender", ""));
                OptionsBottomSheet bottomSheet = new OptionsBottomSheet(context, menus);
                bottomSheet.show(fragmentManager, "");
                break;
            case 2:
                Bundle bundle = new Bundle();
                // Opens FragmentHolderActivity, which selects NewNoticeFragment through frag_tag.
                // The result returns under request code 101.
                bundle.putInt("MountCarmelGarshankar.intent.extra.CLASS_ID", classId);
                // Here DATE is a boolean flag, while the details bundle puts a formatted string
                // under the same key.
                bundle.putBoolean("MountCarmelGarshankar.intent.extra.DATE", true);
                // The create screen receives canCreate as its is_admin value, not this fragment's
                // isAdmin.
                bundle.putBoolean("MountCarmelGarshankar.intent.extra.is_admin", canCreate);
                bundle.putString("MountCarmelGarshankar.intent.extra.frag_tag", NewNoticeFragment.FRAGMENT_TAG);
                bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", className);
                bundle.putInt("MountCarmelGarshankar.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                bundle.putString("MountCarmelGarshankar.intent.extra.TEACHER_ID", teacherId);
                startActivityForResult(new Intent(context, FragmentHolderActivity.class)
                        .putExtras(bundle), 101);
                return true;
        }

        // Item 1 breaks out of the switch and also reaches the superclass call, while item 2
        // returns true directly.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Accepts strings of up to 18 characters. For example, a 10-character MM/dd/yyyy value passes,
     * and one with a 12-character time appended (22 characters) does not.
     */
    private boolean isShortEnough(String dateStr) {
        return dateStr.length() <= 18;
    }

    /**
     * Reloads the list from the first page after the create screen (101) or the details screen
     * (102) returns. The routing is the same as in onCreateView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 101) {
                // For 101 only the presence of the RELOAD_STATE extra matters, not resultCode. A
                // null data intent throws here, and the outer catch absorbs the exception.
                if (!data.getExtras().containsKey(AppUtils.RELOAD_STATE)) return;
                if (!TextUtils.isEmpty(parentId)) {
                    // The cursor is reset and the adapter cleared before each load, because the
                    // loaders append and send the current chunkStart.
                    chunkStart = -1;
                    adapter.clearItems();
                    loadParentNotices(parentId);
                } else {
                    if (!canLoadMore) return;
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        // Shown for the user and teacher loaders, which do not show it themselves.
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
                        Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 102) {
                // For 102 the list is reloaded only on RESULT_OK. Any other result keeps the
                // current list.
                if (resultCode == Activity.RESULT_OK) {
                    chunkStart = -1;
                    // The adapter is cleared before the network check, so when offline the list
                    // stays empty after the toast.
                    adapter.clearItems();
                    if (!TextUtils.isEmpty(parentId)) {
                        loadParentNotices(parentId);
                        return;
                    }
                    if (NetworkUtils.isNetworkAvailable(context)) {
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
                        // Both the userTeacherId branch and the non-type-1 branch reach this
                        // single teacher call with the id they chose.
                        loadTeacherNotices(userId);
                    } else
                        Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a dialog left open by a pending request once the view is destroyed, so it does
        // not stay on screen after this fragment's view has gone.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
