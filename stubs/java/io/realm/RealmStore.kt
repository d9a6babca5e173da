// Stand-in for Realm's storage engine (Realm is not served here): the in-memory tables of one store.
package io.realm

import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap

/** The objects of one store, by class, plus its write-transaction state and open instance count. */
internal class RealmStore {
    val tables = LinkedHashMap<Class<*>, MutableList<RealmObject>>()
    var writer: Thread? = null
    var snapshot: Map<Class<*>, MutableList<RealmObject>>? = null
    var openCount = 0

    fun table(clazz: Class<*>): MutableList<RealmObject> = tables.getOrPut(clazz) { ArrayList() }

    /** Deep copy of every table, each object copied field by field. */
    fun copyTables(): LinkedHashMap<Class<*>, MutableList<RealmObject>> {
        val copy = LinkedHashMap<Class<*>, MutableList<RealmObject>>()
        for ((clazz, items) in tables) copy[clazz] = items.mapTo(ArrayList()) { copyObject(it) }
        return copy
    }

    companion object {
        private val stores = ConcurrentHashMap<String, RealmStore>()
        private val fieldCache = ConcurrentHashMap<Class<*>, List<Field>>()

        fun get(path: String): RealmStore = stores.getOrPut(path) { RealmStore() }

        fun find(path: String): RealmStore? = stores[path]

        fun remove(path: String) {
            stores.remove(path)
        }

        /** The stored (non-static, non-transient) fields of [clazz] and its superclasses below RealmObject. */
        fun fields(clazz: Class<*>): List<Field> = fieldCache.getOrPut(clazz) {
            val result = ArrayList<Field>()
            var current: Class<*>? = clazz
            while (current != null && current != RealmObject::class.java && current != Any::class.java) {
                for (field in current.declaredFields) {
                    val modifiers = field.modifiers
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic) continue
                    field.isAccessible = true
                    result.add(field)
                }
                current = current.superclass
            }
            result
        }

        fun field(clazz: Class<*>, name: String): Field =
            fields(clazz).firstOrNull { it.name == name }
                ?: throw IllegalArgumentException("Invalid query: field '$name' not found in class '${clazz.simpleName}'.")

        fun primaryKey(clazz: Class<*>): Field? = fields(clazz).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }

        /** A new object of the same class with the same field values. */
        @Suppress("UNCHECKED_CAST")
        fun <E : RealmObject> copyObject(source: E): E {
            val constructor = source.javaClass.getDeclaredConstructor()
            constructor.isAccessible = true
            val copy = constructor.newInstance() as E
            for (field in fields(source.javaClass)) field.set(copy, field.get(source))
            return copy
        }
    }
}
