/*
 * Action that hides the category view's loading state, then shows character detail in the WAIT
 * load state.
 */
package app.schedule

import widget.WorldHeaderUi

class WaitStatusAction(private val presenter: WorldCategoryPresenter) : () -> Unit {
    override fun invoke() {
        presenter.categorySelectView.hideLoading()
        presenter.categorySelectView.showCharacterDetail(WorldHeaderUi.WorldLoadState.WAIT)
    }
}
