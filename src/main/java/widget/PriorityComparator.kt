package widget

import app.adapter.ScheduleMemberListAdapter.ScheduleMemberChildItem

/** Schedule members who use the app (isSightUser) come before those who don't. */
class PriorityComparator : Comparator<ScheduleMemberChildItem> {
    override fun compare(o1: ScheduleMemberChildItem, o2: ScheduleMemberChildItem): Int {
        return compareValues(o2.member.isSightUser, o1.member.isSightUser)
    }
}
