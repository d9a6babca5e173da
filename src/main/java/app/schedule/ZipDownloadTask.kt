/*
 * Checks a launch-screen ZIP on the app resource host. doInBackground sends a HEAD request for
 * launch/{screenType}.zip and makes sure the temp directory exists. It returns the target file,
 * content length and URL as download parameters, or null on any failure. onPostExecute shows
 * APP_ERROR_ZIP_INVALID for null, otherwise runs StartupImageLoader with the parameters through a
 * new Observer.
 */
package app.schedule

import app.data.StartupScreenDownloadParams
import app.message.Observer
import app.schedule.EmptyCallback as AppContainer
import com.quanefen.sight.common.util.SettingUtil
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.File
import java.net.URL
import java.net.URLConnection
import javax.net.ssl.HttpsURLConnection

class ZipDownloadTask(
    private val screenType: String,
    private val activity: BasePresenter
) : Observer.AsyncTaskCallback<StartupScreenDownloadParams?> {
    override fun onPreExecute() {
        // 何もしない
    }

    override fun doInBackground(): StartupScreenDownloadParams? {
        var urlConnection: HttpsURLConnection? = null
        return try {
            val env = SettingUtil.getFirestoreEnvGlobal()
            // A missing env gives an empty host. URL then gets a path with no protocol and throws,
            // so the catch returns null.
            val host = env?.uriAppResources ?: ""
            val urlPath = "launch/$screenType.zip"
            val url = URL(host + urlPath)
            val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
            // A connection that is not HTTPS leaves urlConnection null, so size becomes 0 and null
            // is returned.
            urlConnection = connection as? HttpsURLConnection
            urlConnection?.requestMethod = "HEAD"

            // ZIP 保存用ディレクトリを作成
            val dir = File(activity.context.filesDir, "/launch/tmp/")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val zipFile = File(
                activity.context.filesDir,
                "/launch/tmp/$screenType.zip"
            )

            // contentLength is -1 when the length is unknown, so both an unknown and a zero length
            // give null.
            val size = urlConnection?.contentLength ?: 0
            if (size <= 0) {
                // 容量が0以下の場合はエラーとする
                return null
            }
            StartupScreenDownloadParams(zipFile, size, url.toString(), screenType)
        } catch (e: Exception) {
            // 処理失敗
            e.message
            null
        } finally {
            // This runs on every path, including the early return and the catch. Its own
            // exceptions are swallowed so they cannot replace the result.
            try {
                urlConnection?.disconnect()
            } catch (ignored: Exception) {
                // 何もしない
            }
        }
    }

    override fun onPostExecute(params: StartupScreenDownloadParams?) {
        if (params == null) {
            // 処理失敗
            activity.view.showError(
                "APP_ERROR_ZIP_INVALID", AppContainer()
            )
            return
        }

        // Only parameters with a positive size get here.
        Observer(StartupImageLoader(params, activity)).execute()
    }
}
