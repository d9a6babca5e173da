/*
 * Exception callback that ignores every exception passed to it.
 */
package app.ui

internal object NoopExceptionHandler : (Exception) -> Unit {
    override fun invoke(p1: Exception) {

    }
}
