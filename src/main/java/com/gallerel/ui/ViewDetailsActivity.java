/*
 * Shows one work item (homework, test and similar) or one notice in detail, and lets the viewer
 * act on it. onCreate takes one of three paths from the launching intent. It either fills every
 * view straight from intent extras, or fetches a work or a notice by id and fills the same views
 * in the response callback. Shared fields such as itemId, entityType, callFrom, commentEnabled,
 * canDelete and isApproved are set on those paths. onPrepareOptionsMenu, onOptionsItemSelected and
 * the click handler later read them to send approve, reject, update, delete, enable-comment and
 * mark-seen requests. Attachments and solution files are downloaded into a folder under external
 * storage by two AsyncTask classes and opened through a FileProvider URI.
 */
package com.gallerel.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.gallerel.Fragment.ApprovedWorkFragment;
import com.gallerel.Fragment.HomeworkNoticeFragment;
import com.gallerel.Fragment.PreviousHomeworkFragment;
import com.gallerel.Fragment.PreviousNoticeFragment;
import com.gallerel.R;
import com.gallerel.adapter.BooleanTypeAdapter;
import com.gallerel.api.ApiClient;
import com.gallerel.model.HomeworkImage;
import com.gallerel.model.NoticeInfo;
import com.gallerel.model.SendToRecipient;
import com.gallerel.model.WorkInfo;
import com.gallerel.ui.widget.CircleImageView;
import com.gallerel.utils.AppUtils;
import com.gallerel.utils.DateUtils;
import com.gallerel.utils.FileDownloader;
import com.gallerel.utils.LoadingDialog;
import com.gallerel.utils.PrefUtils;

