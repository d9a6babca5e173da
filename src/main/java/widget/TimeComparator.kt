package widget

import app.adapter.ScheduleMemberListAdapter.ScheduleMemberChildItem

/** Schedule members whose character still exists come before deleted ones (hasDeleted). */
class TimeComparator : Comparator<ScheduleMemberChildItem> {
    override fun compare(o1: ScheduleMemberChildItem, o2: ScheduleMemberChildItem): Int {
        return compareValues(o1.member.hasDeleted, o2.member.hasDeleted)
    }
}
