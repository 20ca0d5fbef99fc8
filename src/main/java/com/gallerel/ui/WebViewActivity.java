/*
 * Shows one web page in a WebView, loading the URL extra of the launching intent and using an
 * optional name extra as the toolbar title. onCreate binds the view, configures it, and only when
 * the device is online and extras exist shows a loading dialog and starts the load. The
 * WebViewClient then dismisses that dialog when a page finishes and keeps every followed link
 * inside this same view. onDestroy hides the dialog, and the home button closes the screen.
 */
package com.gallerel.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.gallerel.R;
import com.gallerel.utils.LoadingDialog;
import com.gallerel.utils.AppUtils;

import core.network.NetworkUtils;
import core.ui.base.BaseActivity;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView mWebView;

    /**
     * Created once in onCreate, shown just before loadUrl, dismissed by onPageFinished and hidden
     * again in onDestroy.
     */
    private LoadingDialog progressDialog;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before mWebView is touched below, since the field is only filled by this
        // binding.
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            // show the up button only when the toolbar is being used
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));

        }

        progressDialog = new LoadingDialog(this, "Please wait...");


        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.getSettings().setBuiltInZoomControls(true);
        // The settings set here apply to every page this view loads, including links followed
        // through shouldOverrideUrlLoading.
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.setWebChromeClient(new WebChromeClient());
        // When offline only the snackbar appears, no load starts and the dialog is never shown.
        if (NetworkUtils.isOnline(this)) {

            if (getIntent().getExtras() != null) {
                String mUrl = getIntent().getExtras().getString(AppUtils.EXTRA_URL);
                // The title is changed only when the name extra exists; otherwise the toolbar
                // keeps its current title.
                if (getIntent().getExtras().containsKey("MountCarmelGarshankar.intent.extra.name"))
                    getSupportActionBar().setTitle(getIntent().getExtras().getString("MountCarmelGarshankar.intent.extra.name"));
                // Shown before the load so that onPageFinished has a dialog to dismiss.
                progressDialog.show();
                mWebView.loadUrl(mUrl);
            }
        } else {
            Snackbar.make(mWebView, getString(R.string.no_network), Snackbar.LENGTH_SHORT).show();
        }
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                // onPageFinished can fire once per page, including followed links, so the
                // isShowing check stops repeat dismiss calls.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps link navigation inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hidden here in case the screen closes while a page is still loading.
        if (progressDialog != null)
            progressDialog.hide(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
