package app.listeners

import com.quanefen.sight.view.AddressBookActivity

class AddressBookListCallback(private val activity: AddressBookActivity) :
    (List<*>) -> Unit {
    /**
     * The list contents are ignored. Its arrival alone closes progress, closes the right drawer and
     * refreshes the view.
     */
    override fun invoke(result: List<*>) {
        activity.dismissProgressDialog()
        activity.setDrawerRightOpen(true)
        activity.updateView()
    }
}
