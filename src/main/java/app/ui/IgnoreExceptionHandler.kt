/*
 * Accepts an exception and does nothing with it; a stateless shared instance is provided.
 */
package app.ui

/**
 * 例外を無視する関数.
 */
class IgnoreExceptionHandler : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        // 例外を無視する
    }

    companion object {
        val instance: IgnoreExceptionHandler = IgnoreExceptionHandler()
    }
}
