/*
 * Shows one category of address book sections in the fragment_address_book layout, along with a
 * loading icon and a blank warning. onStart looks up the icon and the warning and shows the icon.
 * The first onResume then attaches an AddressBookUpdater to the view model's filteredDatas. That
 * updater either fills the list through onListLoaded or calls showWarning. Subclasses supply the
 * view model and the list handling by overriding getViewModel and onListLoaded; with the defaults,
 * no observer is attached.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import app.activity.SightDataCache
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.Warning
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.square_enix.android_googleplay.ffxivcomapp_e.R.id as ViewIds
import model.AddressBookCategory
import sound.AddressBookSection
import widget.AddressBookViewModel

open class AddressBookFragment : Fragment() {

    /**
     * Key into the section map and the section counts, and the choice of blank warning text.
     */
    var category = AddressBookCategory.ALL

    open fun onListLoaded(data: List<AddressBookSection>) {}

    open fun getViewModel(): AddressBookViewModel? = null

    /**
     * Set on the first onResume and never cleared here, so observeItems runs at most once per
     * fragment instance.
     */
    var observing = false
    /**
     * Starts observing the view model's filtered sections.
     */
    fun observeItems() {
        val viewModel = getViewModel() ?: return
        val filteredDatas =  viewModel.filteredDatas ?: return
        // The observer is tied to this fragment's lifecycle and updates the views stored in the
        // fields below. One from an earlier start is replaced, so observers don't pile up and the
        // new one hands the current sections to the adapter built on this start.
        filteredDatas.removeObservers(this)
        filteredDatas.observe(this, AddressBookUpdater(this))
    }

    final override fun onResume() {
        super.onResume()

        if (observing) {
            return
        }
        observing = true
        observeItems()
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_address_book, container, false)

    override fun onStart() {
        super.onStart()

        // onStart runs before onResume, so these fields are filled before observeItems attaches
        // the observer that reads them.
        loadingIcon = requireView().findViewById(ViewIds.progress_bar)
        loadingIcon?.visibility = View.VISIBLE
        warning = requireView().findViewById(ViewIds.warning)
    }

    var loadingIcon: LoadingIcon? = null
    var warning: Warning? = null
    var listView: ExpandableListView? = null

    companion object {

        fun showWarning(fragment: app.ui.AddressBookFragment) {

            // A category without a key here gives a null key. If no text is found, the warning
            // keeps its previous state, but the list is still hidden and the icon removed.
            val messageKey = when (fragment.category) {
                AddressBookCategory.ALL -> "Address_All_Blank"
                AddressBookCategory.OTHER -> "Address_Other_Blank"
                AddressBookCategory.FRIEND_LIST -> "Address_Friend_Blank"
                AddressBookCategory.FREE_COMPANY -> "Address_FreeCompany_Blank"
                AddressBookCategory.LINKSHELLS -> "Address_LinkShell_Blank"
                else -> null
            }
            SightDataCache.findTyped(messageKey)?.let {
                fragment.warning?.setWarning(it)
                fragment.warning?.visibility = View.VISIBLE
            }

            fragment.listView?.visibility = View.INVISIBLE
            fragment.loadingIcon?.visibility = View.GONE

        }

    }
}
