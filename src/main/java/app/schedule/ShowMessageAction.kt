/*
 * Fetches the retainer venture for the captured retainerId when invoked.
 */
package app.schedule

class ShowMessageAction(
    private val presenter: RetainerVenturePresenter,
    private val retainerId: String
) : () -> Unit {

    override fun invoke() {
        presenter.fetchRetainerVenture(retainerId)
    }
}
