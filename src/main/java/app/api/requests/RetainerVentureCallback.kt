package app.api.requests

/** Hands what the retainer list request reports in its slot on to the caller's callback. */
class RetainerVentureCallback(private val callback: ((Any?) -> Unit)?) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        callback?.invoke(result)
    }
}
