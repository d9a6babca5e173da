/*
 * On any exception, sets the category view's character detail to the WAIT load state and returns
 * Unit.
 */
package app.schedule

import widget.WorldHeaderUi
import functional.Function1

data class WaitOnErrorHandler(private val owner: WorldCategoryPresenter) : Function1<Exception, Any?> {
    override fun invoke(it: Exception): Any? {
        owner.categorySelectView.showCharacterDetail(WorldHeaderUi.WorldLoadState.WAIT)
        return Unit
    }
}
