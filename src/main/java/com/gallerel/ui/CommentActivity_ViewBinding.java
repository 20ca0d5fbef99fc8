/*
 * Connects a CommentActivity's annotated fields to views found under the given root, and undoes
 * that in unbind. Every lookup is required, so a layout missing any of these ids fails at
 * construction with an exception that names the field. The send icon is kept in imgAddCommentView
 * so that unbind can detach its listener. After unbind, every bound field of the target is null.
 */
package com.gallerel.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallerel.R;

/**
 * Binds the comment list, its empty state, the toolbar and the comment field, and routes clicks
 * on the send icon to target.onClick.
 */
public class CommentActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind, and its null state is what marks the bindings as already released.
     */
    private CommentActivity target;
    /**
     * Held only so that unbind can remove the click listener.
     */
    private View imgAddCommentView;

    public CommentActivity_ViewBinding(final CommentActivity target, View source) {
        this.target = target;

        // The description string goes into the exception message when the id is absent or the view
        // has the wrong type.
        target.mImgHW = Utils.findRequiredViewAsType(source, R.id.imgHW, "field 'mImgHW'", ImageView.class);
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.txtEmpty, "field 'mTxtEmpty'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.txtNoRecord, "field 'mLayoutNoRecord'", RelativeLayout.class);
        target.mActionBarToolbar = Utils.findRequiredViewAsType(source, R.id.action_bar_toolbar, "field 'mActionBarToolbar'", Toolbar.class);
        target.mEdtAddComment = Utils.findRequiredViewAsType(source, R.id.edit_text_add_comment, "field 'mEdtAddComment'", EditText.class);
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);

        // The send icon is both a bound field and a click target, so it is looked up once and cast.
        View view = Utils.findRequiredView(source, R.id.imgAddComment, "field 'mImgAddComment' and method 'onClick'");
        target.mImgAddComment = Utils.castView(view, R.id.imgAddComment, "field 'mImgAddComment'", ImageView.class);
        imgAddCommentView = view;
        // DebouncingOnClickListener drops repeated taps in quick succession, so a fast double tap
        // on send reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        CommentActivity target = this.target;
        // Unbinding twice throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgHW = null;
        target.mTxtEmpty = null;
        target.mRecyclerView = null;
        target.mLayoutNoRecord = null;
        target.mActionBarToolbar = null;
        target.mEdtAddComment = null;
        target.mSwipeLayout = null;
        target.mImgAddComment = null;

        // Detaching the listener drops its reference to the activity, so the view no longer keeps
        // the activity reachable.
        imgAddCommentView.setOnClickListener(null);
        imgAddCommentView = null;
    }
}
