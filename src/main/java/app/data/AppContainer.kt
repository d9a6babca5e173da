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

    private val roomDatabase: SightRoomDatabase by lazy {
        Room.databaseBuilder(context.applicationContext, SightRoomDatabase::class.java, DATABASE_NAME).build()
    }

    fun getDatabase(): SightRoomDatabase = roomDatabase

    fun database(): SightRoomDatabase = roomDatabase

    fun appDatabase(): SightRoomDatabase = roomDatabase

    companion object {
        /** File of the Room database (the splash screen deletes it by this name). */
        const val DATABASE_NAME = "SightRoom.db"

        @Volatile
        private var shared: AppContainer? = null

        @JvmStatic
        fun getInstance(): AppContainer =
            shared ?: synchronized(this) {
                shared ?: AppContainer(SightApplication.instance).also { shared = it }
            }

        @JvmStatic
        fun instance(): AppContainer = getInstance()

        @JvmStatic
        fun get(): AppContainer = getInstance()

        /** Deferred access, for callers that resolve the container when they run. */
        @get:JvmName("instanceSupplier")
        val instance: Supplier<AppContainer> = Supplier { getInstance() }

        /** Same container, reached through a provider object. */
        val provider = Provider

        object Provider {
            fun getInstance(): AppContainer = AppContainer.getInstance()
        }
    }
}
