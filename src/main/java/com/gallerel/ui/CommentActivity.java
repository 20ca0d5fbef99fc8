/*
 * Shows the comments on one work item or notice and lets the user post, delete, reply to and edit
 * them. onCreate reads the intent extras into fields (dbCon, workId, teacherId, isAdmin,
 * callFrom), derives commentOn from callFrom, builds the adapter and then loads the list. onResume
 * loads it again, so returning from ReplyCommentActivity shows the latest replies and edits. Each
 * request builds a JsonObject body and sends it through ApiClient with the auth token. Posts and
 * deletes never change the adapter directly: on success they call loadComments, which replaces the
 * whole list. The shared loadingDialog is shown before a post or delete and hidden on every
 * response path.
 */
package com.gallerel.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gallerel.Fragment.ApprovedWorkFragment;
import com.gallerel.Fragment.PreviousHomeworkFragment;
import com.gallerel.R;
import com.gallerel.adapter.BooleanTypeAdapter;
import com.gallerel.adapter.CommentAdapter;
import com.gallerel.api.ApiClient;
import com.gallerel.model.CommentItem;
import com.gallerel.utils.AppUtils;
import com.gallerel.utils.DateUtils;
import com.gallerel.utils.LoadingDialog;
import com.gallerel.utils.PrefUtils;

