package app.api.requests

/**
 * A null callback makes this a no-op, and the value is forwarded unchanged.
 */
class VoidCallbackWrapper(private val callback: Function1<Void?, Unit>?) : Function1<Void?, Unit?> {
    override fun invoke(value: Void?) {
        callback?.invoke(value)
    }
}
