package app.schedule

import app.message.DatabaseHelper
import java.io.File
import java.io.IOException
import java.util.zip.ZipFile

/**
 * The file work of the boot presenter's resource download: checking the downloaded zip, clearing
 * the previous resources and installing the unpacked game database.
 */
class PlatformConfigFactory {
    object AndroidPlatformConfig {
        /**
         * Installs the unpacked game.sqlite as the app's game database. Returns "" on success, or
         * the error key the download task shows.
         */
        @JvmStatic
        fun readResourceFile(basePresenter: BasePresenter, file: File): String {
            val context = basePresenter.context
            // The open helper still points at the old file, so it is dropped before the swap.
            DatabaseHelper.closeAll()
            val target = context.getDatabasePath(DatabaseHelper.GAME_DB)
            return try {
                target.parentFile?.mkdirs()
                if (target.exists() && !target.delete()) throw IOException("Cannot replace $target")
                file.copyTo(target, overwrite = true)
                file.delete()
                ""
            } catch (e: IOException) {
                "APP_ERROR_FILE_BROKEN"
            }
        }

        /** The downloaded resources.zip may be unpacked only when it opens as a zip with entries. */
        @JvmStatic
        fun isDownloadAllowed(basePresenter: BasePresenter): Boolean {
            val zip = File(basePresenter.context.filesDir, "resources.zip")
            return try {
                ZipFile(zip).use { it.size() > 0 }
            } catch (e: IOException) {
                false
            }
        }

        /** Removes what an earlier download left in the resources folder. */
        @JvmStatic
        fun clearOldResources(basePresenter: BasePresenter) {
            File(basePresenter.context.filesDir, "resources").deleteRecursively()
        }
    }
}
