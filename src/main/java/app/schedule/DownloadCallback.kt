/*
 * Schedule listener that recycles its item through the presenter on reset or change, and does
 * nothing when cleared.
 */
package app.schedule

import app.model.ItemData
import address.book.ScheduleListener

class DownloadCallback(
    val owner: RecycleBoxPresenter,
    val item: ItemData.ItemEntry2
) : ScheduleListener {

    override fun onCleared() {
    }

    override fun onReset() {
        owner.recycleItem(item)
    }

    override fun onChanged() {
        owner.recycleItem(item)
    }
}
