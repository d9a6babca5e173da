/*
 * Refreshes the stored lodestone version in the background. doInBackground compares the current
 * minute with the last saved update time. Inside the cache window, and with a version already
 * stored, it returns TRUE without using the network. Otherwise it builds the request URL, parses
 * the JSON body into AccountInfo, stores that and records the new update time. Any exception
 * outside the body read yields FALSE.
 */
package app.schedule

import android.content.Context
import account.AccountInfo
import app.activity.SightDataCache
import json.ConverterFactoryConfig
import app.message.Observer
import app.schedule2.AlarmScheduleRepository
import app.text.TextHelper
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import java.util.Collections
import javax.net.ssl.HttpsURLConnection

class VersionCheckTask(private val owner: AnalyticsTracker) : Observer.AsyncTaskCallback<Any?> {
    override fun onPreExecute() {}

    override fun doInBackground(): Any {
        val context: Context = owner.context
        var connection: HttpURLConnection? = null
        try {
            val now = Calendar.getInstance()
            // Fields 13 and 14 are Calendar.SECOND and Calendar.MILLISECOND, so boundary is the
            // current time truncated to the whole minute.
            now[13] = 0
            now[14] = 0
            val boundary = now.timeInMillis
            val lastCache = AlarmScheduleRepository.getLastUpdateTime("lodestone-version")
            // For example, with lastCache 60000 and cacheSeconds 30, the fetch is skipped while
            // boundary stays at or below 90000 ms and a version is stored.
            return if (boundary <= lastCache + owner.cacheSeconds * 1000 && SettingUtil.getLodestoneVersion() != null) {
                java.lang.Boolean.TRUE
            } else {
                // The URL template receives the boundary in seconds, so 120000 ms becomes "120".
                val parameter = (boundary / 1000).toString()
                var urlTemplate = SightDataCache.getGameString("API_ITEM_EDB")
                // An empty game-specific template falls back to the general string under the same
                // key.
                if (urlTemplate.isEmpty()) {
                    urlTemplate = SightDataCache.getString("API_ITEM_EDB")
                }
                val urlStr =
                    ResourceUtil.ResourceHelper.formatString(context, urlTemplate, Collections.singletonList(parameter))
                val u = URL(urlStr)
                connection = FirebasePerfUrlConnection.instrument(u.openConnection()) as HttpsURLConnection
                val inputStream = connection.inputStream
                // A failed read is treated as an empty response body
                val body = try {
                    val sb = StringBuilder()
                    BufferedReader(InputStreamReader(inputStream)).use { reader ->
                        var line = reader.readLine()
                        while (line != null) {
                            sb.append(TextHelper.trimLine(line) + "\n")
                            line = reader.readLine()
                        }
                    }
                    sb.toString()
                } catch (_: Exception) {
                    ""
                }
                val info =
                    ConverterFactoryConfig().fromJson(
                        AccountInfo::class.java,
                        body
                    ) as AccountInfo?
                SettingUtil.saveObject(info, "lodestone_version")
                // The update time is saved only after parsing and saving have finished without
                // throwing. A failed fetch therefore leaves the old time in place, and a later run
                // fetches again.
                AlarmScheduleRepository.saveUpdateTime(boundary, "lodestone-version")
                java.lang.Boolean.TRUE
            }
        } catch (_: Exception) {
            return java.lang.Boolean.FALSE
        } finally {
            // Disconnect errors are swallowed so that an exception here cannot replace the result
            // already being returned.
            try {
                connection?.disconnect()
            } catch (_: Exception) {
            }
        }
    }

    override fun onPostExecute(result: Any?) {
        val success = result as Boolean
    }
}
