/*
 * Shows one member's moments, loaded by the base class with feed false for extra:member_id, on
 * creation and on each pull, under a title taken from extra:member_name. onLoaded reads
 * extra:is_friend and isUnClick from the intent again each time a page arrives, both false when
 * absent.
 */
package com.app.waynet.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.app.waynet.R;
import com.app.waynet.bean.MemberDetail;
import com.app.waynet.widget.CommunicationOtherMomentsList;

/**
 * A member's moments (extra:member_id, extra:member_name, extra:is_friend; isUnClick keeps the
 * avatar from opening the member's detail page).
 */
public class CommunicationOtherMomentsActivity extends MomentsBaseActivity {

    private CommunicationOtherMomentsList mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState, String savedInstances) {
        setContentView(R.layout.activity_communication_other_moments);
    }

    @Override
    protected void findView() {
        mListView = (CommunicationOtherMomentsList) findViewById(R.id.list);
    }

    @Override
    protected void initialize() {
        initTitle(getIntent().getStringExtra("extra:member_name"));
        // initTitle has just created mAdapter, so this line must follow it.
        mListView.setAdapter(mAdapter);
        mListView.setOnClickHeadView(new CommunicationOtherMomentsList.OnClickHeadView() {
            @Override
            public void onClickBg() {
                // The picked image comes back through the base class to setHeadBg below.
                pickCover();
            }
        });
        loadOnPull(mListView, getIntent().getStringExtra("extra:member_id"), false);
    }

    @Override
    protected void onLoaded(MemberDetail detail) {
        mListView.setHeadNum(detail);
        mListView.initView(this, detail.member, getIntent().getBooleanExtra("extra:is_friend", false));
        mListView.setClickable(detail.privacy, getIntent().getBooleanExtra("isUnClick", false));
        mListView.showEmptyView(detail.moments.isEmpty());
    }

    @Override
    protected void setHeadBg(Bitmap bitmap) {
        mListView.setHeadBg(bitmap);
    }
}
