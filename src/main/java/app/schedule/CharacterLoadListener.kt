package app.schedule

import address.book.ScheduleListener

class CharacterLoadListener(
    private val loader: BootController
) : ScheduleListener {
    /**
     * Change and reset both reload the character list, while a clear is ignored.
     */
    override fun onChanged() {
        loader.load(BootController.ItemListHandler.GET_CHARACTER)
    }

    override fun onCleared() {
    }

    override fun onReset() {
        loader.load(BootController.ItemListHandler.GET_CHARACTER)
    }
}
