package widget

import app.adapter.ScheduleMemberListAdapter

/**
 * This is the last link of the chain, so the world only separates items equal on every earlier key.
 */
class ThenByOComparator<T>(
    val primary: ThenByFieldComparator<ScheduleMemberListAdapter.ScheduleMemberChildItem>
) : Comparator<ScheduleMemberListAdapter.ScheduleMemberChildItem> {
    override fun compare(
        o1: ScheduleMemberListAdapter.ScheduleMemberChildItem,
        o2: ScheduleMemberListAdapter.ScheduleMemberChildItem,
    ): Int {
        val result = primary.compare(o1, o2)
        return if (result == 0) {
            compareValues(o1.member.world, o2.member.world)
        } else {
            result
        }
    }
}
