/*
 * Posts an online status setting by wrapping the integer status in a setting request body. The
 * response has no content, so callers can check only its status.
 */
package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.SettingRequest
import retrofit2.Response

class OnlineStatusSettingRequest(private val status: Int) : suspend (Map<String, String>) -> Response<Void?> {
    override suspend fun invoke(headers: Map<String, String>): Response<Void?> =
        SightApplication.instance.settingService.postOnlineStatusSetting(headers, SettingRequest.OnlineStatusSetting(status))
}
