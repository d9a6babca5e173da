package app.api.requests

/**
 * Runs a callback that takes no result: whatever value arrives is dropped and the callback gets
 * null. A null callback makes this a no-op.
 */
class VoidCallbackWrapper(private val callback: Function1<Void?, Unit>?) : Function1<Any?, Unit?> {
    override fun invoke(value: Any?) {
        callback?.invoke(null)
    }
}
