// Stand-in for Firebase Performance's TransportManager (Firebase Performance is not served here): metrics
// are queued until it is initialized and then written to the log, as there is no back end to send them to.
package com.google.firebase.perf.transport;

import android.util.Log;

import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.PerfMetric;
import com.google.firebase.perf.v1.TraceMetric;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Collects finished metrics and dispatches them once initialized. */
public class TransportManager {
    private static final String TAG = "FirebasePerformance";
    private static final TransportManager INSTANCE = new TransportManager();

    private final List<PerfMetric> pending = new ArrayList<>();
    private boolean initialized;

    public static TransportManager getInstance() {
        return INSTANCE;
    }

    /** Finishes initialization of manager, then dispatches what was queued before. */
    public static void b(TransportManager manager) {
        synchronized (manager) {
            manager.initialized = true;
        }
        d(manager);
    }

    /** Dispatches the queued metrics of manager if it is initialized. */
    public static void d(TransportManager manager) {
        List<PerfMetric> metrics;
        synchronized (manager) {
            if (!manager.initialized || manager.pending.isEmpty()) {
                return;
            }
            metrics = new ArrayList<>(manager.pending);
            manager.pending.clear();
        }
        for (PerfMetric metric : metrics) {
            Log.d(TAG, new String(metric.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    /** Queues trace, taken in state, and dispatches it when manager is ready. */
    public static void f(TransportManager manager, TraceMetric trace, ApplicationProcessState state) {
        synchronized (manager) {
            manager.pending.add(new PerfMetric(trace, state));
        }
        d(manager);
    }
}
