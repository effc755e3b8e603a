/*
 * Stand-in for a member's works, a screen outside this code.
 */
package com.app.waynet.activity;

public class RongPersonWorkActivity extends StandInActivity {
}
