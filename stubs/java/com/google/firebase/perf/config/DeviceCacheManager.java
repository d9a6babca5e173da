// Stand-in for Firebase Performance's DeviceCacheManager (Firebase Performance is not served here): the settings cached on the device.
package com.google.firebase.perf.config;

import android.content.Context;
import android.content.SharedPreferences;

/** Holds the shared preferences that Performance settings are cached in, once a context is given. */
public class DeviceCacheManager {
    private static final String PREFS_NAME = "FirebasePerfSharedPrefs";

    private SharedPreferences sharedPref;

    /** The cached settings, or null before a context was given. */
    public synchronized SharedPreferences getSharedPreferences() {
        return sharedPref;
    }

    /** Opens manager's preferences from context, unless they are open already. */
    public static void a(DeviceCacheManager manager, Context context) {
        synchronized (manager) {
            if (manager.sharedPref == null && context != null) {
                manager.sharedPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            }
        }
    }
}
