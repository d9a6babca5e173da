/*
 * Routes clicks on the repeat settings screen. Action 0 and the default forward a click to the
 * daily radio or to the repeat count spinner, and actions 1 and 2 set the repeat type to 2 or 3
 * before refreshing the radios and the guide.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.ScheduleRepeatSettingsActivity

//region class ScheduleRepeatClickListener2

internal class ScheduleRepeatClickListener2(

    private val activity: ScheduleRepeatSettingsActivity,
    private val action: Int

) : View.OnClickListener {

    //region -- View.OnClickListener

    override fun onClick(v: View?) {

        when (action) {
            0 -> {
                // performClick runs the radio's own click handling, so daily selection follows the
                // same path as a tap.
                activity.dailyRadio?.performClick()
            }
            1 -> {
                activity.repeatSchedule?.settings?.also {

                    it.type = 2
                }
                activity.apply {

                    // Runs even when repeatSchedule is null, so the radios and guide redraw from
                    // the stored type.
                    updateRepeatTypeRadios()
                    updateGuideAndSaveState()
                }
            }
            2 -> {
                activity.repeatSchedule?.settings?.also {

                    it.type = 3
                }
                activity.apply {

                    updateRepeatTypeRadios()
                    updateGuideAndSaveState()
                }
            }
            else -> {
                activity.repeatCountSpinner?.performClick()
            }
        }
    }

    //endregion
}

//endregion
