// Stand-in for Firebase Performance's PerfMetric (Firebase Performance is not served here).
package com.google.firebase.perf.v1;

import java.nio.charset.StandardCharsets;

/** A trace metric ready to send, with the app state it was taken in. */
public class PerfMetric {
    private final TraceMetric trace;
    private final ApplicationProcessState state;

    public PerfMetric(TraceMetric trace, ApplicationProcessState state) {
        this.trace = trace;
        this.state = state;
    }

    public TraceMetric getTraceMetric() {
        return trace;
    }

    public ApplicationProcessState getApplicationProcessState() {
        return state;
    }

    /** The metric as UTF-8 text "name=...;start_us=...;duration_us=...;state=...". */
    public byte[] toByteArray() {
        return ("name=" + trace.getName() + ";start_us=" + trace.getClientStartTimeUs()
                + ";duration_us=" + trace.getDurationUs() + ";state=" + state.name())
                .getBytes(StandardCharsets.UTF_8);
    }
}
