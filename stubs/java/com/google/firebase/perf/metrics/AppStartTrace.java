// Stand-in for Firebase Performance's AppStartTrace (Firebase Performance is not served here): the times of
// the app start.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

/** Measures the app start, from process start to the first frame drawn. */
public class AppStartTrace {
    private final long startUptimeMs = SystemClock.uptimeMillis();
    private long firstDrawUptimeMs = -1;

    /** Milliseconds from start to the first frame, or -1 before it was drawn. */
    public synchronized long getStartDurationMs() {
        return firstDrawUptimeMs < 0 ? -1 : firstDrawUptimeMs - startUptimeMs;
    }

    /** Records that the first frame of trace's app start was drawn; later frames are ignored. */
    public static void g(AppStartTrace trace) {
        synchronized (trace) {
            if (trace.firstDrawUptimeMs < 0) {
                trace.firstDrawUptimeMs = SystemClock.uptimeMillis();
            }
        }
    }
}
