package com.app.waynet.bean;

/**
 * A member as the moments headers show it.
 */
public class Member {
    public String member_id;
    public String avatar;
    public String nickname;
    /** The cover of the member's moments. */
    public String moment_cover;
    /** "1" shows the member's work (news desk or store) in the moments header. */
    public String work_in_moments;
    /** 0 news desk, 1 and 2 store, 3 company, 4 social organisation. */
    public String work_type;
    public News news;
    public Store store;

    public static class News {
        public String news_id;
        public String news_name;
    }

    public static class Store {
        public String store_id;
        public String store_name;
        public String company_id;
        /** 0 is closed. */
        public int status;
    }
}
