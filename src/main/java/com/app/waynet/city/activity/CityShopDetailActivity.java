/*
 * Stand-in for a store's page, a screen outside this code.
 */
package com.app.waynet.city.activity;

import com.app.waynet.activity.StandInActivity;

public class CityShopDetailActivity extends StandInActivity {
}
