/*
 * Requests one page of field members from oa/out_member_list and hands the parsed list, or the
 * failure, to its Callback.
 */
package com.app.waynet.oa.biz;

import com.app.waynet.http.Api;
import com.app.waynet.oa.bean.OutMemberBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Asks for a page of the field members.
 */
public class GetOutMemberListBiz {

    public interface Callback {
        void onSuccess(List<OutMemberBean> list);

        void onFailure(String msg, int code);
    }

    private final Callback mCallback;

    public GetOutMemberListBiz(Callback callback) {
        mCallback = callback;
    }

    public void request(int page, int pageSize) {
        // The TypeToken subclass keeps the element type, so Gson builds a List of OutMemberBean,
        // which a plain class could not express. Page 2 with pageSize 20 posts page=2&pagesize=20
        // after login_id.
        Api.post("oa/out_member_list", new TypeToken<List<OutMemberBean>>() {
        }.getType(), new Api.Callback<List<OutMemberBean>>() {
            @Override
            public void onSuccess(List<OutMemberBean> data) {
                mCallback.onSuccess(data);
            }

            @Override
            public void onFail(String msg, int code) {
                mCallback.onFailure(msg, code);
            }
        }, "page", String.valueOf(page), "pagesize", String.valueOf(pageSize));
    }
}
