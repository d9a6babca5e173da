package app.listeners

/** Filter that hands each element to [predicate]; [kind] only tells the call sites apart. */
class IndexedFilter<T>(val kind: Int, private val predicate: (T) -> Boolean) : (T) -> Boolean {
    override fun invoke(value: T): Boolean = predicate(value)
}
