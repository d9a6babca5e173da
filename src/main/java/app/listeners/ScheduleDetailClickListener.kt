/*
 * Dispatches the schedule detail screen's buttons by action code: 0 toggles the notification
 * switch and saves the change remotely, 1 closes the screen, 2 asks to delete, 3 saves the alarm,
 * and any other code opens settings.
 */
package app.listeners

import android.view.View
import app.api.requests.ApiClients
import app.api.requests.BaseApiProvider
import app.api.requests.SaveScheduleRequest
import app.schedule.PushStatusUpdater
import app.schedule.ReloadCallback
import com.quanefen.sight.view.ScheduleDetailActivity

//region class ScheduleDetailClickListener

internal class ScheduleDetailClickListener(

    private val activity: ScheduleDetailActivity,
    private val action: Int

) : View.OnClickListener {

    //region -- View.OnClickListener

    override fun onClick(v: View?) {

        when (action) {
            0 -> {

                // The value is read before the flip, so busy gets the old state: a checked switch
                // turns off and sends busy = true.
                val checked = activity.notifySwitch?.isChecked ?: false
                activity.notifySwitch?.isChecked = !checked
                // Without a schedule manager the switch still flips, but nothing is saved.
                activity.scheduleManager?.also {

                    val scheduleId = activity.scheduleId
                    // Loading shows before the async request, whose PushStatusUpdater and
                    // ReloadCallback are given the same manager.
                    it.detailView.showLoadingStatus(true)
                    ApiClients.scheduleApi.provider().requestAsync(BaseApiProvider.ApiRequestData(

                        SaveScheduleRequest(scheduleId, null, busy = checked),
                        null,
                        PushStatusUpdater(it, scheduleId),
                        null,
                        ReloadCallback(it),
                        false,
                        false
                    ))
                }
            }
            1 -> {
                // The schedule is gone: its warning closes the screen.
                activity.finish()
            }
            2 -> {

                activity.confirmDelete(activity.scheduleViewModel().addressBook?.sid ?: "")
            }
            3 -> {

                activity.saveAlarm()
            }
            else -> {

                activity.openSettings(true)
            }
        }
    }

    //endregion
}

//endregion
