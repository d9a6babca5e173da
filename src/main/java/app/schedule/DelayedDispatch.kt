/*
 * Transfers the item at the captured index from one inventory to another whenever the schedule
 * resets or changes; a clear does nothing.
 */
package app.schedule

import address.book.ScheduleListener
import app.model.ItemData

class DelayedDispatch(
    @JvmField val index: Int,
    @JvmField val from: ItemData.Inventory,
    @JvmField val to: ItemData.Inventory,
    @JvmField val delegate: ItemTransferController
) : ScheduleListener {

    override fun onReset() {
        delegate.transferItem(index, from, to)
    }

    override fun onChanged() {
        delegate.transferItem(index, from, to)
    }

    override fun onCleared() {
    }
}
