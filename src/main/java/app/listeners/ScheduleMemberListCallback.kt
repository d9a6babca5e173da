package app.listeners

import com.quanefen.sight.view.ScheduleMemberListActivity

/**
 * 予定メンバー一覧のデータ取得コールバック
 */
class ScheduleMemberListCallback(
    private val activity: ScheduleMemberListActivity,
) : (List<*>?) -> Unit {
    override fun invoke(members: List<*>?) {
        // 現在のチェック状態を保持
        val checkedIds = activity.scheduleState.cids.toList()
        // The checked ids go to the adapter before the sections are rebuilt, so the selection
        // survives the state being rebuilt.
        activity.adapter?.checkedIds = checkedIds

        // ScheduleStateを更新
        activity.scheduleState.rebuildSections()

        activity.adapter?.apply {
            selectedMember = activity.scheduleState.addressBook
            this.groups = activity.scheduleState.sections
            notifyDataSetChanged()
        }
        // すべてのグループを展開
        val groupCount = activity.adapter?.groupCount ?: 0
        // The count is read after notifyDataSetChanged, so every new group is expanded. It is zero
        // when there is no adapter.
        for (i in 0 until groupCount) {
            activity.memberListView?.expandGroup(i)
        }
    }
}
