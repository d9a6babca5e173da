/*
 * Wraps a primary comparator for schedule member items and breaks its ties by member character
 * name, using compareValues.
 */
package widget

import app.adapter.ScheduleMemberListAdapter

/**
 * The type parameter T is not used in the comparison.
 */
class ThenByEComparator<T>(
    val primary: Comparator<ScheduleMemberListAdapter.ScheduleMemberChildItem>
) : Comparator<ScheduleMemberListAdapter.ScheduleMemberChildItem> {
    override fun compare(
        o1: ScheduleMemberListAdapter.ScheduleMemberChildItem,
        o2: ScheduleMemberListAdapter.ScheduleMemberChildItem,
    ): Int {
        // The primary order decides first. Ties are broken by the character name.
        val result = primary.compare(o1, o2)
        return if (result == 0) {
            compareValues(o1.member.characterName, o2.member.characterName)
        } else {
            result
        }
    }
}
