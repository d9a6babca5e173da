package app.collections

/** Copying helpers for maps. */
object MapUtils {
    /** A mutable copy of [map], keeping its order; an empty map for null. */
    @JvmStatic
    fun <K, V> toMutableMap(map: Map<out K, V>?): LinkedHashMap<K, V> = if (map == null) LinkedHashMap() else LinkedHashMap(map)
}
