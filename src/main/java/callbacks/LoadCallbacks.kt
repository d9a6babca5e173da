package callbacks

import pa.ImageTargetCallback

/** Adapters from lambdas to the image loader's result callback. */
object LoadCallbacks {

    /** Reports a finished load to onSuccess and a failed one to onError. */
    class ImageLoadOptions(
        private val onSuccess: () -> Unit,
        private val onError: () -> Unit
    ) : ImageTargetCallback {
        override fun onSuccess() {
            onSuccess.invoke()
        }

        override fun a(e: Exception) {
            onError.invoke()
        }
    }
}
