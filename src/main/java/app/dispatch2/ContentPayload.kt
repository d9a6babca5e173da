package app.dispatch2

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import androidx.core.view.ContentInfoCompat

/**
 * Builders for content handed to a view (paste, drag and drop, keyboard images). The platform
 * builder serves API 31+, the compat builder older devices; both produce a ContentInfoCompat.
 */
object ContentPayload {
    interface Builder {
        fun setLinkUri(uri: Uri?)
        fun setExtras(extras: Bundle?)
        fun build(): ContentInfoCompat
    }

    open class CompatBuilder(clip: ClipData, source: Int) : Builder {
        private val builder = ContentInfoCompat.Builder(clip, source)

        override fun setLinkUri(uri: Uri?) {
            builder.setLinkUri(uri)
        }

        override fun setExtras(extras: Bundle?) {
            builder.setExtras(extras)
        }

        override fun build(): ContentInfoCompat = builder.build()
    }

    /** ContentInfoCompat.Builder picks the platform ContentInfo itself on API 31+. */
    class PlatformBuilder(clip: ClipData, source: Int) : CompatBuilder(clip, source)
}
