/*
 * Single-method contract for filling MoreNearbyPeopleActivity, implemented by ComponentBuilder.
 */
package com.welrevan.ktl.activitycenter.di;

import com.renvotix.contacts.ui.activity.MoreNearbyPeopleActivity;

public interface NearbyPeopleInjector {
    void injectMoreNearbyPeople(MoreNearbyPeopleActivity target);
}
