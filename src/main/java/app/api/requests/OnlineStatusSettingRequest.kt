package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.SettingRequest

class OnlineStatusSettingRequest(private val status: Int) {
    /**
     * The status value goes to the service unvalidated, wrapped in a setting request.
     */
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.instance.settingService.postOnlineStatusSetting(headers, SettingRequest.OnlineStatusSetting(status))
}
