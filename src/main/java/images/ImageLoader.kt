package images

import address.book.ImageSavingCoroutine
import android.content.Context
import android.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import image.ImageRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Image loading and saving used by the character screens.
 */
class ImageLoader private constructor() {

    fun load(url: String?): ImageRequest = ImageRequest(Picasso.get().load(url))

    interface ImageLoadListener {
        fun onSuccess()
        fun onError()
    }

    companion object {
        private val instance = ImageLoader()

        @JvmStatic
        fun get(): ImageLoader = instance

        /**
         * Downloads source and stores it in the device's pictures as fileName.extension;
         * onResult gets one of the SavingImageErrorCodes.
         */
        suspend fun saveImage(
            onResult: (Int?) -> Unit,
            source: String,
            context: Context,
            fileName: String,
            extension: String
        ) {
            withContext(Dispatchers.IO) {
                ImageSavingCoroutine({ code -> onResult(code) }, source, context, fileName, extension)()
            }
        }

        /** Loads url into view, showing placeholderRes while loading and on failure. */
        suspend fun loadImage(
            url: String,
            context: Context,
            placeholderRes: Int,
            view: ImageView,
            listener: ImageLoadListener?
        ) {
            withContext(Dispatchers.Main) {
                Picasso.get().load(url).placeholder(placeholderRes).error(placeholderRes)
                    .into(view, object : Callback {
                        override fun onSuccess() {
                            listener?.onSuccess()
                        }

                        override fun onError(e: Exception) {
                            listener?.onError()
                        }
                    })
            }
        }
    }
}
