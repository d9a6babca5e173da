package app.api.requests

import app.db.tasks.NewsNotificationSettingRepository
import app.model.LanguageFilter
import com.quanefen.sight.SightApplication

/**
 * 通知設定に関するWebAPIの呼び出し
 */
class NotificationProvider : BaseApiProvider() {
    companion object {
        @Volatile
        private var instance: NotificationProvider? = null
        
        fun getInstance(): NotificationProvider {
            // Double-checked locking: the outer check skips the lock once created, and the inner
            // check keeps two threads from building separate instances.
            return instance ?: synchronized(this) {
                instance ?: NotificationProvider().also { instance = it }
            }
        }
    }
    
    /**
     * onSuccess is optional and may be given a null setting; without onFailure a failure shows the preset error dialog.
     */
    fun requestNewsNotificationSetting(
        onSuccess: ((LanguageFilter?) -> Unit)?,
        onFailure: ((Exception) -> Unit)?,
        onCompleted: () -> Unit,
        retryEnabled: Boolean
    ) {
        val requestData = ApiRequestData(
            request = { header ->
                SightApplication.R.notificationService.getNewsNotificationSetting(header)
            },
            onSuccess = { setting ->
                // 言語が設定されている場合のみ保存する
                if (setting != null && setting.language.isNotEmpty()) {
                    // Only a non-null setting with a non-empty language is stored. The callback
                    // below still receives every result, null included.
                    NewsNotificationSettingRepository.saveNewsNotificationSetting(setting)
                }
                onSuccess?.invoke(setting)
            },
            onFailure = onFailure,
            onCompleted = onCompleted,
            retryEnabled = retryEnabled,
        )
        requestAsync(requestData)

    }
    
    fun requestLanguageNotifications(
        language: String,
        notifications: ArrayList<String>,
        onSuccess: (LanguageFilter) -> Unit,
        onFailure: (Exception) -> Unit,
        onCompleted: () -> Unit,
        retryEnabled: Boolean,
    ) {
        val req = LanguageNotificationRequest(language, notifications)
        val requestData = ApiRequestData(
            request = req,
            onSuccess = onSuccess,
            onFailure = onFailure,
            onCompleted = onCompleted,
            retryEnabled = retryEnabled
        )
        requestAsync(requestData)
    }
}
