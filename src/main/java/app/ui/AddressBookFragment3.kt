/*
 * Shows address book sections in an expandable list. The view model is shared with the host
 * activity and delivers sections through onListLoaded, which hands them to an adapter created
 * fresh in every onStart. Assign listener before onStart, because it is passed into that adapter.
 */
package app.ui

import androidx.fragment.app.activityViewModels
import app.adapter.AddressBookAdapter4
import app.ui.util.ScrollStateListener
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import sound.AddressBookSection
import widget.AddressBookViewModel
import widget.ChatListState

class AddressBookFragment3 : AddressBookFragment() {

    private val viewModel: ChatListState by activityViewModels()

    var adapter: AddressBookAdapter4? = null
    var listener: AddressBookAdapter4.Callbacks? = null

    override fun getViewModel(): AddressBookViewModel = viewModel

    /**
     * Sections that arrive while no adapter exists yet are dropped.
     */
    override fun onListLoaded(sections: List<AddressBookSection>) {
        val tree = adapter ?: return
        tree.sections = sections
        tree.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        if (view != null) {
            listView = view?.findViewById(R.id.expandable_address_book)
            val tree = AddressBookAdapter4(requireContext(), listView, listener)
            adapter = tree
            listView?.setAdapter(tree)
            // observeItems runs whether or not the list view was found; only the scroll listener
            // needs the view.
            val lv = listView ?: run {
                observeItems()
                return
            }
            lv.setOnScrollListener(ScrollStateListener())
            observeItems()
        }
    }

    companion object {
        const val DEFAULT_MODE: Int = 0
    }
}
