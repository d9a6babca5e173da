/*
 * Forwards each invocation to the handler's onSuccess; does nothing without a handler.
 */
package address.book

import handlers.ImageLoadHandler

class SuccessNotifierB(private val callback: ImageLoadHandler? = null): () -> Unit {
    override fun invoke() {
        callback?.onSuccess()
    }
}
