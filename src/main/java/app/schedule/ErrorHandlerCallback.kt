/*
 * Exception callback that resets the owner view's favorite flag to false.
 */
package app.schedule

class ErrorHandlerCallback(val owner: ChatNetworkMonitor) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        owner.view.setFavorite(false)
    }
}
