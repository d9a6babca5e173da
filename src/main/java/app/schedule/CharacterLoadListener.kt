/*
 * Sends the GET_CHARACTER request to the presenter again when the schedule changes or resets, and
 * does nothing on clear.
 */
package app.schedule

import address.book.ScheduleListener

class CharacterLoadListener(
    private val loader: BasePresenter
) : ScheduleListener {
    override fun onChanged() {
        loader.dispatch(BasePresenter.ItemListHandler.GET_CHARACTER)
    }

    override fun onCleared() {
    }

    override fun onReset() {
        loader.dispatch(BasePresenter.ItemListHandler.GET_CHARACTER)
    }
}
