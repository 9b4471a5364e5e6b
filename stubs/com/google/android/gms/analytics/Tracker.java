/*
 * Stand-in for Google Play services analytics, which no registry here serves: it logs each hit
 * with its screen name and sends nothing anywhere.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Log.i("Tracker", screenName + " " + params);
    }
}
