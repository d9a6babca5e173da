package app.schedule

import app.api.requests.BaseApiProvider
import app.api.requests.MarketApi
import app.api.requests.MarketFavoriteNotificationRequest
import app.model.MarketFavoriteSetting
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
            // The load has ended: its loading is taken down (the screen stays for the choice).
            { settingsView.hideLoading() }
        )
    }

    /** Saves [timeframe] as the one notification time (none when null), as the confirm button does. */
    fun addNotification(timeframe: MarketFavoriteSetting?) {
        val times = ArrayList<Int>()
        timeframe?.let { times.add(it.time) }
        saveNotifications(times)
    }

    /** Saves an empty time list: no market favourite notifications. */
    fun removeAllAppendedNotifications() = saveNotifications(ArrayList())

    private fun saveNotifications(times: ArrayList<Int>) {
        MarketApi.getInstance().requestAsync(
            BaseApiProvider.ApiRequestData(
                requestApi = MarketFavoriteNotificationRequest(times),
                onSuccess = SaveIdsConsumer(times, this),
                onCompleted = ActionCallback(this),
            )
        )
    }
}
