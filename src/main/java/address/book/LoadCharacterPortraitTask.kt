package address.book

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.toBitmap
import address.book.ImageUtil.ImageLoadListener
import callbacks.LoadCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import pa.PicassoImageLoader

/**
 * Downloads and sets a character thumbnail on an [ImageView].
 *
 * This task also attempts to determine at runtime if the downloaded image is the
 * defaut "silhouette" image so a [ImageLoadListener.onError] callback can be invoked.
 *
 * [url] The character thumbnail url
 * [context] The [Context] used to retrieve the default "silhouette" image.
 * [resourceId] The resource id of the default "silhouette" image to compare against.
 * [imageView] The [ImageView] to downlod and display the thumbnail.
 * [listener] The callback to notify of success/failure.
 */
suspend fun loadCharacterPortraitTask(url: String,
                                      context: Context,
                                      @DrawableRes resourceId: Int,
                                      imageView: ImageView,
                                      listener: ImageLoadListener?
) {
    try {
        val imageRequest = PicassoImageLoader.f().g(url)
        imageRequest.e(2)
        imageRequest.b()

        // The blocking get runs on the IO dispatcher and await suspends this function until it
        // finishes; a null result is turned into an error below.
        val portraitBitmap: Bitmap? = CoroutineScope(Dispatchers.IO).async {
            imageRequest.get()
        }.await()

        // Decoding at native size lets sameAs, which compares dimensions and pixels, match the
        // downloaded image; a density-scaled resource would differ in size.
        val silhouetteBitmapOptions = BitmapFactory.Options().also {
            it.inScaled = false // Prevent auto scaling to 1:1 match screen density
        }
        val silhouetteBitmap = BitmapFactory.decodeResource(context.resources, resourceId, silhouetteBitmapOptions)

        if (portraitBitmap == null) {
            throw Exception("No image. getBitmap() is null.")
        }
        // If the resource cannot be decoded, this check is skipped instead of failing.
        if (silhouetteBitmap != null && portraitBitmap.sameAs(silhouetteBitmap)) {
            throw Exception("No image. Character image is silhouette.")
        }

        // The view already shows this portrait, so there is nothing to load.
        val currentBitmap = imageView.drawable?.let { it.toBitmap() }
        if (currentBitmap != null && currentBitmap.sameAs(portraitBitmap)) {
            listener?.onSuccess()
            return
        }

        // Add success and failure callbacks.
        imageRequest.d(imageView, LoadCallbacks.ImageLoadOptions(
            onSuccess = { listener?.onSuccess() },
            onError = { listener?.onError() }
        ))
    } catch (ignored: Exception) {
        // Every exception thrown above, including both "No image" cases, ends here as onError; a
        // null listener hears nothing.
        listener?.onError()
    }
}
