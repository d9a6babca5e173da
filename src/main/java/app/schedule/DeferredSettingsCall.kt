/*
 * Holds the arguments of one addFavorite call and replays it when the schedule changes or is
 * reset.
 */
package app.schedule

import address.book.ScheduleListener

class DeferredSettingsCall(
    val target: ItemMarketListingPresenter,
    val first: Int,
    val second: Int,
    val third: Int,
    val label: String,
    val enabled: Boolean,
) : ScheduleListener {

    override fun onChanged() {
        target.addFavorite(first, second, third, label, enabled)
    }

    /**
     * A clear does not replay the call, so nothing is added.
     */
    override fun onCleared() {
    }

    override fun onReset() {
        target.addFavorite(first, second, third, label, enabled)
    }
}
