/*
 * Wraps a callback so that a non-null ResourceInfo has its version and url saved to settings
 * before the wrapped callback runs; null info skips the saving but still reaches the callback.
 */
package app.api.requests

import com.quanefen.sight.common.util.SettingUtil
import app.model.ResourceInfo

class ResourceSettingsCallback(
    val callback: ((ResourceInfo?) -> Unit)?
) : (ResourceInfo?) -> Unit {

    override fun invoke(info: ResourceInfo?) {

        if (info != null) {
            SettingUtil.saveString(
                "resources_version",
                info.version
            )

            SettingUtil.saveString(
                "resources_url",
                info.url
            )
        }

        callback?.invoke(info)
    }

}
