package app.schedule

import app.api.requests.MarketApi
import com.quanefen.sight.dto.response.MarketFavoriteNotificationResponse
import app.db.tasks.SearchHistoryRepository
import app.sight.repository.SelectView

class MarketNotificationPresenter(val settingsView: SelectView) {

    fun loadMarketNotifications() {
        MarketApi.getInstance().fetchMarketFavoriteNotification(
            { result: MarketFavoriteNotificationResponse? ->
                if (result == null) {
                    settingsView.deselectIds(SearchHistoryRepository.readMarketItemCheckTimes())
                } else {
                    // Fresh times are saved before display so a later null result or error can
                    // fall back to them.
                    SearchHistoryRepository.saveMarketItemCheckTimes(result.marketItemCheckTimes)
                    settingsView.deselectIds(result.marketItemCheckTimes)
                }
            },
            {
                // Errors show the cached times, like a null result.
                settingsView.deselectIds(SearchHistoryRepository.readMarketItemCheckTimes())
            },
            { settingsView.onLoadFinished() }
        )
    }
}
