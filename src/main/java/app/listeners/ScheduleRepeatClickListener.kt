/*
 * Routes clicks on the repeat settings screen by action. Actions 1 and 2 forward to the weekly or
 * monthly radio button. Action 0 returns the edited repeat schedule as an OK result and finishes.
 * Any other action shows a reset confirmation dialog whose main button gets
 * ScheduleRepeatClickListener3 with action 1.
 */
package app.listeners

import android.app.Activity
import android.support.v4.media.session.a_2
import android.view.View
import app.activity.SightDataCache
import app.ui2.DialogView
import com.quanefen.sight.view.ScheduleRepeatSettingsActivity

class ScheduleRepeatClickListener(private val activity: ScheduleRepeatSettingsActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when(action) {
            1 -> {
                activity.weeklyRadio?.performClick()
            }
            2 -> {
                activity.monthlyRadio?.performClick()
            }
            0 -> {
                activity.repeatSchedule?.let {
                    it.settings?.let {
                        val loop = it.loop
                        // More than one loop with repeat type 0 falls back to repeat type 1
                        if (loop != null && loop > 1) {
                            val repeatType = it.repeatType
                            if (repeatType != null && repeatType == 0) {
                                it.repeatType = 1
                            }
                        }
                    }
                }

                // The schedule, already adjusted above, is attached under REPEAT_INFO and returned
                // with RESULT_OK before the activity finishes.
                val intent = a_2.g("ACTIVITY_NAME", "ScheduleRepeatSettingsActivity")
                intent.putExtra("REPEAT_INFO", activity.repeatSchedule)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
            else -> {
                // A dialog that is still showing is dismissed before it is replaced, so two
                // confirmation dialogs never stack.
                activity.repeatInfo?.let {
                    if (it.isShowing)
                        it.dismiss()
                }

                activity.repeatInfo = DialogView(activity, SightDataCache.findEntryByName("Schedule_Repeat_Setting_Reset_Confirm"), null).apply {
                    mainClickListener = ScheduleRepeatClickListener3(activity, 1)
                    show()
                }
            }
        }
    }
}
