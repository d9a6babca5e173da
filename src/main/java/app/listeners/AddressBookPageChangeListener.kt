package app.listeners

import androidx.viewpager2.widget.ViewPager2
import app.ui.AddressBookFragment2
import com.quanefen.sight.view.AddressBookActivity

class AddressBookPageChangeListener(
    private val activity: AddressBookActivity
) : ViewPager2.OnPageChangeCallback() {

    // Closes any popup menu still showing in the address book fragments
    override fun onPageSelected(position: Int) {
        val fragments = activity.fragmentsByTab.values
        for (fragment in fragments) {
            if (fragment is AddressBookFragment2) {
                val addressBookFragmentHelper = fragment.helper

                // Fragments without a helper have no popup to close.
                if (addressBookFragmentHelper != null) {
                    // The popup menu is closed only while it is showing, so nothing is dismissed
                    // twice.
                    addressBookFragmentHelper.dismiss()
                }
            }
        }
    }

}
