package app.schedule

import address.book.ScheduleListener
import app.model.ItemData

/**
 * Listener that rebinds the holder with the same entry and image string on both change and reset,
 * and does nothing when cleared.
 */
class ItemActionCallback(private val entry: ItemData.ItemEntry2, private val holder: RetainerItemViewHolder, private val fakeImage: String) : ScheduleListener {
    override fun onChanged() {
        holder.bind(entry, fakeImage)
    }

    override fun onReset() {
        holder.bind(entry, fakeImage)
    }

    override fun onCleared() {
    }

}
