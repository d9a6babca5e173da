package app.schedule

/**
 * Tells the presenter that loading the news notification setting failed, or, when called
 * without an error, that the request is over.
 */
class SettingsErrorCallback(private val presenter: NewsSettingPresenter) : (Exception) -> Unit, () -> Unit {
    override fun invoke(e: Exception) = presenter.onSettingsFailed(e)

    override fun invoke() = presenter.onRequestFinished()
}
