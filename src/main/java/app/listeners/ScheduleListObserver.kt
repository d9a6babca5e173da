package app.listeners

import com.quanefen.sight.view.ScheduleGroupResponseActivity

/**
 * Updates the invited members list when the schedule item list changes.
 */
class ScheduleListObserver(val activity: ScheduleGroupResponseActivity) : Function1<List<Any>, Unit> {

    override fun invoke(items: List<Any>) {
        // Content is shown even for an empty list. Without an adapter, the items are dropped.
        activity.showContent()
        activity.invitedMembersAdapter?.setItems(items)
    }
}
