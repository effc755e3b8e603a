/*
 * Stand-in for the list of new replies to one's moments, a screen outside this code.
 */
package com.app.waynet.activity;

public class CommunicationMomentsNewsListActivity extends StandInActivity {
}
