package com.app.waynet.setting.bean;

/**
 * A member's privacy settings for their moments page; 0 bars, 1 allows. look_* apply to fans,
 * stranger_to_* to the other members who are no friends.
 */
public class PrivacyBean {
    public int look_all_moments;
    public int stranger_to_circle;
    public int look_album;
    public int stranger_to_photo;
    public int look_work;
    public int stranger_to_work;
    public int look_card;
    public int stranger_to_card;
}
