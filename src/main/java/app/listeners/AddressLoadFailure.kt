package app.listeners

import com.quanefen.sight.view.AddressBookActivity

/**
 * Shows a loading error of the address book and lets the user retry.
 */
class AddressLoadFailure(private val activity : AddressBookActivity, private val listener : AddressBookClickListener2) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        // The progress dialog is closed before the error is shown, so it does not stay open after
        // a failure.
        activity.dismissProgressDialog()
        activity.showThrowable(e, ForwardingCallbacks(listener))
    }
}
