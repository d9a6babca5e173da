package widget

import app.adapter.ScheduleMemberListAdapter

/**
 * Wrapped around ThenByEComparator, this gives the order: primary, then character name, then data
 * centre name.
 */
class ThenByFieldComparator<T>(
    val primary: ThenByEComparator<ScheduleMemberListAdapter.ScheduleMemberChildItem>
) : Comparator<ScheduleMemberListAdapter.ScheduleMemberChildItem> {
    override fun compare(
        o1: ScheduleMemberListAdapter.ScheduleMemberChildItem,
        o2: ScheduleMemberListAdapter.ScheduleMemberChildItem,
    ): Int {
        val result = primary.compare(o1, o2)
        return if (result == 0) {
            // Reached only when the primary and character name comparisons both tie.
            compareValues(o1.member.dcName, o2.member.dcName)
        } else {
            result
        }
    }
}
