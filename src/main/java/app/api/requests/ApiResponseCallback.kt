/*
 * Wraps an optional listener so that a non-null ApiResponse is saved as settings before being
 * passed on.
 */
package app.api.requests

import app.db.tasks.SettingRepository
import app.model.ApiResponse

/**
 * Callback for API response model
 */
class ApiResponseCallback(
    private val callback: ((ApiResponse?) -> Unit)?,
) : (ApiResponse?) -> Unit {

    override fun invoke(apiResponse: ApiResponse?) {
        apiResponse?.let {
            SettingRepository.saveSettings(it)
        }
        // Null responses still reach the listener.
        callback?.invoke(apiResponse)
    }

}
