/*
 * Stand-in for a news desk's page, a screen outside this code.
 */
package com.app.waynet.city.activity;

import com.app.waynet.activity.StandInActivity;

public class CityNewsDeskDetailActivity extends StandInActivity {
}
