/*
 * Dialog listener for the storage presenter. A change shows the possession content and hides
 * loading, and a reset opens the menu.
 */
package app.schedule

import address.book.ScheduleListener as DialogListener

class ClosableCallback(
    private val listener: StoragePresenter,
) : DialogListener {

    override fun onChanged() {
        listener.itemPossessionView.showContent2()
        listener.itemPossessionView.hideLoading()
    }

    override fun onCleared() {
        // No implementation needed
    }

    override fun onReset() {
        listener.openMenu()
    }
}
