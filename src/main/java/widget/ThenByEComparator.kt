package widget

import app.adapter.ScheduleMemberListAdapter

class ThenByEComparator<T>(
    val primary: ib.a_2
) : Comparator<ScheduleMemberListAdapter.ScheduleMemberChildItem> {
    override fun compare(
        o1: ScheduleMemberListAdapter.ScheduleMemberChildItem,
        o2: ScheduleMemberListAdapter.ScheduleMemberChildItem,
    ): Int {
        // The primary order decides first. Ties are broken by sortKeyE, with null sorting before
        // non-null.
        val result = primary.compare(o1, o2)
        return if (result == 0) {
            compareValues(o1.member.sortKeyE, o2.member.sortKeyE)
        } else {
            result
        }
    }
}
