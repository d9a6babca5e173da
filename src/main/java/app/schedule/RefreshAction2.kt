/*
 * No-argument callback that hides the loading indicator of the controller's view.
 */
package app.schedule

class RefreshAction2(
    private val viewController: Callback,
) : Function0<Unit> {
    override fun invoke() {
        viewController.view.hideLoading()
    }
}
