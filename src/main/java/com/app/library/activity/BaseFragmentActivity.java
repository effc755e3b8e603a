package com.app.library.activity;

/**
 * The BaseActivity template, for screens that hold fragments.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
