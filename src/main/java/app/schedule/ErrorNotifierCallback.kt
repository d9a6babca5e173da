package app.schedule

import address.book.ScheduleListener as DialogListener

class ErrorNotifierCallback(
    private val owner: ItemTransferController,
) : DialogListener {

    /**
     * Change and reset both close the owner's progress dialog and hide the loading. Clearing does nothing.
     */
    override fun onChanged() {
        owner.itemListView.dismissProgressDialog()
        owner.itemListView.showLoadingStatus(false)
    }

    override fun onCleared() {
        // No implementation needed
    }

    override fun onReset() {
        owner.itemListView.dismissProgressDialog()
        owner.itemListView.showLoadingStatus(false)
    }
}
