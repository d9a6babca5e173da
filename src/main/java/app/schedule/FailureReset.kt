/*
 * Any failure, even null, zeroes the owner's retry count and hides loading.
 */
package app.schedule

internal class FailureReset(private val owner: VentureRetainerPresenter) : (Exception?) -> Unit {
    override fun invoke(it: Exception?) {
        owner.retryCount = 0
        owner.ventureRetainerSelectView.hideLoading()
    }
}
