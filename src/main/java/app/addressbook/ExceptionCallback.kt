/*
 * Relays an exception to the optional error callback, ignoring it if the callback is null.
 */
package app.addressbook

class ExceptionCallback(private val onError: ((Throwable) -> Unit)?) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        onError?.invoke(e)
    }
}
