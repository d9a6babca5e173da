package cache

/** In-memory lists kept by key for one screen's presenter, so a reload can reuse them. */
class ListCache {
    private val lists = HashMap<String, List<Any?>>()

    fun get(key: String): List<Any?>? = lists[key]

    fun put(key: String, list: List<Any?>) {
        lists[key] = list
    }

    fun clear() {
        lists.clear()
    }
}
