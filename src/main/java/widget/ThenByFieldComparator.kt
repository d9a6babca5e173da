package widget

import app.adapter.ScheduleMemberListAdapter2

/**
 * Wrapped around ThenByEComparator, this gives the order: primary, then sortKeyE, then
 * sortKeyField.
 */
class ThenByFieldComparator<T>(
    val primary: ThenByEComparator<ScheduleMemberListAdapter2.ScheduleMemberChildItem>
) : Comparator<ScheduleMemberListAdapter2.ScheduleMemberChildItem> {
    override fun compare(
        o1: ScheduleMemberListAdapter2.ScheduleMemberChildItem,
        o2: ScheduleMemberListAdapter2.ScheduleMemberChildItem,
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
