package listeners

/**
 * Passes every success on to callback unchanged and adds no handling of its own.
 */
class SuccessCallbackWrapper(
    val callback: suspend () -> Unit
) : suspend () -> Unit {
    override suspend fun invoke() {
        callback.invoke()
    }
}
