package address.book

import android.content.Intent
import android.net.Uri
import android.view.View

/** Small view wiring helpers. */
object ViewBinder {
    /** A tap on [view] opens [url] in the browser. */
    @JvmStatic
    fun bindTapAction(view: View, url: String) {
        view.setOnClickListener {
            it.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
