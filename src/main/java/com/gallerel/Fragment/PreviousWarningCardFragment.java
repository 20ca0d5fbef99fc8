/*
 * A fragment that lists previously issued warning cards of one card type, fetched from the server.
 * onCreateView reads the caller, teacher and student ids, database connection, card type and an
 * optional student record from the arguments. It then picks the student or teacher adapter and
 * starts loadWarningCards. loadWarningCards picks one of four endpoints by caller, parses the
 * returned WarningCards with Gson, and either fills the adapter or shows the no-record layout. The
 * context field is set in onAttach and cleared in onDetach, and callbacks use it to tell whether
 * the fragment is still attached. Coming back from the detail or new-card screen with RESULT_OK
 * reloads the list.
 */
package com.gallerel.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gallerel.R;
import com.gallerel.adapter.BooleanTypeAdapter;
import com.gallerel.adapter.PreviousWarningCardStudentAdapter;
import com.gallerel.adapter.PreviousWarningCardTeacherListAdapter;
import com.gallerel.api.ApiClient;
import com.gallerel.db.DbSettings;
import com.gallerel.model.StudentRecord;
import com.gallerel.model.WarningCard;
import com.gallerel.ui.FragmentHolderActivity;
import com.gallerel.ui.WarningCardDetailActivity;
import com.gallerel.utils.AppUtils;
import com.gallerel.utils.LoadingDialog;
import com.gallerel.utils.PrefUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import core.network.NetworkUtils;
import core.ui.base.BaseFragment;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviousWarningCardFragment extends BaseFragment implements View.OnClickListener {

    public static String TAG = "PreviousWarningCardFragment";
    /**
     * These view fields are assigned when the layout is bound in onCreateView and stay unset until
     * then.
     */
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerPreviousCard;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.txtAdmissionCode)
    TextView mTxtAdmissionNo;
    @BindView(R.id.txtName)
    TextView mTxtName;
    @BindView(R.id.txtClass)
    TextView mTxtClass;
    @BindView(R.id.layoutStudentDetail)
    LinearLayout mLayoutStudentDetail;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;

    /**
     * The caller decides the adapter, the endpoint, the header visibility and the add icon. It is
     * compared case-insensitively with "Teacher", "Student", "IssueStudentCard" and "Dashboard";
     * any other value, including this empty default, takes the last endpoint branch.
     */
    private String callFrom = "";
    private String teacherId = "";
    /**
     * Defaults to "W" unless the card_type argument overrides it. It is sent as CardType and
     * forwarded to the detail and new-card screens.
     */
    private String cardType = "W";
    private String studentId = "";
    /**
     * The raw connection argument, which stays null when not passed. It shadows the local of the
     * same name in loadWarningCards, so the code there uses this.dbCon explicitly.
     */
    private String dbCon;
    /**
     * Comes from the diary_item argument. It fills the header fields and gives the StudentId for
     * the IssueStudentCard request.
     */
    private StudentRecord studentDetail;
    private PreviousWarningCardTeacherListAdapter teacherAdapter;
    private PreviousWarningCardStudentAdapter studentAdapter;
    private LoadingDialog progressDialog;
    private Context context;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed with the view, so it does not outlive the layout it belongs to.
        if (progressDialog != null) {
            progressDialog.dismiss(context);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; callbacks arriving later see a null context and stop.
        context = null;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item 1 is the add icon created in onCreateOptionsMenu, which is only shown for the
        // "Student" caller when the user role is 1.
        if (item.getItemId() == 1) {
            // Opens NewWarningCardFragment in FragmentHolderActivity, passing this list's caller,
            // card type and student id along.
            Intent intent = new Intent(getActivity(), FragmentHolderActivity.class);
            intent.putExtra("MountCarmelGarshankar.intent.extra.frag_tag", NewWarningCardFragment.TAG);
            intent.putExtra("MountCarmelGarshankar.intent.extra.CALL_FROM", callFrom);
            intent.putExtra("MountCarmelGarshankar.intent.extra.card_type", cardType);
            intent.putExtra("MountCarmelGarshankar.intent.extra.STUDENT_ID", studentId);
            intent.putExtra("MountCarmelGarshankar.intent.extra.IS_FINISH", true);
            // Request code 102 makes onActivityResult reload the list when the new card screen
            // returns RESULT_OK.
            startActivityForResult(intent, 102);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends a single request and replaces the shown list when the answer arrives. It needs context
     * from onAttach and the dialog and adapters from onCreateView, and it can be called again to
     * reload.
     */
    public void loadWarningCards() {
        // Without a network the current list stays as it is and no dialog is shown.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        // progressDialog is created in onCreateView, so this must not run before the view is created.
        progressDialog.show();
        // The base request has DbCon, Id set to teacherId, and CardType; some branches below add
        // StudentId or replace Id.
        JsonObject object = new JsonObject();
        String dbCon = PrefUtils.getDbCon(context);
        // A connection passed in the arguments replaces the stored one unless it is "-1"
        if (this.dbCon != null && !this.dbCon.equalsIgnoreCase("-1")) {
            dbCon = new DbSettings().getDbCon(context, this.dbCon);
        }
        object.addProperty("DbCon", dbCon);
        object.addProperty("Id", teacherId);
        object.addProperty("CardType", cardType);
        final Call<JsonObject> call;
        // The IssueStudentCard branch reads studentDetail, so that caller must pass a student
        // record in the arguments; the fallback ("Dashboard") takes the STUDENT_ID argument.
        if (callFrom.equalsIgnoreCase("Teacher")) {
            call = ApiClient.getInstance(context).getApi().getWarningCardsForTeacher(AppUtils.getToken(getActivity()), object);
        } else if (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase("IssueStudentCard")) {
            object.addProperty("StudentId", studentDetail.getStudentId());
            call = ApiClient.getInstance(context).getApi().getIssuedStudentWarningCards(AppUtils.getToken(getActivity()), object);
        } else if (callFrom.equalsIgnoreCase("Student")) {
            // Adding "Id" again replaces the teacherId value set above with the student's id.
            object.addProperty("Id", studentId);
            call = ApiClient.getInstance(context).getApi().getWarningCardsForStudent(AppUtils.getToken(getActivity()), object);
        } else {
            // Here studentId must be numeric text, e.g. "42" is sent as the number 42. Any other
            // text makes parseInt throw before the request is sent.
            object.addProperty("StudentId", Integer.parseInt(studentId));
            call = ApiClient.getInstance(context).getApi().getWarningCardsForStudentIssue(AppUtils.getToken(getActivity()), object);
        }
        // The request runs asynchronously, and Retrofit delivers these callbacks on the main
        // thread.
        call.enqueue(new Callback<JsonObject>() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (context == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    // The body must carry a Status string; "Success" in any letter case goes on to
                    // read the cards.
                    String status = response.body().get("Status").getAsString();
                    if (status.equalsIgnoreCase("Success")) {
                        // A JSON null WarningCards leaves the list and the no-record layout
                        // unchanged; only the dialog is dismissed.
                        if (!response.body().get("WarningCards").isJsonNull()) {
                            JsonArray warningCardsArray = response.body().getAsJsonArray("WarningCards");

                            // The Gson instance is lenient, and primitive boolean fields of
                            // WarningCard are read through BooleanTypeAdapter.
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();

                            ArrayList<WarningCard> warningCardList = new ArrayList<>();
                            // Each array element becomes one WarningCard, kept in server order.
                            if (warningCardsArray != null && warningCardsArray.size() > 0) {
                                for (int i = 0; i < warningCardsArray.size(); i++) {
                                    warningCardList.add(gson.fromJson(warningCardsArray.get(i).getAsJsonObject(), WarningCard.class));
                                }
                                // This matches the adapter attached in onCreateView; other callers
                                // fill neither adapter but still hide the no-record layout.
                                if (callFrom.equalsIgnoreCase("Student") || callFrom.equalsIgnoreCase("IssueStudentCard") || callFrom.equalsIgnoreCase("Dashboard")) {
                                    studentAdapter.clear();
                                    studentAdapter.addAll(warningCardList);
                                } else if (callFrom.equalsIgnoreCase("Teacher")) {
                                    teacherAdapter.clear();
                                    teacherAdapter.addAll(warningCardList);
                                }
                                mLayoutNoRecord.setVisibility(View.GONE);
                            } else {
                                // "Dashboard" keeps whatever empty text the layout already has.
                                if (callFrom.equalsIgnoreCase("Student") || callFrom.equalsIgnoreCase("Teacher")
                                        || callFrom.equalsIgnoreCase("IssueStudentCard")) {
                                    mTxtEmpty.setText("No card issued.");
                                }
                                mLayoutNoRecord.setVisibility(View.VISIBLE);
                                // Both adapters are cleared, so no cards from an earlier load stay.
                                teacherAdapter.clear();
                                studentAdapter.clear();
                            }
                        }
                    } else {

                        // A non-success status shows the server's Message and leaves the list
                        // untouched.
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An HTTP error or an empty body shows the HTTP reason phrase instead.
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
                // Every answered path dismisses the dialog once the fragment is known to be
                // attached.
                if (progressDialog != null) {
                    progressDialog.dismiss(context);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // After detach nothing is shown. The dialog was already dismissed in
                // onDestroyView, which runs before onDetach.
                if (context == null) return;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(context);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // && binds tighter than ||, so this reads as (101 and OK) or (102 and OK). Code 101 comes
        // from either detail screen and 102 from the new-card screen, and any other result is
        // ignored.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK || requestCode == 102 && resultCode == Activity.RESULT_OK) {
            loadWarningCards();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This context is used by every request, toast and the loading dialog until onDetach
        // clears it.
        this.context = context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (callFrom.equalsIgnoreCase("Student")) {
            if (PrefUtils.getUserType(getActivity()) == 1) {
                // Adds item id 1, order 1, with an empty title and an add icon always shown in the
                // action bar. It appears only for the "Student" caller when the user type is 1.
                MenuItem addItem = menu.add(Menu.NONE, 1, 1, "").setIcon(getResources().getDrawable(R.drawable.ic_add_circle_outline_white));
                addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.previous_warning_card_fragment, container, false);
        bindViews(view);

        // The dialog is built here, before loadWarningCards runs at the end of this method, which
        // shows it.
        progressDialog = new LoadingDialog(context, "Please wait...");
        mRecyclerPreviousCard.setVisibility(View.VISIBLE);
        mRecyclerPreviousCard.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecyclerPreviousCard.setLayoutManager(layoutManager);
        // A tap on a teacher row opens the card detail with the card, type and caller, using
        // request code 101.
        teacherAdapter = (new PreviousWarningCardTeacherListAdapter(new PreviousWarningCardTeacherListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View v, WarningCard card) {
                startActivityForResult(new Intent(context, WarningCardDetailActivity.class)
                        .putExtra("MountCarmelGarshankar.intent.extra.diary_item", card)
                        .putExtra("MountCarmelGarshankar.intent.extra.card_type", cardType)
                        .putExtra("MountCarmelGarshankar.intent.extra.CALL_FROM", callFrom), 101);
            }
        }));

        // Student rows pass the same extras plus teacherId, also under request code 101.
        studentAdapter = new PreviousWarningCardStudentAdapter(new PreviousWarningCardStudentAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View v, WarningCard card) {
                startActivityForResult(new Intent(context, WarningCardDetailActivity.class)
                        .putExtra("MountCarmelGarshankar.intent.extra.diary_item", card)
                        .putExtra("MountCarmelGarshankar.intent.extra.card_type", cardType)
                        .putExtra("MountCarmelGarshankar.intent.extra.TEACHER_ID", teacherId)
                        .putExtra("MountCarmelGarshankar.intent.extra.CALL_FROM", callFrom), 101);
            }
        });


        // Arguments are read before the adapter is attached and cards are loaded, since both
        // depend on callFrom. A missing key keeps the field's default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("MountCarmelGarshankar.intent.extra.diary_item")) {
                studentDetail = bundle.getParcelable("MountCarmelGarshankar.intent.extra.diary_item");
            }
            if (bundle.containsKey("MountCarmelGarshankar.intent.extra.CALL_FROM")) {
                callFrom = bundle.getString("MountCarmelGarshankar.intent.extra.CALL_FROM");
            }
            if (bundle.containsKey("MountCarmelGarshankar.intent.extra.TEACHER_ID")) {
                teacherId = bundle.getString("MountCarmelGarshankar.intent.extra.TEACHER_ID");
            }
            if (bundle.containsKey("MountCarmelGarshankar.intent.extra.STUDENT_ID")) {
                studentId = bundle.getString("MountCarmelGarshankar.intent.extra.STUDENT_ID");
            }
            if (bundle.containsKey(AppUtils.DB_CON)) {
                dbCon = bundle.getString(AppUtils.DB_CON);
            }
            if (bundle.containsKey("MountCarmelGarshankar.intent.extra.card_type")) {
                cardType = bundle.getString("MountCarmelGarshankar.intent.extra.card_type");
            }
        }

        // Callers other than these leave the list without an adapter, though cards are still
        // loaded. "Dashboard" (a student row) shows a student's cards like "Student".
        if (callFrom.equalsIgnoreCase("Student") || callFrom.equalsIgnoreCase("Dashboard")) {
            mRecyclerPreviousCard.setAdapter(studentAdapter);
            // For these callers the student header stays hidden, even though its fields are filled
            // when a record was passed.
            mLayoutStudentDetail.setVisibility(View.GONE);
            if (studentDetail != null) {
                mTxtName.setText(studentDetail.getName());
                mTxtClass.setText(studentDetail.getClassName());
                mTxtAdmissionNo.setText(studentDetail.getAdmissionNo());
            }
        } else if (callFrom.equalsIgnoreCase("Teacher")) {
            mRecyclerPreviousCard.setAdapter(teacherAdapter);
            mLayoutStudentDetail.setVisibility(View.GONE);
        } else if (callFrom.equalsIgnoreCase("IssueStudentCard")) {
            mRecyclerPreviousCard.setAdapter(studentAdapter);
            // Only the IssueStudentCard caller shows the header with the student's name, class and
            // admission number.
            mLayoutStudentDetail.setVisibility(View.VISIBLE);
            if (studentDetail != null) {
                mTxtName.setText(studentDetail.getName());
                mTxtClass.setText(studentDetail.getClassName());
                mTxtAdmissionNo.setText(studentDetail.getAdmissionNo());
            }
        }
        // Loading starts only after the dialog, adapters and arguments are all in place.
        loadWarningCards();
        // Enables the options menu so onCreateOptionsMenu can add the add-card icon.
        setHasOptionsMenu(true);
        return view;
    }
}
