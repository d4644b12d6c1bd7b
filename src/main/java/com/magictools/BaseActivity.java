/*
 * Base screen whose onCreate fixes the setup order for subclasses, which provide the layout and
 * override the hooks they need.
 */
package com.magictools;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that sets its layout and then runs its init hooks, once each: initView and initViews
 * (subclasses spell the view hook either way), then initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the hooks, so findViewById calls inside them find the views.
        setContentView(getLayoutId());
        initView();
        initViews();
        // initData runs last, after both view hooks, so it can fill views they have already looked
        // up.
        initData();
    }
}
