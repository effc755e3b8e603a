package com.app.waynet.oa.bean;

/**
 * The confidential levels of the signed-in member, such as "1,3".
 */
public class ConfidentialLevelBean {
    private String levels;

    public String getLevels() {
        return levels;
    }
}
