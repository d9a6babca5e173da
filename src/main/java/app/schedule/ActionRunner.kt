package app.schedule

class ActionRunner(private val screen: ScreenHost) : () -> Unit {
    override fun invoke() {
        // Only hides the loading; unlike PostLoadAction, this does not refresh the view.
        screen.view.hideLoading()
    }
}
