/*
 * Forces a fresh load of the address book on each click and shows a status before the request
 * starts.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.AddressBookActivity

/**
 * Reads the address book anew from the game when clicked.
 */
class AddressBookClickListener2(private val activity : AddressBookActivity) : View.OnClickListener {

    fun refreshAddresses() {
        activity.notifyStatus(-1, true)
        // The same failure handler serves both the load and the later online-status request. It
        // holds this listener for the error dialog's callbacks.
        val failure = AddressLoadFailure(activity, this)
        activity.viewModel.loadAddressBook(
            onSuccess = AddressLoadSuccess(activity, failure),
            onFailure = failure,
            refresh = true
        )
    }

    override fun onClick(v: View?) {
        refreshAddresses()
    }
}
