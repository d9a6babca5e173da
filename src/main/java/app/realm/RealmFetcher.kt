/*
 * Loads every stored object of the model's class from Realm and returns detached copies.
 * getQuery() lazily builds a query and caches it with its realm. fetchAll() runs that query, then
 * closes both realms and clears the cache.
 */
package app.realm

import app.ui.util.RealmManager
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmQuery

class RealmFetcher<T : RealmObject>(@JvmField val model: T) {
    @JvmField
    var query: RealmQuery<out T>? = null

    private var queryRealm: Realm? = null
    
    fun fetchAll() : List<T> {
        val realm = openRealm()
        
        val items = realm.copyFromRealm(getQuery().findAll())
        
        realm.close()
        // Closing the query's realm and clearing both fields makes the next getQuery() open a new
        // realm, because a query tied to a closed realm can't be run again.
        queryRealm?.close()
        queryRealm = null
        query = null
        
        return items
    }
    
    // Built on a realm of its own and cached until the next fetchAll().
    fun getQuery() : RealmQuery<out T> = query ?: (queryRealm ?: openRealm().also { queryRealm = it }).where(model::class.java).also { query = it }
    
    companion object {
        @JvmStatic
        fun openRealm(): Realm = RealmManager.holder.instance().getRealm()
    }
}
