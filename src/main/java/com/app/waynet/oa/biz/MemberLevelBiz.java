/*
 * Posts to oa/member_level with only login_id; its listener is an Api.Callback, so it gets the
 * parsed ConfidentialLevelBean or the failure directly.
 */
package com.app.waynet.oa.biz;

import com.app.waynet.http.Api;
import com.app.waynet.oa.bean.ConfidentialLevelBean;

/**
 * Asks for the signed-in member's confidential levels.
 */
public class MemberLevelBiz {

    public interface OnListener extends Api.Callback<ConfidentialLevelBean> {
    }

    private final OnListener mListener;

    public MemberLevelBiz(OnListener listener) {
        mListener = listener;
    }

    public void request() {
        Api.post("oa/member_level", ConfidentialLevelBean.class, mListener);
    }
}
