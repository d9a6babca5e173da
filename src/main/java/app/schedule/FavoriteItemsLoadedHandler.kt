/*
 * Applies a loaded favorites response to the presenter's category view. A null response is
 * ignored. Otherwise the items are refreshed through FavoriteDialogHelper, shown in the timeline
 * with the response's update time, and the slot is set from 2 and the constructor index.
 */
package app.schedule

import app.data.FavoriteDialogHelper
import com.quanefen.sight.dto.response.MarketFavoriteResponse

class FavoriteItemsLoadedHandler(
    private val presenter: WorldCategoryPresenter,
    private val i: Int
) : (MarketFavoriteResponse?) -> Unit {

    override fun invoke(result: MarketFavoriteResponse?) {
        if (result == null) {
            return
        }

        val updatedAt = result.updatedAt
        val items = result.items
        FavoriteDialogHelper.refreshItemInfo(items)
        presenter.categorySelectView.showCharacterTimeline(updatedAt, items, true)
        presenter.categorySelectView.setCharacterSlot(
            2,
            i
        )
    }
}
