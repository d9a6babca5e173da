/*
 * Wraps an optional callback so that a region response is first saved to settings and then passed
 * on unchanged.
 */
package app.api.requests

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.LoginRegionResponse

class LoginRegionCallback(
    private val callback: ((LoginRegionResponse?) -> Unit)?
) : (LoginRegionResponse?) -> Unit {
    override fun invoke(response: LoginRegionResponse?) {
        // A null response saves nothing, so earlier stored values stay, yet it is still passed on.
        if (response != null) {
            SettingUtil.saveString("app_region", response.region)
            SettingUtil.saveString("app_location", response.location)
        }
        if (callback != null) {
            callback!!.invoke(response)
        }
    }
}
