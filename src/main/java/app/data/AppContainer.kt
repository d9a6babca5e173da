package app.data

import android.content.Context
import androidx.room.Room
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.room.SightRoomDatabase
import java.util.function.Supplier

/**
 * Process-wide holder of the app's Room database. The database is opened on first use with the
 * application context and shared by every caller afterwards.
 */
class AppContainer private constructor(context: Context) {

    private val lazyDatabase = lazy {
        // The screens and widgets call the DAOs synchronously, on the main thread too.
        Room.databaseBuilder(context.applicationContext, SightRoomDatabase::class.java, DATABASE_NAME)
            .allowMainThreadQueries()
            .build()
    }

    val roomDatabase: SightRoomDatabase by lazyDatabase

    fun getDatabase(): SightRoomDatabase = roomDatabase

    fun database(): SightRoomDatabase = roomDatabase

    fun appDatabase(): SightRoomDatabase = roomDatabase

    /** The container itself, for callers that reach the database through the app component. */
    fun container(): AppContainer = this

    fun appContainer(): SightRoomDatabase = roomDatabase

    fun component(): SightRoomDatabase = roomDatabase

    /** The same database, for callers that read it as a property. */
    @get:JvmName("databaseProperty")
    val database: SightRoomDatabase get() = roomDatabase

    /** Builds the database holder now, before the first DAO call. */
    fun initialize() {
        roomDatabase
    }

    companion object {
        /** File of the Room database (the splash screen deletes it by this name). */
        const val DATABASE_NAME = "SightRoom.db"

        @Volatile
        private var current: AppContainer? = null

        @JvmStatic
        fun getInstance(): AppContainer =
            current ?: synchronized(this) {
                current ?: AppContainer(SightApplication.instance).also { current = it }
            }

        @JvmStatic
        fun instance(): AppContainer = getInstance()

        @JvmStatic
        fun get(): AppContainer = getInstance()

        /** The app's component: the shared container. */
        @JvmStatic
        val appComponent: AppContainer get() = getInstance()

        @JvmStatic
        fun appContainer(): AppContainer = getInstance()

        @JvmStatic
        fun component(): AppContainer = getInstance()

        @JvmStatic
        fun getAppScope(): AppContainer = getInstance()

        /** Drops the shared container (after the database file was deleted); the next call opens a new one. */
        @JvmStatic
        fun reset() {
            synchronized(this) {
                current?.let { if (it.lazyDatabase.isInitialized()) it.roomDatabase.close() }
                current = null
            }
        }

        /** Deferred access, for callers that resolve the container when they run. */
        @get:JvmName("instanceSupplier")
        val instance: Supplier<AppContainer> = Supplier { getInstance() }

        /** Same container, reached through a provider object. */
        val provider = Provider

        object Provider {
            fun getInstance(): AppContainer = AppContainer.getInstance()
            fun get(): AppContainer = AppContainer.getInstance()
            fun instance(): AppContainer = AppContainer.getInstance()
        }

        /** Same container, under the other names callers reach it by. */
        val accessor = Provider
        val shared = Provider
    }
}
