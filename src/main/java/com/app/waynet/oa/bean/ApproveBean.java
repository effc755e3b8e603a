package com.app.waynet.oa.bean;

/**
 * An approval as the approval screens show it.
 */
public class ApproveBean {
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_AGREED = 1;
    public static final int STATUS_REFUSED = 2;
    /** What each status is called, by status. */
    public static final String[] STATUS_TEXT = {"待审批", "已同意", "已拒绝"};

    public String id;
    /** The applicant. */
    public String name;
    public String time;
    public String remark;
    public int status;
    /** Whether the signed-in member can agree or refuse it. */
    public boolean can_decide;
}
