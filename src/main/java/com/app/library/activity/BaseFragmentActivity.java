package com.app.library.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The BaseActivity template over the support FragmentActivity, for screens that hold fragments.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        onCreate(savedInstanceState, (String) null);
        findView();
        initialize();
    }

    protected abstract void onCreate(Bundle savedInstanceState, String savedInstance);

    protected abstract void findView();

    protected abstract void initialize();
}
