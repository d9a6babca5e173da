// Stand-in for Realm's RealmResults (Realm is not served here): the objects a query found.
package io.realm

/** The objects a query found, in query order; they stay stored objects of [realm]. */
class RealmResults<E : RealmObject> internal constructor(
    private val realm: Realm,
    private val items: List<E>
) : java.util.AbstractList<E>() {

    override val size: Int
        get() = items.size

    override fun get(index: Int): E = items[index]

    /** Removes every object of these results from the store; needs a write transaction. */
    fun deleteAllFromRealm(): Boolean {
        if (items.isEmpty()) return false
        realm.removeAll(items)
        return true
    }
}
