package com.app.library.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Template of every screen: onCreate sets the content, findView looks up the views, initialize
 * loads the data.
 */
public abstract class BaseActivity extends FragmentActivity {

    /** The action of the in-app broadcasts that sendBroadcast(int) sends. */
    public static final String ACTION_BROADCAST = "com.app.library.BROADCAST";
    /** The extra that carries a broadcast's type. */
    public static final String EXTRA_BROADCAST_TYPE = "type";

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        onCreate(savedInstanceState, (String) null);
        findView();
        initialize();
    }

    protected abstract void onCreate(Bundle savedInstanceState, String savedInstances);

    protected abstract void findView();

    protected abstract void initialize();

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(new Intent(this, cls).putExtras(bundle), requestCode);
    }

    /** Tells the screens that listen for ACTION_BROADCAST that something of this type changed. */
    public void sendBroadcast(int type) {
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent(ACTION_BROADCAST).putExtra(EXTRA_BROADCAST_TYPE, type));
    }
}
