// Stand-in for Firebase Performance's TraceMetric (Firebase Performance is not served here).
package com.google.firebase.perf.v1;

/** One finished trace: its name, start and duration in microseconds. */
public class TraceMetric {
    private final String name;
    private final long clientStartTimeUs;
    private final long durationUs;

    public TraceMetric(String name, long clientStartTimeUs, long durationUs) {
        this.name = name;
        this.clientStartTimeUs = clientStartTimeUs;
        this.durationUs = durationUs;
    }

    public String getName() {
        return name;
    }

    public long getClientStartTimeUs() {
        return clientStartTimeUs;
    }

    public long getDurationUs() {
        return durationUs;
    }
}
