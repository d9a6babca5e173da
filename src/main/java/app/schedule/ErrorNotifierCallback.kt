package app.schedule

import address.book.ScheduleListener as DialogListener

class ErrorNotifierCallback(
    private val owner: ArmoryController,
) : DialogListener {

    /**
     * Change and reset both close the owner and hide progress. Clearing does nothing.
     */
    override fun onChanged() {
        owner.close()
        owner.progress.setVisible(false)
    }

    override fun onCleared() {
        // No implementation needed
    }

    override fun onReset() {
        owner.close()
        owner.progress.setVisible(false)
    }
}
