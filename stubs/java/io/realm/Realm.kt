// Stand-in for Realm (not served here): a small in-memory object store with Realm's calls. Each
// configuration names one store; objects found by queries are the stored ones, copies come from copyFromRealm.
package io.realm

import android.content.Context
import java.io.Closeable
import java.io.File

/** An open instance on one store. Writes need a transaction (beginTransaction .. commitTransaction). */
class Realm private constructor(val configuration: RealmConfiguration) : Closeable {
    private val store = RealmStore.get(configuration.path)
    private var closed = false

    init {
        synchronized(store) { store.openCount++ }
    }

    val path: String
        get() = configuration.path

    val isClosed: Boolean
        get() = closed

    val isInTransaction: Boolean
        get() = synchronized(store) { store.writer == Thread.currentThread() }

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> {
        checkOpen()
        return RealmQuery(this, clazz)
    }

    fun beginTransaction() {
        checkOpen()
        synchronized(store) {
            check(store.writer == null) { "The Realm is already in a write transaction" }
            store.writer = Thread.currentThread()
            store.snapshot = store.copyTables()
        }
    }

    fun commitTransaction() {
        synchronized(store) {
            checkWriting()
            store.writer = null
            store.snapshot = null
        }
    }

    /** Undoes every write of the transaction. */
    fun cancelTransaction() {
        synchronized(store) {
            checkWriting()
            store.snapshot?.let {
                store.tables.clear()
                store.tables.putAll(it)
            }
            store.writer = null
            store.snapshot = null
        }
    }

    /** Stores a copy of [obj]. */
    fun insert(obj: RealmObject) {
        synchronized(store) {
            checkWriting()
            store.table(obj.javaClass).add(RealmStore.copyObject(obj))
        }
    }

    fun insert(objects: Collection<RealmObject>) {
        for (obj in objects) insert(obj)
    }

    /** Stores a copy of [obj] and returns the stored object. */
    fun <E : RealmObject> copyToRealm(obj: E): E {
        synchronized(store) {
            checkWriting()
            val copy = RealmStore.copyObject(obj)
            val key = RealmStore.primaryKey(obj.javaClass)
            if (key != null) {
                val value = key.get(obj)
                check(store.table(obj.javaClass).none { key.get(it) == value }) {
                    "Primary key value already exists: $value"
                }
            }
            store.table(obj.javaClass).add(copy)
            return copy
        }
    }

    /** Stores a copy of [obj], replacing the stored object with the same primary key; returns the stored object. */
    fun <E : RealmObject> copyToRealmOrUpdate(obj: E): E {
        synchronized(store) {
            checkWriting()
            val key = RealmStore.primaryKey(obj.javaClass)
                ?: throw IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: ${obj.javaClass}")
            val table = store.table(obj.javaClass)
            val copy = RealmStore.copyObject(obj)
            val value = key.get(obj)
            val index = table.indexOfFirst { key.get(it) == value }
            if (index >= 0) table[index] = copy else table.add(copy)
            return copy
        }
    }

    /** Unmanaged copies of [objects], readable after this instance is closed. */
    fun <E : RealmObject> copyFromRealm(objects: Iterable<E>): List<E> {
        checkOpen()
        synchronized(store) { return objects.map { RealmStore.copyObject(it) } }
    }

    fun <E : RealmObject> copyFromRealm(obj: E): E {
        checkOpen()
        synchronized(store) { return RealmStore.copyObject(obj) }
    }

    /** Removes every stored object of [clazz]. */
    fun delete(clazz: Class<out RealmObject>) {
        synchronized(store) {
            checkWriting()
            store.tables.remove(clazz)
        }
    }

    /** Writes a copy of this store to the store of [destination]; fails when that one already holds data. */
    fun writeCopyTo(destination: File) {
        checkOpen()
        synchronized(store) {
            val existing = RealmStore.find(destination.path)
            require(existing == null || existing.tables.values.all { it.isEmpty() }) {
                "File already exists: ${destination.path}"
            }
            val target = RealmStore.get(destination.path)
            synchronized(target) {
                target.tables.clear()
                target.tables.putAll(store.copyTables())
            }
        }
    }

    override fun close() {
        if (closed) return
        closed = true
        synchronized(store) { store.openCount-- }
    }

    internal fun <E : RealmObject> objectsOf(clazz: Class<E>): List<E> {
        checkOpen()
        synchronized(store) {
            @Suppress("UNCHECKED_CAST")
            return ArrayList(store.tables[clazz] ?: emptyList<RealmObject>()) as List<E>
        }
    }

    internal fun removeAll(objects: Collection<RealmObject>) {
        synchronized(store) {
            checkWriting()
            for (table in store.tables.values) table.removeAll { stored -> objects.any { it === stored } }
        }
    }

    private fun checkOpen() {
        check(!closed) { "This Realm instance has already been closed." }
    }

    private fun checkWriting() {
        checkOpen()
        check(store.writer == Thread.currentThread()) {
            "Cannot modify managed objects outside of a write transaction."
        }
    }

    companion object {
        internal const val DEFAULT_REALM_NAME = "default.realm"

        @Volatile
        internal var directory: File? = null

        /** Sets the directory the store files are named in (the app's files directory). */
        @JvmStatic
        fun init(context: Context) {
            directory = context.applicationContext.filesDir
        }

        @JvmStatic
        fun getInstance(configuration: RealmConfiguration): Realm = Realm(configuration)

        @JvmStatic
        fun getDefaultInstance(): Realm = Realm(RealmConfiguration.Builder().build())

        /** Drops the store of [configuration]; it must have no open instance. */
        @JvmStatic
        fun deleteRealm(configuration: RealmConfiguration): Boolean {
            val store = RealmStore.find(configuration.path) ?: return false
            synchronized(store) {
                check(store.openCount <= 0) {
                    "It's not allowed to delete the file associated with an open Realm. Remember to close() all the instances of the Realm before deleting its file: ${configuration.path}"
                }
            }
            RealmStore.remove(configuration.path)
            return true
        }
    }
}
