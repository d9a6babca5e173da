/*
 * Handles clicks on a schedule detail screen: deleting, opening the member list and a two-step
 * cancel. For a repeating schedule the first tap shows a dialog whose main button is another
 * instance with CONFIRM_CANCEL_ALL, which picks the ids to cancel by the activity's repeatMode and
 * hands them to the schedule manager.
 */
package app.listeners

import android.content.Intent
import android.view.View
import app.activity.SightDataCache
import app.model.ListingModel.Schedule
import app.ui2.DialogView
import app.ui2.SwitchClickListener
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.ScheduleMemberListActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class ScheduleDetailClickListener3(
	private val activity: ScheduleDetailActivity,
	private val schedule: Schedule,
	private val action: Int) : View.OnClickListener {

	/**
	 * Same as the primary constructor with the first two arguments swapped.
	 */
	constructor(schedule: Schedule, activity: ScheduleDetailActivity, action: Int) :
		this(activity, schedule, action)

	companion object {
		const val CONFIRM_DELETE = 0
		const val SHOW_MEMBERS = 1
		const val CONFIRM_CANCEL = 2
		const val CONFIRM_CANCEL_ALL = 3
	}

	override fun onClick(view: View?) {
		when (action) {
			CONFIRM_DELETE -> {
				this.activity.confirmDelete(this.schedule.id ?: "")
			}
			SHOW_MEMBERS -> {
				val intent = Intent(this.activity, ScheduleMemberListActivity::class.java)
				intent.putExtra("SID", schedule.id)
				this.activity.activityResultLauncher.launch(intent)
				this.activity.overrideBackTransition(R.anim.slide_from_right)
			}
			CONFIRM_CANCEL -> {
				val loop: Int = this.schedule.repeat.settings.loop.toInt()
				// A loop of 0 or 1 counts as not repeating; its id must then be non-null.
				if (loop <= 1) {
					// 繰り返しでない予定は単独の確認ダイアログ
					val sid: String = this.schedule.id!!
					val item = SightDataCache.findEntryByName("Schedule_Details_Cancel_Confirm")
					val dialog = DialogView(this.activity, item, null)
					dialog.mainClickListener = SwitchClickListener(13, this.activity, sid)
					dialog.show()
					return
				}
				this.activity.let { activity ->
					activity.deleteDialog?.let {
						// While the earlier dialog is showing, further taps open nothing.
						if(it.isShowing) return
					}
					val item = SightDataCache.findEntryByName(
						"Schedule_Repeat_Cancel_Confirm")
					val dialog: DialogView = activity.createEditDialog(item!!)
					// 表示中かどうかの判定用に保持する
					activity.deleteDialog = dialog
					// Listenerセット
					dialog.mainClickListener = ScheduleDetailClickListener3(schedule, activity,
						CONFIRM_CANCEL_ALL
					)
					dialog.show()
				}
			}
			else -> {
				// 取り消しする予定IDのリストを作る

				val scheduleIds: MutableList<String> = arrayListOf()
				val schedules = this.schedule.repeat.schedules
				// The shared repeat list itself is sorted.
				schedules.sortWith(
					ChangeComparator(StartTimeComparator, 0)
				)
				for (schedule in schedules) {
					// repeatMode 1, 2 は除外されていない予定だけが対象
					if (schedule.canceled == false) {
						// With repeats at 100, 200 and 300 and this schedule at 200, mode 1 takes
						// all uncanceled ids and mode 2 those at 200 and 300.
						if (this.activity.repeatMode == 1) scheduleIds.add(
							schedule.id!!)
						else if (this.activity.repeatMode == 2) if (this.schedule.startTime.toLong() <= schedule.startTime.toLong()) scheduleIds.add(
							schedule.id!!)
					}
					// repeatMode 3 はこの予定だけが対象
					if (this.activity.repeatMode != 3) continue
					// Mode 3 adds this schedule's id even when it is canceled.
					if (this.schedule.id != schedule.id) continue
					scheduleIds.add(schedule.id!!)
				}
				// 予定IDを渡して取り消し実行
				if (scheduleIds.isEmpty()) return
				// Nothing is sent without matched ids or a manager.
				val manager = this.activity.scheduleManager ?: return
				val parentId: String = this.schedule.parentSid!!
				manager.shareSchedule(parentId, activity.scheduleId, scheduleIds)
			}
		}
	}
}
