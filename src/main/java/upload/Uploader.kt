package upload

import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent

/**
 * Uploads stored transport events: [store] reads a destination's pending batch and records a
 * batch as sent. MultiActionHandler runs these as guarded sections.
 */
class Uploader(eventStore: EventStore) {
    @JvmField
    val store = Store(eventStore)

    class Store(private val eventStore: EventStore) {
        /** The pending events of [context]. */
        fun readFor(context: TransportContext): Iterable<PersistedEvent> = eventStore.loadBatch(context)

        /** Records every event of [events] as sent. */
        @Suppress("UNCHECKED_CAST")
        fun applyAll(events: Iterable<Any>) = eventStore.recordSuccess(events as Iterable<PersistedEvent>)
    }
}
