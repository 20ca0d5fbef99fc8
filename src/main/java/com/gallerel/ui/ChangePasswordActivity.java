/*
 * Checks three password fields in order and, when all pass, sends a change request for the stored
 * user. onClick stops at the first failing check and shows a toast; otherwise it hides the
 * keyboard and calls changePassword. changePassword checks the network, shows the loading dialog
 * and posts a JSON body built from the saved prefs plus both passwords. Both callbacks hide that
 * dialog before reporting.
 */
package com.gallerel.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallerel.R;
import com.gallerel.api.ApiClient;
import com.gallerel.utils.AppUtils;
import com.gallerel.utils.LoadingDialog;
import com.gallerel.utils.PrefUtils;
import com.google.gson.JsonObject;

import core.network.NetworkUtils;
import core.ui.base.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the signed-in user's password: the old password and the new one twice. The fields are
 * checked (none empty, new equals confirm), the school server is told, and its Message is shown;
 * on success the screen closes.
 */
public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.edtOldPwd)
    EditText mEdtOldPwd;
    @BindView(R.id.edtNewPwd)
    EditText mEdtNewPwd;
    @BindView(R.id.edtConfirmPwd)
    EditText mEdtConfirmPwd;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private LoadingDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields, which stay null until this call, so the toolbar setup below
        // depends on coming after it.
        ButterKnife.bind(this);

        setToolbar(toolbar);
        toolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(AppUtils.formatTitle("Change Password"));

        progressDialog = new LoadingDialog(this, "Please wait...");
    }

    @OnClick(R.id.btnChangePwd)
    public void onClick(View view) {
        String oldPassword = mEdtOldPwd.getText().toString();
        String newPassword = mEdtNewPwd.getText().toString();
        String confirmPassword = mEdtConfirmPwd.getText().toString();

        // The checks run in a fixed order and only the first failure is reported; for example, an
        // empty old password with mismatched new ones shows only the old-password toast. The
        // passwords are compared exactly with no trimming, so "abc" and "abc " do not match.
        if (TextUtils.isEmpty(oldPassword)) {
            Toast.makeText(this, "Please enter the old password.", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(newPassword)) {
            Toast.makeText(this, "Please enter the new password.", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(confirmPassword)) {
            Toast.makeText(this, "Please confirm the new password.", Toast.LENGTH_SHORT).show();
        } else if (!newPassword.equals(confirmPassword)) {
            Toast.makeText(this, "New password and confirm password do not match.", Toast.LENGTH_SHORT).show();
        } else {
            hideKeyboard();
            changePassword(oldPassword, newPassword);
        }
    }

    private void changePassword(String oldPassword, String newPassword) {
        // Returns before the dialog is shown, so when offline there is nothing to hide.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();

        JsonObject object = new JsonObject();
        // The body pairs the saved connection key, user id and user type with both passwords. Only
        // the new password is sent, since onClick has already checked the confirm copy equal to
        // it.
        object.addProperty("DbCon", PrefUtils.getDbCon(this));
        object.addProperty("UserId", PrefUtils.getUserId(this));
        object.addProperty("UserTypeId", PrefUtils.getUserType(this));
        object.addProperty("OldPassword", oldPassword);
        object.addProperty("NewPassword", newPassword);

        ApiClient.getInstance(this).getService().changePassword(AppUtils.getAuthToken(this), object).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.hide(ChangePasswordActivity.this);
                // A non-2xx status or an empty body falls to the else branch, which shows the HTTP
                // status message instead of the server's Message.
                if (response.isSuccessful() && response.body() != null) {
                    // Message is shown whether or not the change succeeded; only Status, compared
                    // case-insensitively, decides whether the screen closes.
                    Toast.makeText(ChangePasswordActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    // The new password is in force: the form has done its work.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        finish();
                    }
                } else {
                    Toast.makeText(ChangePasswordActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network errors and unparsable responses land here. The dialog is hidden first,
                // so the form stays usable for a retry.
                progressDialog.hide(ChangePasswordActivity.this);
                Toast.makeText(ChangePasswordActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Covers the screen being left while a request is still pending.
        progressDialog.hide(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
