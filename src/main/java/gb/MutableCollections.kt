package gb

/** Adding to mutable collections. */
object MutableCollections {
    /** Adds every element of [elements] to [destination]; true when it changed. */
    @JvmStatic
    fun <T> addAll(elements: Iterable<T>, destination: MutableCollection<in T>): Boolean {
        var changed = false
        for (element in elements) {
            if (destination.add(element)) changed = true
        }
        return changed
    }
}
