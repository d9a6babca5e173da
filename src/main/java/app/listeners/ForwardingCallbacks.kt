package app.listeners

import address.book.ScheduleListener

// Callback that forwards change and reset events to refreshAddresses().
class ForwardingCallbacks(val viewModel: AddressBookClickListener2) : ScheduleListener {
    override fun onChanged() {
        viewModel.refreshAddresses()
    }

    override fun onReset() {
        viewModel.refreshAddresses()
    }

    /**
     * Unlike change and reset, clearing triggers no refresh.
     */
    override fun onCleared() {
    }
}
