/*
 * Captures a venture name, a loading flag and two callbacks, so that calling this object later
 * restores that retainer venture through the owner.
 */
package app.schedule

class DeferredRequest(
    @JvmField val owner: RetainerVenturePresenter,
    @JvmField val ventureName: String,
    @JvmField val onSuccess: () -> Unit,
    @JvmField val onFail: () -> Unit,
    @JvmField val showLoading: Boolean
) : () -> Unit {

    override fun invoke() {
        owner.restoreRetainerVenture(ventureName, showLoading, onSuccess, onFail)
    }
}
