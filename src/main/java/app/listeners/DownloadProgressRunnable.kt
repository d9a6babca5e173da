package app.listeners

import android.view.View
import com.quanefen.sight.common.util.ResourceUtil
import java.text.DecimalFormat
import v4.StringUtils

/**
 * Shows the downloaded size in MB and the percentage done; at 100% the download view is hidden
 * and the update view is shown.
 */
class DownloadProgressRunnable(private val activity: SplashActivity2, private val bytesDone: Int, private val bytesTotal: Int) : Runnable {

    override fun run() {
        activity.progressText?.let {
            // Converts bytes to MB, e.g. 1572864 bytes gives 1.5, shown as "1.5"; "#.##" keeps at
            // most two decimals and drops trailing zeros.
            val progress = bytesDone.toDouble() / 1024.0 / 1024.0
            val formatted = DecimalFormat("#.##").format(progress)
            val text = ResourceUtil.getString(activity, "process_text_update_progress", StringUtils.listOf(formatted))
            it.text = text
        }

        // Truncates toward zero, so 99.9% stays below 100 until every byte arrives.
        val progress = (bytesDone.toDouble() / bytesTotal * 100).toInt()
        activity.downloadProgressBar?.progress = progress
        // The views switch only once progress reaches 100.
        if (progress < 100) return

        activity.downloadView?.visibility = View.GONE
        activity.updateView?.visibility = View.VISIBLE
    }

}
