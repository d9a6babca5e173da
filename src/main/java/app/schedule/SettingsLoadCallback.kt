package app.schedule

import app.model.LanguageFilter

/** Hands the loaded news notification setting to the presenter. */
class SettingsLoadCallback(private val presenter: NewsSettingPresenter) : (LanguageFilter?) -> Unit {
    override fun invoke(setting: LanguageFilter?) = presenter.onSettingsLoaded(setting)
}
