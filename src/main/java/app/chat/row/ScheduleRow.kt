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

    init {
        this.callback = callback
        this.indent = indent
        this.depth = depth
        this.mergeItemData = mergeItemData
        this.isExpanded = isExpanded
    }
}
