/*
 * Forwards schedule change and reset events to the loader as a GET_RESOURCE_URL dispatch, and
 * ignores clearing.
 */
package app.schedule

import address.book.ScheduleListener

class ResourceUrlListener(val loader: BasePresenter) : ScheduleListener {

    override fun onChanged() {
        loader.dispatch(BasePresenter.ItemListHandler.GET_RESOURCE_URL)
    }

    override fun onCleared() {
    }

    override fun onReset() {
        loader.dispatch(BasePresenter.ItemListHandler.GET_RESOURCE_URL)
    }
}
