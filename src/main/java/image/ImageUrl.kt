package image

import android.content.Context
import app.ui.util.ServiceUrls

/**
 * Builds FC crest image URLs from a crest layer path.
 */
object ImageUrl {
    @JvmStatic
    fun build(context: Context, crestPath: String): String = ServiceUrls.getFcIconImage(context, crestPath)
}
