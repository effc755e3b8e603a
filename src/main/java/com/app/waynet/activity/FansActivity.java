/*
 * Stand-in for the list of a member's fans, a screen outside this code.
 */
package com.app.waynet.activity;

public class FansActivity extends StandInActivity {
}
