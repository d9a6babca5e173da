package app.collections

/** Copying helpers for maps. */
object MapUtils {
    /** A mutable copy of [map], keeping its order. */
    @JvmStatic
    fun <K, V> toMutableMap(map: Map<out K, V>): MutableMap<K, V> = LinkedHashMap(map)
}
