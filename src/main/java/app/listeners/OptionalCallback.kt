/*
 * Wraps a nullable callback as a plain function that calls the callback when present and otherwise
 * does nothing.
 */
package app.listeners

class OptionalCallback(
    private val callback: (() -> Unit)?
) : () -> Unit {

    override fun invoke() {
        if (callback != null) {
            callback.invoke()
        }
    }
}
