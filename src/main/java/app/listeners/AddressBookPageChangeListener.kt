package app.listeners

import androidx.viewpager2.widget.ViewPager2
import app.ui.AddressBookFragment2
import com.quanefen.sight.view.AddressBookActivity

class AddressBookPageChangeListener(
    private val activity: AddressBookActivity
) : ViewPager2.OnPageChangeCallback() {

    // Closes any popup menu still showing in the address book fragments
    override fun c(position: Int) {
        val fragments = activity.fragmentsByTab.values
        for (fragment in fragments) {
            if (fragment is AddressBookFragment2) {
                val addressBookFragmentHelper = fragment.helper

                // Fragments without a helper have no popup to close.
                if (addressBookFragmentHelper != null) {
                    val menuPopup = addressBookFragmentHelper.c
                    // Dismiss only when b() is true, so nothing is dismissed twice.
                    if (menuPopup.b()) {
                        menuPopup.j.dismiss()
                    }
                }
            }
        }
    }

}
