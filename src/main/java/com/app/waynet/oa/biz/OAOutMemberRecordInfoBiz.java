/*
 * Fetches one out record from oa/out_record_info, posting its id as id, and passes the parsed bean
 * or the failure to its own listener.
 */
package com.app.waynet.oa.biz;

import com.app.waynet.http.Api;
import com.app.waynet.oa.bean.OAOutMemberRecordInfoBean;

/**
 * Asks for an out record by its id.
 */
public class OAOutMemberRecordInfoBiz {

    public interface OnCallbackListener {
        void onSuccess(OAOutMemberRecordInfoBean bean);

        void onFailure(String msg, int code);
    }

    private final OnCallbackListener mListener;

    public OAOutMemberRecordInfoBiz(OnCallbackListener listener) {
        mListener = listener;
    }

    public void request(String id) {
        // The adapter renames onFail to onFailure; both calls arrive on the main thread, as Api
        // delivers them.
        Api.post("oa/out_record_info", OAOutMemberRecordInfoBean.class, new Api.Callback<OAOutMemberRecordInfoBean>() {
            @Override
            public void onSuccess(OAOutMemberRecordInfoBean data) {
                mListener.onSuccess(data);
            }

            @Override
            public void onFail(String msg, int code) {
                mListener.onFailure(msg, code);
            }
        }, "id", id);
    }
}
