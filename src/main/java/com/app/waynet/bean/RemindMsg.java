package com.app.waynet.bean;

/**
 * The reminder of new replies to one's own moments.
 */
public class RemindMsg {
    public String reply_num;
    /** The avatar of the latest replier. */
    public String reply_avatar;
}
