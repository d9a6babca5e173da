/*
 * Callback that hides the loading indicator of the controller's item list view.
 */
package app.schedule

class HideLoadingAction(private val target: ItemTransferController) : () -> kotlin.Unit {
    override fun invoke() {
        target.itemListView.hideLoading()
    }
}
