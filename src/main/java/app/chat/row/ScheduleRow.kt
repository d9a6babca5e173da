package app.chat.row

import android.content.Context
import app.adapter.ItemMergeAdapter
import app.adapter.MergeItemData
import app.chat.viewholder.StorageItemViewHolder

/**
 * Holds one row's listener, indent, depth and view holder; the context argument is not stored.
 */
class ScheduleRow(
    context: Context?,
    callback: ItemMergeAdapter.ItemMergeListener,
    item: MergeItemData,
    indent: Int,
    depth: Int,
    mergeItemData: StorageItemViewHolder,
    isExpanded: Boolean
) {
    val callback: ItemMergeAdapter.ItemMergeListener
    val indent: Int
    val depth: Int
    val mergeItemData: StorageItemViewHolder
    /**
     * The default true is always overwritten by the constructor value in init.
     */
    var isExpanded: Boolean = true
    private val mergeItem: MergeItemData = item

    /** Position of the row in its storage group; the first row has no separator. */
    val rowIndex: Int get() = indent
    /** A row of a disabled storage cannot be checked. */
    val isEnabled: Boolean get() = isExpanded

    /** A tap flips the candidate's check state through the listener. */
    fun onClick() {
        callback.onChildChecked(indent, depth, !mergeItem.checked)
    }

    init {
        this.callback = callback
        this.indent = indent
        this.depth = depth
        this.mergeItemData = mergeItemData
        this.isExpanded = isExpanded
    }
}
