package app.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import com.quanefen.sight.view.HomeActivity

/**
 * Mode 0 opens the url in an external viewer, mode 1 loads it as the "qa" page and any other
 * mode loads it as the "about" page.
 */
class HomeLinkClickListener(activity: HomeActivity, url: String?, private val mode: Int) : View.OnClickListener {
    /**
     * Without a mode, the link opens in an external viewer.
     */
    constructor(activity: HomeActivity, url: String?) : this(activity, url, 0)

    private val activity: HomeActivity = activity
    private val url = url

    override fun onClick(v: View) {
        when (mode) {
            0 -> activity.startChooserIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            // Every mode except 0 throws if url is null.
            1 -> activity.getWebController().load(url!!, "qa")
            else -> activity.getWebController().load(url!!, "about")
        }
    }
}
