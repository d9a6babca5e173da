/*
 * Serves two controls on the chat room screen. Action 0 opens the schedule list for the current
 * room, and any other action flips the notification switch and reports it to the presenter.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.FirestoreChatRoomActivity
import com.quanefen.sight.view.ScheduleListActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

//region class ScheduleListClickListener

internal class ScheduleListClickListener(

    private val fragment: FirestoreChatRoomActivity,
    private val action: Int

) : View.OnClickListener {

    //region -- View.OnClickListener

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                Intent(fragment, ScheduleListActivity::class.java).also {

                    it.putExtra("RID", fragment.roomId)
                    it.putExtra("TAB_IDX", 0)
                    // The screen is started through the result launcher, so this room screen can
                    // receive its result.
                    fragment.activityResultLauncher.launch(it)

                    fragment.overrideBackTransition(R.anim.slide_from_right)
                }
            }
            else -> {
                // The value before the flip goes to setScheduleBusy, so a checked switch becomes
                // unchecked and passes true.
                fragment.notificationSwitch.isChecked.also {

                    fragment.notificationSwitch.isChecked = !it
                    fragment.presenter?.setScheduleBusy(it)
                }
            }
        }
    }

    //endregion
}

//endregion
