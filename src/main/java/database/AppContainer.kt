package database

import com.quanefen.sight.db.room.SightRoomDatabase
import java.util.function.Supplier

/** Entry points to the app's shared Room database, which app.data.AppContainer holds. */
object AppContainer {
    @JvmStatic
    fun getInstance(): app.data.AppContainer = app.data.AppContainer.getInstance()

    /** Deferred access to the database, resolved when the caller runs. */
    @JvmStatic
    fun getComponentAccessor(): Supplier<Component> = Supplier { Component }

    object Component {
        fun component(): SightRoomDatabase = getInstance().database()
    }
}
