/*
 * Posts the followed member's id as member_id to moments/add_fans; RelationBiz reports the
 * outcome.
 */
package com.app.waynet.biz;

/**
 * Follows a member.
 */
public class AddFansBiz extends RelationBiz {

    public AddFansBiz(OnAcceptListener listener) {
        super(listener);
    }

    public void request(String memberId) {
        post("moments/add_fans", "member_id", memberId);
    }
}
