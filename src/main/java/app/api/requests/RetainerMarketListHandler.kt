/*
 * Stores a market listing response's sales-notification settings through the shared AppContainer
 * database before forwarding the response. A null response skips the insert, and a null callback
 * leaves only the insert.
 */
package app.api.requests

import app.data.AppContainer
import com.quanefen.sight.dto.response.RetainerMarketListResponse

// マーケット出品一覧の応答から販売通知設定を保存し、コールバックを呼ぶ。
class RetainerMarketListHandler(
    private val callback: Function1<RetainerMarketListResponse?, Unit>?
) : Function1<RetainerMarketListResponse?, Unit?> {
    override fun invoke(response: RetainerMarketListResponse?) {
        if (response != null) {
            val notificationDto = response.salesNotificationParam.toMarketSalesNotificationDto()
            val appContainer = AppContainer.Companion.getInstance()
            appContainer.getDatabase().marketSalesNotificationDao().insertAll(notificationDto)
        }
        // The callback runs even for a null response and receives null.
        if (callback != null) {
            callback.invoke(response)
        }
    }
}
