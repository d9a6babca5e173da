/*
 * Turns a favourite-list result map into the sorted character list shown by FavoriteListActivity.
 * Only the first section of the list is used: its characters are sorted, a blank-list warning is
 * shown or hidden to match, the adapter gets the sorted list and the progress dialog is closed
 * last.
 */
package app.listeners

import address.book.InnerChainComparator
import address.book.MiddleChainComparator
import address.book.OuterChainComparator
import address.book.PrimaryComparator
import address.book.SecondaryComparator
import app.key.ListKey
import com.quanefen.sight.view.FavoriteListActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import sound.AddressBookSection
import util.comparators.ThenComparator
import util.framework.init.StringKeys
import util.strings.StringUtils

class FavoriteListResultHandler(private val activity: FavoriteListActivity) : (Map<*, *>) -> Unit {
    override fun invoke(result: Map<*, *>) {
        // A missing favourite list, or one without a section or characters, is shown as empty.
        val items = result[ListKey.FAVORITE_LIST] as List<*>?
        val section =
            (items?.takeIf { it.isNotEmpty() }?.firstOrNull() as AddressBookSection?)
        val characters = section?.characters.orEmpty()
        val comparator = ThenComparator(PrimaryComparator(), SecondaryComparator())
        val wrapper = OuterChainComparator(
            MiddleChainComparator(
                InnerChainComparator(comparator)
            )
        )
        // sortedWith returns a new list, so the section's own characters keep their order.
        val sorted = characters.sortedWith(wrapper)
        if (sorted.isEmpty()) {
            val emptyContext = HashMap<String, List<String>>()
            // The warning text receives the localized lodestone string as its argument under
            // WARNING_ARG_KEY.
            emptyContext[StringKeys.WARNING_ARG_KEY] = StringUtils.wrapInList(
                activity.getString(R.string.LANG_lodestone)
            )
            activity.showWarning("Address_Favorite_Blank", emptyContext, null)
        } else {
            activity.hideWarning()
        }
        // With no adapter the items are skipped, but the progress dialog is still dismissed.
        activity.adapter?.setItems(sorted)
        activity.dismissProgressDialog()
    }
}
