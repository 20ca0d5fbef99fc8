/*
 * Forwards a notification to the screen for its type and then closes without showing anything.
 * onCreate reads the NOTICE_TYPE extra and matches it, ignoring case, against a fixed set of names
 * to choose the target activity. It then copies the id, type, class id, extra key and student id
 * extras into a bundle under the names the targets read, and starts the target. finish runs on
 * every path, so an intent with no extras, no type or an unknown type simply closes this screen.
 */
package com.gallerel.ui;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.gallerel.Fragment.PreviousWarningCardFragment;
import com.gallerel.R;
import com.gallerel.utils.AppUtils;

import core.ui.base.BaseActivity;

public class NotificationDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.content_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        if (getIntent().getExtras() != null) {
            // A key that is present but holds null is skipped, the same as a missing key.
            if (getIntent().getExtras().containsKey(AppUtils.NOTICE_TYPE) && getIntent().getStringExtra(AppUtils.NOTICE_TYPE) != null) {

                Intent intent = null;
                Bundle bundle = new Bundle();
                // "Notice" and "Work" open the same activity; here the forwarded NOTICE_TYPE extra
                // is the only difference between them.
                if (getIntent().getStringExtra(AppUtils.NOTICE_TYPE).equalsIgnoreCase("Notice")) {
                    intent = new Intent(this, NotificationViewActivity.class);
                } else if (getIntent().getStringExtra(AppUtils.NOTICE_TYPE).equalsIgnoreCase("Work")) {
                    intent = new Intent(this, NotificationViewActivity.class);
                } else if (getIntent().getStringExtra(AppUtils.NOTICE_TYPE).equalsIgnoreCase("WCardApproval")) {
                    intent = new Intent(this, AdminWaningCardActivity.class);
                } else if (getIntent().getStringExtra(AppUtils.NOTICE_TYPE).equalsIgnoreCase("WCardParent")) {
                    intent = new Intent(this, FragmentHolderActivity.class);
                    intent.putExtra("MountCarmelGarshankar.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                    intent.putExtra("MountCarmelGarshankar.intent.extra.CALL_FROM", "Dashboard");
                } else if (getIntent().getStringExtra(AppUtils.NOTICE_TYPE).equalsIgnoreCase("ParentNoteComment")) {
                    intent = new Intent(this, AdminNoteDetailActivity.class);
                } else if (getIntent().getStringExtra(AppUtils.NOTICE_TYPE).equalsIgnoreCase("Outpass")) {
                    intent = new Intent(this, OutpassActivity.class);
                }

                // The bundle is filled for every matched type. A source extra that is absent is
                // copied as null, because getStringExtra returns null for a missing key.
                bundle.putString("extra_activity_from", "Notification");
                bundle.putString("MountCarmelGarshankar.intent.extra.ID", getIntent().getStringExtra(AppUtils.ID));
                bundle.putString("MountCarmelGarshankar.intent.extra.NOTICE_TYPE", getIntent().getStringExtra(AppUtils.NOTICE_TYPE));
                bundle.putString("MountCarmelGarshankar.intent.extra.CLASS_ID", getIntent().getStringExtra(AppUtils.CLASS_ID));
                bundle.putString(AppUtils.EXTRA_KEY, getIntent().getStringExtra(AppUtils.EXTRA_KEY));
                bundle.putString("MountCarmelGarshankar.intent.extra.STUDENT_ID", getIntent().getStringExtra(AppUtils.STUDENT_ID));

                if (intent != null)
                    startActivity(intent.putExtras(bundle));
            }
        }
        // Runs whether or not a target was started, so this screen never stays on the back stack.
        finish();
    }
}
