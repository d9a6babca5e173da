/*
 * Callback that saves a non-null login region response's region and location under the app_region
 * and app_location keys, then forwards the response, even null, to the optional callback.
 */
package app.api.requests

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.LoginRegionResponse

class RegionSettingsCallback(
    private val callback: ((LoginRegionResponse?) -> Unit)?
) : (LoginRegionResponse?) -> Unit {
    override operator fun invoke(data: LoginRegionResponse?) {
        data?.also {
            SettingUtil.saveString("app_region", it.region)
            SettingUtil.saveString("app_location", it.location)
        }
        this.callback?.invoke(data)
    }
}
