/*
 * Selects characters in the category view from market item check times. A null response falls back
 * to the saved times, while a non-null one saves its times first and then shows them.
 */
package app.schedule

import com.quanefen.sight.dto.response.MarketFavoriteNotificationResponse
import app.db.tasks.SearchHistoryRepository

class MarketCheckTimesHandler(private val categoryPresenter: WorldCategoryPresenter) : (MarketFavoriteNotificationResponse?) -> Unit {
    override fun invoke(response: MarketFavoriteNotificationResponse?) {
        if (response == null) {
            val marketItemCheckTimes = SearchHistoryRepository.readMarketItemCheckTimes()
            categoryPresenter.categorySelectView.selectCharacters(marketItemCheckTimes)
        } else {
            SearchHistoryRepository.writeMarketItemCheckTimes(response.marketItemCheckTimes)
            categoryPresenter.categorySelectView.selectCharacters(response.marketItemCheckTimes)
        }
    }
}
