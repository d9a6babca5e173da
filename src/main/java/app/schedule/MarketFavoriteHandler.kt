/*
 * Handles a market favorites response. A non-null response is saved, stamps lastRefreshTime,
 * refreshes item info and is shown in the timeline.
 */
package app.schedule

import app.data.FavoriteDialogHelper
import app.db.tasks.SearchHistoryRepository
import com.quanefen.sight.dto.response.MarketFavoriteResponse

class MarketFavoriteHandler(private val owner: WorldCategoryPresenter, private val isRefresh: Boolean) :
    (MarketFavoriteResponse?) -> Unit {
    override fun invoke(p1: MarketFavoriteResponse?) {
        p1?.let { response ->
            // お気に入りを保存
            SearchHistoryRepository.saveFavorites(response.items, response.updatedAt)
            owner.lastRefreshTime = System.currentTimeMillis()

            val updatedAt = response.updatedAt
            val favoriteList = response.items
            FavoriteDialogHelper.refreshItemInfo(favoriteList)

            owner.categorySelectView.showCharacterTimeline(updatedAt, favoriteList, true)
        }

        // This runs even for a null response, hiding the characters on refresh and otherwise
        // hiding slot 1.
        if (!isRefresh) {
            owner.categorySelectView.setCharacterVisible(1, false)
        } else {
            owner.categorySelectView.hideCharacters()
        }
    }
}
