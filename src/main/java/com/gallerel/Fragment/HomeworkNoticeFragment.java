/*
 * Shows one student's homework-type work items or notices in a paged vertical list, picking the
 * mode from the "extra_activity_from" argument. onCreateView reads the arguments, sets up the
 * empty-state image and text, builds both adapters, and requests the first page when the network
 * is up. An endless-scroll listener requests later pages, with canLoadMore as a gate. Each request
 * posts a JSON body whose ChunkStart cursor, chunkStart, is moved to the last item's work id once
 * a reply arrives. Tapping an item copies its fields into a Bundle and opens ViewDetailsActivity.
 * The info menu item opens a bottom sheet whose options depend on the mode and the user type.
 */
package com.gallerel.Fragment;

import android.annotation.SuppressLint;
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.gallerel.R;
import com.gallerel.adapter.BooleanTypeAdapter;
import com.gallerel.adapter.PreviousNoticeAdapter;
import com.gallerel.adapter.PreviousWorkAdapterNew;
import com.gallerel.api.ApiClient;
import com.gallerel.model.MenuOption;
import com.gallerel.model.NoticeInfo;
import com.gallerel.model.WorkInfo;
import com.gallerel.ui.ViewDetailsActivity;
import com.gallerel.ui.widget.OptionsBottomSheet;
import com.gallerel.utils.AppUtils;
import com.gallerel.utils.DateUtils;
import com.gallerel.utils.EndlessScrollListener;
import com.gallerel.utils.LoadingDialog;
import com.gallerel.utils.PrefUtils;

import core.network.NetworkUtils;
import core.ui.base.BaseFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Shared state across lifecycle, scroll and network callbacks: context, canLoadMore and chunkStart
 * are read and written from all three, so their order of updates decides paging.
 */
public class HomeworkNoticeFragment extends BaseFragment {
    /**
     * Created in onCreateView before setupRecyclerView, because the scroll listener shows it. It
     * is dismissed at the end of every network callback and in onDestroyView.
     */
    private LoadingDialog progressDialog;
    /**
     * These four view fields are assigned and later nulled by HomeworkNoticeFragment_ViewBinding,
     * matched by layout id.
     */
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    /**
     * activityFrom picks the mode: a case-insensitive match with "Homework" means work items,
     * anything else means notices. callFrom is sent as EffectiveText, and its comparison with
     * "ALL" sets the effective date.
     */
    private String activityFrom, callFrom;
    /**
     * Set in onAttach and nulled in onDetach. The network callbacks use the null value as their
     * signal to stop.
     */
    private Context context;
    /**
     * Hold the last dates formatted for a tapped notice, rewritten on each notice click.
     */
    private String date, selectedDate;
    /**
     * Cleared as soon as a scroll-triggered load starts, so further scroll events cannot queue
     * duplicate requests. It stays false until the reply comes back; a short first page or an
     * empty one ends paging.
     */
    private boolean canLoadMore = true;
    private PreviousNoticeAdapter previousNoticeAdapter;
    private PreviousWorkAdapterNew previousWorkAdapter;
    /**
     * Starts as the fragment's arguments. Each item click then replaces it with a new Bundle of
     * extras for the details screen.
     */
    private Bundle arguments;
    /**
     * -1 means no page has arrived yet. It drives the short-first-page check and the choice of
     * whether an empty reply shows the no-record layout. After every non-empty page it holds the
     * last item's work id.
     */
    private int chunkStart = -1;
    /**
     * Bundle.getInt returns 0 when the student id key is absent.
     */
    private int studentId;


