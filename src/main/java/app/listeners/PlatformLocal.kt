package app.listeners

import android.view.View

/** Retry button of the web dialog's warning: loads [url] again with the same white list. */
class PlatformLocal(
    val kind: Int,
    private val helper: WebDialogHelper,
    private val url: String,
    private val whiteListPattern: String,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        helper.load(url, whiteListPattern)
    }
}
