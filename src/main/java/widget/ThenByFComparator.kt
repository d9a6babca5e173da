package widget

import app.adapter.ScheduleMemberListAdapter

class ThenByFComparator<T>(
    val primary: PriorityComparator
) : Comparator<ScheduleMemberListAdapter.ScheduleMemberChildItem> {
    override fun compare(
        o1: ScheduleMemberListAdapter.ScheduleMemberChildItem,
        o2: ScheduleMemberListAdapter.ScheduleMemberChildItem,
    ): Int {
        // The primary order wins. Only ties fall through to the member's answer (status).
        val result = primary.compare(o1, o2)
        return if (result == 0) {
            compareValues(o1.schedule.status, o2.schedule.status)
        } else {
            result
        }
    }
}
