/*
 * Relays each exception to onError; a null onError drops it.
 */
package app.addressbook

class ExceptionCallback2(private val onError: ((Throwable) -> Unit)?) : (Exception) -> Unit {
	override fun invoke(e: Exception) {
		onError?.invoke(e)
	}
}
