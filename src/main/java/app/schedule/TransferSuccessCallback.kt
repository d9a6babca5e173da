package app.schedule

import app.db.tasks.CurrencyTransferTask
import app.db.tasks.StorageQueries
import app.message.DatabaseHelper
import app.model.ItemData
import com.quanefen.sight.SightApplication

/**
 * After the server moved amount gil from giver to recipient, writes both new currency stacks to
 * the app database and shows the two currency lists.
 */
class TransferSuccessCallback(
    private val amount: Int,
    private val giver: ItemData.Inventory,
    private val recipient: ItemData.Inventory,
    private val controller: ItemTransferController
) : (Void?) -> Unit {
    override fun invoke(response: Void?) {
        val fromStack = giver.currencyStack - amount
        val toStack = recipient.currencyStack + amount
        val task = CurrencyTransferTask(giver.characterId, fromStack, toStack, recipient.characterId)
        val saved: Boolean? = DatabaseHelper.run(SightApplication.instance.applicationContext, "app.db", task)
        if (saved != true) return
        giver.currencyStack = fromStack
        recipient.currencyStack = toStack
        controller.itemListView.showSortedResults(
            amount,
            giver.characterId,
            StorageQueries.getStorageItems(giver.characterId, "currency"),
            recipient.characterId,
            StorageQueries.getStorageItems(recipient.characterId, "currency")
        )
    }
}
