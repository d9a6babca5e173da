package app.counter

/** Counter whose constructor argument is ignored; [count] always starts at 0. */
class DeltaCounter(@Suppress("UNUSED_PARAMETER") count: Int = 0) {
    var count: Int = 0

    /**
     * Equality and hash follow the mutable count, so changing it while stored in a hashed
     * collection breaks lookups.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeltaCounter) return false
        return count == other.count
    }

    override fun hashCode(): Int = count

    override fun toString(): String = "DeltaCounter(count=$count)"
}
