package imaging

import pa.e_2

object ImageCallbacks {
    object Group {
        /**
         * Image request callback running onSuccess when the image loaded and onError when it
         * failed; a null action ignores that outcome.
         */
        class Pair(
            private val onSuccessAction: (() -> Unit)?,
            private val onErrorAction: (() -> Unit)?
        ) : e_2 {
            override fun a(e: Exception) {
                onErrorAction?.invoke()
            }

            override fun onSuccess() {
                onSuccessAction?.invoke()
            }
        }
    }
}
