package address.book

import pa.ImageTargetCallback

/**
 * Image request callbacks handed to ImageLoader.into.
 */
object ImageCallback {
    object Listeners {
        /**
         * Runs onSuccessAction when the image loaded and onErrorAction when it failed; a null
         * action ignores that outcome.
         */
        class ImageLoadOptions(
            private val onSuccessAction: (() -> Unit)?,
            private val onErrorAction: (() -> Unit)?
        ) : ImageTargetCallback {
            override fun a(e: Exception) {
                onErrorAction?.invoke()
            }

            override fun onSuccess() {
                onSuccessAction?.invoke()
            }
        }
    }
}
