// Stand-in for Firebase Performance's RemoteConfigManager (Firebase Performance is not served here):
// remembers how the latest fetch of its settings ended.
package com.google.firebase.perf.config;

/** Settings read from Remote Config, and whether the latest fetch of them succeeded. */
public class RemoteConfigManager {
    private Boolean lastFetchSucceeded;

    /** True or false after a fetch ended, null before any did. */
    public synchronized Boolean getLastFetchSucceeded() {
        return lastFetchSucceeded;
    }

    /** Records the outcome of manager's fetch; a null outcome counts as a failure. */
    public static void a(RemoteConfigManager manager, Boolean succeeded) {
        synchronized (manager) {
            manager.lastFetchSucceeded = Boolean.TRUE.equals(succeeded);
        }
    }
}
