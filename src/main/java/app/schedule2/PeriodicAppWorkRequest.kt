/*
 * Builds periodic work requests that run AppWidgetWorker, clamping the repeat interval before the
 * request is created. The Builder's init converts thirty units of the given TimeUnit to
 * milliseconds and stores at least 900,000 ms as the work spec interval. It then derives the flex
 * duration through m_2.H1. build rejects expedited specs and hands the builder's id, work spec and
 * tags to WorkRequestBase.
 */
package app.schedule2

import com.quanefen.sight.widget.worker.AppWidgetWorker
import java.util.concurrent.TimeUnit
import yb.m_2

class PeriodicAppWorkRequest(builder: Builder) :
    WorkRequestBase(
        builder.id,
        builder.workSpec,
        builder.tags
    ) {
    class Builder(repeatInterval: TimeUnit) : WorkRequestBase.Builder<Builder, PeriodicAppWorkRequest>(
        AppWidgetWorker::class.java
    ) {
        init {
            // This converts thirty of the given unit. MINUTES gives 1,800,000 ms, which is kept as
            // is. SECONDS gives 30,000 ms, which is raised to 900,000 ms.
            var oneHourMillis = repeatInterval.toMillis(30)
            // Below the 15-minute minimum both the interval and the flex are raised to it.
            if (oneHourMillis < 900000L) {
                AddressBookInsertAdapter.Companion.getInstance()
                oneHourMillis = 900000L
            }
            val millis: Long =
                (if (oneHourMillis >= 900000L)
                    oneHourMillis
                else 900000L)
            if (oneHourMillis < 900000L) {
                AddressBookInsertAdapter.Companion.getInstance()
            }
            workSpec.intervalDuration = millis
            val repeatIntervalMillis: Long = workSpec.intervalDuration
            if (oneHourMillis < 300000L) {
                AddressBookInsertAdapter.Companion.getInstance()
            }
            if (oneHourMillis > repeatIntervalMillis) {
                AddressBookInsertAdapter.Companion.getInstance()
            }
            // The flex inputs are the clamped request, 300,000 ms and the stored interval, in that
            // order.
            workSpec.flexDuration = m_2.H1(
                oneHourMillis,
                300000L,
                workSpec.intervalDuration
            )
        }

        override fun build(): PeriodicAppWorkRequest {
            // require throws IllegalArgumentException with this message when the spec is marked
            // expedited.
            require(!workSpec.expedited) { "PeriodicWorkRequests cannot be expedited" }
            return PeriodicAppWorkRequest(this)
        }

        /**
         * Returns this concrete Builder for the generic base builder.
         */
        override val thisObject: Builder
            get() = this
    }
}
