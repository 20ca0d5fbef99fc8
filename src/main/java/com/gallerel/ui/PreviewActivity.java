/*
 * Shows a read-only preview of a composed entry. onCreate sets the toolbar title and hands the
 * intent extras to populateFromBundle, which fills the text views, hides optional rows whose extra
 * is missing or empty, renders the description as HTML with clickable links, and then adds
 * attachment tiles. addImageViews clears the attachment container and adds one tile per image URI,
 * each opening ImageFullViewActivity. addPdfView then appends a PDF tile that opens the file in an
 * outside viewer through FileProvider. The PDF tile has to be added after the images, because
 * addImageViews removes every view from the container first.
 */
package com.gallerel.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.gallerel.R;
import com.gallerel.utils.AppUtils;

import core.ui.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

public class PreviewActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView mTxtTitle;
    @BindView(R.id.type)
    TextView mTxtType;
    @BindView(R.id.subject)
    TextView mTxtSubject;
    @BindView(R.id.sendTo)
    TextView mTxtSendTo;
    @BindView(R.id.time)
    TextView mTxtTime;
    @BindView(R.id.lblTime)
    TextView mTxtlblTime;
    @BindView(R.id.dateFrom)
    TextView mTxtFromDate;
    @BindView(R.id.lbldateFrom)
    TextView mTxtlblDateFrom;
    @BindView(R.id.content)
    TextView mTxtContent;
    @BindView(R.id.createdDate)
    TextView mTxtCreatedDate;
    @BindView(R.id.teacher)
    TextView mTxtTeacher;
    @BindView(R.id.linear_image)
    LinearLayout mLinearImage;
    @BindView(R.id.txtlistHeadingNoticeFor)
    TextView mTxtNoticeFor;
    @BindView(R.id.classSection)
    TextView mTxtClass;
    @BindView(R.id.txtPhoto)
    TextView txtDetailsPhoto;
    @BindView(R.id.linear_contact)
    LinearLayout mTxtSendLayout;
    @BindView(R.id.txtTitle)
    TextView mTxtTitleDetail;
    @BindView(R.id.dummyNoticeFor)
    TextView mtxtDummyNoticeFor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Preview");
        }
        // Without extras, every view keeps its layout defaults.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.getString("MountCarmelGarshankar.intent.extra.CALL_FROM").equalsIgnoreCase("Work");
            populateFromBundle(extras);
        }
    }

    private void populateFromBundle(Bundle extras) {
        // The title label and value are shown or hidden together, only when the extra is present
        // and non-empty.
        if (extras.containsKey(AppUtils.EXTRA_TITLE) && !TextUtils.isEmpty(extras.getString(AppUtils.EXTRA_TITLE))) {
            mTxtTitleDetail.setText(extras.getString(AppUtils.EXTRA_TITLE));
            mTxtTitle.setVisibility(View.VISIBLE);
            mTxtTitleDetail.setVisibility(View.VISIBLE);
        } else {
            mTxtTitle.setVisibility(View.GONE);
            mTxtTitleDetail.setVisibility(View.GONE);
        }
        // Unlike the title, the date rows are never set VISIBLE here; they depend on the layout's
        // default visibility and are only hidden when the extra is missing or empty.
        if (extras.containsKey("MountCarmelGarshankar.intent.extra.DATE") && !TextUtils.isEmpty(extras.getString("MountCarmelGarshankar.intent.extra.DATE"))) {
            mTxtTime.setText(extras.getString("MountCarmelGarshankar.intent.extra.DATE"));
        } else {
            mTxtTime.setVisibility(View.GONE);
            mTxtlblTime.setVisibility(View.GONE);
        }
        if (extras.containsKey("MountCarmelGarshankar.intent.extra.FROM_DATE") && !TextUtils.isEmpty(extras.getString("MountCarmelGarshankar.intent.extra.FROM_DATE"))) {
            mTxtFromDate.setText(extras.getString("MountCarmelGarshankar.intent.extra.FROM_DATE"));
        } else {
            mTxtFromDate.setVisibility(View.GONE);
            mTxtlblDateFrom.setVisibility(View.GONE);
        }
        // Html.fromHtml turns the description markup into styled text, and LinkMovementMethod
        // makes its links tappable.
        mTxtContent.setText(Html.fromHtml(extras.getString("MountCarmelGarshankar.intent.extra.DESCRIPTION")));
        mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtCreatedDate.setText(extras.getString("MountCarmelGarshankar.intent.extra.SELECTED_DATE"));
        mTxtSubject.setText(extras.getString("MountCarmelGarshankar.intent.extra.SUBJECT"));
        mTxtTeacher.setText(extras.getString("MountCarmelGarshankar.intent.extra.TEACHER"));
        mTxtClass.setText(extras.getString("MountCarmelGarshankar.intent.extra.CLASS_NAME"));
        mtxtDummyNoticeFor.setText(extras.getString("extra_entity_for"));
        // Expects an ArrayList of Uri; null or an empty list leaves the container empty and the
        // photo heading at its layout default.
        addImageViews(extras.getParcelableArrayList("MountCarmelGarshankar.intent.extra.IMAGES"));
        // Added after addImageViews because that method clears the container, which would remove a
        // tile added earlier.
        if (extras.containsKey(AppUtils.EXTRA_FILE_PATH) && !TextUtils.isEmpty(extras.getString(AppUtils.EXTRA_FILE_PATH))) {
            addPdfView(extras.getString(AppUtils.EXTRA_FILE_PATH));
        }
    }

    /**
     * Appends one tile with a PDF icon and its close button hidden; the click handler checks the
     * path each time it is tapped.
     */
    private void addPdfView(final String path) {
        txtDetailsPhoto.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.image_view_home_work, null);
        ImageView imgView = layout.findViewById(R.id.imageviewMain);
        View imgViewClose = layout.findViewById(R.id.btnCross);
        imgViewClose.setVisibility(View.GONE);
        imgView.setImageDrawable(AppUtils.getDrawable(this, R.drawable.pdf));
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    File file = new File(path);
                    // If the file is gone, the tap does nothing. The authority is the package name
                    // plus ".provider", which must match a FileProvider declared in the manifest
                    // for the URI to resolve.
                    if (file.exists()) {
                        Uri pdfUri = FileProvider.getUriForFile(PreviewActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                        pdfIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The read grant lets the outside viewer open the content URI that
                        // FileProvider produced.
                        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        pdfIntent.setDataAndType(pdfUri, "application/pdf");
                        try {
                            startActivity(pdfIntent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mLinearImage.addView(layout);
    }

    private void addImageViews(final ArrayList<Uri> images) {
        // Clearing first means repeated calls never stack duplicate tiles.
        mLinearImage.removeAllViews();
        if (images != null && images.size() > 0) {
            txtDetailsPhoto.setVisibility(View.VISIBLE);
            for (int i = 0; i < images.size(); i++) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.image_view_home_work, null);
                ImageView imgView = layout.findViewById(R.id.imageviewMain);
                View imgViewClose = layout.findViewById(R.id.btnCross);
                imgViewClose.setVisibility(View.GONE);
                // Each thumbnail gets its list index as view id, 0 to size minus 1.
                imgView.setId(i);
                // The placeholder drawable stays until Glide finishes loading the URI into the
                // same view.
                imgView.setImageDrawable(AppUtils.getDrawable(this, R.drawable.gallery_info));
                Glide.with(this).load(images.get(i)).into(imgView);
                // Copies the loop index so each listener opens its own image; for example, the
                // third tile always opens images.get(2).
                final int finalI = i;
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uriValue = images.get(finalI);
                        // The Uri is passed as its string form, so the full-view screen receives
                        // text and not a Uri object.
                        String imagePath = String.valueOf(uriValue);
                        Intent intent = new Intent(PreviewActivity.this, ImageFullViewActivity.class).putExtra(AppUtils.EXTRA_IMAGE_URL, imagePath);
                        startActivity(intent);
                    }
                });
                mLinearImage.addView(layout);
            }

        }
    }
}
