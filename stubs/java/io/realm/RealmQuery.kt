// Stand-in for Realm's RealmQuery (Realm is not served here): filters, sorts and limits stored objects.
package io.realm

/** A query over the stored objects of [clazz]; each call narrows it further. */
class RealmQuery<E : RealmObject> internal constructor(
    private val realm: Realm,
    private val clazz: Class<E>
) {
    private val filters = ArrayList<(E) -> Boolean>()
    private val sorts = ArrayList<Pair<String, Sort>>()
    private var limit = Long.MAX_VALUE

    /** Keeps the objects whose field [fieldName] equals [value]. */
    fun equalTo(fieldName: String, value: Any?): RealmQuery<E> {
        val field = RealmStore.field(clazz, fieldName)
        filters.add { item -> sameValue(field.get(item), value) }
        return this
    }

    fun sort(fieldName: String, sortOrder: Sort): RealmQuery<E> {
        RealmStore.field(clazz, fieldName)
        sorts.add(fieldName to sortOrder)
        return this
    }

    fun sort(fieldName: String): RealmQuery<E> = sort(fieldName, Sort.ASCENDING)

    fun limit(limit: Long): RealmQuery<E> {
        require(limit >= 1) { "Only limits >= 1 are allowed; was $limit" }
        this.limit = limit
        return this
    }

    /**
     * The results are a list fixed at this call and do not change when the store later changes,
     * unlike Realm's RealmResults, which update live.
     */
    fun findAll(): RealmResults<E> = RealmResults(realm, run())

    fun findFirst(): E? = run().firstOrNull()

    fun count(): Long = run().size.toLong()

    private fun run(): List<E> {
        var items = realm.objectsOf(clazz).filter { item -> filters.all { it(item) } }
        if (sorts.isNotEmpty()) {
            val fields = sorts.map { RealmStore.field(clazz, it.first) to it.second }
            items = items.sortedWith { a, b ->
                for ((field, order) in fields) {
                    @Suppress("UNCHECKED_CAST")
                    val diff = compareValues(field.get(a) as Comparable<Any>?, field.get(b) as Comparable<Any>?)
                    if (diff != 0) return@sortedWith if (order == Sort.ASCENDING) diff else -diff
                }
                0
            }
        }
        return if (items.size > limit) items.subList(0, limit.toInt()) else items
    }

    private fun sameValue(stored: Any?, value: Any?): Boolean {
        if (stored is Number && value is Number) {
            return if (stored is Double || stored is Float || value is Double || value is Float) {
                stored.toDouble() == value.toDouble()
            } else {
                stored.toLong() == value.toLong()
            }
        }
        return stored == value
    }
}
