/*
 * Saves the service status endpoints of a login location result as a JSON string, then passes the
 * same result to an optional wrapped callback.
 */
package app.api.requests

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.LoginLocationResponse
import org.json.JSONObject

class ServiceStatusCallback(private val callback: Function1<LoginLocationResponse?, Unit?>?) : Function1<LoginLocationResponse?, Unit?> {
    override fun invoke(result: LoginLocationResponse?) {
        // A null result is dropped: nothing is saved and the wrapped callback is not called.
        if (result != null) {
            val map = result.serviceStatusEndpoints as Map<String, String>
            val data = JSONObject(map).toString()

            SettingUtil.saveString("service_status_endpoints", data)

            callback?.invoke(result)
        }
    }
}
