/*
 * Callback that hides the loading indicator on the view model's view.
 */
package app.schedule

class HideProgressAction(private val target: ChatRoomViewModel) : () -> kotlin.Unit {
    override fun invoke() {
        target.view.hideLoading()
    }
}
