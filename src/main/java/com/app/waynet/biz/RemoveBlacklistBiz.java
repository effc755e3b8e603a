package com.app.waynet.biz;

import com.app.waynet.http.Api;
import com.google.gson.JsonObject;

/**
 * Takes a member off the signed-in member's blacklist.
 */
public class RemoveBlacklistBiz {

    public interface OnListener {
        void onSuccess(String msg, int code);

        void onFail(String msg, int code);
    }

    private final OnListener mListener;

    public RemoveBlacklistBiz(OnListener listener) {
        mListener = listener;
    }

    public void request(String memberId) {
        Api.post("moments/remove_blacklist", JsonObject.class, new Api.Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                // The helper hands over the data, not the server's message.
                mListener.onSuccess(null, Api.CODE_OK);
            }

            @Override
            public void onFail(String msg, int code) {
                mListener.onFail(msg, code);
            }
        }, "member_id", memberId);
    }
}
