/*
 * Shows the stored exception in the merge view's error dialog, with no retry action.
 */
package app.schedule

class ErrorReporter2(private val presenter: ItemMergePresenter, private val error: Exception)
    : () -> Unit
{
    override fun invoke() {
        presenter.itemMergeView.showErrorDialog(error, null)
    }
}
