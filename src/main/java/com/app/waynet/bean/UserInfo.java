package com.app.waynet.bean;

/**
 * A member with the details of a profile; also the signed-in member.
 */
public class UserInfo extends Member {
    /** The real name. */
    public String name;
    /** The member's account name, a phone number. */
    public String member_name;
    /** 1 male, 2 female. */
    public int gender;
    /** 1 lets friends see the real name. */
    public int friend_to_realname;
}
