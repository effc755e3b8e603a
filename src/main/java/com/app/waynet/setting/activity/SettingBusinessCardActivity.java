/*
 * Stand-in for a member's business card, a screen outside this code.
 */
package com.app.waynet.setting.activity;

import com.app.waynet.activity.StandInActivity;

public class SettingBusinessCardActivity extends StandInActivity {
}
