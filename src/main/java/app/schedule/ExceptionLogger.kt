/*
 * Shared function object that takes any Exception, reads its message and returns nothing.
 */
package app.schedule

internal object ExceptionLogger : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        e.message
    }
}
