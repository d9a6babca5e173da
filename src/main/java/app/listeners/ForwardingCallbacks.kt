package app.listeners

import address.book.ScheduleListener

// Callback that forwards change and reset events to refresh().
class ForwardingCallbacks(val viewModel: ChatMessageRecord) : ScheduleListener {
    override fun onChanged() {
        viewModel.refresh()
    }

    override fun onReset() {
        viewModel.refresh()
    }

    /**
     * Unlike change and reset, clearing triggers no refresh.
     */
    override fun onCleared() {
    }
}
