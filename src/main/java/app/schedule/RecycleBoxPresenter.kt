/*
 * Sends a recycle request for one item. On success it runs an ItemTask against the local app.db
 * and posts a CurrencySortCallback on the result bus only if that task returns true. On error it
 * hides loading and shows a price error paired with a DownloadCallback for the same item.
 */
package app.schedule

import app.api.requests.BaseApiProvider
import app.api.requests.RetainerRequestSender
import app.db.tasks.ItemTask
import app.message.DatabaseHelper
import app.message.Observer
import app.model.ItemData.ItemEntry2
import app.sight.repository.PriceView
import app.ui.util.ChatSession
import com.quanefen.sight.SightApplication

class RecycleBoxPresenter(val recycleBoxView: PriceView,val resultBus: ChatSession) {

    /**
     * Read once when the presenter is constructed, so every request from this instance uses that
     * character id.
     */
    val characterId = SightApplication.instance.myCharacterId

    var itemCount = 0

    fun recycleItem(item: ItemEntry2) {
        recycleBoxView.showLoading(true)
        RetainerRequestSender.getInstance().requestAsync(BaseApiProvider.ApiRequestData(
                RecycleRequestProvider(item.entry.itemType.toInt(), item.entry.itemId),
                onSuccess = {
                    val context = SightApplication.instance.applicationContext
                    // Only notify listeners when the local database was updated
                    if (DatabaseHelper.run(context, "app.db", ItemTask(itemCount, item, characterId))) {
                        resultBus.post(Observer(CurrencySortCallback(item, this, characterId)))
                    }
                },
                onError = {
                    recycleBoxView.hideLoading()
                    recycleBoxView.showPriceError(it,DownloadCallback(this,item))
                }
        ))
    }
}
