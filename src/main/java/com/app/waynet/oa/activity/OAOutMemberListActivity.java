/*
 * Lists field-work members page by page in a pull-to-refresh list. initialize reads three role
 * flags from the intent extras, starts a MemberLevelBiz request that sets isLevel, and asks
 * GetOutMemberListBiz for page 0. Answers arrive through onSuccess or onFailure. mPage counts the
 * pages loaded: a pull-down resets it to 0, reaching the last row asks for page mPage, and each
 * non-empty answer advances it. Tapping a row checks the current user's rights, then opens
 * OAOutMemberDetailActivity with the row's address as the record id.
 */
package com.app.waynet.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.library.activity.BaseActivity;
import com.app.library.utils.ToastUtil;
import com.app.library.widget.pulltorefresh.PullToRefreshBase;
import com.app.library.widget.pulltorefresh.PullToRefreshListView;
import com.app.waynet.R;
import com.app.waynet.db.DaoSharedPreferences;
import com.app.waynet.oa.adapter.OutMemberListAdapter;
import com.app.waynet.oa.bean.ConfidentialLevelBean;
import com.app.waynet.oa.bean.OutMemberBean;
import com.app.waynet.oa.biz.GetOutMemberListBiz;
import com.app.waynet.oa.biz.MemberLevelBiz;
import com.app.waynet.oa.widget.OAEmptyView;
import com.app.waynet.utils.TitleBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OAOutMemberListActivity extends BaseActivity implements View.OnClickListener, GetOutMemberListBiz.Callback, PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {
    private PullToRefreshListView mListView;
    private ArrayList<OutMemberBean> mDatas;
    private OutMemberListAdapter mAdapter;
    private OAEmptyView mEmptyView;

    private int mPage = 0;
    /**
     * Number of rows asked for with every page request.
     */
    private int pageSize = 30;

    private boolean originator, superManager, signManager;
    /**
     * True when the member's level string contains "1" or "2"; it stays false until the level
     * request answers.
     */
    private boolean isLevel;
    private GetOutMemberListBiz mGetOutMemberListBiz;
    /** True from a request until its answer arrives. */
    private boolean mLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState, String savedInstances) {
        setContentView(R.layout.activity_oa_home_record_list);
        new TitleBuilder(this).setLeftText(R.string.back)
                .setLeftOnClickListener(this)
                .setTitleText("外勤成员")
                .build();
    }

    @Override
    protected void findView() {
        mListView = (PullToRefreshListView) findViewById(R.id.record_list);
        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(this);
    }

    @Override
    protected void initialize() {
        new MemberLevelBiz(new MemberLevelBiz.OnListener() {
            @Override
            public void onSuccess(ConfidentialLevelBean bean) {
                if (!TextUtils.isEmpty(bean.getLevels()) && (bean.getLevels().contains("1") || bean.getLevels().contains("2"))) {
                    isLevel = true;
                } else {
                    isLevel = false;
                }
            }

            @Override
            public void onFail(String msg, int code) {

            }
        }).request();
        // getExtras() must not be null here, so the caller has to start this screen with extras
        // set.
        originator = getIntent().getExtras().getBoolean("originator");
        superManager = getIntent().getExtras().getBoolean("superManager");
        signManager = getIntent().getExtras().getBoolean("signManager");
        mDatas = new ArrayList<>();
        mAdapter = new OutMemberListAdapter(this);
        mListView.setAdapter(mAdapter);
        mAdapter.setDataSource(mDatas);
        mGetOutMemberListBiz = new GetOutMemberListBiz(this);
        setRequest(mPage);
        mEmptyView = new OAEmptyView(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                String mid = DaoSharedPreferences.getInstance().getUserInfo().member_id;
                // Positions are shifted by one for the pull-to-refresh header, hence i - 1. Access
                // needs at least one of these: being listed in notice_ids or checker_ids, an
                // elevated level, super manager, originator, sign manager, or owning the row.
                if ((TextUtils.isEmpty(mDatas.get(i - 1).approve_data.notice_ids) || !Arrays.asList(mDatas.get(i - 1).approve_data.notice_ids.split(",")).contains(mid))
                        && !Arrays.asList(mDatas.get(i - 1).approve_data.checker_ids.split(",")).contains(mid) && !isLevel &&
                        !superManager && !originator && !(mDatas.get(i - 1).member_id.equals(mid))
                        && !signManager) {
                    ToastUtil.show(OAOutMemberListActivity.this, "您的权限不足");
                    return;
                }
                Intent intent = new Intent(OAOutMemberListActivity.this, OAOutMemberDetailActivity.class);
                intent.putExtra("ADDRESS", mDatas.get(i - 1).address);
                intent.putExtra("originator", originator);
                intent.putExtra("extra:member_name", mDatas.get(i - 1).name);
                startActivity(intent);
            }
        });
    }

    /**
     * The request always sends the current mPage, so callers must set mPage before calling.
     */
    private void setRequest(int page) {
        mLoading = true;
        mGetOutMemberListBiz.request(mPage, pageSize);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_tv) {
            finish();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // mPage goes back to 0, but the shown rows are only cleared once the answer arrives.
        mPage = 0;
        setRequest(this.mPage);
    }

    @Override
    public void onLastItemVisible() {
        // mPage only advances after rows arrive, so a trigger before the reply would ask for the
        // same page again: it is ignored while a request is pending.
        if (!mLoading) {
            setRequest(this.mPage);
        }
    }

    @Override
    public void onSuccess(List<OutMemberBean> list) {
        mLoading = false;
        mListView.onRefreshComplete();
        // On page 0 the old rows are replaced by the answer. For example, refreshing with 10 rows
        // shown and an answer of 30 rows leaves 30 rows and mPage at 1.
        if (mPage == 0 && mDatas != null && mDatas.size() > 0) {
            mDatas.clear();
        }
        if (list != null && list.size() > 0) {
            mPage++;
            mDatas.addAll(list);
            mEmptyView.setVisible(false);
        } else if (mDatas != null && mDatas.size() > 0) {
            ToastUtil.show(this, "没有更多数据了...");
        } else {//mDatas==null或size==0
            mEmptyView.setImage(R.drawable.manage_quanxian_dongtai_img01);
            mEmptyView.setVisible(true).setFirstText("暂无外勤成员");
        }
        mAdapter.setDataSource(mDatas);
    }

    /**
     * mPage is unchanged, so the next refresh or last-row trigger asks for the same page again.
     */
    @Override
    public void onFailure(String msg, int code) {
        mLoading = false;
        mListView.onRefreshComplete();
        ToastUtil.show(this, msg);
    }
}
