package app.sight.repository

import app.layout.NewsFlags

/** The news notification settings screen as its presenter sees it. */
interface SettingChangeListener : BaseView {
    /** Shows the language and the news categories of the settings. */
    fun applySettings(settings: NewsFlags)

    /** Called once the settings were saved on the server; the screen closes. */
    fun onLoadFinished()

    fun showError(e: Throwable)
}
