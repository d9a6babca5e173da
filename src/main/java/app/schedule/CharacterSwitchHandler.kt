/*
 * Handles a cancel-request result for one schedule id by deleting any alarm stored for it and
 * cancelling its repeated children. It then reloads that schedule into the owner's list in place,
 * regroups the list for the view, and hands the grouped schedules to refreshFromList.
 */
package app.schedule

import app.alarm.ScheduleNotifications
import app.data.ScheduleGroups
import app.db.tasks.ScheduleAlarmDao
import app.db.tasks.ScheduleDbOps
import app.model.ListingModel
import functional.Function1

class CharacterSwitchHandler(
    private val owner: SchedulePresenter2,
    private val cid: String?
) : Function1<ListingModel.CancelRequest?, Unit> {

    override fun invoke(input: ListingModel.CancelRequest?) {
        val result = input ?: return
        result.id ?: return
        result.items ?: return

        val mode = cid

        val alarm = ScheduleAlarmDao.getAlarm(mode)
        if (alarm != null) {
            ScheduleAlarmDao.deleteAlarm(mode)
            ScheduleNotifications.cancelAlarm(owner.context, mode)
        }
        ScheduleDbOps.cancelRepeatedChildren(result)
        val index = owner.schedules.indexOfFirst { it.sid == mode }
        // If the id is not in the owner's list, the alarm and children are still cancelled but
        // nothing is refreshed.
        if (index == -1) {
            return
        }
        val updated = ScheduleDbOps.getCharacterSchedule(mode) ?: return
        owner.schedules[index] = updated

        val groups = ScheduleGroups(owner.context, owner.schedules)
        owner.view.showCraftDetail(groups)

        owner.refreshFromList(groups.schedules)
    }
}
