package com.app.waynet.bean;

/**
 * A moment in a moments list.
 */
public class Moments {
    /** The author's nickname. */
    public String nickname;
    public String content;
}
