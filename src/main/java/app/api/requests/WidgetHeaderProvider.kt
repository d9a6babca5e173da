/*
 * An API provider for widget requests that shows no loading, error or update UI, ignores failures,
 * and adds a widget version header to the base headers. Module name and version are stored in the
 * companion and overwritten by every getInstance call, so all requests through the single shared
 * instance use the values from the most recent call.
 */
package app.api.requests

import app.activity.SightDataCache
import com.quanefen.sight.common.util.TextUtil
import java.util.Locale

class WidgetHeaderProvider : BaseApiProvider() {

    public override fun showLoading() {}

    public override fun hideLoading() {}

    public override fun showErrorMessage(errorCode: String) {}

    public override fun showBootUpdate() {}

    public override fun <T> handleFailure(
        data: BaseApiProvider.ApiRequestData<T>,
        exception: Exception
    ) {
    }

    public override fun buildHeaders(requestId: String, requestToken: String): Map<String, String> {
        val headers = super.buildHeaders(requestId, requestToken).toMutableMap()

        // The widget version header is only added once module name and version are known
        if (moduleName.isNullOrEmpty()) return headers
        if (moduleVersion.isNullOrEmpty()) return headers

        // Every placeholder in the template below has a key of the same name here; region is
        // always "EU".
        val params: MutableMap<String?, String?> = HashMap<String?, String?>()
        params["region"] = "eu".uppercase(Locale.getDefault())
        params["module"] = moduleName
        params["version"] = moduleVersion
        params["device"] = SightDataCache.getIndex("LOGIN_PLATFORM_ANDROID").toString()

        val widgetVersion =
            TextUtil.replacePlaceholders("{module}/v{version} Region/{region} Device/{device}", HashMap(params))
        headers["Companion-Widget-Version"] = widgetVersion
        return headers
    }

    companion object {
        private var instance: WidgetHeaderProvider? = null
        private var moduleName: String? = null
        private var moduleVersion: String? = null

        fun getInstance(moduleName: String?, moduleVersion: String?): WidgetHeaderProvider {
            WidgetHeaderProvider.moduleName = moduleName
            WidgetHeaderProvider.moduleVersion = moduleVersion

            // The fast path returns an existing instance without locking; inside the lock only one
            // caller creates it, and a caller that waited finds it already set.
            instance?.let { return it }

            synchronized(this) {
                return instance ?: WidgetHeaderProvider().also { instance = it }
            }
        }
    }
}
