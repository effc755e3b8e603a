package com.app.waynet.bean;

import com.app.waynet.setting.bean.PrivacyBean;

import java.util.List;

/**
 * A member's moments page as the server answers it: the member, the counts, the relation flags
 * relative to the signed-in member, the member's privacy settings and moments, and on one's own
 * page the reply reminder.
 */
public class MemberDetail {
    public UserInfo member;
    public int album_num;
    public int work_num;
    public int fans_num;
    /** 1 is a friend. */
    public int friend;
    /** 0 while the member's friend application (apply_id) waits for the signed-in member. */
    public int apply_status;
    public String apply_id;
    /** "1" is in the signed-in member's blacklist. */
    public String black_status;
    /** 1 when the signed-in member follows the member. */
    public int is_fans;
    /** "1" bars the signed-in member from the member's album, works, card and moments. */
    public String hasAuthLook;
    /** "1" bars friends likewise. */
    public String moment_friend_open;
    public PrivacyBean privacy;
    public List<Moments> moments;
    public RemindMsg remind;
}
