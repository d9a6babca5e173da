package address.book

import address.book.ImageUtil.ImageLoadCallback

/**
 * Implements () -> Unit so an instance can be passed as a plain function.
 */
class SuccessNotifierD: () -> Unit {
    // Always null, so invoking this does nothing.
    private val callback: ImageLoadCallback? = null

    override fun invoke() {
        callback?.onSuccess()
    }
}
