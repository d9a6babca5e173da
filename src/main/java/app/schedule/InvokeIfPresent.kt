/*
 * Invokes the wrapped callback if it is non-null; otherwise does nothing.
 */
package app.schedule

class InvokeIfPresent(private val callback: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        val fn = callback
        if (fn != null) {
            fn()
        }
    }
}
