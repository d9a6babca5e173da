/*
 * Receives loaded address-book groups keyed by list and shows the black-list data in a
 * BlackListActivity. When the BLACK_LIST entry is missing or empty it returns at once. Otherwise
 * it adds a layout listener, fills the adapter, shows or hides a blank-list warning, and dismisses
 * the progress dialog.
 */
package app.listeners

import com.quanefen.sight.view.BlackListActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.key.ListKey
import com.quanefen.sight.db.room.data.AddressBookSectionData as AddressBookGroup
import util001.framework.init.BA

/**
 * Implementing the function type lets an instance be passed anywhere a map consumer lambda is
 * expected.
 */
class BlackListLoadedHandler(val activity: BlackListActivity) : (Map<ListKey, List<AddressBookGroup>>) -> Unit {
    override fun invoke(data: Map<ListKey, List<AddressBookGroup>>) {
        val items = data[ListKey.BLACK_LIST]
        if (items == null || items.isEmpty()) {
            return
        }
        activity.blackListView?.addOnLayoutChangeListener(BlackListLayoutListener(activity))
        activity.blackListAdapter?.setItems(items)
        // Show the blank message when the first group has no characters
        if (items.firstOrNull()!!.characters.isEmpty()) {
            val map = HashMap<String, List<String>>()
            // Binds the lodestone label placeholder to the localized LANG_lodestone string.
            map[BA.lodestoneLabelKey] = listOf(activity.getString(R.string.LANG_lodestone))
            activity.showWarning("Address_Black_Blank", map, null)
        } else {
            activity.hideWarning()
        }
        val listItems = items.firstOrNull()!!.characters
        // This call replaces the group list set above, so the adapter ends up holding only the
        // first group's characters.
        activity.blackListAdapter?.setItems(listItems)
        activity.dismissProgressDialog()
    }
}
