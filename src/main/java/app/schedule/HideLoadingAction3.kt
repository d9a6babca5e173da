/*
 * No-argument action that hides the owner view's loading indicator.
 */
package app.schedule

/** ローディング解除 */
class HideLoadingAction3(private val owner: ScreenHost) : () -> Unit {
    override fun invoke() {
        owner.view.hideLoading()
    }
}
