package app.api.requests

/**
 * Callback for void function
 */
object NoOpVoidCallback : (Void?) -> Unit {

    /**
     * This does nothing and fits wherever a (Void?) -> Unit is required but no action follows.
     */
    override fun invoke(voidResult: Void?) {
    }

}
