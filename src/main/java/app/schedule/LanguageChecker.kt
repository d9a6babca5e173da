/*
 * A null filter does nothing, a non-empty language dispatches GET_RESOURCE_URL, and an empty one
 * marks the language ready.
 */
package app.schedule

import app.model.LanguageFilter

class LanguageChecker(private val presenter: BasePresenter) : (LanguageFilter?) -> Unit {
    override fun invoke(e: LanguageFilter?) {
        val filter = e ?: return
        if (filter.language.isNotEmpty()) {
            presenter.dispatch(BasePresenter.ItemListHandler.GET_RESOURCE_URL)
        } else {
            presenter.showLanguageReady()
        }
    }
}
