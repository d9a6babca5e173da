package widget

import app.adapter.ScheduleMemberListAdapter

/**
 * Wrapped around ThenByEComparator, this gives the order: primary, then sortKeyE, then
 * sortKeyField.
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
            // Reached only when the primary and sortKeyE comparisons both tie. A null sortKeyField
            // sorts first.
            compareValues(o1.member.sortKeyField, o2.member.sortKeyField)
        } else {
            result
        }
    }
}
