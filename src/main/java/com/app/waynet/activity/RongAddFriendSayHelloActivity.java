/*
 * Stand-in for the friend request with a greeting, a screen outside this code.
 */
package com.app.waynet.activity;

public class RongAddFriendSayHelloActivity extends StandInActivity {
}
