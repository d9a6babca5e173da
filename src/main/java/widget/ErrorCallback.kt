/*
 * Wraps an optional throwable handler as a function; a null handler ignores errors.
 */
package widget

class ErrorCallback(
    private val handler: ((Throwable) -> Unit)?
) : Function1<Throwable, Unit> {
    override fun invoke(t: Throwable) {
        handler?.invoke(t)
    }
}
