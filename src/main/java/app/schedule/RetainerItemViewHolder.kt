/*
 * Requests one retainer's item through the market provider after turning on the view's loading
 * state, handing the item, this holder and the retainer id to separate success, failure and
 * loading handlers.
 */
package app.schedule

import app.api.requests.BaseApiProvider
import app.api.requests.MarketApi
import app.api.requests.RetainerItemRequest
import app.db.tasks.SettingRepository
import app.model.ItemData
import app.sight.repository.ListingView
import app.ui.util.ChatSession
import com.quanefen.sight.SightApplication

class RetainerItemViewHolder(val itemView: ListingView, val listener: ChatSession) {
    val myCharacterId: String = SightApplication.instance.myCharacterId
    /**
     * Computed once at construction, so later changes to the current or home world are not
     * reflected here.
     */
    val isForeignWorld: Boolean = run {
        val settings = SettingRepository.findSettings()
        settings.currentWorld != settings.homeWorld
    }

    fun bind(item: ItemData.ItemEntry2, retainerId: String) {
        itemView.showLoading(true)
        val provider = MarketApi.getProvider()
        val itemId = item.info.itemId
        provider.requestAsync(BaseApiProvider.ApiRequestData<Void?>(RetainerItemRequest(retainerId, itemId), onSuccess = RetainerItemSaver(item, this, retainerId), onFailure = ErrorRetryHandler(item, this, retainerId), onLoading = ResumeAction(this)))
    }
}
