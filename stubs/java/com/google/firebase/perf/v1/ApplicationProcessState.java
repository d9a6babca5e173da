// Stand-in for Firebase Performance's ApplicationProcessState (Firebase Performance is not served here).
package com.google.firebase.perf.v1;

/** Whether the app was in the foreground when a metric was taken. */
public enum ApplicationProcessState {
    APPLICATION_PROCESS_STATE_UNKNOWN,
    FOREGROUND,
    BACKGROUND,
    FOREGROUND_BACKGROUND
}
