/*
 * Shows the signed-in member's feed: it loads with the user id from DaoSharedPreferences and feed
 * true, which sends feed=1 so the page also holds friends' moments. The base class loads on
 * creation and on each pull, and onLoaded fills the list header, the empty view and the reminder.
 */
package com.app.waynet.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.app.waynet.R;
import com.app.waynet.bean.MemberDetail;
import com.app.waynet.db.DaoSharedPreferences;
import com.app.waynet.widget.CommunicationMomentsList;

/**
 * The signed-in member's moments feed: their own moments and their friends', with the reminder of
 * new replies.
 */
public class CommunicationMomentsActivity extends MomentsBaseActivity {

    private CommunicationMomentsList mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState, String savedInstances) {
        setContentView(R.layout.activity_communication_moments);
    }

    @Override
    protected void findView() {
        mListView = (CommunicationMomentsList) findViewById(R.id.list);
    }

    @Override
    protected void initialize() {
        // Must come before setAdapter, because initTitle is what creates mAdapter.
        initTitle("朋友圈");
        mListView.setAdapter(mAdapter);
        mListView.setOnClickHeadView(new CommunicationMomentsList.OnClickHeadView() {
            @Override
            public void onClickBg() {
                pickCover();
            }
        });
        loadOnPull(mListView, DaoSharedPreferences.getInstance().getUserId(), true);
    }

    @Override
    protected void onLoaded(MemberDetail detail) {
        mListView.setHeadNum(detail);
        mListView.initView(this, detail.member);
        mListView.showEmptyView(detail.moments.isEmpty());
        mListView.setRemindIsShow(detail.remind);
    }

    @Override
    protected void setHeadBg(Bitmap bitmap) {
        mListView.setHeadBg(bitmap);
    }
}
