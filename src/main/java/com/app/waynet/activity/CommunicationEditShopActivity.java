/*
 * Stand-in for the choice of the work shown in one's moments header, a screen outside this code.
 */
package com.app.waynet.activity;

public class CommunicationEditShopActivity extends StandInActivity {
}
