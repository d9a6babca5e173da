package invalidation

import androidx.room.InvalidationTracker

/** An observer registered on a Room invalidation tracker, kept so it can be removed later. */
class InvalidationTrackerImpl(
    @JvmField val tracker: InvalidationTracker,
    @JvmField val observer: InvalidationTracker.Observer
)
