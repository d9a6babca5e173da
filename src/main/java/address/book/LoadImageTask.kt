package address.book

import android.widget.ImageView
import androidx.annotation.DrawableRes
import callbacks.LoadCallbacks
import handlers.ImageLoadHandler
import pa.PicassoImageLoader

/**
 * Task that loads an image thumbnail into an [ImageView].
 * Loads the image and displays it into the view.
 *
 * [url] The url of the thumbnail to load.
 * [resourceId] The fallback/error image resource id to display on failure.
 * [imageView] The ImageView to use.
 * [callback] The callback to receive resulting [onSuccess] or [onError] events.
 */
class LoadImageTask(private val url: String, @DrawableRes private val resourceId: Int, private val imageView: ImageView?, private val callback: ImageLoadHandler? = null)
    : () -> Unit {
    override fun invoke() {
        val imageRequest = PicassoImageLoader.f().g(url).apply {
            f(resourceId)
        }

        // A zero resourceId throws IllegalArgumentException out of invoke before any callback is
        // attached, so callback gets no onError for it.
        if (resourceId != 0) {
            imageRequest.f = resourceId
        } else {
            throw IllegalArgumentException("Error image resource invalid.")
        }

        // Results reach callback only through these options; a null callback drops them.
        imageRequest.d(imageView, LoadCallbacks.ImageLoadOptions(
            onSuccess = { callback?.onSuccess() },
            onError = { callback?.onError() }
        ))
    }
}
