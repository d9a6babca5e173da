package z5

import com.quanefen.sight.db.room.SightRoomDatabase

/**
 * Access to the app's Room database under the names these callers use; all of them lead to the
 * one database held by [app.data.AppContainer].
 */
class AppContainer private constructor() {

    val database: SightRoomDatabase
        get() = app.data.AppContainer.getInstance().getDatabase()

    val roomDatabase: SightRoomDatabase
        get() = database

    val repository: SightRoomDatabase
        get() = database

    fun database(): SightRoomDatabase = database

    companion object {
        @JvmField
        val instance = AppContainer()

        @JvmStatic
        fun getInstance(): AppContainer = instance

        @JvmStatic
        fun getAppScope(): AppContainer = instance
    }
}
