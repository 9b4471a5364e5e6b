/*
 * Stand-in for Google Play services analytics, which no registry here serves: builds the
 * parameters of a hit for the stand-in Tracker.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class AppViewBuilder {

        public Map<String, String> build() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("hit", "appview");
            return params;
        }
    }
}