import core.network.NetworkUtils;
import core.ui.base.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class CommentActivity extends BaseActivity {

    /**
     * Receives a separate, tinted copy of the comments drawable in onCreate, next to the "Comments
     * not found." text.
     */
    @BindView(R.id.imgHW)
    ImageView mImgHW;
    @BindView(R.id.txtEmpty)
    TextView mTxtEmpty;
    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Bound to the txtNoRecord id even though it is a RelativeLayout; loadComments always shows
     * either this view or mRecyclerView, never both.
     */
    @BindView(R.id.txtNoRecord)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.action_bar_toolbar)
    Toolbar mActionBarToolbar;
    @BindView(R.id.edit_text_add_comment)
    EditText mEdtAddComment;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.imgAddComment)
    ImageView mImgAddComment;

    /**
     * callFrom is "" when no extras, or no CALL_FROM, arrive, so the work/notice check in onCreate
     * has a value. commentOn is set once in onCreate to "work" or "notice", and every request
     * sends it.
     */
    private String callFrom = "", teacherId, dbCon, commentOn = "", classId;
    /**
     * Created in onCreate before the first loadComments; the callbacks still check it for null
     * before hiding it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Read with getInt from the WORK_ID extra, so it is 0 when that key is missing; sent as "Id"
     * by submitComment and loadComments.
     */
    private int workId;
    /**
     * Mirrors the checkbox through its listener. Each successful load checks the box again, so
     * after a post the next comment defaults to public.
     */
    private boolean isPublic = true;
    /**
     * Found with findViewById rather than bound. It must be assigned before any loadComments
     * response arrives, because the success path calls setChecked on it.
     */
    private CheckBox isPublicCheckBox;
    /**
     * Starts as an empty list handed to the adapter in setupRecyclerView; each non-empty load
     * replaces it with a new list.
     */
    private ArrayList<CommentItem> comments;
    private CommentAdapter commentAdapter;
    /**
     * From the is_admin extra; false when that key is absent. When true, submitComment posts as
     * teacherId with UserTypeId 3, and the flag is passed on to ReplyCommentActivity.
     */
    private boolean isAdmin;
    /**
     * Set to true when the comment_from extra key is present, whatever its value; it alone decides
     * whether the info menu item is added.
     */
    private boolean fromComment = false;

    /**
     * Holds the launching intent's extras after onCreate, and is replaced by a fresh bundle when
     * the info menu item opens the notice screen.
     */
    private Bundle extras = new Bundle();

    /**
     * Supplies R.layout.activity_comment as this screen's layout id.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }


    /**
     * Sends the edit box text as typed, untrimmed; onClick has already rejected blank text. The
     * box is cleared and the list reloaded only when both Status and Message report success.
     */
    public void submitComment() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        // Shown only after the network check, so the early return never leaves the dialog on
        // screen.
        loadingDialog.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Comment", mEdtAddComment.getText().toString());
        jsonObject.addProperty("CommentOn", commentOn);
        jsonObject.addProperty("DbCon", dbCon);
        jsonObject.addProperty("Id", workId);
        // Only user type 2 may choose visibility; other comments are always public
        jsonObject.addProperty("IsPublic", PrefUtils.getUserType(this) == 2 ? isPublic : true);
        // Example: isAdmin true sends the teacherId extra with type 3, whatever the stored user
        // type. A non-admin with stored type 2 sends the stored teacher id and 2. Any other
        // non-admin sends the stored user id and its own type.
        int type;
        if (isAdmin) {
            jsonObject.addProperty("LoggedInId", teacherId);
            type = 3;
        } else {
            jsonObject.addProperty("LoggedInId", PrefUtils.getUserType(this) == 2 ?
                    PrefUtils.getTeacherId(this) : PrefUtils.getUserId(this));
            type = PrefUtils.getUserType(this);
        }
        jsonObject.addProperty("UserTypeId", type);
        jsonObject.addProperty("SchoolCode", PrefUtils.getSchoolCode(this));
        jsonObject.addProperty("SchoolId", PrefUtils.getSchoolId(this));
        jsonObject.addProperty("StudentId", PrefUtils.getStudentId(this));

        // Retrofit runs this callback on the main thread, so it can update views and show toasts
        // directly.
        ApiClient.getInstance(this).getApi().postComment(AppUtils.getAuthToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (null != loadingDialog) {
                            loadingDialog.hide(CommentActivity.this);
                        }
                        // Both keys must be present, and both values must match
                        // case-insensitively. For example, Status "success" with Message "Saved"
                        // takes the else branch: it toasts "Saved" and keeps the typed text.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success") && response.body().get("Message").getAsString().equalsIgnoreCase("SUCCESS")) {
                            // Clearing the box makes the text watcher switch the send icon back to
                            // grey before the list reloads.
                            mEdtAddComment.setText("");
                            loadComments();
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (null != loadingDialog) {
                            loadingDialog.hide(CommentActivity.this);
                        }
                        Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (null != loadingDialog) {
                        loadingDialog.hide(CommentActivity.this);
                    }
                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (null != loadingDialog) {
                    loadingDialog.hide(CommentActivity.this);
                }
                Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Does no network check of its own; the adapter's delete dialog checks first. Success needs
     * only Status to read "Success", then shows a fixed toast and reloads the list.
     */
    public void deleteComment(String id) {
        loadingDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("CommentId", id);
        jsonObject.addProperty("CommentOn", commentOn);
        jsonObject.addProperty("DbCon", dbCon);
        // Uses the stored user type and id whatever the value of isAdmin, unlike submitComment.
        jsonObject.addProperty("LoggedInId", PrefUtils.getUserType(this) == 2 ? PrefUtils.getTeacherId(this) : PrefUtils.getUserId(this));
        jsonObject.addProperty("UserTypeId", PrefUtils.getUserType(this));
        ApiClient.getInstance(this).getApi().deleteComment(AppUtils.getAuthToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (null != loadingDialog) {
                            loadingDialog.hide(CommentActivity.this);
                        }
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(getApplicationContext(), "Comment deleted successfully.", Toast.LENGTH_SHORT).show();
                            loadComments();
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (null != loadingDialog) {
                            loadingDialog.hide(CommentActivity.this);
                        }
                        Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (null != loadingDialog) {
                        loadingDialog.hide(CommentActivity.this);
                    }
                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (null != loadingDialog) {
                    loadingDialog.hide(CommentActivity.this);
                }
                Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as deleteComment, but the id is sent as SubCommentId and comes from a reply's
     * SubId in the adapter callback.
     */
    public void deleteSubComment(String id) {
        loadingDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("SubCommentId", id);
        jsonObject.addProperty("CommentOn", commentOn);
        jsonObject.addProperty("DbCon", dbCon);
        jsonObject.addProperty("LoggedInId", PrefUtils.getUserType(this) == 2 ? PrefUtils.getTeacherId(this) : PrefUtils.getUserId(this));
        jsonObject.addProperty("UserTypeId", PrefUtils.getUserType(this));
        ApiClient.getInstance(this).getApi().deleteSubComment(AppUtils.getAuthToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (null != loadingDialog) {
                            loadingDialog.hide(CommentActivity.this);
                        }
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(getApplicationContext(), "Comment deleted successfully.", Toast.LENGTH_SHORT).show();
                            loadComments();
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (null != loadingDialog) {
                            loadingDialog.hide(CommentActivity.this);
                        }
                        Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (null != loadingDialog) {
                        loadingDialog.hide(CommentActivity.this);
                    }
                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (null != loadingDialog) {
                    loadingDialog.hide(CommentActivity.this);
                }
                Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Never shows the loading dialog itself; it only hides one left open, and it clears the swipe
     * spinner on every response path. The no-network return leaves the spinner as it was.
     */
    public void loadComments() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("CommentOn", commentOn);
        jsonObject.addProperty("DbCon", dbCon);
        jsonObject.addProperty("Id", workId);
        // Only user type 3 sends the stored user id; every other type, including 2, sends the
        // stored teacher id.
        jsonObject.addProperty("LoggedInId", (PrefUtils.getUserType(this) == 3) ?
                PrefUtils.getUserId(this) : PrefUtils.getTeacherId(this));
        jsonObject.addProperty("UserTypeId", PrefUtils.getUserType(this));

        ApiClient.getInstance(this).getApi().getComments(AppUtils.getAuthToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            // Checking the box here fires its listener, which resets isPublic to
                            // true.
                            isPublicCheckBox.setChecked(true);
                            JsonArray jsonArray = new JsonArray();
                            // A JSON null "Comments" keeps the empty array, so the no-record
                            // branch runs.
                            if (!response.body().get("Comments").isJsonNull()) {
                                jsonArray = response.body().getAsJsonArray("Comments");
                            }
                            // In the empty case the adapter keeps its previous items; only the
                            // visibility changes.
                            if (jsonArray.size() > 0) {
                                comments = new ArrayList<>();
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                // Lenient parsing, plus BooleanTypeAdapter registered for
                                // primitive boolean, controls how CommentItem's boolean fields are
                                // read from the server JSON.
                                gsonBuilder.setLenient();
                                gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = gsonBuilder.create();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JsonObject commentObject = jsonArray.get(i).getAsJsonObject();
                                    CommentItem commentItem = gson.fromJson(commentObject, CommentItem.class);
                                    // Runs of whitespace in the raw date collapse to single spaces
                                    // first, so the value can match the single-spaced input
                                    // pattern. The result is then converted to the display
                                    // pattern, which has a comma and two spaces before the time.
                                    commentItem.setDate(DateUtils.convertDate("MMM dd yyyy hh:mma", commentItem.getDate().replaceAll("\\s+", " "), "MMM dd, yyyy  hh:mmaa"));
                                    // Replies are kept as raw JSON text
                                    commentItem.setReply(commentObject.get("Reply").getAsJsonPrimitive().toString());
                                    comments.add(commentItem);
                                }

                                // Clearing before adding makes each load replace the adapter
                                // contents instead of appending to them.
                                commentAdapter.clearItems();
                                commentAdapter.addItems(comments);
                                commentAdapter.notifyDataSetChanged();
                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                mLayoutNoRecord.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                            if (null != loadingDialog) {
                                loadingDialog.hide(CommentActivity.this);
                            }
                            // Stops the pull-to-refresh spinner once the list has been updated.
                            mSwipeLayout.setRefreshing(false);
                        } else {
                            // This branch closes the dialog with dismiss, guarded by isShowing,
                            // instead of hide(activity) as the other branches do.
                            if (null != loadingDialog && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            mSwipeLayout.setRefreshing(false);
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (null != loadingDialog) {
                            loadingDialog.hide(CommentActivity.this);
                        }
                        mSwipeLayout.setRefreshing(false);
                        Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (null != loadingDialog) {
                        loadingDialog.hide(CommentActivity.this);
                    }
                    mSwipeLayout.setRefreshing(false);
                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (null != loadingDialog) {
                    loadingDialog.hide(CommentActivity.this);
                }
                mSwipeLayout.setRefreshing(false);
                Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Passed to setDistanceToTriggerSync in onCreate; subclasses can override it.
     */
    protected int getSwipeTriggerDistance() {
        return 0;
    }

    /**
     * Pull-to-refresh handler: it runs the applySwipeLayout hook and then reloads the whole list.
     */
    protected void refreshComments() {
        applySwipeLayout(mSwipeLayout);
        loadComments();
    }

    /**
     * Hook that does nothing here; refreshComments calls it before each reload.
     */
    protected void applySwipeLayout(SwipeRefreshLayout mSwipeLayout) {

    }

    /**
     * Must run after comments is initialised and before loadComments, because the load callback
     * fills commentAdapter.
     */
    public void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        commentAdapter = new CommentAdapter(this, new CommentAdapter.CommentActionListener() {
            @Override
            public void onDeleteClick(View view, CommentItem item, int parentPosition) {
                // Only the textDeleteComment view opens the confirm dialog; clicks on other views
                // are ignored here.
                if (view.getId() == R.id.textDeleteComment) {
                    new android.app.AlertDialog.Builder(CommentActivity.this)
                            .setTitle("Confirm")
                            .setMessage("Do you want to delete comment ?")
                            .setNegativeButton("No", null)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    if (NetworkUtils.isNetworkAvailable(CommentActivity.this)) {
                                        deleteComment(item.getId());
                                    } else {
                                        Toast.makeText(CommentActivity.this, "No network connection.Please try again.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .create()
                            .show();
                }

            }

            @Override
            public void onActionClick(View view, CommentItem item, int position, View giveReply, String replyId, String parentId, JsonObject subComment) {
                Intent intent;
                switch (view.getId()) {

                    case R.id.textReplyComment:
                        intent = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        // comment_from is true for a reply and false for an update. The update
                        // case also omits is_admin and TEACHER_ID, so ReplyCommentActivity gets no
                        // values for them from this screen.
                        intent.putExtra("MountCarmelGarshankar.intent.extra.comment_from", true);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.name", item.getUser().getName());
                        intent.putExtra("MountCarmelGarshankar.intent.extra.comment_name", item.getCommentText());
                        intent.putExtra(AppUtils.EXTRA_PHOTO_PATH, item.getUser().getPhoto(CommentActivity.this));
                        intent.putExtra("MountCarmelGarshankar.intent.extra.CALL_FROM", commentOn);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.dbcon", dbCon);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.ID", item.getId());
                        intent.putExtra("MountCarmelGarshankar.intent.extra.is_admin", isAdmin);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.TEACHER_ID", teacherId);
                        break;
                    case R.id.textUpdateComment:
                        intent = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.comment_from", false);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.name", item.getUser().getName());
                        intent.putExtra("MountCarmelGarshankar.intent.extra.comment_name", item.getCommentText());
                        intent.putExtra(AppUtils.EXTRA_PHOTO_PATH, item.getUser().getPhoto(CommentActivity.this));
                        intent.putExtra("MountCarmelGarshankar.intent.extra.CALL_FROM", commentOn);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.dbcon", dbCon);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.ID", item.getId());
                        break;
                    case R.id.textDeleteCommentRep:
                        new android.app.AlertDialog.Builder(CommentActivity.this)
                                .setTitle("Confirm")
                                .setMessage("Do you want to delete comment ?")
                                .setNegativeButton("No", null)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        if (NetworkUtils.isNetworkAvailable(CommentActivity.this)) {
                                            // The reply JSON must contain a non-null SubId,
                                            // because getAsString is called on it directly.
                                            deleteSubComment(subComment.get("SubId").getAsString());
                                        } else {
                                            Toast.makeText(CommentActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .create()
                                .show();
                        return;
                    case R.id.textEditCommentRep:
                        String photo = "";
                        String name = "";
                        String replyID = "";
                        // When SubUserDetails is JSON null, photo, name and replyID all stay "",
                        // so the ID extra is empty even if the reply has a SubId.
                        if (!subComment.get("SubUserDetails").isJsonNull()) {
                            JsonObject otherDetails = subComment.get("SubUserDetails").getAsJsonObject();
                            photo = !otherDetails.get("PhotoPath").isJsonNull() ? otherDetails.get("PhotoPath").getAsString() : "";
                            name = !otherDetails.get("Name").isJsonNull() ? otherDetails.get("Name").getAsString() : "";
                            replyID = !subComment.get("SubId").isJsonNull() ? subComment.get("SubId").getAsString() : "";
                        }
                        intent = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.name", name);
                        // SubCommentText is read without a null check, so the reply JSON must
                        // carry it.
                        intent.putExtra("MountCarmelGarshankar.intent.extra.comment_name", subComment.get("SubCommentText").getAsString());
                        intent.putExtra(AppUtils.EXTRA_PHOTO_PATH, photo);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.CALL_FROM", commentOn);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.ID", replyID);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.is_subcomment", true);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.is_admin", isAdmin);
                        intent.putExtra("MountCarmelGarshankar.intent.extra.TEACHER_ID", teacherId);
                        CommentActivity.this.startActivity(intent);
                        return;
                    default:
                        return;
                }
                CommentActivity.this.startActivity(intent);
            }
        });
        // With stack-from-end, the list is laid out from the bottom: a short list sits at the
        // bottom of the view, and the view opens at the last item.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        ((LinearLayoutManager) mLayoutManager).setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        commentAdapter.addItems(comments);
        mRecyclerView.setAdapter(commentAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    /**
     * Four color resource ids passed to setColorSchemeResources in onCreate for the refresh
     * spinner; subclasses can override them.
     */
    protected int[] getSwipeColors() {
        return new int[]{
                R.color.theme_primary,
                R.color.theme_primary,
                R.color.theme_primary_dark,
                R.color.theme_primary};
    }

    /**
     * The only path to submitComment. Text that is only whitespace is rejected with a toast, and
     * the keyboard is hidden before the post starts.
     */
    @OnClick(R.id.imgAddComment)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgAddComment:
                if (!TextUtils.isEmpty(mEdtAddComment.getText().toString().trim())) {

                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(
                            mEdtAddComment.getWindowToken(),
                            0);
                    submitComment();
                } else {
                    Toast.makeText(CommentActivity.this, "Please enter the comment.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The order matters. Views are bound first, then extras fill the request fields, commentOn is
     * derived, and the dialog, list, adapter and checkbox exist before the first load is sent.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
            mActionBarToolbar.setTitle("Comments");
        }

        // newDrawable().mutate() gives an independent copy, so the color filter does not tint
        // other uses of the same drawable resource.
        Drawable drawableHW = ContextCompat.getDrawable(this, R.drawable.comments).getConstantState().newDrawable().mutate();
        drawableHW.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
        // API 16 and above sets the tinted copy as the view background; older versions set it as
        // the image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mImgHW.setBackground(drawableHW);
        } else {
            mImgHW.setImageDrawable(drawableHW);
        }
        mTxtEmpty.setText("Comments not found.");

        extras = getIntent().getExtras();
        // With no extras at all, dbCon and teacherId stay null, workId stays 0, callFrom stays ""
        // and commentOn becomes "notice".
        if (extras != null) {
            isAdmin = extras.containsKey("MountCarmelGarshankar.intent.extra.is_admin") ?
                    extras.getBoolean("MountCarmelGarshankar.intent.extra.is_admin") : false;

            if (extras.containsKey("MountCarmelGarshankar.intent.extra.TEACHER_ID"))
                teacherId = extras.getString("MountCarmelGarshankar.intent.extra.TEACHER_ID");

            // Falls back to the stored database connection value only when extras exist but lack
            // the dbcon key.
            dbCon = extras.containsKey("MountCarmelGarshankar.intent.extra.dbcon") ?
                    extras.getString("MountCarmelGarshankar.intent.extra.dbcon") : PrefUtils.getDbCon(this);

            if (extras.containsKey("MountCarmelGarshankar.intent.extra.comment_from"))
                fromComment = true;

            if (extras.containsKey("MountCarmelGarshankar.intent.extra.CLASS_ID"))
                classId = extras.getString("MountCarmelGarshankar.intent.extra.CLASS_ID");

            // Bundle.getString with a default returns "" for a missing key or a null value, so
            // callFrom is never null when it is compared below.
            callFrom = extras.getString("MountCarmelGarshankar.intent.extra.CALL_FROM", "");
            workId = extras.getInt("MountCarmelGarshankar.intent.extra.WORK_ID");
        }


        // Work screens comment on the work item, everything else on a notice
        if (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase(PreviousHomeworkFragment.class.getSimpleName()) || !TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase(ApprovedWorkFragment.class.getSimpleName())
                || callFrom.equalsIgnoreCase("work") || callFrom.equalsIgnoreCase("Homework")) {
            commentOn = "work";
        } else {
            commentOn = "notice";
        }

        // Created before loadComments so that later hide calls have a dialog to act on.
        loadingDialog = new LoadingDialog(this, "Please wait...");
        comments = new ArrayList<>();
        setupRecyclerView();


        // Assigned after setupRecyclerView but before loadComments, which calls setChecked on it
        // when a load succeeds.
        isPublicCheckBox = findViewById(R.id.chkIsPublic);

        isPublicCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isPublic = isChecked;
            }
        });

        // Only user type 2 sees the checkbox, which matches submitComment sending isPublic only
        // for that type.
        if (PrefUtils.getUserType(this) == 2) {
            isPublicCheckBox.setVisibility(View.VISIBLE);
        }else {
            isPublicCheckBox.setVisibility(View.GONE);
        }

        // The keyboard stays hidden when the screen opens, and the window resizes when it appears
        // so the input row stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mEdtAddComment.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tests the untrimmed text, so spaces alone show the active icon, even though
                // onClick will reject them.
                mImgAddComment.setImageResource(s.toString().isEmpty() ? R.drawable.ic_approved_grey : R.drawable.ic_approved);
            }
        });


        // First load of the list; onResume also loads it on every return to this screen.
        loadComments();

        if (null != mSwipeLayout) {
            mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshComments();
                }
            });


            // On KitKat and later the refresh spinner starts at offset 0 and ends at 200 pixels,
            // set in absolute rather than relative terms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mSwipeLayout.setProgressViewOffset(false, 0, 200);
            }
            mSwipeLayout.setColorSchemeResources(getSwipeColors());
            mSwipeLayout.setDistanceToTriggerSync(getSwipeTriggerDistance());
        }
    }

    /**
     * Adds item id 1, with an empty title and the info icon, always shown as an action, but only
     * when fromComment is set.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        int groupId = Menu.NONE;
        int notice = 1, order = 1;

        if (fromComment)
            menu.add(groupId, notice, order, "").setIcon(getResources().getDrawable(R.drawable.info)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    /**
     * Hides the dialog before super.onDestroy so it is not left attached to the finishing
     * activity's window.
     */
    @Override
    protected void onDestroy() {
        if (loadingDialog != null)
            loadingDialog.hide(this);
        super.onDestroy();
    }

    /**
     * Item 1 opens NotificationViewActivity with a fixed ID of "1" and notice type "Notice".
     * classId may be null when no CLASS_ID extra was given. Home finishes this screen, and every
     * item still reaches super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 1:
                Intent noticeIntent = new Intent(CommentActivity.this, NotificationViewActivity.class);
                extras = new Bundle();
                extras.putString("MountCarmelGarshankar.intent.extra.ID", String.valueOf(1));
                extras.putString("MountCarmelGarshankar.intent.extra.NOTICE_TYPE", "Notice");
                extras.putString("MountCarmelGarshankar.intent.extra.comment_from", "message");
                extras.putString("MountCarmelGarshankar.intent.extra.CLASS_ID", classId);
                extras.putString("MountCarmelGarshankar.intent.extra.SUBID", PrefUtils.getSchoolId(this));
                extras.putString("MountCarmelGarshankar.intent.extra.STUDENT_ID", PrefUtils.getStudentId(this));
                startActivity(noticeIntent.putExtras(extras));
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    /**
     * Reloads on every resume, so changes made in ReplyCommentActivity appear when the user comes
     * back.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadComments();
    }
}
