package app.schedule

import app.model.ItemData

/** Shows a failed gil transfer, with a retry that repeats the same transfer. */
class TransferErrorCallback(
    private val amount: Int,
    private val giver: ItemData.Inventory,
    private val recipient: ItemData.Inventory,
    private val controller: ItemTransferController
) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        controller.itemListView.hideLoading()
        controller.itemListView.showSearchError(error, DelayedDispatch(amount, giver, recipient, controller))
    }
}
