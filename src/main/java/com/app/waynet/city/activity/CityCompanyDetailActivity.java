/*
 * Stand-in for a company's or social organisation's page, a screen outside this code.
 */
package com.app.waynet.city.activity;

import com.app.waynet.activity.StandInActivity;

public class CityCompanyDetailActivity extends StandInActivity {
}
