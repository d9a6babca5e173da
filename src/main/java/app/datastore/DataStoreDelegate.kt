/*
 * Provides one PreferenceStore per delegate instance, built on the first resolve from the
 * application context. Building it combines the migrations list, a file provider tied to this
 * delegate's name, the given serializer or a DefaultHandler, and the shared scope into a
 * FileStore.
 */
package app.datastore

import android.content.Context
import coroutines.CoroutineScope
import factory.InstanceFactory
import handlers.DefaultHandler
import handlers.StoreHandler
import kotlin.reflect.KProperty
import prefs.FileProducer
import prefs.PreferenceStore
import prefs.Preferences
import store.FileStore
import store.Migration
import store.MigrationInitializer
import store.Store
import v4.StringUtils

/**
 * Lazily creates the preferences store for a context and caches it.
 */
class DataStoreDelegate(
    internal val name: String,
    internal val serializer: StoreHandler<Preferences>?,
    internal val migrationsProducer: (Context) -> List<Migration<Preferences>>,
    private val scope: CoroutineScope
) : InstanceFactory<Context, Store<Preferences>> {
    @Volatile
    private var cachedStore: PreferenceStore? = null
    private val lock = Any()

    override fun resolve(thisRef: Context, property: KProperty<*>): PreferenceStore {
        // Double-checked locking: once the store is set, the volatile read skips the lock, and the
        // null check inside the lock stops two threads from each building a store.
        return cachedStore ?: synchronized(lock) {
            if (cachedStore == null) {
                // Only the application context is passed on, so the caller's own context is never
                // handed to the store it builds.
                val appContext = thisRef.applicationContext
                val migrations = migrationsProducer(appContext)
                val fileProvider = PreferencesFileProvider(appContext, this)
                val produceFile = FileProducer(fileProvider)
                val storeSerializer = serializer ?: DefaultHandler<Preferences>()
                cachedStore = PreferenceStore(FileStore(produceFile, StringUtils.listOf(MigrationInitializer(migrations, null)), storeSerializer, scope))
            }
            cachedStore!!
        }
    }
}
