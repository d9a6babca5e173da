/*
 * Passes scope unchanged to the setting service and returns its online-status value.
 */
package app.api.requests

import com.quanefen.sight.SightApplication

// オンライン状態設定の取得通信を定義する。
suspend fun onlineStatusRequestData(scope: Map<*, *>): app.model.SettingValue? {
    return SightApplication.Companion.settingService.getOnlineStatus(scope)
}
