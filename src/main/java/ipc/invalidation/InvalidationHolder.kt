package ipc.invalidation

import androidx.room.IMultiInstanceInvalidationCallback
import androidx.room.IMultiInstanceInvalidationService
import androidx.room.InvalidationTracker

/**
 * One database instance's link to the multi-instance invalidation service: the callback it
 * registers under [name], the id the service returned, and the observer it adds to [tracker].
 */
class InvalidationHolder(
    @JvmField val name: String,
    @JvmField val tracker: InvalidationTracker,
    @JvmField val observer: InvalidationTracker.Observer,
    @JvmField val callback: IMultiInstanceInvalidationCallback
) {
    /** The bound service, or null while it is not connected. */
    @JvmField var service: IMultiInstanceInvalidationService? = null

    /** The id the service gave the registered callback. */
    @JvmField var clientId: Int = 0
}
