package app.schedule

import address.book.ScheduleListener

class CharacterGetListener(
    val presenter: BootController
) : ScheduleListener {
    /**
     * Both reset and change re-run the GET_CHARACTER step. Clearing does nothing.
     */
    override fun onReset() {
        presenter.executeStep(BootController.ItemListHandler.GET_CHARACTER)
    }

    override fun onChanged() {
        presenter.executeStep(BootController.ItemListHandler.GET_CHARACTER)
    }

    override fun onCleared() {
    }

}
