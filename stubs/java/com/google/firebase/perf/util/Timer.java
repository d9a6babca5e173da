// Stand-in for Firebase Performance's Timer (Firebase Performance is not served here): a point in time on the wall clock and on the monotonic clock.
package com.google.firebase.perf.util;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/** Taken when created: the wall-clock time and the elapsed-realtime it was taken at. */
public class Timer {
    private final long wallClockMicros;
    private final long elapsedMicros;

    public Timer() {
        wallClockMicros = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
        elapsedMicros = TimeUnit.NANOSECONDS.toMicros(SystemClock.elapsedRealtimeNanos());
    }

    /** The wall-clock time now, in microseconds, counted from this timer's monotonic start. */
    public long getCurrentTimestampMicros() {
        long now = TimeUnit.NANOSECONDS.toMicros(SystemClock.elapsedRealtimeNanos());
        return wallClockMicros + (now - elapsedMicros);
    }
}
