/*
 * On change or reset, reloads the world items for the held slot and key; clearing does nothing.
 */
package app.schedule

import address.book.ScheduleListener

class ReloadAction2(private val target: WorldCategoryPresenter, private val slot: Int, private val key: String) : ScheduleListener {
    override fun onChanged() {
        target.loadWorldItems(slot, key)
    }

    override fun onCleared() {}

    override fun onReset() {
        target.loadWorldItems(slot, key)
    }
}
