package app.schedule

class PostLoadAction(private val presenter: DialogPresenter) : () -> Unit {
    override fun invoke() {
        // Content is cleared first, then the view is refreshed.
        presenter.view.clearContent()
        presenter.view.refreshView()
    }
}
