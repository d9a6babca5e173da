/*
 * When the call completes with its Void result, the retainers are shown again.
 */
package app.schedule

class ForceCloseCallback(private val owner: VentureRetainerPresenter) : Function1<Void?, Unit> {
    override fun invoke(result: Void?) {
        owner.showRetainers()
    }
}
