/*
 * Handles clicks in two modes chosen by `mode`. With mode 0 it re-sorts the address book snapshot
 * held by the activity's view model and pushes it back. It shows progress first and dismisses it
 * on both exits. Any other mode scrolls the current tab's fragment list back to its first row. In
 * mode 0 the online-sort switch picks one of two comparator chains. Its value is saved to settings
 * before any data is checked.
 */
package app.listeners

import android.view.View
import app.dto.AddressBookCharacter2
import address.book.ChainComparatorE
import address.book.ChainComparatorF
import address.book.ChainComparatorF2
import address.book.ChainComparatorO
import address.book.ChainComparatorO2
import address.book.DescendingComparator
import address.book.FlagComparator
import address.book.FlagComparator2
import address.book.NegatedFlagComparator
import address.book.PrimaryComparatorE
import address.book.ReverseRankComparator
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.AddressBookActivity
import app.ui.AddressBookFragment

class AddressBookClickListener(
    private val activity: AddressBookActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                activity.notifyStatus(-1, true)
                // A missing switch counts as unchecked, so the offline ordering is used and false
                // is saved.
                val sortOnline = activity.sortOnlineSwitch?.isChecked ?: false
                // Saved before the null check below, so the user's choice persists even when there
                // is no data to sort.
                SettingUtil.saveBoolean("is_sort_online", sortOnline)
                // With no snapshot yet, the progress shown above must still be dismissed, or it
                // would stay on screen.
                val snapshot = activity.getViewModel().addressBookDatas.value ?: run {
                    activity.dismissProgressDialog()
                    return
                }
                // Re-sort the characters of every section with the selected ordering
                if (!sortOnline) {
                    // DescendingComparator then FlagComparator form the base ordering, wrapped in
                    // turn by the E, F and O chain comparators.
                    snapshot.forEach { (_, sections) ->
                        sections.forEach { section ->
                            val chars = section.characters
                            // sortedWith returns a new stable-sorted list, so characters that
                            // compare equal keep their previous relative order. The section object
                            // inside the snapshot is updated in place.
                            section.characters = (
                                chars.sortedWith(
                                    ChainComparatorO(
                                        ChainComparatorF(
                                            ChainComparatorE(
                                                DescendingComparator<AddressBookCharacter2>().then(FlagComparator<AddressBookCharacter2>())
                                            )
                                        )
                                    )
                                )
                            )
                        }
                    }
                } else {
                    // ReverseRankComparator, then FlagComparator2, then NegatedFlagComparator form
                    // the base, wrapped by the E, F2 and O2 chains.
                    snapshot.forEach { (_, sections) ->
                        sections.forEach { section ->
                            val chars = section.characters
                            section.characters = (
                                chars.sortedWith(
                                    ChainComparatorO2(
                                        ChainComparatorF2(
                                            PrimaryComparatorE(
                                                ReverseRankComparator<AddressBookCharacter2>()
                                                    .then(FlagComparator2<AddressBookCharacter2>())
                                                    .then(NegatedFlagComparator<AddressBookCharacter2>())
                                            )
                                        )
                                    )
                                )
                            )
                        }
                    }
                }
                // The same snapshot object, now holding re-sorted sections, is handed back so
                // observers of the view model see the new order.
                activity.getViewModel().updateAddressBookDatas(snapshot)
                activity.dismissProgressDialog()
            }
            else -> {
                val currentTab = activity.currentFilter
                // If no fragment is registered for the current filter, or it has no list view, the
                // click does nothing.
                val fragment = activity.fragmentsByTab[currentTab] as AddressBookFragment?
                val listView = fragment?.listView ?: return
                listView.setSelection(0)
            }
        }
    }
}
