package imaging

import pa.ImageTargetCallback

object ImageCallbacks {
    object Group {
        /**
         * Image request callback running onSuccess when the image loaded and onError when it
         * failed; a null action ignores that outcome.
         */
        class Pair(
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
