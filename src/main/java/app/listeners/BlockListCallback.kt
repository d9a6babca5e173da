/*
 * Takes the lists fetched by key, reads the characters of the first section of the block list,
 * sorts them with a chain of comparators, and passes the result to the activity's adapter. When
 * the sorted list is empty it shows a blank-list warning, and otherwise it hides the warning.
 */
package app.listeners

import address.book.ChainComparatorE
import address.book.ChainComparatorF
import address.book.ChainComparatorO
import address.book.DescendingComparator
import address.book.FlagComparator
import app.dto.AddressBookCharacter2
import app.key.ListKey
import com.quanefen.sight.view.BlockListActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import sound.AddressBookSection
import util001.framework.init.BA

/**
 * ブロックリストのデータ取得コールバック
 */
internal class BlockListCallback(
    private val activity: BlockListActivity,
) : (Map<ListKey, List<*>>?) -> Unit {
    override fun invoke(map: Map<ListKey, List<*>>?) {
        // A null map throws because of !!. A missing block list entry, an empty list, no first
        // section or null characters each return early, so the adapter and progress dialog are
        // left untouched.
        val book = map!![ListKey.BLOCK_LIST] ?: return
        if (book.isEmpty()) {
            return
        }

        val peek = (book as List<AddressBookSection>).firstOrNull()
        if (peek == null) {
            return
        }
        val characters = peek.characters ?: return

        // ソート用の比較器を構築
        val descending = DescendingComparator<AddressBookCharacter2?>()
        val byFlag = FlagComparator<AddressBookCharacter2?>()
        val combined = descending.then(byFlag)
        val chainE = ChainComparatorE<AddressBookCharacter2?>(combined)
        val chainF = ChainComparatorF<AddressBookCharacter2?>(chainE)
        // The comparators wrap in order: descending then flag, then E, F and O. O is the one
        // applied to the list.
        val comparator = ChainComparatorO<AddressBookCharacter2?>(chainF)
        val list = characters.sortedWith(comparator)
        if (list.isEmpty()) {
            val params = HashMap<String, List<String>>()
            // The warning gets one parameter under BA.LANG_KEY, holding the lodestone language
            // string.
            val lang = listOf(activity.getString(R.string.LANG_lodestone))
            params.put(BA.LANG_KEY, lang)
            activity.showWarning("Address_Block_Blank", params, null)
        } else {
            activity.hideWarning()
        }

        // The adapter receives the list even when it is empty, and the progress dialog is
        // dismissed last.
        activity.blockListAdapter.setItems(list)
        activity.dismissProgressDialog()
    }
}
