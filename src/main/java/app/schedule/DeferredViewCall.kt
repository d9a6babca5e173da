/*
 * Binds a presenter, key, count and update callback so that a later no-argument call forwards them
 * to completeVenture.
 */
package app.schedule

class DeferredViewCall(
    private val target: RetainerVenturePresenter,
    private val key: String,
    private val count: Int,
    private val update: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        target.completeVenture(key, count, update)
    }
}
