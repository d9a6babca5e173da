/*
 * Background task that downloads the startup-screen zip, unpacks it into app storage and records
 * where the images live. doInBackground runs first and returns either an error key or an empty
 * string. onResult then receives that value and either continues the boot through host.proceed or
 * shows an error dialog whose callback is PlatformLocal. The zip file, the launch directories
 * under filesDir and the "startup_screen_directory" setting are the state it shares with the rest
 * of the app.
 */
package app.schedule

import android.os.Environment
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import app.data.StartupScreenDownloadParams
import app.message.Observer
import v4.StringUtils
import util001.framework.init.BA
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.math.RoundingMode
import java.net.URL
import java.text.DecimalFormat
import javax.net.ssl.HttpsURLConnection

class StartupImageLoader(
    val imageInfo: StartupScreenDownloadParams,
    val host: BasePresenter
) : Observer.AsyncTaskCallback<Any?> {

    override fun onFinished() {}

    override fun onResult(result: Any?) {
        val errorParams: HashMap<String, String>?
        val errorKey = (result as String?) ?: ""

        // The images are in: the boot goes on, as the failure dialog's button (PlatformLocal) lets it.
        if (errorKey.isEmpty()) {
            host.proceed()
        } else {
            // For the space error, the dialog gets the missing amount in MiB. For example, a 50
            // MiB file with 20 MiB free gives (52428800 − 20971520) / 1048576 = 30.0.
            errorParams = if (errorKey == "APP_ERROR_MEMORY_INSUFFICIENT") {
                val freeSpace = Environment.getDataDirectory().usableSpace
                val needSize = imageInfo.fileSize
                val shortage = (needSize - freeSpace).toDouble() / 1024.0 / 1024.0
                // Ceiling rounding means a partial shortage is never shown as less than it really
                // is.
                val formatter = DecimalFormat(BA.FA)
                formatter.roundingMode = RoundingMode.CEILING
                val params = HashMap<String, String>()
                params["MessageSub"] = StringUtils.toDisplayString(formatter.format(shortage))
                params
            } else {
                // Every other error key is shown without message parameters.
                null
            }
            host.view.showErrorDialog(errorKey, errorParams, PlatformLocal(host))
        }
    }

    override fun doInBackground(): String {
        var result: String = ""
        val availableSpace = Environment.getDataDirectory().usableSpace
        val imageInfo = this.imageInfo

        // Free space is checked before any network work. For example, 10 MiB free and a 12 MiB
        // file return the key without downloading anything.
        if (availableSpace < imageInfo.fileSize) {
            return "APP_ERROR_MEMORY_INSUFFICIENT"
        }

        var connection: HttpsURLConnection? = null
        try {
            val rawConnection = URL(imageInfo.downloadUrl).openConnection()
            // An http URL gives a connection that is not HTTPS, so this cast throws inside the try
            // and ends as "APP_ERROR_FILE_BROKEN".
            connection = FirebasePerfUrlConnection.instrument(rawConnection) as HttpsURLConnection

            FileOutputStream(imageInfo.file).use { outputStream ->
                val inputStream = connection.inputStream
                val buffer = ByteArray(1024)

                var bytesRead = inputStream.read(buffer)
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while (bytesRead > 0) {
                    outputStream.write(buffer, 0, bytesRead)
                    bytesRead = inputStream.read(buffer)
                }
                outputStream.close()
            }

            // Unpacking goes to a temporary directory first. If extraction throws, the catch runs
            // before the images directory is touched, so the old images remain.
            val tempDir = File(host.context.filesDir, "/launch/tmp/")
            ResourceUtil.ResourceHelper.extractZip(imageInfo.file, tempDir)
            imageInfo.file.delete()

            val targetDir = File(host.context.filesDir, "/launch/images/")
            // The old images are removed so the rename does not run into an existing directory.
            targetDir.deleteRecursively()
            tempDir.renameTo(targetDir)

            // The stored path is relative to filesDir and is built from the images folder, the
            // file name and a fixed suffix.
            SettingUtil.saveString(
                "startup_screen_directory",
                StringBuilder().append("/launch/images/").append(imageInfo.filename).append(BA.SA).toString()
            )
        } catch (ex: Exception) {
            // A missing remote file leaves the result empty; any other failure is reported
            if (ex !is FileNotFoundException) {
                ex.message
                result = "APP_ERROR_FILE_BROKEN"
            }
        } finally {
            try {
                // Disconnect has its own try, so a failure there cannot replace the result already
                // set.
                connection?.disconnect()
            } catch (ex: Exception) {
            }
        }
        // An empty string means success, or a missing remote file, and onResult treats it as a
        // signal to proceed.
        return result
    }
}
