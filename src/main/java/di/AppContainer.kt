package di

import com.quanefen.sight.db.room.SightRoomDatabase
import java.util.function.Supplier

/**
 * Access to the app's Room database for callers that reach it through a component; every path
 * leads to the one database held by [app.data.AppContainer].
 */
class AppContainer private constructor() {

    /** The shared Room database. */
    val database: SightRoomDatabase
        get() = app.data.AppContainer.getInstance().getDatabase()

    fun database(): SightRoomDatabase = database

    /** The database as this container's component. */
    fun component(): SightRoomDatabase = database

    companion object {
        private val shared = AppContainer()

        /** Deferred access to the container. */
        @JvmField
        val accessor: Supplier<AppContainer> = Supplier { shared }

        @JvmStatic
        fun getInstance(): AppContainer = shared

        @JvmStatic
        fun component(): AppContainer = shared
    }
}
