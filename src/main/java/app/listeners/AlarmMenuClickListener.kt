/*
 * Handles an alarm's popup menu. Edit hands the alarm back to the activity. Delete cancels the
 * scheduled alarm if it is still pending, removes its row by aid, refreshes the view model and
 * shows a snackbar.
 */
package app.listeners

import android.view.MenuItem
import android.widget.PopupMenu
import app.alarm.AlarmScheduler
import app.data.AppContainer
import app.dto.EorzeaAlarmDto as EorzeaAlarm
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.EorzeaAlarmActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class AlarmMenuClickListener(private val activity: EorzeaAlarmActivity, private val alarm: EorzeaAlarm) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.edit_alarm -> {
                activity.onAlarmClicked(alarm)
                return true
            }
            R.id.delete_alarm -> {
                val alarmViewModel = activity.viewModel
                // Only alarms whose reserve time is still ahead of now are cancelled; past alarms
                // are just deleted from the database.
                if (alarm.reserveTime > System.currentTimeMillis()) {
                    val alarmScheduler = AlarmScheduler()
                    AlarmScheduler.cancelAlarm(alarm.aid)
                }
                AppContainer.getInstance().let { appContainer ->
                    appContainer.database().let { db ->
                        db.eorzeaAlarmDao().deleteByAID(alarm.aid)
                    }
                }
                alarmViewModel.refresh()

                activity.showSnackbar(ResourceUtil.formatString(activity, "snackbar_alarm_delete", null))
                return true
            }
        }

        // Any other item id is reported as unhandled, so the popup menu can process it.
        return false
    }

}
