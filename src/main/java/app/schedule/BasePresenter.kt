package app.schedule

import android.content.Context
import android.os.Environment
import android.view.View
import address.book.ScheduleListener
import app.data.FileEntry
import app.db.tasks.CacheQueries
import app.schedule2.AlarmScheduleRepository
import app.message.Observer as AsyncTask
import com.quanefen.sight.common.util.AppConfig
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import util001.framework.init.BA
import v4.StringUtils
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.math.RoundingMode
import java.net.URL
import java.net.URLConnection
import java.text.DecimalFormat
import java.util.HashMap
import javax.net.ssl.HttpsURLConnection

/**
 * Holds the context and view that the nested tasks use for files, progress and dialogs. Both are
 * lateinit, so they must be set before any task runs.
 */
open class BasePresenter() {
    companion object {
        /**
         * Keep the JvmName values, because Java callers bind to these exact names.
         */
        @JvmStatic
        @JvmName("access\$readResourceFile")
        fun readResourceFile(basePresenter: BasePresenter, file: File): String =
            PlatformConfigFactory.AndroidPlatformConfig.readResourceFile(basePresenter, file)

        @JvmStatic
        @JvmName("access\$isDownloadAllowed")
        fun isDownloadAllowed(basePresenter: BasePresenter): Boolean =
            PlatformConfigFactory.AndroidPlatformConfig.isDownloadAllowed(basePresenter)

        @JvmStatic
        @JvmName("access\$clearOldResources")
        fun clearOldResources(basePresenter: BasePresenter) =
            PlatformConfigFactory.AndroidPlatformConfig.clearOldResources(basePresenter)
    }
    internal lateinit var context: Context
    internal lateinit var view: ResourceView
    internal open fun onDownloadFailed() {
        view.setProgressVisibility(View.GONE)
    }
    /**
     * Learns the resource size from a HEAD request without downloading the body.
     */
    class ResourceInfoTask(
            private val url: URL,
            private val basePresenter: BasePresenter,
            private val isZipValid: Boolean
    ) : AsyncTask.AsyncTaskCallback<Any?> {

        override fun onPreExecute() {}

        override fun onPostExecute(o: Any?) {
            // A null result shows the zip error only when isZipValid is false. Otherwise it falls
            // back to the generic failure.
            val fileEntry = o as FileEntry?
            if (fileEntry == null) {
                if (!isZipValid) {
                    basePresenter.view.showError("APP_ERROR_ZIP_INVALID", EmptyCallback())
                    return
                }
                basePresenter.onDownloadFailed()
                return
            } else {
                fileEntry.label = SettingUtil.getString2("resources_version")
                basePresenter.view.onResourceInfoLoaded(fileEntry)
            }
        }

        override fun doInBackground(): Any? {
            var connection: HttpsURLConnection? = null
            try {
                val urlConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
                connection = urlConnection as? HttpsURLConnection
                // A HEAD request reads only the headers. If the connection is not HTTPS, the cast
                // gives null, size becomes 0, and the task returns null.
                connection?.requestMethod = "HEAD"
                val file = File(basePresenter.context.filesDir, "resources.zip")
                val size = connection?.contentLength ?: 0

                // contentLength is -1 when the server sends no length, so an unknown size is
                // treated like a failure.
                if (size > 0) {
                    val fileEntry = FileEntry(file, size, url.toString())
                    return fileEntry
                }
            } catch (e: Exception) {
                return null
            } finally {
                try {
                    // disconnect() can throw, so wrap it
                    connection?.disconnect()
                } catch (e: Exception) {
                    // ignore
                }
            }
            return null
        }
    }
    /**
     * Downloads the zip, extracts it, and stores the new resource settings. The result is either a
     * path or an error key.
     */
    class ResourceDownloadTask(
            private val fileEntry: FileEntry,
            private val basePresenter: BasePresenter
    ) : AsyncTask.AsyncTaskCallback<Any?> {

        override fun onPreExecute() {}

        override fun onPostExecute(o: Any?) {
            val status = o as String?

            if (status != null && !status.isEmpty()) {
                basePresenter.view.setProgressVisibility(View.GONE)
                val properties: HashMap<String, String>? = if (status == "APP_ERROR_MEMORY_INSUFFICIENT") {
                    // Calculate required size in MB
                    val freeSpace = fileEntry.index.toLong() - Environment.getDataDirectory().usableSpace
                    val sizeMb = freeSpace / 1024.0 / 1024.0
                    
                    val df = DecimalFormat(BA.FA)
                    // CEILING rounds up, so the shown shortfall is never smaller than the real one
                    // at the pattern's precision.
                    df.roundingMode = RoundingMode.CEILING
                    
                    val props = HashMap<String, String>()
                    props["MessageSub"] = StringUtils.toDisplayString(df.format(sizeMb))
                    props
                } else {
                    null
                }

                basePresenter.view.showContractTermsDialog(status, properties, PrepareDownloadListener(basePresenter))
            } else {
                basePresenter.onDownloadFailed()
            }
        }

        override fun doInBackground(): Any {
            // The space check comes before any connection, so no partial file is written when
            // space runs short.
            if (Environment.getDataDirectory().usableSpace < fileEntry.index) {
                return "APP_ERROR_MEMORY_INSUFFICIENT"
            }

            var connection: HttpsURLConnection? = null
            try {
                val mainBaseUrl = SettingUtil.getString2("resources_url")
                val resourceUrl = URL(mainBaseUrl + AppConfig.ConfigLookup.getProperty("resource.file.path"))
                
                val connResponse = FirebasePerfUrlConnection.instrument(resourceUrl.openConnection()) as HttpsURLConnection
                connection = connResponse

                val zipFile = fileEntry.file
                val fos = FileOutputStream(zipFile)
                val inputStream: InputStream = connection.getInputStream()

                val buffer = ByteArray(1024)
                var bytesDownloaded = 0
                var bytesRead: Int

                // read returns -1 at end of stream. The loop also stops on 0, and progress updates
                // after every chunk of up to 1024 bytes.
                while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                    fos.write(buffer, 0, bytesRead)
                    bytesDownloaded += bytesRead
                    basePresenter.view.updateProgress(fileEntry.index, bytesDownloaded)
                }
                // Closing first makes sure the whole zip is on disk before extraction reads it.
                fos.close()

                // Old resources are cleared before the check, so they are gone even when the file
                // is later reported broken.
                clearOldResources(basePresenter)

                if (isDownloadAllowed(basePresenter)) {
                    val extractDir = File(basePresenter.context.filesDir, "resources")
                    ResourceUtil.ResourceHelper.extractZipWithProgress(zipFile, extractDir, DismissableDialog(basePresenter))
                    zipFile.delete()

                    var resourcePath = ""
                    extractDir.listFiles()?.forEach { file ->
                        if (file.isFile && file.getName() == "game.sqlite") {
                            resourcePath = readResourceFile(basePresenter, file)
                        }
                    }
                    extractDir.delete()

                    SettingUtil.saveString("resource_url", fileEntry.tag)
                    SettingUtil.saveString("resources_version", fileEntry.label)
                    
                    // The update time is recorded only after extraction and the settings writes
                    // succeed.
                    val currentTime = java.util.Calendar.getInstance().timeInMillis
                    AlarmScheduleRepository.saveUpdateTime(currentTime, "resource-url")

                    SettingUtil.saveObject(CacheQueries.getStainQuests(), "stain_condition_quests")

                    return resourcePath
                } else {
                    return "APP_ERROR_FILE_BROKEN"
                }

            } catch (e: Exception) {
                return "APP_ERROR_FILE_BROKEN"
            } finally {
                try {
                    connection?.disconnect()
                } catch (e: Exception) {}
            }
        }
    }
    class EmptyResourceCallback : ScheduleListener {

        override fun onChanged() {}

        override fun onReset() {}

        override fun onCleared() {}
    }
}
