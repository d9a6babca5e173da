/*
 * Holds a retainer id and two callbacks so loading the retainer venture runs only when this is
 * invoked.
 */
package app.schedule

class DeferredCall constructor(
    private val retainerVenturePresenter: RetainerVenturePresenter,
    private val retainerId: String,
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit
) : () -> Unit {
    override fun invoke() {
        this.retainerVenturePresenter.loadRetainerVenture(this.retainerId, this.onSuccess, this.onFailure)
    }
}
