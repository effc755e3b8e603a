/*
 * Base of the relation requests: a subclass names the path and form fields, and post sends them
 * through Api and turns the answer into a plain success or failure call on the listener.
 */
package com.app.waynet.biz;

import com.app.waynet.http.Api;
import com.google.gson.JsonObject;

/**
 * A request that changes the signed-in member's relation to another member.
 */
public abstract class RelationBiz {

    public interface OnAcceptListener {
        void onAcceptSuccess();

        void onAcceptFail(String msg, int code);
    }

    private final OnAcceptListener mListener;

    protected RelationBiz(OnAcceptListener listener) {
        mListener = listener;
    }

    /**
     * Success ignores the parsed data; a failure passes on the server's message and code, or -1
     * when no answer arrived.
     */
    protected void post(String path, String... params) {
        Api.post(path, JsonObject.class, new Api.Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                mListener.onAcceptSuccess();
            }

            @Override
            public void onFail(String msg, int code) {
                mListener.onAcceptFail(msg, code);
            }
        }, params);
    }
}
