package com.gallerel.ui;

import com.gallerel.R;

import core.ui.base.BaseActivity;

/**
 * A screen of the larger program that this part only starts; the smallest class that lets the
 * start run.
 */
public class WarningCardDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_placeholder;
    }
}
