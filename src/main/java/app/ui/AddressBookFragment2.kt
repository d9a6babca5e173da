/*
 * Runs an address-book list whose sections come from an activity-scoped view model. onStart looks
 * up the expandable list, gives it a new adapter and its scroll, click, long-click and group-click
 * listeners, then starts observing items. Each loaded list arrives in onListLoaded, which replaces
 * the adapter's sections. When the host activity's current filter equals this fragment's category,
 * it also passes the view model's selected ids to the adapter as its checked ids.
 */
package app.ui

import androidx.fragment.app.activityViewModels
import app.adapter.AddressBookListAdapter
import app.ui.util.ScrollStateListener
import app.ui2.CharacterPopupMenu
import com.quanefen.sight.view.AddressBookActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import sound.AddressBookSection
import widget.AddressBookViewModel
import widget.ChatListModel

class AddressBookFragment2 : AddressBookFragment() {
    var adapter: AddressBookListAdapter? = null
    /**
     * Scoped to the activity, so every fragment in that activity using ChatListModel shares this
     * instance.
     */
    private val viewModel: ChatListModel by this.activityViewModels()
    var helper: CharacterPopupMenu? = null

    override fun getViewModel(): AddressBookViewModel {
        return this.viewModel;
    }

    override fun onListLoaded(model: List<AddressBookSection>) {
        val activity = this.activity
        if (activity is AddressBookActivity) {
            if (activity.currentFilter == this.category) {
                val selected = viewModel.cids
                // toList hands the adapter a separate list, so the checked ids come from cids as
                // they were at this load.
                this.adapter?.checkedIds = selected.toList()
                this.adapter?.sections = model
                this.adapter?.notifyDataSetChanged()
                return
            }
        }
        // Any other host or filter only replaces the sections, and the adapter keeps the checked
        // ids it already had.
        this.adapter?.sections = model
        this.adapter?.notifyDataSetChanged()
        return
    }

    override fun onStart() {
        super.onStart()
        this.listView = requireView().findViewById(R.id.expandable_address_book)
        val current = this.requireContext()
        adapter = AddressBookListAdapter(current)
        this.listView?.setAdapter(adapter)
        this.listView?.setOnScrollListener(ScrollStateListener())
        this.listView?.setOnChildClickListener(ExpandableChildClickListener(this))
        this.listView?.setOnItemLongClickListener(AlarmLongClickListener(this))
        this.listView?.setOnGroupClickListener(AddressBookGroupClickListener(this))
        // Observing starts only after the adapter exists, because onListLoaded writes through the
        // nullable adapter and would otherwise drop the result.
        this.observeItems()
    }

    companion object {
        const val initialValue: Int = 0
    }
}
