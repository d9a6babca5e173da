/*
 * Adapts a Void-result listener to a no-argument completion callback.
 */
package app.addressbook

class CompletionCallback(
	private val onComplete: (() -> Unit)?
) : (Void?) -> Unit {
	override fun invoke(void: Void?) {
		onComplete?.invoke()
	}
}
