package widget

import app.adapter.ScheduleMemberListAdapter

class ThenByFComparator<T>(
    val primary: PriorityComparator
) : Comparator<ScheduleMemberListAdapter.ScheduleMemberChildItem> {
    override fun compare(
        o1: ScheduleMemberListAdapter.ScheduleMemberChildItem,
        o2: ScheduleMemberListAdapter.ScheduleMemberChildItem,
    ): Int {
        // The primary order wins. Only ties fall through to sortKeyF, where compareValues puts
        // null before any value.
        val result = primary.compare(o1, o2)
        return if (result == 0) {
            compareValues(o1.member.sortKeyF, o2.member.sortKeyF)
        } else {
            result
        }
    }
}
