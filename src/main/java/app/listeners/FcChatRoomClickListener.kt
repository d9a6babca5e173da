/*
 * Handles FcChatRoomActivity clicks in two steps: type 0 opens the delete-confirm dialog, and type
 * 1, used by that dialog's main button, starts schedule loading on the presenter.
 */
package app.listeners

import android.view.View
import app.activity.SightDataCache
import app.ui2.DialogView
import com.quanefen.sight.view.FcChatRoomActivity

class FcChatRoomClickListener(private val activity: FcChatRoomActivity, private val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val entry = SightDataCache.findEntryByName("FCChat_Delete_Confirm")
                val dialog = DialogView(activity, entry, null)
                // The main button reuses this class with type 1, so confirming runs the else
                // branch below.
                dialog.mainClickListener = FcChatRoomClickListener(activity, 1)
                dialog.show()
            }

            else -> {
                // Does nothing if the presenter is absent.
                val schedule = activity.presenter ?: return
                schedule.showScheduleLoading()
            }
        }
    }
}
