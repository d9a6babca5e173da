package screen

import android.view.View
import app.activity.SightDataCache
import app.ui2.DialogView
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.view.ChatGroupSettingsActivity

/**
 * The create button of the new group screen. An empty name only shows the "name required"
 * dialog; otherwise the group is created with the entered name and the chosen members.
 */
class GroupCreateClickListener(
    private val mode: Int,
    private val nameInput: TextInput?,
    private val activity: ChatGroupSettingsActivity,
    private val participantIds: List<String>?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val name = nameInput?.getText()?.toString().orEmpty()
        if (name.isEmpty()) {
            val message = SightDataCache.findEntryByName("Chat_Make_Ng_Empty")
            DialogView(activity, message, null).show()
            return
        }
        activity.createGroup(name, participantIds.orEmpty())
    }
}
