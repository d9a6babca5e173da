package app.schedule

import android.content.Context
import app.api.requests.NotificationProvider
import app.db.tasks.NewsNotificationSettingRepository
import app.layout.NewsFlags
import app.model.LanguageFilter
import app.sight.repository.SettingChangeListener

/**
 * Loads and saves the news notification settings (language and news categories) for the
 * settings screen.
 */
class NewsSettingPresenter(val context: Context, val view: SettingChangeListener) {

    /** A loaded setting with a language is shown; an empty one leaves the screen as it is. */
    fun onSettingsLoaded(setting: LanguageFilter?) {
        if (setting != null && setting.language.isNotEmpty()) {
            view.applySettings(NewsFlags(setting))
        }
        view.dismissProgressDialog()
    }

    fun onSettingsFailed(e: Exception) {
        view.dismissProgressDialog()
        view.showError(e)
    }

    fun onRequestFinished() {
        view.dismissProgressDialog()
    }

    /**
     * Sends the language and the chosen category numbers. Only when the server accepts them
     * are they stored and the screen closed.
     */
    fun saveSettings(language: String, categories: ArrayList<Int>) {
        view.notifyStatus(-1, true)
        val notifications = ArrayList<String>()
        categories.mapTo(notifications) { it.toString() }
        NotificationProvider.getInstance().requestLanguageNotifications(
            language,
            notifications,
            onSuccess = { saved ->
                NewsNotificationSettingRepository.saveNewsNotificationSetting(saved)
                view.onLoadFinished()
            },
            onFailure = { e -> onSettingsFailed(e) },
            onCompleted = { onRequestFinished() },
            retryEnabled = true
        )
    }
}
