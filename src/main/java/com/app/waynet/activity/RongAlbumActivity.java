/*
 * Stand-in for a member's photo album, a screen outside this code.
 */
package com.app.waynet.activity;

public class RongAlbumActivity extends StandInActivity {
}
