package app.schedule

/**
 * Shared exception callback object that reads the exception's message and returns.
 */
object ExceptionLogger2 : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        e.message
    }
}
