package marker

/** Marks a lazily initialised value that has not been computed yet. */
object UNINITIALIZED_VALUE
