/*
 * Passes each throwable unchanged to the wrapped callback, adding no handling.
 */
package app.listeners

class ErrorCallbackWrapper(
    val callback: (Throwable) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        (callback).invoke(e)
    }
}
