/*
 * The constructor fills twenty-six fields of ViewDetailsActivity from the source view. Seven views
 * get a debouncing listener that forwards to target.onClick: six that are also fields, plus the
 * copy icon. Each clickable view is also kept in a field of this binding, because unbind must
 * detach its listener after nulling the activity's fields. Construction needs the layout already
 * inflated, and unbind can run only once.
 */
package com.gallerel.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallerel.R;

/**
 * Binds the detail screen's texts, buttons and containers, and routes clicks on the save, cancel,
 * copy, solution, YouTube, study-link and submit views to activity.onClick.
 */
public class ViewDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; the null check at the start of unbind relies on
   * it.
   */
  private ViewDetailsActivity target;

  /**
   * These seven fields exist only so unbind can remove the listeners. They are set in the
   * constructor and nulled right after detaching.
   */
  private View btnCancelView;
  private View btnSaveView;
  private View imgCopyView;
  private View textDownloadView;
  private View imgYouTubeView;
  private View imgStudyLinkView;
  private View btnSubmitHomeworkView;

  /**
   * target is final because the anonymous listeners capture it, so every click reaches this same
   * activity instance.
   */
  public ViewDetailsActivity_ViewBinding(final ViewDetailsActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, which is looked up once, cast for its field, remembered and
    // given its listener.
    View view;
    target.txtNote = Utils.findRequiredViewAsType(source, R.id.txtNote, "field 'txtNote'", TextView.class);
    target.txtDetailsPhoto = Utils.findRequiredViewAsType(source, R.id.txtDetailsPhoto, "field 'txtDetailsPhoto'", TextView.class);
    // findRequiredView throws when btnCancel is absent; the description names both the field and
    // onClick for that error.
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'mBtnCancel' and method 'onClick'");
    // castView throws if the found view is not a Button, so a layout that changes this view's
    // class fails here.
    target.mBtnCancel = Utils.castView(view, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
    btnCancelView = view;
    // DebouncingOnClickListener ignores a click that arrives before its reset from the previous
    // click has run, so a fast double tap calls onClick once. Its gate is shared by all these
    // listeners, so a tap on another of them in that same moment is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All seven listeners forward to the same onClick, which has to tell the views apart by
        // clickedView's id.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = Utils.castView(view, R.id.btnSave, "field 'mBtnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Fields without a listener are plain lookups by id and expected type, with no stored view to
    // clean up.
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'mTxtContent'", TextView.class);
    target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'mEdtContent'", EditText.class);
    target.mTxtType = Utils.findRequiredViewAsType(source, R.id.txtType, "field 'mTxtType'", TextView.class);
    target.layoutFromDate = Utils.findRequiredViewAsType(source, R.id.llFromDate, "field 'layoutFromDate'", LinearLayout.class);
    target.mTxtCreatedDate = Utils.findRequiredViewAsType(source, R.id.txtCreatedDate, "field 'mTxtCreatedDate'", TextView.class);
    target.mTxtlblTime = Utils.findRequiredViewAsType(source, R.id.txtlblTime, "field 'mTxtlblTime'", TextView.class);
    target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'mTxtTime'", TextView.class);
    target.mTxtTitleDetail = Utils.findRequiredViewAsType(source, R.id.txtTitleDetail, "field 'mTxtTitleDetail'", TextView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTxtTitle'", TextView.class);
    target.mTxtFromDate = Utils.findRequiredViewAsType(source, R.id.txtFromDate, "field 'mTxtFromDate'", TextView.class);
    target.mTxtClass = Utils.findRequiredViewAsType(source, R.id.txtClass, "field 'mTxtClass'", TextView.class);
    target.mTxtTeacher = Utils.findRequiredViewAsType(source, R.id.txtTeacher, "field 'mTxtTeacher'", TextView.class);
    target.mTxtSubject = Utils.findRequiredViewAsType(source, R.id.txtSubject, "field 'mTxtSubject'", TextView.class);
    target.mLinearImage = Utils.findRequiredViewAsType(source, R.id.linearImage, "field 'mLinearImage'", LinearLayout.class);
    target.mTxtSendTo = Utils.findRequiredViewAsType(source, R.id.txtSendTo, "field 'mTxtSendTo'", TextView.class);
    // mTxtSendLayout is a LinearLayout found under txtSend_to, although its name reads like a text
    // field.
    target.mTxtSendLayout = Utils.findRequiredViewAsType(source, R.id.txtSend_to, "field 'mTxtSendLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imgYouTube, "field 'imgYouTube' and method 'onClick'");
    target.imgYouTube = Utils.castView(view, R.id.imgYouTube, "field 'imgYouTube'", ImageView.class);
    imgYouTubeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgStudyLink, "field 'imgStudyLink' and method 'onClick'");
    target.imgStudyLink = Utils.castView(view, R.id.imgStudyLink, "field 'imgStudyLink'", ImageView.class);
    imgStudyLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mtxtDummyNoticeFor = Utils.findRequiredViewAsType(source, R.id.mtxtDummyNoticeFor, "field 'mtxtDummyNoticeFor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSubmitHomework, "field 'btnSubmitHomework' and method 'onClick'");
    target.btnSubmitHomework = Utils.castView(view, R.id.btnSubmitHomework, "field 'btnSubmitHomework'", Button.class);
    btnSubmitHomeworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The id textDownload feeds the field mTxtDownloadSolution, and the stored listener view is
    // named after the id, not the field.
    view = Utils.findRequiredView(source, R.id.textDownload, "field 'mTxtDownloadSolution' and method 'onClick'");
    target.mTxtDownloadSolution = Utils.castView(view, R.id.textDownload, "field 'mTxtDownloadSolution'", TextView.class);
    textDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTxtNoticeFor = Utils.findRequiredViewAsType(source, R.id.txtNoticeFor, "field 'mTxtNoticeFor'", TextView.class);
    // The copy icon is a click target only; no field holds it.
    view = Utils.findRequiredView(source, R.id.img_copy, "method 'onClick'");
    imgCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ViewDetailsActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled first. The seven stored views below keep their listeners
    // until each one is detached.
    target.txtNote = null;
    target.txtDetailsPhoto = null;
    target.mBtnCancel = null;
    target.mBtnSave = null;
    target.mTxtContent = null;
    target.mEdtContent = null;
    target.mTxtType = null;
    target.layoutFromDate = null;
    target.mTxtCreatedDate = null;
    target.mTxtlblTime = null;
    target.mTxtTime = null;
    target.mTxtTitleDetail = null;
    target.mTxtTitle = null;
    target.mTxtFromDate = null;
    target.mTxtClass = null;
    target.mTxtTeacher = null;
    target.mTxtSubject = null;
    target.mLinearImage = null;
    target.mTxtSendTo = null;
    target.mTxtSendLayout = null;
    target.imgYouTube = null;
    target.imgStudyLink = null;
    target.mtxtDummyNoticeFor = null;
    target.btnSubmitHomework = null;
    target.mTxtDownloadSolution = null;
    target.mTxtNoticeFor = null;

    // Detaching the listeners stops the views from holding the activity.
    btnCancelView.setOnClickListener(null);
    // The view is dropped only after its listener is removed; once it is nulled, this binding
    // could no longer reach it.
    btnCancelView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    imgCopyView.setOnClickListener(null);
    imgCopyView = null;
    textDownloadView.setOnClickListener(null);
    textDownloadView = null;
    imgYouTubeView.setOnClickListener(null);
    imgYouTubeView = null;
    imgStudyLinkView.setOnClickListener(null);
    imgStudyLinkView = null;
    btnSubmitHomeworkView.setOnClickListener(null);
    btnSubmitHomeworkView = null;
  }
}
