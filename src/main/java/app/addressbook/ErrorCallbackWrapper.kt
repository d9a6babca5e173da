/*
 * Passes an exception on to the optional error callback, or drops it when none is set.
 */
package app.addressbook

class ErrorCallbackWrapper(private val onError: ((Throwable) -> Unit)?) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        onError?.invoke(e)
    }
}
