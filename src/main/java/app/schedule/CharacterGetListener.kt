/*
 * Re-requests characters from the presenter whenever the schedule is reset or changed; clearing
 * does nothing.
 */
package app.schedule

import address.book.ScheduleListener

class CharacterGetListener(
    val presenter: BasePresenter
) : ScheduleListener {
    override fun onReset() {
        presenter.dispatch(BasePresenter.ItemListHandler.GET_CHARACTER)
    }

    override fun onChanged() {
        presenter.dispatch(BasePresenter.ItemListHandler.GET_CHARACTER)
    }

    override fun onCleared() {
    }

}
