/*
 * The constructor looks up eighteen views of PreviewActivity's layout by id and expected type and
 * stores each one in the matching field, so it must run after that layout is inflated. unbind
 * reverses this by nulling the same eighteen fields. No listeners are attached here, so clearing
 * the fields and the stored target is all unbind has to do.
 */
package com.gallerel.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallerel.R;

/**
 * Links PreviewActivity's bound fields to the views of its layout, and clears them on unbind.
 */
public class PreviewActivity_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can reach the fields. It is null once unbound, which is how a repeated
     * unbind is detected.
     */
    private PreviewActivity target;

    public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // class. The quoted field name goes into that error message.
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTxtTitle'", TextView.class);
        target.mTxtType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mTxtType'", TextView.class);
        target.mTxtSubject = Utils.findRequiredViewAsType(source, R.id.subject, "field 'mTxtSubject'", TextView.class);
        target.mTxtSendTo = Utils.findRequiredViewAsType(source, R.id.sendTo, "field 'mTxtSendTo'", TextView.class);
        target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTxtTime'", TextView.class);
        target.mTxtlblTime = Utils.findRequiredViewAsType(source, R.id.lblTime, "field 'mTxtlblTime'", TextView.class);
        target.mTxtFromDate = Utils.findRequiredViewAsType(source, R.id.dateFrom, "field 'mTxtFromDate'", TextView.class);
        target.mTxtlblDateFrom = Utils.findRequiredViewAsType(source, R.id.lbldateFrom, "field 'mTxtlblDateFrom'", TextView.class);
        target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mTxtContent'", TextView.class);
        target.mTxtCreatedDate = Utils.findRequiredViewAsType(source, R.id.createdDate, "field 'mTxtCreatedDate'", TextView.class);
        target.mTxtTeacher = Utils.findRequiredViewAsType(source, R.id.teacher, "field 'mTxtTeacher'", TextView.class);
        target.mLinearImage = Utils.findRequiredViewAsType(source, R.id.linear_image, "field 'mLinearImage'", LinearLayout.class);
        target.mTxtNoticeFor = Utils.findRequiredViewAsType(source, R.id.txtlistHeadingNoticeFor, "field 'mTxtNoticeFor'", TextView.class);
        target.mTxtClass = Utils.findRequiredViewAsType(source, R.id.classSection, "field 'mTxtClass'", TextView.class);
        target.txtDetailsPhoto = Utils.findRequiredViewAsType(source, R.id.txtPhoto, "field 'txtDetailsPhoto'", TextView.class);
        // The field names do not always follow the ids: mTxtSendLayout is a LinearLayout from
        // linear_contact and mTxtNoticeFor a TextView from txtlistHeadingNoticeFor. Changing those
        // ids or view classes in the layout breaks this lookup at runtime.
        target.mTxtSendLayout = Utils.findRequiredViewAsType(source, R.id.linear_contact, "field 'mTxtSendLayout'", LinearLayout.class);
        target.mTxtTitleDetail = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTxtTitleDetail'", TextView.class);
        target.mtxtDummyNoticeFor = Utils.findRequiredViewAsType(source, R.id.dummyNoticeFor, "field 'mtxtDummyNoticeFor'", TextView.class);
    }

    @Override
    public void unbind() {
        PreviewActivity target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so this binding stops referring to the activity.
        this.target = null;

        // Nulling the fields lets the views be collected while the activity object lives on.
        target.mTxtTitle = null;
        target.mTxtType = null;
        target.mTxtSubject = null;
        target.mTxtSendTo = null;
        target.mTxtTime = null;
        target.mTxtlblTime = null;
        target.mTxtFromDate = null;
        target.mTxtlblDateFrom = null;
        target.mTxtContent = null;
        target.mTxtCreatedDate = null;
        target.mTxtTeacher = null;
        target.mLinearImage = null;
        target.mTxtNoticeFor = null;
        target.mTxtClass = null;
        target.txtDetailsPhoto = null;
        target.mTxtSendLayout = null;
        target.mTxtTitleDetail = null;
        target.mtxtDummyNoticeFor = null;
    }
}
