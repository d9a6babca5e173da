/*
 * Supplies the store file for a DataStoreDelegate, rebuilding the path from the delegate's name on
 * every call.
 */
package app.datastore

import android.content.Context
import kotlin.Function0 as ZeroArgFunction
import java.io.File

/**
 * Produces `{applicationContext.filesDir}/datastore/<name>.preferences_pb`.
 */
class PreferencesFileProvider(
        private val appContext: Context,
        private val config: DataStoreDelegate
) : ZeroArgFunction<File> {
    override operator fun invoke(): File {
        val fullName: String = "${config.name}.preferences_pb"
        // For name settings this is filesDir/datastore/settings.preferences_pb; resolve only
        // builds the path and creates nothing on disk.
        return appContext.applicationContext.filesDir.resolve("datastore/$fullName")
    }
}
