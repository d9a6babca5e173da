package widget

import app.adapter.ScheduleMemberListAdapter2

class ThenByFComparator<T>(
    val primary: PriorityComparator
) : Comparator<ScheduleMemberListAdapter2.ScheduleMemberChildItem> {
    override fun compare(
        o1: ScheduleMemberListAdapter2.ScheduleMemberChildItem,
        o2: ScheduleMemberListAdapter2.ScheduleMemberChildItem,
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
