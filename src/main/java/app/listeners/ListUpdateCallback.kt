package app.listeners

import com.quanefen.sight.view.ScheduleResponseActivity

/** Callback to refresh the invited member list. */
class ListUpdateCallback(val activity: ScheduleResponseActivity) : Function1<List<Any?>, Unit> {
    override fun invoke(items: List<Any?>) {
        // Content is shown even when the adapter is null and the list stays unchanged.
        activity.showContent()
        activity.invitedMembersAdapter?.setItems(items)
    }


}