    /**
     * Turns on the options menu so onCreateOptionsMenu and onOptionsItemSelected get called.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @SuppressLint("AlwaysShowAction")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds one untitled icon item with id 1 that always shows in the action bar.
        // onOptionsItemSelected matches on that id.
        menu.add(Menu.NONE, 1, 1, "").setIcon(R.drawable.info).
                setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_list, container, false);
        bindViews(v);
        // Optional keys are read only when present, so a missing key leaves the field null rather
        // than overwriting it.
        arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("extra_activity_from")) {
                activityFrom = arguments.getString("extra_activity_from");
            }
            if (arguments.containsKey("MountCarmelGarshankar.intent.extra.CALL_FROM")) {
                callFrom = arguments.getString("MountCarmelGarshankar.intent.extra.CALL_FROM");
            }
            studentId = arguments.getInt("MountCarmelGarshankar.intent.extra.STUDENT_ID");
        }

        // Precondition: "extra_activity_from" must be supplied, because activityFrom is
        // dereferenced here and in several later places.
        if (activityFrom.equalsIgnoreCase("Homework")) {
            // getConstantState().newDrawable().mutate() gives a private copy, so the color filter
            // does not tint other users of the same drawable resource.
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.homework).getConstantState().newDrawable().mutate();
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
            mImgHW.setBackground(drawable);
            mTxtEmpty.setText("Work not found.");
        } else {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.notice).getConstantState().newDrawable().mutate();
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
            mImgHW.setBackground(drawable);
            mTxtEmpty.setText("Notice not found.");
        }

        progressDialog = new LoadingDialog(context, "Please wait...");
        // Both adapters are built here. The mode decides which one is attached.
        setupRecyclerView();

        // The first page loads only when online. When offline, the list stays empty and a later
        // scroll can still trigger a load, because canLoadMore is still true.
        if (NetworkUtils.isNetworkAvailable(context)) {
            progressDialog.show();
            if (activityFrom.equalsIgnoreCase("Homework"))
                loadWorks();
            else
                loadNotices();
        } else {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
        return v;
    }


    /**
     * Builds the click handlers, the layout manager and the scroll-paging listener. It reads
     * activityFrom and progressDialog, so it must run after both are set.
     */
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);

        previousWorkAdapter = new PreviousWorkAdapterNew(new PreviousWorkAdapterNew.OnWorkClickListener() {
            @Override
            public void onWorkClick(View view, WorkInfo workInfo, int pos) {
                // Overwrites the arguments field. The fragment's own arguments have already been
                // read by this point.
                arguments = new Bundle();
                arguments.putString("MountCarmelGarshankar.intent.extra.TYPE", workInfo.getType());
                // Test items keep the time using "MMM dd yyyy hh:mma", while other types get only
                // "MMM dd, yyyy". The input must match "MM/dd/yyyy HH:mm:ss".
                try {
                    if (workInfo.getType().equalsIgnoreCase("Test"))
                        arguments.putString("MountCarmelGarshankar.intent.extra.DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", workInfo.getDateTime(), "MMM dd yyyy hh:mma"));
                    else
                        arguments.putString("MountCarmelGarshankar.intent.extra.DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", workInfo.getDateTime(), "MMM dd, yyyy"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (workInfo.getType().equalsIgnoreCase("Test"))
                        arguments.putString("MountCarmelGarshankar.intent.extra.SELECTED_DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", workInfo.getSelectedDateTime(), "MMM dd yyyy hh:mma"));
                    else
                        arguments.putString("MountCarmelGarshankar.intent.extra.SELECTED_DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", workInfo.getSelectedDateTime(), "MMM dd, yyyy"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                arguments.putString(AppUtils.EXTRA_ITEM_ID, workInfo.getId());
                arguments.putString("MountCarmelGarshankar.intent.extra.DESCRIPTION", workInfo.getDescription());
                arguments.putString("MountCarmelGarshankar.intent.extra.SUBJECT", workInfo.getSubject());
                arguments.putString("MountCarmelGarshankar.intent.extra.TEACHER", workInfo.getTeacher());
                arguments.putString("MountCarmelGarshankar.intent.extra.CLASS_NAME", workInfo.getClassName());
                arguments.putInt("MountCarmelGarshankar.intent.extra.WORK_ID", workInfo.getWorkId());
                arguments.putBoolean("MountCarmelGarshankar.intent.extra.is_work_submitted", workInfo.isWorkSubmitted());
                arguments.putInt("MountCarmelGarshankar.intent.extra.APPROVAL_STATUS", workInfo.getApprovalStatus());
                // Passes the mode string on as CALL_FROM, so the details screen knows it came from
                // the work list.
                arguments.putString("MountCarmelGarshankar.intent.extra.CALL_FROM", activityFrom);
                arguments.putBoolean("MountCarmelGarshankar.intent.extra.enable_comment", workInfo.isEnableComment());
                arguments.putBoolean("MountCarmelGarshankar.intent.extra.is_solution", workInfo.isSolution());
                arguments.putString(AppUtils.EXTRA_FILE_NAME, workInfo.getSolutionFileName());
                arguments.putString(AppUtils.EXTRA_ITEM_ID, workInfo.getId());
                arguments.putParcelableArrayList("MountCarmelGarshankar.intent.extra.IMAGES", workInfo.getImages());
                // Always sends an empty teacher id and is_admin false from this screen.
                arguments.putString("MountCarmelGarshankar.intent.extra.TEACHER_ID", "");
                arguments.putBoolean("MountCarmelGarshankar.intent.extra.is_admin", false);

                // Attachment and solution paths are added only when non-empty, so the receiver
                // sees a missing key rather than an empty string.
                if (!TextUtils.isEmpty(workInfo.getAttachmentPath()))
                    arguments.putString(AppUtils.EXTRA_ATTACHMENT_PATH, workInfo.getAttachmentPath());
                if (!TextUtils.isEmpty(workInfo.getSolutionPath()))
                    arguments.putString(AppUtils.EXTRA_SOLUTION_PATH, workInfo.getSolutionPath());

                startActivity(new Intent(context, ViewDetailsActivity.class).putExtras(arguments));
            }


        });
        // Notice clicks build a NOTICE-typed bundle. Dates in it use the "MM/dd/yyyy" input
        // format, not the date-time format used for work items.
        previousNoticeAdapter = new PreviousNoticeAdapter(context, new PreviousNoticeAdapter.OnNoticeClickListener() {
            @Override
            public void onNoticeClick(View view, NoticeInfo noticeInfo, int i) {
                arguments = new Bundle();
                arguments.putString("MountCarmelGarshankar.intent.extra.TYPE", "NOTICE");
                arguments.putString(AppUtils.EXTRA_ITEM_ID, noticeInfo.getId());

                if (!TextUtils.isEmpty(noticeInfo.getDate())) {
                    // Only values of 18 characters or fewer, after collapsing spaces, are
                    // reformatted and passed on. Longer values leave the extra out.
                    if (isShortText(noticeInfo.getDate().replaceAll(" +", " "))) {
                        // Double quotes are stripped before parsing. The result is reformatted to
                        // "MMM dd, yyyy" and also kept in the date field.
                        date = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", noticeInfo.getDate().replace("\"", "")).getTime());
                        arguments.putString("MountCarmelGarshankar.intent.extra.DATE", date);
                    }
                }
                // The selected date goes through the same 18-character length rule, but without
                // the emptiness check applied to the date above.
                if (isShortText(noticeInfo.getSelectedDate().replaceAll(" +", " "))) {
                    selectedDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", noticeInfo.getSelectedDate().replace("\"", "")).getTime());
                    arguments.putString("MountCarmelGarshankar.intent.extra.SELECTED_DATE", selectedDate);
                }
                arguments.putString("MountCarmelGarshankar.intent.extra.DESCRIPTION", noticeInfo.getDescription());
                // For notices, CALL_FROM is PreviousNoticeFragment's simple class name rather than
                // activityFrom.
                arguments.putString("MountCarmelGarshankar.intent.extra.CALL_FROM", PreviousNoticeFragment.class.getSimpleName());
                arguments.putParcelableArrayList("MountCarmelGarshankar.intent.extra.IMAGES", noticeInfo.getImages());
                arguments.putString("extra_entity_for", noticeInfo.getEntityFor());
                arguments.putBoolean("MountCarmelGarshankar.intent.extra.enable_comment", noticeInfo.isEnableComment());
                arguments.putBoolean("MountCarmelGarshankar.intent.extra.is_solution", false);
                arguments.putBoolean("MountCarmelGarshankar.intent.extra.is_admin", false);
                // The secondary image list goes under a separate extra key from the main images.
                arguments.putParcelableArrayList(AppUtils.EXTRA_ADDITIONAL_IMAGES, noticeInfo.getImages2());
                arguments.putString("extra_entity_for", noticeInfo.getEntityFor());
                arguments.putString("MountCarmelGarshankar.intent.extra.TEACHER_ID", "");
                arguments.putInt("MountCarmelGarshankar.intent.extra.WORK_ID", noticeInfo.getWorkId());
                // Only user type 3 gets APPROVAL_STATUS, and here it is a boolean true. The work
                // path sends an int under the same key.
                if (PrefUtils.getUserType(context) == 3)
                    arguments.putBoolean("MountCarmelGarshankar.intent.extra.APPROVAL_STATUS", true);

                startActivity(new Intent(context, ViewDetailsActivity.class).putExtras(arguments));
            }
        });
        // The same layout manager instance is given to EndlessScrollListener, which uses it to
        // detect when the list end is near.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Only one adapter is attached, while both stay alive. The load methods each update their
        // own adapter.
        mRecyclerView.setAdapter(activityFrom.equalsIgnoreCase("Homework") ? previousWorkAdapter : previousNoticeAdapter);
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (canLoadMore) {
                    canLoadMore = false;
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        progressDialog.show();
                        if (activityFrom.equalsIgnoreCase("Homework")) {
                            loadWorks();
                        } else {
                            loadNotices();
                        }
                    } else {
                        // No request is made while offline, so a later scroll can try again.
                        canLoadMore = true;
                        Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed here, because a reply arriving after the view is gone would
        // otherwise leave it on screen.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The context is cleared on detach. Callbacks that arrive later find it null and stop.
        context = null;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            // Precondition: the host activity must be an AppCompatActivity for this cast.
            FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
            ArrayList<MenuOption> options = new ArrayList<>();
            // The option count varies with mode and user type. Homework mode with a user type
            // other than 2 gives seven options. Notice mode with user type 2 gives only "Save to
            // Calender".
            if (activityFrom.equalsIgnoreCase("Homework")) {
                options.add(new MenuOption(R.drawable.ic_homework, "Homework", ""));

                options.add(new MenuOption(R.drawable.ic_test, "Test", ""));

                options.add(new MenuOption(R.drawable.ic_assignment, "Assignment", ""));
            }
            options.add(new MenuOption(R.drawable.add_event, "Save to Calender", ""));

            if (PrefUtils.getUserType(context) != 2) {
                options.add(new MenuOption(R.drawable.ic_waiting, "Pending for approval", ""));

                options.add(new MenuOption(R.drawable.ic_approved, "Approved", ""));

                options.add(new MenuOption(R.drawable.ic_not_approved, "Not Approved", ""));
            }

            // The sheet is shown with an empty tag. What the options do is left to
            // OptionsBottomSheet.
            OptionsBottomSheet optionSheet = new OptionsBottomSheet(context, options);
            optionSheet.show(fm, "");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests one page of notices and places it in previousNoticeAdapter. The reply updates
     * canLoadMore and chunkStart and dismisses the dialog.
     */
    public void loadNotices() {
        JsonObject params = new JsonObject();

        Calendar calendar = Calendar.getInstance();
        // Any callFrom other than "ALL" moves the effective date to tomorrow. "ALL" uses today.
        // callFrom must be non-null here.
        if (!callFrom.equalsIgnoreCase("ALL"))
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        String efDate = DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());

        // ChunkSize is added as the string "20" here, so it serializes as a JSON string. loadWorks
        // sends it as a number.
        params.addProperty("ChunkSize", "20");
        params.addProperty("ChunkStart", chunkStart);
        params.addProperty("DbCon", PrefUtils.getDbCon(context));
        params.addProperty("EffectiveDate", efDate);
        params.addProperty("EffectiveText", callFrom);
        params.addProperty("StudentId", studentId);
        params.addProperty("Entity", PrefUtils.getEntity(context));
        params.addProperty("EntityId", PrefUtils.getEntityId(context));

        // Retrofit delivers these callbacks on the Android main thread, so they can touch views
        // and toasts directly.
        ApiClient.getInstance(context).getService().getNotices(AppUtils.getAuthToken(getActivity()), params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (context == null) return;
                // Set again below from the page; a reply without one leaves paging open.
                canLoadMore = true;
                if (response.isSuccessful() && response.body() != null) {
                    // A Status other than "Success" shows the server's Message field as a toast
                    // and changes no list state.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON-null Notices field updates neither the list nor the cursor, and
                        // canLoadMore stays true from the line above.
                        if (!response.body().get("Notices").isJsonNull()) {
                            JsonArray noticeArray = response.body().getAsJsonArray("Notices");
                            // A fresh lenient Gson is built for each reply, with
                            // BooleanTypeAdapter handling primitive boolean fields of NoticeInfo.
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();
                            ArrayList<NoticeInfo> noticeInfoList = new ArrayList<>();
                            NoticeInfo noticeInfo;

                            // The last loop pass decides canLoadMore. A first page of 7 items ends
                            // with a size of 7 < 10, so paging stops. A first page of 15 ends
                            // true. On a later page chunkStart is no longer -1, so even a 3-item
                            // page leaves paging open until an empty reply.
                            if (noticeArray.size() > 0) {
                                for (int s = 0; s < noticeArray.size(); s++) {
                                    noticeInfo = gson.fromJson(noticeArray.get(s).getAsJsonObject(), NoticeInfo.class);
                                    noticeInfoList.add(noticeInfo);

                                    // A short first page means there is nothing more to load
                                    if (chunkStart == -1 && noticeInfoList.size() < 10)
                                        canLoadMore = false;
                                    else
                                        canLoadMore = true;

                                    // The cursor moves only on the final item, after its
                                    // canLoadMore check, so the whole first page is judged with
                                    // chunkStart still at -1.
                                    if (s == noticeArray.size() - 1)
                                        chunkStart = noticeInfo.getWorkId();
                                }
                                // The adapter receives only this reply's items.
                                previousNoticeAdapter.setNotices(noticeInfoList);
                                previousNoticeAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page closes paging. The no-record layout replaces the
                                // list only if it is the very first page, so earlier items remain
                                // visible otherwise.
                                canLoadMore = false;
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
                // Reached on every response path that passes the context check, so the dialog
                // shown before the request is always closed.
                if (progressDialog != null)
                    progressDialog.dismiss(context);

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null) return;
                // A failed request reopens paging, so the next scroll retries from the same
                // chunkStart.
                canLoadMore = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismiss(context);
            }
        });
    }

    /**
     * Mirrors loadNotices for work items: it reads the Works array, sends ChunkSize as a number,
     * and takes EntityId from getWorkEntityId.
     */
    public void loadWorks() {
        JsonObject params = new JsonObject();

        Calendar calendar = Calendar.getInstance();
        // As with notices, any callFrom but "ALL" shifts the effective date one day ahead.
        if (!callFrom.equalsIgnoreCase("ALL"))
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        String efDate = DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());

        params.addProperty("ChunkSize", 20);
        params.addProperty("ChunkStart", chunkStart);
        params.addProperty("DbCon", PrefUtils.getDbCon(context));
        params.addProperty("EffectiveDate", efDate);
        params.addProperty("EffectiveText", callFrom);
        params.addProperty("StudentId", studentId);
        params.addProperty("Entity", PrefUtils.getEntity(context));
        params.addProperty("EntityId", PrefUtils.getWorkEntityId(context));
        ApiClient.getInstance(context).getService().getWorks(AppUtils.getAuthToken(getActivity()), params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (context == null) return;
                // Set again below from the page; a reply without one leaves paging open.
                canLoadMore = true;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("Works").isJsonNull()) {
                            // The cursor for work items is also the last item's work id, read
                            // through getWorkId.
                            JsonArray workArray = response.body().getAsJsonArray("Works");
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();
                            ArrayList<WorkInfo> workInfoList = new ArrayList<>();
                            WorkInfo workInfo;

                            if (workArray.size() > 0) {
                                for (int s = 0; s < workArray.size(); s++) {
                                    workInfo = gson.fromJson(workArray.get(s).getAsJsonObject(), WorkInfo.class);
                                    workInfoList.add(workInfo);

                                    // A short first page means there is nothing more to load
                                    if (chunkStart == -1 && workInfoList.size() < 10)
                                        canLoadMore = false;
                                    else
                                        canLoadMore = true;

                                    if (s == workArray.size() - 1)
                                        chunkStart = workInfo.getWorkId();
                                }
                                // The adapter receives only this reply's items.
                                previousWorkAdapter.setWorks(workInfoList);
                                previousWorkAdapter.notifyDataSetChanged();
                            } else {
                                canLoadMore = false;
                                // Only an empty first page swaps the list for the no-record
                                // layout.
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
                if (progressDialog != null)
                    progressDialog.dismiss(context);

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null) return;
                canLoadMore = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismiss(context);
            }
        });
    }

    /**
     * True for 18 or fewer characters. A plain "MM/dd/yyyy" value of 10 characters passes, while a
     * 19-character value such as "MM/dd/yyyy HH:mm:ss" is skipped.
     */
    private boolean isShortText(String dateStr) {
        return dateStr.length() <= 18;
    }


}
