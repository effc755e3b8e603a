package com.app.waynet.oa.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An out record with its approval: id is the approval's id.
 */
public class OAOutMemberRecordInfoBean implements Serializable {
    public String id;
    public String member_id;
    /** Comma-separated member ids. */
    public String checker_ids;
    public String notice_ids;
    /** "1" when the member lets the track be seen. */
    public String show_record;
    public RecordDataBean record_data;

    public static class RecordDataBean implements Serializable {
        public String avatar;
        public String name;
        public String nickname;
        public String year;
        public String mouth;
        public String day;
        public String stime;
        public String etime;
        public String remark;
        /** The sign-ins, a JSON array of OutExplain, or "". */
        public String out_explain;
        /** A single sign-in, a JSON OutExplain, or "". */
        public String explain;
    }

    public static class OutExplain implements Serializable {
        /** Seconds since 1970. */
        public String newTime;
        public Location location;
        public String remarks;
        public List<ImgBean> img;

        public static class Location implements Serializable {
            public String content;
        }

        public static class ImgBean implements Serializable {
            public String img;
        }
    }
}
