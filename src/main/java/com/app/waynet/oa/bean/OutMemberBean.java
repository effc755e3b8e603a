package com.app.waynet.oa.bean;

/**
 * A row of the field-members list: a member's out record.
 */
public class OutMemberBean {
    public String member_id;
    public String name;
    public String avatar;
    /** The out record's id. */
    public String address;
    public ApproveData approve_data;

    public static class ApproveData {
        /** Comma-separated member ids. */
        public String checker_ids;
        public String notice_ids;
    }
}
