/*
 * Carries out one of two bulk alarm actions, chosen by mode, through the alarm activity's view
 * model. Mode 0 goes through the loaded alarms and passes each active one to removeAlarm. Any
 * other mode cancels alarms that are still scheduled and deletes the stored alarms for the current
 * session. Both paths refresh the view model and then show a snackbar.
 */
package app.listeners

import android.view.View
import app.alarm.AlarmScheduler
import app.data.AppContainer
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.EorzeaAlarmActivity

/**
 * Alarm
 * 0: Disable All
 * Otherwise: Delete All
 */
class EorzeaAlarmClickListener(
    val activity: EorzeaAlarmActivity,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val viewModel = activity.viewModel
        var updated = 0
        // A mode of 0 takes the first branch; every other value, such as 1 or -1, takes the delete
        // branch.
        when (mode) {
            0 -> {
                // A null alarm list counts as empty, so updated stays 0.
                for (item in viewModel.alarms.value.orEmpty()) {
                    if (!item.active) {
                        continue
                    }
                    viewModel.removeAlarm(item)
                    updated++
                }
                // If no alarm was active, the method returns before the refresh and the snackbar,
                // so the user sees no message.
                if (updated == 0) {
                    return
                }
                viewModel.refresh()
                // The count fills the snackbar text: with 3 active alarms, the string gets "3".
                activity.showSnackbar(
                    ResourceUtil.formatString(
                        activity,
                        "snackbar_alarm_disable_all",
                        listOf(updated.toString())
                    )
                )
            }

            else -> {
                viewModel.alarms.value?.forEach {
                    // Only alarms whose reserveTime is still in the future have a pending schedule
                    // to cancel; past ones are left alone.
                    if (it.reserveTime > System.currentTimeMillis()) {
                        AlarmScheduler.cancelAlarm(it.aid)
                    }
                }

                val appContainer = AppContainer.getInstance()
                // The rows are deleted only when a session id exists; with no session the database
                // is untouched, but the refresh and snackbar still run.
                if (SightApplication.instance.getSessionId() != null) {
                    val alarmDao = appContainer.getDatabase().eorzeaAlarmDao()
                    alarmDao.deleteByCid(SightApplication.instance.getSessionId()!!)
                }
                viewModel.refresh()
                activity.showSnackbar(
                    ResourceUtil.formatString(
                        activity,
                        "snackbar_alarm_delete",
                        null
                    )
                )
            }
        }
    }
}