import core.ui.base.BaseActivity;
import core.network.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewDetailsActivity extends BaseActivity {
  /**
   * Static, so it outlives this instance. onCreate resets it to false, and each successful update,
   * delete, approve or reject sets it to true before finish(), so another screen can read
   * afterwards whether server data changed.
   */
  public static boolean dataChanged = false;
  /**
   * One LoadingDialog, created in onCreate and reused by most requests and by both download tasks.
   * Every method that calls show() assumes onCreate has already run.
   */
  private LoadingDialog progressDialog;
  @BindView(R.id.txtNote)
  TextView txtNote;
  @BindView(R.id.txtDetailsPhoto)
  TextView txtDetailsPhoto;
  @BindView(R.id.btnCancel)
  Button mBtnCancel;
  @BindView(R.id.btnSave)
  Button mBtnSave;
  @BindView(R.id.txtContent)
  TextView mTxtContent;
  @BindView(R.id.edtContent)
  EditText mEdtContent;
  @BindView(R.id.txtType)
  TextView mTxtType;
  @BindView(R.id.llFromDate)
  LinearLayout layoutFromDate;
  @BindView(R.id.txtCreatedDate)
  TextView mTxtCreatedDate;
  @BindView(R.id.txtlblTime)
  TextView mTxtlblTime;
  @BindView(R.id.txtTime)
  TextView mTxtTime;
  @BindView(R.id.txtTitleDetail)
  TextView mTxtTitleDetail;
  @BindView(R.id.txtTitle)
  TextView mTxtTitle;
  @BindView(R.id.txtFromDate)
  TextView mTxtFromDate;
  @BindView(R.id.txtClass)
  TextView mTxtClass;
  @BindView(R.id.txtTeacher)
  TextView mTxtTeacher;
  @BindView(R.id.txtSubject)
  TextView mTxtSubject;
  @BindView(R.id.linearImage)
  LinearLayout mLinearImage;
  @BindView(R.id.txtSendTo)
  TextView mTxtSendTo;

  @BindView(R.id.txtSend_to)
  LinearLayout mTxtSendLayout;
  @BindView(R.id.imgYouTube)
  ImageView imgYouTube;
  @BindView(R.id.imgStudyLink)
  ImageView imgStudyLink;

  @BindView(R.id.mtxtDummyNoticeFor)
  TextView mtxtDummyNoticeFor;

  @BindView(R.id.btnSubmitHomework)
  Button btnSubmitHomework;

  @BindView(R.id.textDownload)
  TextView mTxtDownloadSolution;

  @BindView(R.id.txtNoticeFor)
  TextView mTxtNoticeFor;

  /**
   * Only set from extras on the direct-extras path and only forwarded to CommentActivity, so it
   * stays null on the work and notice loading paths.
   */
  private String teacherId;
  /**
   * Read from extras and only forwarded to CommentActivity; nothing on this screen branches on it.
   */
  private boolean isAdmin;
  /**
   * Starts empty and becomes "work", "notice" or "Notice" depending on the path onCreate takes.
   * Every comparison uses equalsIgnoreCase, so casing is irrelevant. While it is still empty, the
   * delete item falls back to isApproved and the seen item stays hidden.
   */
  private String entityType = "";
  /**
   * Names the screen or kind of item that launched this one. On the extras path it decides
   * entityType and the button layout, and it is forwarded to CommentActivity and to the seen-list
   * screens.
   */
  private String callFrom;
  /**
   * Id of the work or notice shown. On the extras path it comes from WORK_ID even for notices; on
   * the loading paths it comes from ID. Every server request and the comment, seen and submit
   * screens use it.
   */
  private int itemId;
  /**
   * Besides its name, it decides the delete menu item whenever canDelete does not apply. When true
   * at the end of onCreate, it also keeps the scroll touch listener off mEdtContent. Approval
   * status 0 sets it to true, making the item editable and deletable.
   */
  private boolean isApproved;
  /**
   * Recipient kind such as School or class. showSendTo reads it for the heading text and its
   * plural form, so it is set before every showSendTo call.
   */
  private String sendToType;
  /**
   * Comes only from the is_delete extra; when true for a work or notice, the delete item shows
   * regardless of isApproved.
   */
  private boolean canDelete;
  /**
   * True when comments are open. It makes the comment item visible and decides whether tapping
   * that item opens CommentActivity or offers to enable comments first.
   */
  private boolean commentEnabled;
  /**
   * Bare file name of the solution. It serves both as the name inside the local download folder
   * and as the last segment of the UploadedPdf/ download URL.
   */
  private String solutionFileName = "";
  /**
   * On the extras path the YouTube icon is shown only when this extra is present, so a visible
   * icon there always has a value here.
   */
  private String youtubeVideoId = "";
  /**
   * Checked with URLUtil.isValidUrl on tap, so the empty default only produces a toast.
   */
  private String studyLinkUrl = "";
  /**
   * Defaults to true. An explicit false from the launching intent hides the seen-list item for
   * user type 3 only; types 1, 9 and 10 still get it.
   */
  private boolean hideSeenEnabled = true;

  /**
   * Chooses the submit button's label and is forwarded to SubmitHomeworkActivity. It comes from
   * extras on the extras path or from the loaded WorkInfo on the work path.
   */
  private boolean isWorkSubmitted;

  /**
   * Downloads an attachment into the app's folder under external storage and opens it as a PDF on
   * success. params[0] is the full URL and params[1] the bare name, which becomes the local file
   * name. The result is whatever the downloader returns, or empty when the name escapes the folder
   * or an exception is thrown. onPostExecute treats only OK, in any case, as success.
   */
  @SuppressLint("StaticFieldLeak")
  private class FileDownloadTask extends AsyncTask<String, Void, String> {
    /**
     * Written in doInBackground and read in onPostExecute. AsyncTask synchronises its callbacks,
     * so the background write is visible on the UI thread without extra locking.
     */
    String fileName = "";

    @Override
    protected String doInBackground(String... params) {
      String res = "";
      try {
        File file, root;
        String filePath = params[0];
        fileName = params[1];
        // The mkdir result is ignored: an existing folder returns false and the code carries on.
        // If creation really fails, createNewFile below throws an IOException that is only logged.
        String root_sd = Environment.getExternalStorageDirectory().toString();
        root = new File(root_sd, "MountCarmelGarshankar");
        root.mkdir();
        file = new File(root, fileName);
        // The canonical target must lie inside the folder. A name with ../ segments returns the
        // empty result, and onPostExecute shows the error toast without any file being created.
        if (!isInsideFolder(root, file)) {
          return res;
        }
        try {
          // An IOException here is only logged; the download is still attempted into the same
          // File.
          file.createNewFile();
        } catch (IOException e) {
          e.printStackTrace();
        }

        FileDownloader downloader = new FileDownloader();
        res = downloader.download(filePath, file);
        // Any result other than exactly OK deletes the partial or empty file. This keeps a failed
        // download from passing the file.exists() checks that choose between view and download.
        if (!res.equals("OK")) {
          file =
              new File(
                  Environment.getExternalStorageDirectory()
                      + "/MountCarmelGarshankar/"
                      + fileName);
          if (file.exists()) file.delete();
        }
      } catch (Exception mex) {
        mex.printStackTrace();
      }
      return res;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onPostExecute(String result) {
      if (progressDialog != null) {
        if (progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
      }
      // On success the solution label is switched to view, and the saved file is opened through a
      // content URI.
      if (result.equalsIgnoreCase("OK")) {
        Toast.makeText(ViewDetailsActivity.this, "File Downloaded", Toast.LENGTH_SHORT).show();
        mTxtDownloadSolution.setText("Click here to view solution");
        File file;
        if (fileName.contains(".pdf")) {
          file =
              new File(
                  Environment.getExternalStorageDirectory()
                      + "/MountCarmelGarshankar/"
                      + fileName);
        } else {
          file =
              new File(
                  Environment.getExternalStorageDirectory()
                      + "/MountCarmelGarshankar/"
                      + fileName);
        }

        if (file.exists()) {
          Intent i = new Intent(Intent.ACTION_VIEW);
          // getUriForFile needs a provider declared with the authority package name plus
          // .provider, covering this folder; otherwise it throws IllegalArgumentException.
          Uri photoURI =
              FileProvider.getUriForFile(
                  ViewDetailsActivity.this,
                  getApplicationContext().getPackageName() + ".provider",
                  file);

          // The MIME type is fixed to application/pdf whatever the file's extension.
          i.setDataAndType(photoURI, "application/pdf");
          // NO_HISTORY keeps the viewer out of the back stack once the user leaves it. The read
          // grant lets the viewer open the content URI without its own storage permission.
          i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
          i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          // Checked before startActivity, so a device with no matching viewer gets a toast instead
          // of an ActivityNotFoundException.
          List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(i, 0);
          // Installs an empty VM policy, which replaces any earlier StrictMode VM policy for the
          // whole process, not just for this intent.
          StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
          StrictMode.setVmPolicy(builder.build());

          if (resInfoList.size() > 0) {
            startActivity(i);
          } else {
            Toast.makeText(
                    ViewDetailsActivity.this,
                    "There is no application to show pdf file",
                    Toast.LENGTH_SHORT)
                .show();
          }
        }

        super.onPostExecute(result);
      } else {
        Toast.makeText(
                ViewDetailsActivity.this,
                "Error in downloading the file, please try again later.",
                Toast.LENGTH_SHORT)
            .show();
      }
    }

    @Override
    protected void onPreExecute() {
      // Runs on the UI thread before doInBackground; onPostExecute dismisses the dialog on every
      // result.
      progressDialog.show();
      super.onPreExecute();
    }
  }

  /**
   * Resolves both paths canonically, following .. segments and symbolic links, then checks that
   * the file path starts with the folder path plus a separator. The separator stops a sibling such
   * as /sdcard/AppData passing for /sdcard/App. A name like ../x.pdf resolves to /sdcard/x.pdf and
   * fails. An IOException while resolving counts as outside.
   */
  private static boolean isInsideFolder(File folder, File file) {
    try {
      String folderPath = folder.getCanonicalPath() + File.separator;
      return file.getCanonicalPath().startsWith(folderPath);
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * Rebuilds mLinearImage with one tile per attachment and wires each tile's tap. Image types load
   * a Glide thumbnail; pdf and m4a get fixed icons. A null or empty list returns right after
   * clearing the container, leaving the photo heading and note at their layout visibility.
   */
  private void showImages(final ArrayList<HomeworkImage> images) {
    mLinearImage.removeAllViews();
    int id = 0;
    // Collects only image-type URLs, in list order. The same list object is captured by every tap
    // listener, so by the time a tile is tapped it holds every image.
    final ArrayList<String> imagesURl = new ArrayList<>();
    if (images != null && images.size() > 0) {
      txtDetailsPhoto.setVisibility(View.VISIBLE);
      txtNote.setVisibility(View.VISIBLE);
    } else {
      return;
    }

    for (int i = 0; i < images.size(); i++) {
      final HomeworkImage data = images.get(i);
      String image = data.getUrl();

      // Only an entityType of notice, in any casing, picks the NoticeImages/ folder; work or the
      // empty default pick WorkImages/.
      if (entityType.equalsIgnoreCase("Notice")) {
        // A value isValidUrl accepts, such as one starting with a known scheme, is used as is.
        // Anything else is treated as a file name under the server folder for this school code.
        if (!URLUtil.isValidUrl(image))
          image =
              PrefUtils.getBaseUrl(ViewDetailsActivity.this)
                  + "NoticeImages/"
                  + PrefUtils.getSchoolCode(ViewDetailsActivity.this)
                  + "/"
                  + image;
      } else {
        if (!URLUtil.isValidUrl(image))
          image =
              PrefUtils.getBaseUrl(ViewDetailsActivity.this)
                  + "WorkImages/"
                  + PrefUtils.getSchoolCode(ViewDetailsActivity.this)
                  + "/"
                  + image;
      }

      String type = data.getType();
      LayoutInflater vi =
          (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View v = vi.inflate(R.layout.image_view_home_work, null);
      ImageView imageView = v.findViewById(R.id.imageviewMain);
      View btnCross = v.findViewById(R.id.btnCross);
      btnCross.setVisibility(View.GONE);
      // The view id is the item's index in images, so ids run 0, 1, 2… in list order. The click
      // handler reads it back to pick the entry; the slider starts at the entry's place among the
      // image-type entries only.
      imageView.setId(id);
      id++;
      // Example: types pdf, jpg, m4a, png give ids 0 to 3, and slide positions 0 for the jpg and 1
      // for the png. The pdf and m4a never enter imagesURl, and the size is read before this entry
      // is added.
      final int slidePosition = imagesURl.size();

      if (!TextUtils.isEmpty(type) || !TextUtils.isEmpty(image)) {

        if (type.equalsIgnoreCase("jpg")
            || type.equalsIgnoreCase("jpeg")
            || type.equalsIgnoreCase("png")
            || type.equalsIgnoreCase("image")) {
          // Added before the thumbnail loads, so imagesURl keeps the same order as the image
          // tiles.
          imagesURl.add(image);
          imageView.setImageDrawable(AppUtils.getDrawable(ViewDetailsActivity.this, R.drawable.gallery_info));
          // Spaces are percent-encoded only for Glide; the slider receives the unencoded URL.
          Glide.with(ViewDetailsActivity.this)
                  .load(image.replace(" ", "%20"))
                  .into(imageView);
        } else if (type.equalsIgnoreCase("pdf")) {
          imageView.setImageDrawable(AppUtils.getDrawable(ViewDetailsActivity.this, R.drawable.pdf));
        } else if (type.equalsIgnoreCase("m4a")) {
          imageView.setImageDrawable(AppUtils.getDrawable(ViewDetailsActivity.this, R.drawable.ic_speaker));
        }

        imageView.setOnClickListener(
            new View.OnClickListener() {

              @Override
              public void onClick(View view) {

                String filePath;
                // The entry is looked up again by the view id set above; that id equals its index
                // in images.
                HomeworkImage data = images.get(view.getId());

                // Uses contains rather than equals, so any type containing m4a counts. The dialog
                // shown here is hidden by playAudio's callbacks.
                if (data.getType().contains("m4a")) {
                  progressDialog.show();
                  playAudio(data.getUrl());
                } else if (data.getType().contains("pdf") || data.getType().contains("m4a")) {

                  // The full URL is rebuilt from the raw entry with the same folder rule as the
                  // thumbnail.
                  filePath = data.getUrl();

                  if (entityType.equalsIgnoreCase("Notice")) {
                    if (!URLUtil.isValidUrl(filePath))
                      filePath =
                          PrefUtils.getBaseUrl(ViewDetailsActivity.this)
                              + "NoticeImages/"
                              + PrefUtils.getSchoolCode(ViewDetailsActivity.this)
                              + "/"
                              + filePath;
                  } else {
                    if (!URLUtil.isValidUrl(filePath))
                      filePath =
                          PrefUtils.getBaseUrl(ViewDetailsActivity.this)
                              + "WorkImages/"
                              + PrefUtils.getSchoolCode(ViewDetailsActivity.this)
                              + "/"
                              + filePath;
                  }

                  // Only URLs containing .pdf are downloaded and cached. Other documents go to an
                  // outside viewer as a remote URI, with a MIME type taken from the extension.
                  if (filePath.contains(".pdf")) {
                    try {
                      // The local copy is looked up by the raw entry value, which FileDownloadTask
                      // also uses as the save name. A second tap therefore finds the cached file
                      // and opens it without the network.
                      File file = new File(Environment.getExternalStorageDirectory()
                                      + "/MountCarmelGarshankar/"
                                      + data.getUrl());
                      if (file.exists()) {

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (filePath.contains("pdf")) {
                          Uri photoURI =
                              FileProvider.getUriForFile(
                                  ViewDetailsActivity.this,
                                  getApplicationContext().getPackageName() + ".provider",
                                  file);

                          intent.setDataAndType(photoURI, "application/pdf");
                        } else if (filePath.contains("doc")) {
                          Uri photoURI =
                              FileProvider.getUriForFile(
                                  ViewDetailsActivity.this,
                                  getApplicationContext().getPackageName() + ".provider",
                                  file);

                          intent.setDataAndType(photoURI, "application/msword");
                        }

                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        List<ResolveInfo> resInfoList =
                            getPackageManager().queryIntentActivities(intent, 0);

                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());

                        if (resInfoList.size() > 0) {
                          startActivity(intent);
                        } else {
                          Toast.makeText(
                                  ViewDetailsActivity.this,
                                  "There is no application to show pdf file",
                                  Toast.LENGTH_SHORT)
                              .show();
                        }
                      } else {
                        // Without a connection nothing is downloaded. With one, the task saves
                        // under the raw entry value and opens the file when finished.
                        if (!NetworkUtils.isOnline(ViewDetailsActivity.this)) {
                          Toast.makeText(
                                  ViewDetailsActivity.this,
                                  getString(R.string.no_network),
                                  Toast.LENGTH_SHORT)
                              .show();
                        } else {

                          if (filePath.contains(".pdf")) {
                            FileDownloadTask fileDownloadTask = new FileDownloadTask();
                            fileDownloadTask.execute(filePath, data.getUrl());
                          } else if (filePath.contains(".doc")) {
                            FileDownloadTask fileDownloadTask = new FileDownloadTask();
                            fileDownloadTask.execute(filePath, data.getUrl());
                          }
                        }
                      }
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                  } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // getMimeType may return null for an unknown extension, leaving the intent
                    // without a type. An ActivityNotFoundException becomes a toast.
                    intent.setDataAndType(Uri.parse(filePath), getMimeType(filePath));
                    try {
                      startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                      Toast.makeText(
                              ViewDetailsActivity.this,
                              "There is no application to view this document.",
                              Toast.LENGTH_SHORT)
                          .show();
                    }
                  }
                } else {
                  // Images open the full-screen slider with all image URLs, starting at the tapped
                  // image.
                  Intent i =
                      new Intent(ViewDetailsActivity.this, ImageSlideActivtiy.class)
                          .putStringArrayListExtra("MountCarmelGarshankar.intent.extra.IMAGES", imagesURl)
                          .putExtra(AppUtils.EXTRA_POSITION, slidePosition);
                  startActivity(i);
                }
              }
            });
      }

      mLinearImage.addView(v);
    }
  }

  /**
   * Sends the edited description for itemId. On a successful body, status OK only hides the dialog
   * and returns. Success shows a toast, sets dataChanged, returns RESULT_OK and closes the screen.
   * Any other status shows the body's Message. An HTTP error shows the response message, and a
   * failed call shows the not-responding string.
   */
  private void updateWork() {
    // Checked before show(), so an offline tap never leaves the dialog up.
    if (!NetworkUtils.isOnline(this)) {
      Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
      return;
    }
    progressDialog.show();

    JsonObject params = new JsonObject();
    params.addProperty("DbCon", PrefUtils.getDbCon(this));
    // Sends whatever is in the edit box, which onCreate only makes editable for approval status 0.
    params.addProperty("Description", mEdtContent.getText().toString());
    params.addProperty("WorkId", itemId);

    ApiClient.getInstance(this)
        .getService()
        .updateWork(AppUtils.getAuthToken(this), params)
        .enqueue(
            new Callback<JsonObject>() {
              @SuppressLint("SetTextI18n")
              @Override
              public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                  String status = response.body().get("Status").getAsString();
                  if (status.equalsIgnoreCase("OK")) {

                    if (progressDialog != null) {
                      progressDialog.hide(ViewDetailsActivity.this);
                    }
                    // Returning here skips the common hide at the end; the dialog was already
                    // hidden in this branch.
                    return;
                  } else if (status.equalsIgnoreCase("Success")) {
                    Toast.makeText(
                            getApplicationContext(),
                            "Work description updated  successfully",
                            Toast.LENGTH_SHORT)
                        .show();
                    dataChanged = true;
                    // RESULT_OK reaches a caller that started this screen for a result;
                    // dataChanged covers callers that did not.
                    setResult(RESULT_OK);
                    finish();
                  } else {
                    Toast.makeText(
                            getApplicationContext(),
                            response.body().get("Message").getAsString(),
                            Toast.LENGTH_SHORT)
                        .show();
                  }
                } else {
                  Toast.makeText(
                          ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT)
                      .show();
                }
                // Runs on every path except status OK, including after finish(), so the dialog is
                // hidden once the request ends.
                if (progressDialog != null) {
                  progressDialog.hide(ViewDetailsActivity.this);
                }
              }

              @Override
              public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(
                        ViewDetailsActivity.this,
                        getString(R.string.not_responding),
                        Toast.LENGTH_SHORT)
                    .show();
                if (progressDialog != null) {
                  progressDialog.hide(ViewDetailsActivity.this);
                }
              }
            });
  }

  /**
   * Same request shape and status handling as updateWork, sending only NoticeId. Reached from the
   * delete confirmation when entityType names a notice in any casing.
   */
  private void deleteNotice() {
    if (!NetworkUtils.isOnline(this)) {
      Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
      return;
    }
    progressDialog.show();

    JsonObject params = new JsonObject();
    params.addProperty("DbCon", PrefUtils.getDbCon(this));

    params.addProperty("NoticeId", itemId);

    ApiClient.getInstance(this)
        .getService()
        .deleteNotice(AppUtils.getAuthToken(this), params)
        .enqueue(
            new Callback<JsonObject>() {
              @SuppressLint("SetTextI18n")
              @Override
              public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                  String status = response.body().get("Status").getAsString();
                  if (status.equalsIgnoreCase("OK")) {

                    if (progressDialog != null) {
                      progressDialog.hide(ViewDetailsActivity.this);
                    }
                    return;
                  } else if (status.equalsIgnoreCase("Success")) {
                    Toast.makeText(
                            getApplicationContext(),
                            "Notice deleted successfully",
                            Toast.LENGTH_SHORT)
                        .show();
                    dataChanged = true;
                    setResult(RESULT_OK);
                    finish();
                  } else {
                    Toast.makeText(
                            getApplicationContext(),
                            response.body().get("Message").getAsString(),
                            Toast.LENGTH_SHORT)
                        .show();
                  }
                } else {
                  Toast.makeText(
                          ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT)
                      .show();
                }
                if (progressDialog != null) {
                  progressDialog.hide(ViewDetailsActivity.this);
                }
              }

              @Override
              public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(
                        ViewDetailsActivity.this,
                        getString(R.string.not_responding),
                        Toast.LENGTH_SHORT)
                    .show();
                if (progressDialog != null) {
                  progressDialog.hide(ViewDetailsActivity.this);
                }
              }
            });
  }

  /**
   * Same request shape and status handling as updateWork, sending only WorkId. Reached from the
   * delete confirmation for any entityType other than notice.
   */
  private void deleteWork() {
    if (!NetworkUtils.isOnline(this)) {
      Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
      return;
    }
    progressDialog.show();

    JsonObject params = new JsonObject();
    params.addProperty("DbCon", PrefUtils.getDbCon(this));

    params.addProperty("WorkId", itemId);

    ApiClient.getInstance(this)
        .getService()
        .deleteWork(AppUtils.getAuthToken(this), params)
        .enqueue(
            new Callback<JsonObject>() {
              @SuppressLint("SetTextI18n")
              @Override
              public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                  String status = response.body().get("Status").getAsString();
                  if (status.equalsIgnoreCase("OK")) {

                    if (progressDialog != null) {
                      progressDialog.hide(ViewDetailsActivity.this);
                    }
                    return;
                  } else if (status.equalsIgnoreCase("Success")) {
                    Toast.makeText(
                            getApplicationContext(),
                            "Work deleted successfully",
                            Toast.LENGTH_SHORT)
                        .show();
                    dataChanged = true;
                    setResult(RESULT_OK);
                    finish();
                  } else {
                    Toast.makeText(
                            getApplicationContext(),
                            response.body().get("Message").getAsString(),
                            Toast.LENGTH_SHORT)
                        .show();
                  }
                } else {
                  Toast.makeText(
                          ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT)
                      .show();
                }
                if (progressDialog != null) {
                  progressDialog.hide(ViewDetailsActivity.this);
                }
              }

              @Override
              public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(
                        ViewDetailsActivity.this,
                        getString(R.string.not_responding),
                        Toast.LENGTH_SHORT)
                    .show();
                if (progressDialog != null) {
                  progressDialog.hide(ViewDetailsActivity.this);
                }
              }
            });
  }

  /**
   * Asks the server to open comments for itemId, sent as Id. Any HTTP success counts, and the body
   * is not read. commentEnabled becomes true, so the next tap on the comment item opens
   * CommentActivity instead of this prompt. onFailure shows the throwable's own message rather
   * than the not-responding string.
   */
  private void enableComments() {
    if (!NetworkUtils.isOnline(this)) {
      Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
      return;
    }
    progressDialog.show();

    JsonObject params = new JsonObject();
    params.addProperty("DbCon", PrefUtils.getDbCon(this));

    params.addProperty("Id", itemId);

    ApiClient.getInstance(this)
        .getService()
        .enableComments(AppUtils.getAuthToken(this), params)
        .enqueue(
            new Callback<JsonObject>() {
              @SuppressLint("SetTextI18n")
              @Override
              public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                  commentEnabled = true;
                  Toast.makeText(
                          ViewDetailsActivity.this,
                          "Comment enable for this homework successfully.",
                          Toast.LENGTH_SHORT)
                      .show();
                } else {
                  Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT)
                      .show();
                }
                if (progressDialog != null) {
                  progressDialog.hide(ViewDetailsActivity.this);
                }
              }

              @Override
              public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog != null) {
                  progressDialog.hide(ViewDetailsActivity.this);
                }
                Toast.makeText(ViewDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT)
                    .show();
              }
            });
  }

  private void playAudio(final String audio) {
    JsonObject params = new JsonObject();
    params.addProperty("FileName", audio);
    params.addProperty("SchoolCode", PrefUtils.getSchoolCode(this));
    ApiClient.getInstance(this)
        .getFileService()
        .getAudioFile(params)
        .enqueue(
            new Callback<JsonObject>() {
              @Override
              public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                  String url = response.body().get("Message").getAsString();
                  Intent intent = new Intent();
                  intent.setAction(Intent.ACTION_VIEW);
                  // NEW_TASK starts the player in its own task.
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  intent.setDataAndType(Uri.parse(url), "audio/*");
                  try {
                    startActivity(intent);
                  } catch (ActivityNotFoundException e) {
                    Toast.makeText(
                            ViewDetailsActivity.this,
                            "There is no application to view this document.",
                            Toast.LENGTH_SHORT)
                        .show();
                  }
                } else {
                  Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT)
                      .show();
                }
                if (progressDialog != null) {
                  progressDialog.hide(ViewDetailsActivity.this);
                }
              }

              @Override
              public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog != null) {
                  progressDialog.hide(ViewDetailsActivity.this);
                }
                Toast.makeText(ViewDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT)
                    .show();
              }
            });
  }

  /**
   * Takes the text after the last dot as the extension and maps it with MimeTypeMap. Example: a
   * path ending in notes.docx gives docx. A path ending in file.pdf?x=1 gives pdf?x=1, which the
   * map does not know, so the result is null. A URL without dots passes the whole string as the
   * extension.
   */
  private String getMimeType(String url) {
    String type = null;
    String[] path = url.split("\\.");
    String extension = path[path.length - 1];
    if (extension != null) {
      type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
    return type;
  }

  /**
   * Fetches one notice by id for the current entity and fills the form in the callback. Status OK
   * hides the dialog and returns without filling anything. Success parses Notice into NoticeInfo,
   * hides save, cancel and the from-date row, and formats the time and creation date. It then
   * lists attachments, sets commentEnabled and the recipients, and refreshes the menu.
   */
  private void loadNotice(final int noticeId) {
    if (!NetworkUtils.isOnline(this)) {
      Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
      return;
    }
    progressDialog.show();

    JsonObject params = new JsonObject();

    params.addProperty("DbCon", PrefUtils.getDbCon(this));

    params.addProperty("NoticeId", noticeId);
    params.addProperty("Entity", PrefUtils.getEntity(this));
    params.addProperty("EntityId", PrefUtils.getEntityId(this));

    ApiClient.getInstance(this)
        .getService()
        .getNoticeDetails(AppUtils.getAuthToken(this), params)
        .enqueue(
            new Callback<JsonObject>() {
              @SuppressLint("SetTextI18n")
              @Override
              public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                  String status = response.body().get("Status").getAsString();
                  if (status.equalsIgnoreCase("OK")) {

                    if (progressDialog != null) {
                      progressDialog.hide(ViewDetailsActivity.this);
                    }
                    return;
                  } else if (status.equalsIgnoreCase("Success")) {

                    JsonObject noticeJson =
                        response.body().get("Notice").getAsJsonObject();
                    mBtnSave.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                    getSupportActionBar().setTitle("NOTICE");
                    // Lenient parsing with BooleanTypeAdapter registered for primitive boolean, so
                    // every boolean field of NoticeInfo is read through that adapter.
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.setLenient();
                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                    Gson gson = gsonBuilder.create();
                    NoticeInfo notice = gson.fromJson(noticeJson, NoticeInfo.class);
                    layoutFromDate.setVisibility(View.GONE);
                    mTxtType.setText(notice.getType());
                    mEdtContent.setText(notice.getContent());
                    mtxtDummyNoticeFor.setText(notice.getEntityFor());

                    if (!TextUtils.isEmpty(notice.getTime())) {

                      // Embedded double quotes are stripped first. The value is then parsed with
                      // MM/dd/yyyy and shown as MMM dd, yyyy, so month 03 is shown as Mar.
                      String noticeTime = notice.getTime().replace("\"", "");

                      String formatted =
                          DateUtils.formatDate(
                              "MMM dd, yyyy",
                              DateUtils.parseDate("MM/dd/yyyy", noticeTime).getTime());

                      mTxtTime.setText(formatted);
                    } else {
                      // INVISIBLE rather than GONE keeps the row's space in the layout.
                      mTxtTime.setVisibility(View.INVISIBLE);
                      mTxtlblTime.setVisibility(View.INVISIBLE);
                    }

                    // Read from the raw JSON rather than NoticeInfo, with quotes stripped the same
                    // way as the time.
                    String createdDateText = noticeJson.get("NoticeCreationDate").getAsString().replace("\"", "");


                    String createdDate = DateUtils.convertDate("MM/dd/yyyy",createdDateText, "MMM dd, yyyy");

                    mTxtCreatedDate.setText(createdDate);

                    showImages(notice.getImages());
                    // Only ever turns comments on; false in the notice leaves an earlier true in
                    // place.
                    if (notice.isCommentEnabled()) {
                      commentEnabled = true;
                    }
                    invalidateOptionsMenu();

                    // Set here because showSendTo reads sendToType for its heading.
                    sendToType = notice.getEntityFor();

                    if (sendToType != null && !TextUtils.isEmpty(sendToType)) {
                      showSendTo(notice.getSendToList());

                    } else {
                      mTxtSendTo.setVisibility(View.GONE);
                    }

                  }
                  else {
                    Toast.makeText(
                            ViewDetailsActivity.this,
                            response.body().get("Message").getAsString(),
                            Toast.LENGTH_SHORT)
                        .show();
                  }
                } else {
                  Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT)
                      .show();
                }
                if (progressDialog != null) {
                  progressDialog.hide(ViewDetailsActivity.this);
                }
              }

              @Override
              public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(
                        ViewDetailsActivity.this,
                        getString(R.string.not_responding),
                        Toast.LENGTH_SHORT)
                    .show();
                if (progressDialog != null) {
                  progressDialog.hide(ViewDetailsActivity.this);
                }
              }
            });
  }

  /**
   * Fills mTxtSendLayout with one row per recipient under a heading built from sendToType. School
   * gets the heading only, and a null or empty list hides the heading. With more than one
   * recipient the type is made plural: class gets es, anything else gets s, keeping the original
   * casing. For example, Student with 3 rows reads Sent to Students, and Class with 2 reads Sent
   * to Classes.
   */
  @SuppressLint("SetTextI18n")
  private void showSendTo(ArrayList<SendToRecipient> list) {

    // Cleared first, also on the School path, so a repeated call does not stack rows.
    mTxtSendLayout.removeAllViews();

    if (sendToType.equalsIgnoreCase("School")) {
      mTxtSendTo.setText("Sent to " + sendToType);
      return;
    }
    if (list != null && list.size() > 0) {

    } else {
      mTxtSendTo.setVisibility(View.GONE);
      return;
    }

    mTxtSendTo.setText("Sent to " + sendToType);
    if (list.size() > 1) {
      if (sendToType.equalsIgnoreCase("class")) {
        mTxtSendTo.setText("Sent to " + sendToType + "es");
      } else {
        mTxtSendTo.setText("Sent to " + sendToType + "s");
      }
    }
    for (int i = 0; i < list.size(); i++) {
      final SendToRecipient data = list.get(i);
      LayoutInflater vi =
          (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View v = vi.inflate(R.layout.layout_send_to, null);

      TextView txtName = v.findViewById(R.id.txt_titile);
      View txtClass = v.findViewById(R.id.txt_main);
      txtClass.setVisibility(View.GONE);
      CircleImageView imgKid = v.findViewById(R.id.imgKid);
      txtName.setText(data.getName());
      if (!TextUtils.isEmpty(data.getPicture())) {
        String image =
            PrefUtils.getBaseUrl(ViewDetailsActivity.this)
                + "Pics"
                + "/"
                + PrefUtils.getSchoolCode(ViewDetailsActivity.this)
                + "/"
                + data.getPicture();

        // Class rows never show an avatar. Other rows load the picture from the school's Pics
        // folder, or a placeholder when the name is empty.
        if (!sendToType.equalsIgnoreCase("class")) {
          Glide.with(ViewDetailsActivity.this).load(image).into(imgKid);
        } else {
          imgKid.setVisibility(View.GONE);
        }
      } else {
        if (!sendToType.equalsIgnoreCase("class")) {
          imgKid.setImageResource(R.drawable.person_image_empty);
        } else {
          imgKid.setVisibility(View.GONE);
        }
      }

      mTxtSendLayout.addView(v);
    }
  }

  /**
   * Same status handling as updateWork for WorkId, except that Success sets dataChanged and closes
   * the screen without a result code. Reached from the save button while it reads Approve.
   */
  private void approveWork() {
    if (!NetworkUtils.isOnline(this)) {
      Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
      return;
    }
    progressDialog.show();

    JsonObject params = new JsonObject();
    params.addProperty("DbCon", PrefUtils.getDbCon(this));

    params.addProperty("WorkId", itemId);

    ApiClient.getInstance(this)
        .getService()
        .approveWork(AppUtils.getAuthToken(this), params)
        .enqueue(
            new Callback<JsonObject>() {
              @SuppressLint("SetTextI18n")
              @Override
              public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                  String status = response.body().get("Status").getAsString();
                  if (status.equalsIgnoreCase("OK")) {

                    if (progressDialog != null) {
                      progressDialog.hide(ViewDetailsActivity.this);
                    }
                    return;
                  } else if (status.equalsIgnoreCase("Success")) {
                    Toast.makeText(
                            getApplicationContext(),
                            "Work approved successfully",
                            Toast.LENGTH_SHORT)
                        .show();
                    dataChanged = true;
                    finish();
                  } else {
                    Toast.makeText(
                            getApplicationContext(),
                            response.body().get("Message").getAsString(),
                            Toast.LENGTH_SHORT)
                        .show();
                  }
                } else {
                  Toast.makeText(
                          ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT)
                      .show();
                }
                if (progressDialog != null) {
                  progressDialog.hide(ViewDetailsActivity.this);
                }
              }

              @Override
              public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(
                        ViewDetailsActivity.this,
                        getString(R.string.not_responding),
                        Toast.LENGTH_SHORT)
                    .show();
                if (progressDialog != null) {
                  progressDialog.hide(ViewDetailsActivity.this);
                }
              }
            });
  }

  /**
   * Fire and forget: no dialog, and both callbacks ignore the outcome, so a failed mark is silent.
   * The Id sent is the stored student id for user type 2 and the teacher id for every other type.
   * Offline, it only shows the no-network toast.
   */
  private void markNoticeSeen() {

    if (!NetworkUtils.isOnline(this)) {
      Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
      return;
    }

    JsonObject params = new JsonObject();
    params.addProperty("DbCon", PrefUtils.getDbCon(this));

    params.addProperty("NoticeId", itemId);
    params.addProperty("Entity", PrefUtils.getEntity(ViewDetailsActivity.this));
    params.addProperty(
        "Id",
        PrefUtils.getUserType(this) == 2
            ? PrefUtils.getStudentId(this)
            : PrefUtils.getTeacherId(this));
    ApiClient.getInstance(this)
        .getService()
        .markNoticeSeen(AppUtils.getAuthToken(this), params)
        .enqueue(
            new Callback<JsonObject>() {
              @SuppressLint("SetTextI18n")
              @Override
              public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {}

              @Override
              public void onFailure(Call<JsonObject> call, Throwable t) {}
            });
  }

  /**
   * Same status handling as approveWork for WorkId. Reached from the cancel button while it reads
   * Reject.
   */
  private void rejectWork() {
    if (!NetworkUtils.isOnline(this)) {
      Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
      return;
    }
    progressDialog.show();

    JsonObject params = new JsonObject();
    params.addProperty("DbCon", PrefUtils.getDbCon(this));

    params.addProperty("WorkId", itemId);

    ApiClient.getInstance(this)
        .getService()
        .rejectWork(AppUtils.getAuthToken(this), params)
        .enqueue(
            new Callback<JsonObject>() {
              @SuppressLint("SetTextI18n")
              @Override
              public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                  String status = response.body().get("Status").getAsString();
                  if (status.equalsIgnoreCase("OK")) {

                    if (progressDialog != null) {
                      progressDialog.hide(ViewDetailsActivity.this);
                    }
                    return;
                  } else if (status.equalsIgnoreCase("Success")) {
                    dataChanged = true;
                    Toast.makeText(
                            getApplicationContext(), "Work rejected successfully", Toast.LENGTH_SHORT)
                        .show();
                    finish();
                  } else {
                    Toast.makeText(
                            getApplicationContext(),
                            response.body().get("Message").getAsString(),
                            Toast.LENGTH_SHORT)
                        .show();
                  }
                } else {
                  Toast.makeText(
                          ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT)
                      .show();
                }
                if (progressDialog != null) {
                  progressDialog.hide(ViewDetailsActivity.this);
                }
              }

              @Override
              public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(
                        ViewDetailsActivity.this,
                        getString(R.string.not_responding),
                        Toast.LENGTH_SHORT)
                    .show();
                if (progressDialog != null) {
                  progressDialog.hide(ViewDetailsActivity.this);
                }
              }
            });
  }

  /**
   * Same fire-and-forget pattern as markNoticeSeen, always sending the stored student id. onCreate
   * and loadWork call it only for user type 2.
   */
  private void markWorkSeen() {

    if (!NetworkUtils.isOnline(this)) {
      Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
      return;
    }

    JsonObject params = new JsonObject();
    params.addProperty("DbCon", PrefUtils.getDbCon(this));

    params.addProperty("WorkId", itemId);
    params.addProperty("StudentId", PrefUtils.getStudentId(this));
    ApiClient.getInstance(this)
        .getService()
        .markWorkSeen(AppUtils.getAuthToken(this), params)
        .enqueue(
            new Callback<JsonObject>() {
              @SuppressLint("SetTextI18n")
              @Override
              public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {}

              @Override
              public void onFailure(Call<JsonObject> call, Throwable t) {}
            });
  }

  /**
   * Returns a new Date at midnight of the same day in the default time zone; the input is not
   * changed. Example: a moment at 15:42:10.123 local time becomes 00:00:00.000 of that day, so
   * onCreate compares the from-date by day alone.
   */
  public static Date clearTime(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTime();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_view_details;
  }

  /**
   * One handler for seven views bound through ButterKnife, chosen by the clicked view's id.
   */
  @OnClick({
          R.id.btnSave,
          R.id.btnCancel,
          R.id.img_copy,
          R.id.textDownload,
          R.id.imgYouTube,
          R.id.imgStudyLink,
          R.id.btnSubmitHomework
  })
  public void onClick(View view) {
    Intent intent;

    switch (view.getId()) {
      case R.id.btnSubmitHomework:
        // Forwards itemId and isWorkSubmitted; the button's label was chosen from the same flag.
        intent = new Intent(this, SubmitHomeworkActivity.class);
        intent.putExtra("MountCarmelGarshankar.intent.extra.WORK_ID", itemId);
        intent.putExtra("MountCarmelGarshankar.intent.extra.is_work_submitted", isWorkSubmitted);

        startActivity(intent);
        break;
      case R.id.imgStudyLink:
        // isValidUrl rejects the empty default, so a missing link only shows the toast.
        if (!URLUtil.isValidUrl(studyLinkUrl)) {
          Toast.makeText(ViewDetailsActivity.this, "URL is not valid.", Toast.LENGTH_SHORT)
                  .show();
        } else {
          intent = new Intent(Intent.ACTION_VIEW, Uri.parse(studyLinkUrl));
          startActivity(intent);
        }

        break;
      case R.id.imgYouTube:
        // youtubeVideoId is forwarded even when empty; on the extras path the icon only shows when
        // the extra exists.
        intent = new Intent(this, VideoActivity.class);
        intent.putExtra("con_is_video_id", youtubeVideoId);
        startActivity(intent);
        break;
      case R.id.img_copy:
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is both the clip label and its content. mEdtContent is read even when hidden,
        // because each path also writes the description into it.
        ClipData clip =
            ClipData.newPlainText(mEdtContent.getText().toString(), mEdtContent.getText().toString());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Text copied.", Toast.LENGTH_SHORT).show();
        break;

      case R.id.textDownload:
        File file;

        // Same local path as the download tasks use. An existing file opens at once; otherwise it
        // is downloaded from UploadedPdf/ on the server when online.
        if (solutionFileName.contains(".pdf")) {
          file =
              new File(
                  Environment.getExternalStorageDirectory()
                      + "/MountCarmelGarshankar/"
                      + solutionFileName);
        } else {
          file =
              new File(
                  Environment.getExternalStorageDirectory()
                      + "/MountCarmelGarshankar/"
                      + solutionFileName);
        }

        if (file.exists()) {
          Intent i = new Intent(Intent.ACTION_VIEW);
          Uri photoURI =
              FileProvider.getUriForFile(
                  this, getApplicationContext().getPackageName() + ".provider", file);

          i.setDataAndType(photoURI, "application/pdf");
          i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
          i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(i, 0);
          StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
          StrictMode.setVmPolicy(builder.build());

          if (resInfoList.size() > 0) {
            startActivity(i);
          } else {
            Toast.makeText(this, "There is no application to show pdf file", Toast.LENGTH_SHORT)
                .show();
          }
        } else {
          if (!NetworkUtils.isOnline(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
          } else {
            // Only names containing .pdf or .doc start a download; any other name does nothing
            // when tapped online.
            if (solutionFileName.contains(".pdf")) {
              SolutionDownloadTask doDownload = new SolutionDownloadTask();
              doDownload.execute(
                  PrefUtils.getBaseUrl(ViewDetailsActivity.this)
                      + "UploadedPdf/"
                      + solutionFileName,
                  solutionFileName);
            } else if (solutionFileName.contains(".doc")) {
              SolutionDownloadTask doDownload = new SolutionDownloadTask();
              doDownload.execute(
                  PrefUtils.getBaseUrl(ViewDetailsActivity.this)
                      + "UploadedPdf/"
                      + solutionFileName,
                  solutionFileName);
            }
          }
        }

        break;

      case R.id.btnSave:
        // Dispatch depends on the button's visible text, so the Approve and Update labels set in
        // onCreate are part of the logic. Another label makes the tap do nothing.
        if (mBtnSave.getText().toString().equalsIgnoreCase("Approve")) {
          approveWork();
        } else if (mBtnSave.getText().toString().equalsIgnoreCase("Update")) {
          updateWork();
        }
        break;
      case R.id.btnCancel:
        // Reject sends the request; any other label just closes the screen.
        if (mBtnCancel.getText().toString().equalsIgnoreCase("Reject")) {
          rejectWork();
        } else {
          finish();
        }

        break;
    }
  }

  /**
   * Binds views and sets up the toolbar and dialog, then picks a path from the extras. Without ID,
   * every field comes from extras. With ID and a CALL_FROM of Work, the work is fetched by
   * loadWork. With ID otherwise, the notice is fetched by loadNotice. A launch with no extras
   * leaves the form as laid out.
   */
  @SuppressLint({"RestrictedApi", "ClickableViewAccessibility", "SetTextI18n"})
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    if (hasToolbar()) {
      setSupportActionBar(getToolbar());
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
      getSupportActionBar().setTitle("Work Details");
    }

    progressDialog = new LoadingDialog(this, "Please wait...");
    // Reset for each launch, since the static flag would otherwise carry over from an earlier
    // instance.
    dataChanged = false;
    mTxtNoticeFor.setVisibility(View.GONE);
    mtxtDummyNoticeFor.setVisibility(View.GONE);
    Bundle args = getIntent().getExtras();
    if (args != null) {
      // Read before the path split, so both this flag and the submitted flag below apply to every
      // path.
      if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.enable_is_seen_hide")) {
        hideSeenEnabled = getIntent().getExtras().getBoolean("MountCarmelGarshankar.intent.extra.enable_is_seen_hide");
      }

      if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.is_work_submitted")) {
        isWorkSubmitted = getIntent().getExtras().getBoolean("MountCarmelGarshankar.intent.extra.is_work_submitted");
      }

      // No ID extra means the caller passed the whole item inside the intent.
      if (!getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.ID")) {

        if (args.containsKey("MountCarmelGarshankar.intent.extra.is_admin")) {
          isAdmin = args.getBoolean("MountCarmelGarshankar.intent.extra.is_admin");
        }

        if (args.containsKey("MountCarmelGarshankar.intent.extra.is_delete")) {
          canDelete = args.getBoolean("MountCarmelGarshankar.intent.extra.is_delete");
        }

        if (args.containsKey("MountCarmelGarshankar.intent.extra.TEACHER_ID")) {
          teacherId = args.getString("MountCarmelGarshankar.intent.extra.TEACHER_ID");
        }

        // User types 2 and 4 never see the recipient list; other types see it when
        // extra_entity_for is non-empty.
        if (PrefUtils.getUserType(this) == 2 || PrefUtils.getUserType(this) == 4) {
          mTxtSendTo.setVisibility(View.GONE);
        } else {
          sendToType = args.getString("extra_entity_for");

          if (sendToType != null && !TextUtils.isEmpty(sendToType)) {
            showSendTo(args.getParcelableArrayList(AppUtils.EXTRA_SEND_TO_LIST));
          } else {
            mTxtSendTo.setVisibility(View.GONE);
          }
        }

        // Both works and notices arrive under WORK_ID on this path.
        itemId = args.getInt("MountCarmelGarshankar.intent.extra.WORK_ID");
        getSupportActionBar().setTitle(args.getString("MountCarmelGarshankar.intent.extra.TYPE"));
        mTxtType.setText(args.getString("MountCarmelGarshankar.intent.extra.TYPE"));
        mEdtContent.setText(args.getString("MountCarmelGarshankar.intent.extra.DESCRIPTION"));

        mTxtContent.setText(args.getString("MountCarmelGarshankar.intent.extra.DESCRIPTION"));
        // LinkMovementMethod lets any link spans in the text receive taps.
        mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());

        // Comments start as the extra says but are switched off while the from-date is in the
        // future. Today is cleared to midnight, so a from-date of today or earlier keeps them on,
        // and tomorrow turns them off.
        if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.enable_comment")) {
          commentEnabled = args.getBoolean("MountCarmelGarshankar.intent.extra.enable_comment");

          Date now = ViewDetailsActivity.clearTime(new Date());
          if (args.containsKey("MountCarmelGarshankar.intent.extra.FROM_DATE")) {
            Date fromDate =
                DateUtils.parseDate(
                    "MMM dd, yyyy", args.getString("MountCarmelGarshankar.intent.extra.FROM_DATE"));

            // If parseDate yields null, comments stay as the extra set them.
            if (fromDate != null) {
              if (fromDate.after(now)) {
                commentEnabled = false;
              }
            }
            invalidateOptionsMenu();
          }
        }

        if (getIntent().getExtras().containsKey(AppUtils.EXTRA_YOUTUBE_ID)) {

          imgYouTube.setVisibility(View.VISIBLE);
          youtubeVideoId = getIntent().getExtras().getString(AppUtils.EXTRA_YOUTUBE_ID);

        } else {
          imgYouTube.setVisibility(View.GONE);
        }

        if (getIntent().getExtras().containsKey(AppUtils.EXTRA_STUDY_LINK)) {

          studyLinkUrl = getIntent().getExtras().getString(AppUtils.EXTRA_STUDY_LINK);
          imgStudyLink.setVisibility(View.VISIBLE);

        } else {
          imgStudyLink.setVisibility(View.GONE);
        }

        // The label says view when the file is already in the download folder, and download
        // otherwise; the click handler makes the same check.
        if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.is_solution")) {
          if (args.getBoolean("MountCarmelGarshankar.intent.extra.is_solution")) {
            mTxtDownloadSolution.setVisibility(View.VISIBLE);
            solutionFileName = args.getString(AppUtils.EXTRA_SOLUTION_FILE);
            File file =
                new File(
                    Environment.getExternalStorageDirectory()
                        + "/MountCarmelGarshankar/"
                        + solutionFileName);
            if (file.exists()) {
              mTxtDownloadSolution.setText("Click here to view solution");
            } else {
              mTxtDownloadSolution.setText("Click here to download solution");
            }

          } else {
            mTxtDownloadSolution.setVisibility(View.GONE);
          }
        } else {
          mTxtDownloadSolution.setVisibility(View.GONE);
        }

        if (getIntent().getExtras().containsKey(AppUtils.EXTRA_TITLE)
            && !TextUtils.isEmpty(args.getString(AppUtils.EXTRA_TITLE))) {
          mTxtTitleDetail.setText(args.getString(AppUtils.EXTRA_TITLE));
          mTxtTitle.setVisibility(View.VISIBLE);
          mTxtTitleDetail.setVisibility(View.VISIBLE);
        } else {
          mTxtTitle.setVisibility(View.GONE);
          mTxtTitleDetail.setVisibility(View.GONE);
        }

        // The date extra is shown as given, without reformatting; a missing or empty value hides
        // the row and its label.
        if (args.containsKey("MountCarmelGarshankar.intent.extra.DATE")
            && !TextUtils.isEmpty(args.getString("MountCarmelGarshankar.intent.extra.DATE"))) {

          mTxtTime.setText(args.getString("MountCarmelGarshankar.intent.extra.DATE"));
        } else {
          mTxtTime.setVisibility(View.GONE);
          mTxtlblTime.setVisibility(View.GONE);
        }

        if (args.containsKey("MountCarmelGarshankar.intent.extra.FROM_DATE")
            && !TextUtils.isEmpty(args.getString("MountCarmelGarshankar.intent.extra.FROM_DATE"))) {

          mTxtFromDate.setText(args.getString("MountCarmelGarshankar.intent.extra.FROM_DATE"));
        } else {
          layoutFromDate.setVisibility(View.GONE);
        }

        // Created date, subject, teacher and class arrive as ready-made display text.
        mTxtCreatedDate.setText(args.getString("MountCarmelGarshankar.intent.extra.SELECTED_DATE"));
        mTxtSubject.setText(args.getString("MountCarmelGarshankar.intent.extra.SUBJECT"));
        mTxtTeacher.setText(args.getString("MountCarmelGarshankar.intent.extra.TEACHER"));
        mTxtClass.setText(args.getString("MountCarmelGarshankar.intent.extra.CLASS_NAME"));
        callFrom = args.getString("MountCarmelGarshankar.intent.extra.CALL_FROM");
        // getInt returns 0 when the extra is missing, which the switch below treats as the
        // editable Update case.
        final int approvalStatus = args.getInt("MountCarmelGarshankar.intent.extra.APPROVAL_STATUS");
        mtxtDummyNoticeFor.setText(args.getString("extra_entity_for"));
        if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.APPROVAL_STATUS")) {
          isApproved = args.getBoolean("MountCarmelGarshankar.intent.extra.APPROVAL_STATUS");
        }

        // Type 2 opening homework gets the submit button and a work-seen mark. Types 2 and 3
        // opening a notice mark it seen.
        if (!TextUtils.isEmpty(callFrom)
            && callFrom.equalsIgnoreCase("HomeWork")
            && PrefUtils.getUserType(ViewDetailsActivity.this) == 2) {

          if (isWorkSubmitted) {
            btnSubmitHomework.setText("View Submitted Homework ");
          } else {
            btnSubmitHomework.setText("Submit Homework ");
          }

          btnSubmitHomework.setVisibility(View.VISIBLE);
          markWorkSeen();
        } else if (!TextUtils.isEmpty(callFrom)
            && (callFrom.equalsIgnoreCase("Notice")
                || callFrom.equalsIgnoreCase("PreviousNoticeFragment"))
            && (PrefUtils.getUserType(ViewDetailsActivity.this) == 2
                || PrefUtils.getUserType(ViewDetailsActivity.this) == 3)) {
          markNoticeSeen();
        }

        // CALL_FROM is used directly here, so the extras path expects it to be present.
        if (callFrom.equalsIgnoreCase(PreviousHomeworkFragment.class.getSimpleName())) {
          entityType = "work";
          // Status 0 makes the description editable with an Update button and, through isApproved,
          // shows the delete item. Status 1 relabels the time row as Due Date, then falls through
          // into the read-only layout of status 2. Other values change nothing.
          switch (approvalStatus) {
            case 0:
              mBtnSave.setVisibility(View.VISIBLE);
              mBtnSave.setText("Update");
              isApproved = true;
              mEdtContent.setFocusable(true);
              mEdtContent.setEnabled(true);
              invalidateOptionsMenu();
              break;
            case 1:
              mTxtlblTime.setText("Due Date");
            case 2:
              mBtnSave.setVisibility(View.GONE);
              mBtnCancel.setVisibility(View.GONE);
              mTxtContent.setVisibility(View.VISIBLE);
              mEdtContent.setVisibility(View.GONE);

              break;
          }
        } else if (callFrom.equalsIgnoreCase(HomeworkNoticeFragment.class.getSimpleName())
            || callFrom.equalsIgnoreCase("Homework")
            || callFrom.equalsIgnoreCase(ApprovedWorkFragment.class.getSimpleName())) {
          entityType = "work";
          mBtnSave.setVisibility(View.GONE);
          mBtnCancel.setVisibility(View.GONE);
          mTxtContent.setVisibility(View.VISIBLE);
          mEdtContent.setVisibility(View.GONE);
        } else if (callFrom.equalsIgnoreCase(PreviousNoticeFragment.class.getSimpleName())) {
          entityType = "notice";
          getSupportActionBar().setTitle(AppUtils.formatTitle("Announcements"));
          invalidateOptionsMenu();
          mBtnSave.setVisibility(View.GONE);
          mBtnCancel.setVisibility(View.GONE);
          findViewById(R.id.llInfo).setVisibility(View.GONE);
          mTxtContent.setVisibility(View.VISIBLE);
          mEdtContent.setVisibility(View.GONE);
        } else {
          // Any other caller gets Approve and Reject buttons, which the click handler dispatches
          // on by their text.
          entityType = "work";
          mBtnSave.setVisibility(View.VISIBLE);
          mBtnSave.setText("Approve");
          mBtnCancel.setText("Reject");
        }

        // Attachments come last, so entityType, which picks the server folder for bare names, is
        // already set.
        showImages(args.getParcelableArrayList("MountCarmelGarshankar.intent.extra.IMAGES"));

      } else if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.CALL_FROM")
          && getIntent()
              .getExtras()
              .getString("MountCarmelGarshankar.intent.extra.CALL_FROM")
              .equalsIgnoreCase("Work")) {
        // loadWork neither checks connectivity nor shows the dialog; it only hides it when the
        // call ends.
        itemId = getIntent().getExtras().getInt("MountCarmelGarshankar.intent.extra.ID");
        callFrom = "work";
        entityType = "work";
        loadWork(getIntent().getExtras().getInt("MountCarmelGarshankar.intent.extra.ID"));
      } else {
        callFrom = "Notice";
        entityType = "Notice";
        itemId = getIntent().getExtras().getInt("MountCarmelGarshankar.intent.extra.ID");
        // The solution link is hidden for notices before the request is sent.
        mTxtDownloadSolution.setVisibility(View.GONE);
        getSupportActionBar().setTitle("Notice Details");
        loadNotice(getIntent().getExtras().getInt("MountCarmelGarshankar.intent.extra.ID"));
      }
    }

    // Lets the description box scroll its own text inside a scrolling parent. On touch it asks the
    // parent not to intercept, and releases that on ACTION_UP. Returning false keeps the
    // EditText's own handling. ACTION_MASK drops pointer-index bits so multi-touch actions compare
    // correctly.
    View.OnTouchListener scrollTouchListener =
        new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.edtContent) {
              v.getParent().requestDisallowInterceptTouchEvent(true);
              switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                  v.getParent().requestDisallowInterceptTouchEvent(false);
                  break;
              }
            }
            return false;
          }
        };
    // On the loading paths isApproved is never set, so the listener is always installed there.
    if (!isApproved) {
      mEdtContent.setOnTouchListener(scrollTouchListener);
    }

    // The keyboard stays hidden on entry, and when it does open, the window resizes rather than
    // pans.
    getWindow()
        .setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
  }

  /**
   * Adds three icon items with fixed ids: 1 for delete, 2 for comment, 3 for seen.
   * onPrepareOptionsMenu and onOptionsItemSelected use the same numbers, and only
   * onPrepareOptionsMenu decides visibility.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    menu.add(0, 1, 1, "")
        .setIcon(getResources().getDrawable(R.drawable.ic_delete_button))
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    menu.add(1, 2, 2, "")
        .setIcon(getResources().getDrawable(R.drawable.ic_comment))
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    menu.add(1, 3, 3, "")
        .setIcon(getResources().getDrawable(R.drawable.ic_eye_white))
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    return true;
  }

  @Override
  protected void onDestroy() {
    // The dialog may still be showing if a request is in flight when the screen closes; hiding it
    // here keeps it from outliving the activity.
    if (progressDialog != null) {
      progressDialog.hide(this);
    }
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Take appropriate action for each action item click
    Intent i;
    switch (item.getItemId()) {
      case 1:
        {
          AlertDialog.Builder builder;
          // equalsIgnoreCase, so both notice from PreviousNoticeFragment and Notice from the
          // loading path ask to delete a notice; everything else deletes a work.
          if (entityType.equalsIgnoreCase("notice")) {
            builder =
                new AlertDialog.Builder(ViewDetailsActivity.this)
                    .setTitle("Confirm")
                    .setMessage("Do you want to delete notice ?")
                    .setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                          }
                        })
                    .setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int id) {
                            // The delete request runs only after Yes is tapped.
                            deleteNotice();
                          }
                        });
          } else {
            builder =
                new AlertDialog.Builder(ViewDetailsActivity.this)
                    .setTitle("Confirm")
                    .setMessage("Do you want to delete work ?")
                    .setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                          }
                        })
                    .setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int id) {
                            deleteWork();
                          }
                        });
          }

          builder.create().show();

          return true;
        }

      case 2:
        {

          // Either opens the comment thread with callFrom, itemId, teacherId and isAdmin, or asks
          // to enable comments first.
          if (commentEnabled) {
            Intent intent = new Intent(ViewDetailsActivity.this, CommentActivity.class);
            intent.putExtra("MountCarmelGarshankar.intent.extra.CALL_FROM", callFrom);
            intent.putExtra("MountCarmelGarshankar.intent.extra.WORK_ID", itemId);
            intent.putExtra("MountCarmelGarshankar.intent.extra.TEACHER_ID", teacherId);
            intent.putExtra("MountCarmelGarshankar.intent.extra.is_admin", isAdmin);
            startActivity(intent);
          } else {
            AlertDialog d =
                new AlertDialog.Builder(ViewDetailsActivity.this)
                    .setTitle("Confirm")
                    .setMessage("Are you want to enable comments for this homework ?")
                    .setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                          }
                        })
                    .setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int id) {
                            enableComments();
                          }
                        })
                    .create();
            d.show();
          }

          return true;
        }

      case 3:
        // Works open the work seen list; notices open the notice seen list.
        if (entityType.equalsIgnoreCase("work")
            || callFrom.equalsIgnoreCase("PreviousHomeworkFragment")
            || callFrom.equalsIgnoreCase(PreviousHomeworkFragment.class.getSimpleName())) {
          i = new Intent(this, WorkSeenActivity.class);
        } else {
          i = new Intent(this, NoticeSeenActivity.class);
        }

        // Both seen screens receive the same two extras: itemId and callFrom.
        i.putExtra("MountCarmelGarshankar.intent.extra.ID", itemId);
        i.putExtra("MountCarmelGarshankar.intent.extra.CALL_FROM", callFrom);

        startActivity(i);
        return true;

      // The toolbar's up arrow only closes this screen.
      case android.R.id.home:
        this.finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {

    // Delete shows for works and notices that canDelete allows; otherwise it follows isApproved,
    // which approval status 0 sets to true.
    if ((entityType.equalsIgnoreCase("work") || entityType.equalsIgnoreCase("notice"))
        && canDelete) {
      menu.findItem(1).setVisible(true);
    } else {
      menu.findItem(1).setVisible(isApproved);
    }
    // Comment shows when comments are enabled. For user type 3 it shows on any work regardless,
    // and tapping it while disabled offers to enable comments.
    menu.findItem(2).setVisible(commentEnabled);

    if (entityType.equalsIgnoreCase("work") && PrefUtils.getUserType(this) == 3) {
      menu.findItem(2).setVisible(true);
    }

    // Seen list shows for user types 1, 9 and 10, and for type 3 unless the caller turned it off.
    // It needs entityType to name a work or notice, so it stays hidden while entityType is empty.
    if ((PrefUtils.getUserType(this) == 1
            || (PrefUtils.getUserType(this) == 3 && hideSeenEnabled)
            || PrefUtils.getUserType(this) == 9
            || PrefUtils.getUserType(this) == 10)
        && (entityType.equalsIgnoreCase("work") || entityType.equalsIgnoreCase("Notice"))) {
      menu.findItem(3).setVisible(true);

    } else {
      menu.findItem(3).setVisible(false);
    }

    return true;
  }

  /**
   * Fetches one work by id, sending the student id and current entity, and fills the read-only
   * form in the callback. A Success status with a null Work leaves the form untouched. Any other
   * status shows the body's Message. The options menu is refreshed after filling, so items that
   * depend on commentEnabled and entityType update.
   */
  public void loadWork(int workId) {
    JsonObject params = new JsonObject();

    params.addProperty("WorkId", workId);
    params.addProperty("StudentId", PrefUtils.getStudentId(this));
    params.addProperty("DbCon", PrefUtils.getDbCon(this));
    params.addProperty("Entity", PrefUtils.getEntity(this));
    params.addProperty("EntityId", PrefUtils.getEntityId(this));

    ApiClient.getInstance(this)
        .getService()
        .getWorkDetails(AppUtils.getAuthToken(this), params)
        .enqueue(
            new Callback<JsonObject>() {
              @Override
              public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                  String status = response.body().get("Status").getAsString();
                  if (status.equalsIgnoreCase("Success")) {

                    if (!response.body().get("Work").isJsonNull()) {

                      mBtnSave.setVisibility(View.GONE);
                      mBtnCancel.setVisibility(View.GONE);
                      getSupportActionBar().setTitle("Work detail");
                      GsonBuilder gsonBuilder = new GsonBuilder();
                      gsonBuilder.setLenient();
                      gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                      Gson gson = gsonBuilder.create();
                      WorkInfo work =
                          gson.fromJson(
                              response.body().get("Work").getAsJsonObject(), WorkInfo.class);

                      mTxtTitleDetail.setText(work.getTitle());
                      mTxtTitle.setVisibility(View.VISIBLE);
                      mTxtTitleDetail.setVisibility(View.VISIBLE);

                      isWorkSubmitted = work.isSubmitted();

                      // Type 2 users get the submit button, labelled from the loaded submitted
                      // flag.
                      if (PrefUtils.getUserType(ViewDetailsActivity.this) == 2) {
                        btnSubmitHomework.setVisibility(View.VISIBLE);
                        if (isWorkSubmitted) {
                          btnSubmitHomework.setText("View Submitted Homework ");
                        } else {
                          btnSubmitHomework.setText("Submit Homework ");
                        }
                      }

                      // The description is HTML. The rendered text is copied into the hidden edit
                      // box so copy-to-clipboard reads the same text as on the other paths.
                      mTxtContent.setText(Html.fromHtml(work.getDescription()));
                      mEdtContent.setText(mTxtContent.getText());
                      mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
                      mTxtContent.setVisibility(View.VISIBLE);
                      mEdtContent.setVisibility(View.GONE);

                      mTxtSubject.setText(work.getSubject());
                      mTxtTeacher.setText(work.getTeacher());
                      mTxtClass.setText(work.getClassName());

                      mTxtSendTo.setVisibility(View.GONE);

                      // Tests show a date with time of day from getTime; other types show only the
                      // date from getDate. Both parse MM/dd/yyyy HH:mm:ss, so a time of 14:05:00
                      // shows as 02:05PM in the Test format.
                      if (work.getType().equalsIgnoreCase("Test")) {

                        if (TextUtils.isEmpty(work.getTime())) {
                          mTxtTime.setVisibility(View.GONE);
                          mTxtlblTime.setVisibility(View.GONE);

                        } else {
                          String formattedTime =
                              DateUtils.convertDate(
                                  "MM/dd/yyyy HH:mm:ss", work.getTime(), "MMM dd yyyy hh:mma");

                          mTxtTime.setText(formattedTime);
                        }
                      } else {
                        if (TextUtils.isEmpty(work.getDate())) {
                          mTxtTime.setVisibility(View.GONE);
                          mTxtlblTime.setVisibility(View.GONE);
                        } else {
                          String formattedTime =
                              DateUtils.convertDate(
                                  "MM/dd/yyyy HH:mm:ss", work.getDate(), "MMM dd, yyyy");

                          mTxtTime.setText(formattedTime);
                        }
                      }
                      layoutFromDate.setVisibility(View.GONE);

                      // The guard checks getCreatedDate, while tests format getCreatedDateTime
                      // with the time-of-day pattern; other types use the date-only pattern.
                      if (!TextUtils.isEmpty(work.getCreatedDate())) {

                        String createdDate;
                        if (work.getType().equalsIgnoreCase("Test")) {
                          createdDate =
                              DateUtils.convertDate(
                                  "MM/dd/yyyy HH:mm:ss",
                                  work.getCreatedDateTime(),
                                  "MMM dd yyyy hh:mma");
                        } else {
                          createdDate =
                              DateUtils.convertDate(
                                  "MM/dd/yyyy", work.getCreatedDate(), "MMM dd, yyyy");
                        }

                        mTxtCreatedDate.setText(createdDate);
                      }

                      // Same view-or-download label choice as on the extras path.
                      if (work.hasSolution()) {
                        mTxtDownloadSolution.setVisibility(View.VISIBLE);
                        solutionFileName = work.getSolutionFileName();
                        File file =
                            new File(
                                Environment.getExternalStorageDirectory()
                                    + "/MountCarmelGarshankar/"
                                    + solutionFileName);
                        if (file.exists()) {
                          mTxtDownloadSolution.setText("Click here to view solution");
                        } else {
                          mTxtDownloadSolution.setText("Click here to download solution");
                        }

                      } else {
                        mTxtDownloadSolution.setVisibility(View.GONE);
                      }

                      // onCreate set entityType to work before this call, so bare attachment names
                      // resolve under WorkImages/.
                      showImages(work.getImages());

                      if (PrefUtils.getUserType(ViewDetailsActivity.this) == 2) {
                        // Marks the work seen only after it has loaded.
                        markWorkSeen();
                      }

                      // As for notices, this only ever turns comments on.
                      if (work.isCommentEnabled()) {
                        commentEnabled = true;
                      }

                      invalidateOptionsMenu();

                    }
                  } else {
                    Toast.makeText(
                            ViewDetailsActivity.this,
                            response.body().get("Message").getAsString(),
                            Toast.LENGTH_SHORT)
                        .show();
                  }
                } else {
                  Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT)
                      .show();
                }
                if (progressDialog != null) {
                  progressDialog.hide(ViewDetailsActivity.this);
                }
              }

              @Override
              public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(
                        ViewDetailsActivity.this,
                        getString(R.string.not_responding),
                        Toast.LENGTH_SHORT)
                    .show();
                if (progressDialog != null) {
                  progressDialog.hide(ViewDetailsActivity.this);
                }
              }
            });
  }

  /**
   * Same contract as FileDownloadTask. onPostExecute reopens the file using the solutionFileName
   * field, which the only caller also passes as params[1].
   */
  @SuppressLint("StaticFieldLeak")
  private class SolutionDownloadTask extends AsyncTask<String, Void, String> {

    /**
     * The name stays local here because onPostExecute reopens the file by solutionFileName
     * instead.
     */
    @Override
    protected String doInBackground(String... params) {
      String res = "";
      try {
        File file, root;
        String filePath = params[0];
        String fileName = params[1];
        String root_sd = Environment.getExternalStorageDirectory().toString();
        root = new File(root_sd, "MountCarmelGarshankar");
        root.mkdir();
        file = new File(root, fileName);
        // An escaping name returns the empty result, which onPostExecute reports as a download
        // error.
        if (!isInsideFolder(root, file)) {
          return res;
        }
        try {
          file.createNewFile();
        } catch (IOException e) {
          e.printStackTrace();
        }

        FileDownloader downloader = new FileDownloader();
        res = downloader.download(filePath, file);
        // A failed download deletes the file, so the label and the click handler keep treating the
        // solution as not yet downloaded.
        if (!res.equals("OK")) {
          file =
              new File(
                  Environment.getExternalStorageDirectory()
                      + "/MountCarmelGarshankar/"
                      + fileName);
          if (file.exists()) file.delete();
        }
      } catch (Exception mex) {
        mex.printStackTrace();
      }
      return res;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onPostExecute(String result) {
      if (progressDialog != null) {
        if (progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
      }
      // On success the label is switched to view and the file is opened at once.
      if (result.equalsIgnoreCase("OK")) {
        Toast.makeText(ViewDetailsActivity.this, "File Downloaded", Toast.LENGTH_SHORT).show();
        mTxtDownloadSolution.setText("Click here to view solution");
        File file;
        if (solutionFileName.contains(".pdf")) {
          file =
              new File(
                  Environment.getExternalStorageDirectory()
                      + "/MountCarmelGarshankar/"
                      + solutionFileName);
        } else {
          file =
              new File(
                  Environment.getExternalStorageDirectory()
                      + "/MountCarmelGarshankar/"
                      + solutionFileName);
        }

        if (file.exists()) {
          Intent i = new Intent(Intent.ACTION_VIEW);
          Uri photoURI =
              FileProvider.getUriForFile(
                  ViewDetailsActivity.this,
                  getApplicationContext().getPackageName() + ".provider",
                  file);

          i.setDataAndType(photoURI, "application/pdf");
          i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
          i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

          List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(i, 0);

          // Same process-wide VM policy replacement as in FileDownloadTask.
          StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
          StrictMode.setVmPolicy(builder.build());
          if (resInfoList.size() > 0) {
            startActivity(i);
          } else {
            Toast.makeText(
                    ViewDetailsActivity.this,
                    "There is no application to show pdf file",
                    Toast.LENGTH_SHORT)
                .show();
          }
        }

        super.onPostExecute(result);
      } else {
        Toast.makeText(
                ViewDetailsActivity.this,
                "Error in downloading the file, please try again later.",
                Toast.LENGTH_SHORT)
            .show();
      }
    }

    @Override
    protected void onPreExecute() {
      // Uses the shared dialog; onPostExecute dismisses it on every result.
      progressDialog.show();
      super.onPreExecute();
    }
  }
}
