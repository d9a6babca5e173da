/*
 * On failure, hides the row's loading indicator and shows a listing error. The error's
 * ItemActionCallback is built from the same item, holder and name.
 */
package app.schedule

import app.model.ItemData

/**
 * エラーダイアログ表示
 */
class ErrorRetryHandler(
    private val item: ItemData.ItemEntry2,
    private val itemHolder: RetainerItemViewHolder,
    private val itemName: String
) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        itemHolder.itemView.hideLoading()
        val callback = ItemActionCallback(item, itemHolder, itemName)
        itemHolder.itemView.showListingError(e, callback)
    }
}
