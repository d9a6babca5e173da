package app.schedule

import address.book.ScheduleListener

/**
 * Reruns the resource URL boot step on change or reset; clearing does nothing.
 */
class ResourceUrlListener(val loader: BootController) : ScheduleListener {

    override fun onChanged() {
        loader.runStep(BootController.ItemListHandler.GET_RESOURCE_URL)
    }

    override fun onCleared() {
    }

    override fun onReset() {
        loader.runStep(BootController.ItemListHandler.GET_RESOURCE_URL)
    }
}
