// Stand-in for Firebase Performance's CpuGaugeCollector (Firebase Performance is not served here): readings of the process's CPU time.
package com.google.firebase.perf.session.gauges;

import android.os.Process;

import com.google.firebase.perf.util.Timer;

import java.util.concurrent.ConcurrentLinkedQueue;

/** Collects readings of the CPU time this process has used, each with the time it was taken. */
public class CpuGaugeCollector {
    /** One reading: when it was taken (wall clock, microseconds) and the CPU time used (ms). */
    public static final class CpuReading {
        public final long timestampMicros;
        public final long cpuTimeMillis;

        CpuReading(long timestampMicros, long cpuTimeMillis) {
            this.timestampMicros = timestampMicros;
            this.cpuTimeMillis = cpuTimeMillis;
        }
    }

    public final ConcurrentLinkedQueue<CpuReading> cpuMetricReadings = new ConcurrentLinkedQueue<>();

    /** Takes one reading for collector at the time of timer and keeps it. */
    public static void b(CpuGaugeCollector collector, Timer timer) {
        collector.cpuMetricReadings.add(
                new CpuReading(timer.getCurrentTimestampMicros(), Process.getElapsedCpuTime()));
    }
}
