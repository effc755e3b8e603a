/*
 * Loads one approval by the id in extra:id, shows applicant, time, reason and status, and shows
 * the agree and refuse buttons only when the server's can_decide allows it. A press posts the
 * decision to oa/approve_decide; on success the screen returns RESULT_OK and closes, and any
 * failure is shown as a toast with the server's message.
 */
package com.app.waynet.oa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.library.activity.BaseActivity;
import com.app.library.utils.ToastUtil;
import com.app.waynet.R;
import com.app.waynet.http.Api;
import com.app.waynet.oa.bean.ApproveBean;
import com.app.waynet.utils.TitleBuilder;

/**
 * The approval whose id comes as extra:id. A checker of a pending approval agrees or refuses it
 * here; the screen then finishes with RESULT_OK.
 */
public class ApproveDetailsActivity extends BaseActivity implements View.OnClickListener {


    private TextView mTvName, mTvTime, mTvRemark, mTvStatus;
    private View mLlDecide;
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState, String savedInstances) {
        setContentView(R.layout.activity_approve_details);
        new TitleBuilder(this).setLeftText(R.string.back)
                .setLeftOnClickListener(this)
                .setTitleText("审批详情")
                .build();
    }

    @Override
    protected void findView() {
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mLlDecide = findViewById(R.id.ll_decide);
        findViewById(R.id.btn_agree).setOnClickListener(this);
        findViewById(R.id.btn_refuse).setOnClickListener(this);
    }

    @Override
    protected void initialize() {
        // Kept in a field because decide sends the same id with the decision.
        mId = getIntent().getStringExtra("extra:id");
        Api.post("oa/approve_detail", ApproveBean.class, new Api.Callback<ApproveBean>() {
            @Override
            public void onSuccess(ApproveBean bean) {
                mTvName.setText("申请人：" + bean.name);
                mTvTime.setText("外出时间：" + bean.time);
                mTvRemark.setText("外出事由：" + bean.remark);
                // status indexes STATUS_TEXT: 0 pending, 1 agreed, 2 refused, matching the STATUS_
                // constants.
                mTvStatus.setText("审批状态：" + ApproveBean.STATUS_TEXT[bean.status]);
                // GONE rather than INVISIBLE, so the hidden buttons take no space.
                mLlDecide.setVisibility(bean.can_decide ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String msg, int code) {
                ToastUtil.show(mContext, msg);
            }
        }, "id", mId);
    }

    /**
     * status is sent as text, so agreeing posts id with status=1 and refusing posts status=2; the
     * answer's data is not read.
     */
    private void decide(int status) {
        Api.post("oa/approve_decide", ApproveBean.class, new Api.Callback<ApproveBean>() {
            @Override
            public void onSuccess(ApproveBean bean) {
                // RESULT_OK tells the screen that opened this one that a decision was recorded.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(String msg, int code) {
                ToastUtil.show(mContext, msg);
            }
        }, "id", mId, "status", String.valueOf(status));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_tv) {
            finish();
        } else if (id == R.id.btn_agree) {
            decide(ApproveBean.STATUS_AGREED);
        } else if (id == R.id.btn_refuse) {
            decide(ApproveBean.STATUS_REFUSED);
        }
    }
}
