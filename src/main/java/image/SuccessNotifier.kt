package image

import handlers.ImageLoadHandler

/**
 * Reports a finished load to the handler; a null handler makes invoke a no-op.
 */
class SuccessNotifier(private val handler: ImageLoadHandler?) : () -> Unit {
    override fun invoke() {
        handler?.onSuccess()
    }
}
