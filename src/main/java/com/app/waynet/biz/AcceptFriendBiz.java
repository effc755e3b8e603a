package com.app.waynet.biz;

/**
 * Accepts the friend application that another member made.
 */
public class AcceptFriendBiz extends RelationBiz {

    public AcceptFriendBiz(OnAcceptListener listener) {
        super(listener);
    }

    public void request(String applyId) {
        post("moments/accept_friend", "apply_id", applyId);
    }
}
