/*
 * Posts the member's id as member_id to moments/delete_fans; RelationBiz reports the outcome to
 * the listener.
 */
package com.app.waynet.biz;

/**
 * Stops following a member.
 */
public class DeleteFansBiz extends RelationBiz {

    public DeleteFansBiz(OnAcceptListener listener) {
        super(listener);
    }

    public void request(String memberId) {
        post("moments/delete_fans", "member_id", memberId);
    }
}
