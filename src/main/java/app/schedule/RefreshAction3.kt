package app.schedule

/**
 * Callback that only dismisses the progress dialog.
 */
class RefreshAction3(val presenter: GroupRoomController) : () -> Unit {

    override fun invoke() {
        presenter.view.dismissProgressDialog()
    }
}
