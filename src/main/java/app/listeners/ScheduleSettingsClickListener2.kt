/*
 * Handles a click on the schedule settings screen according to the action code fixed at
 * construction. Action 0 opens member selection for a result. Action 1 closes the screen with a
 * slide-out. Any other value shows the date picker, if one exists.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.ScheduleMemberSelectActivity
import com.quanefen.sight.view.ScheduleSettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Click handler of the schedule settings screen; [action] selects member selection, closing or the date picker.
 */
class ScheduleSettingsClickListener2(private val activity: ScheduleSettingsActivity, private val action : Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val intent: Intent = Intent(activity, ScheduleMemberSelectActivity::class.java)
                intent.putExtra("EDIT", activity.isEdit)
                // COPY is true only when a new schedule is being built from existing data: the
                // screen is not in edit mode, but scheduleData is present.
                intent.putExtra(
                    "COPY",
                    !activity.isEdit && activity.scheduleData != null
                )
                intent.putExtra("SCHEDULE", activity.scheduleData)
                // The participant ids are copied into an ArrayList, which is a type the Intent
                // extra API accepts as serializable.
                intent.putExtra(
                    "INVITED_MEMBER_IDS",
                    ArrayList(activity.participantIds)
                )
                // If scheduleData or its members are null, EXISTING_MEMBER_IDS is left out
                // entirely rather than sent as an empty list.
                val members = activity.scheduleData?.members
                if (members != null) {
                    // Everyone except the current user
                    val otherMembers = members.filter { it.id != SightApplication.currentMemberId() }
                    val memberIds = otherMembers.map { it.id }
                    intent.putExtra("EXISTING_MEMBER_IDS", ArrayList(memberIds))
                }
                intent.putExtra("SHARE_OPTION_PARAMS", activity.shareOption)
                activity.activityResultLauncher.launch(intent)
                activity.overrideBackTransition(R.anim.slide_from_right)
            }

            1 -> {
                activity.finish()
                activity.overrideTransitionCompat(R.anim.hold, R.anim.slide_to_right)
            }

            else -> {
                // If no date picker has been set, the click does nothing.
                val datePicker = activity.datePicker ?: return
                datePicker.show(activity.supportFragmentManager, "datePicker")
            }
        }
    }
}
