/*
 * On failure, zeroes the controller's pending count and hides the confirm view's loading
 * indicator.
 */
package app.schedule

class ClearStateOnError(
    private val controller: RetainerVentureController
) : (Exception) -> Unit {
    override fun invoke(t: Exception) {
        controller.pending = 0
        controller.ventureRequestConfirmView.hideLoading()
    }
}
