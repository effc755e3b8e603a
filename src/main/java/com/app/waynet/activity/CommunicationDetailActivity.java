/*
 * Shows one member's detail page for the id in extra:member_id, loaded by the base class with feed
 * false, first in initialize and again on each pull. onLoaded then fills the list header, the
 * empty view and the look-more option. The broadcast receiver is registered in initialize and
 * unregistered in onDestroy, so reloads can come without a pull only while the screen exists.
 */
package com.app.waynet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.app.waynet.R;
import com.app.waynet.bean.MemberDetail;
import com.app.waynet.db.DaoSharedPreferences;
import com.app.waynet.widget.CommunicationDetailListView;

/**
 * A member's detail page: the header with the relation actions, and the member's moments. It
 * reloads when a relation changes (broadcast 73).
 */
public class CommunicationDetailActivity extends MomentsBaseActivity {

    private CommunicationDetailListView mListView;
    private String mMemberId;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra(EXTRA_BROADCAST_TYPE, 0) == 73) {
                // Reloads with feed false, as in the first load, so only this member's moments
                // come back.
                load(mMemberId, false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState, String savedInstances) {
        setContentView(R.layout.activity_communication_detail);
    }

    @Override
    protected void findView() {
        mListView = (CommunicationDetailListView) findViewById(R.id.list);
    }

    @Override
    protected void initialize() {
        mMemberId = getIntent().getStringExtra("extra:member_id");
        // initTitle also creates mAdapter, so it must run before the adapter is handed to the
        // list.
        initTitle("详细资料");
        mListView.setAdapter(mAdapter);
        mListView.setOnClickHeadView(new CommunicationDetailListView.OnClickHeadView() {
            @Override
            public void onClickBg() {
                // Starts the base class's cover picker; its result reaches setHeadBg, which sets
                // this list's header background.
                pickCover();
            }
        });
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter(ACTION_BROADCAST));
        loadOnPull(mListView, mMemberId, false);
    }

    @Override
    protected void onLoaded(MemberDetail detail) {
        mListView.setHeadNum(detail);
        mListView.initView(this, detail.member);
        // The look-more option is on only when the page shown is the signed-in member's own.
        mListView.setLookMore(detail.member.member_id.equals(DaoSharedPreferences.getInstance().getUserId()));
        mListView.showEmptyView(detail.moments.isEmpty());
        mListView.setClickable(detail.privacy);
    }

    @Override
    protected void setHeadBg(Bitmap bitmap) {
        mListView.setHeadBg(bitmap);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
