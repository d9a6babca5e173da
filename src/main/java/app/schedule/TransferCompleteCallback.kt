package app.schedule

/** Hides the loading overlay once a gil transfer request has finished. */
class TransferCompleteCallback(private val controller: ItemTransferController) : () -> Unit {
    override fun invoke() {
        controller.itemListView.hideLoading()
    }
}
