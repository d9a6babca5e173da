/*
 * Chat room click listener chosen by id: 0 marks the presenter's schedule busy and turns the
 * notification switch on. Any other id sends the typed text as a schedule title and clears the
 * input.
 */
package app.listeners

import android.view.View
import android.widget.Switch
import address.book.ErrorDialogHelper
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.quanefen.sight.view.FirestoreChatRoomActivity

class SettingsClickListener4(
    private val activity: FirestoreChatRoomActivity,
    private val id: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (id) {
            0 -> {
                activity.presenter?.setScheduleBusy(true)
                activity.findViewById<Switch>(R.id.switch_notification).isChecked = true
            }
            else -> {
                val input = activity.inputMessage.text.toString()
                // Empty input or no network returns early, so the typed text stays in the field.
                if (input.isEmpty()) {
                    return
                }
                if (!ErrorDialogHelper.checkNetworkConnection(activity)) {
                    return
                }
                activity.presenter?.setScheduleTitle(input)
                activity.inputMessage.setText("")
            }
        }
    }
}
