/*
 * Routes one click to one of several unrelated UI actions, chosen by the integer mode passed in
 * when the listener is built. The three generic arguments are cast inside onClick to the types
 * that mode expects, so a wrong mode and argument pairing fails only when the view is tapped.
 * Modes 0 to 5 cover renaming a chat group through an async request, showing a preselected sort
 * dialog, closing a schedule dialog and changing owner, a chat-room row action, toggling favourite
 * selection and picking a sound effect. Any other mode toggles the chat section.
 */
package app.listeners

import android.app.AlertDialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.activity.SightDataCache
import app.adapter.ChatRoomListAdapter
import app.adapter.FavoriteListAdapter
import app.adapter.SettingListAdapter
import app.adapter.SoundEffectAdapter
import app.api.requests.BaseApiProvider.ApiRequestData
import app.api.requests.FirestoreChatGroupSettingsRequestData
import app.api.requests.RoomActionLauncher
import app.chat.viewholder.CharacterViewHolder
import app.dto.AddressBookCharacter2
import app.schedule.RefreshAction3
import app.schedule.SubscribeCallback
import app.ui.ChatRoomListFragment
import app.ui2.DialogView
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.ChatGroupSettingsActivity
import com.quanefen.sight.view.FellowshipRecruitingActivity
import com.quanefen.sight.view.ScheduleListActivity
import sound.CharacterDetail
import sound.ChatRoomItem
import sound.SoundData

/**
 * Each argument's meaning depends on mode, and arg3 is the only one declared nullable.
 */
class ActionClickListener4(
    private val mode: Int,
    private val arg1: Any,
    private val arg2: Any,
    private val arg3: Any?
) : View.OnClickListener {

    /**
     * Every numbered branch returns as soon as its work is done, and only the else branch runs
     * through to the end of the method.
     */
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val titleInput = arg1 as TextInput
                val detail = arg2 as ChatGroupSettingsActivity
                val character = arg3 as CharacterDetail
                // An empty title shows the cached "Chat_Make_Ng_Empty" message in a dialog and
                // sends no request.
                if (titleInput.getText().length == 0) {
                    val message = SightDataCache.findEntryByName("Chat_Make_Ng_Empty")
                    DialogView(detail, message, null).show()
                } else {
                    val props = detail.groupCreator
                    val rid = character.room.rid
                    val newTitle = titleInput.getText()
                    // The request carries the activity's current icon together with the new title
                    // and the room id taken from the character.
                    val originalIcon = detail.currentIcon
                    // Loading is switched on before the request starts; SubscribeCallback and
                    // RefreshAction3 are given the same props, so the reply reaches the same group
                    // creator.
                    props.view.showLoadingStatus(true)
                    RoomActionLauncher.shared().requestAsync(
                        ApiRequestData(
                            FirestoreChatGroupSettingsRequestData(rid, newTitle, originalIcon),
                            null,
                            SubscribeCallback(rid, props),
                            null,
                            RefreshAction3(props),
                            false,
                            false,
                            null
                        )
                    )
                }
                return
            }
            1 -> {
                val fellowshipActivity = arg1 as FellowshipRecruitingActivity
                val dialog = arg2 as AlertDialog
                val sortAdapter = arg3 as SettingListAdapter
                // When no sort has been chosen, the adapter keeps its previous selection, and the
                // dialog is shown either way.
                fellowshipActivity.selectedSort?.let { sortType ->
                    sortAdapter.selected = sortType
                    sortAdapter.notifyDataSetChanged()
                }
                dialog.show()
                return
            }
            2 -> {
                val dialog = arg1 as DialogView
                val schedActivity = arg2 as ScheduleListActivity
                val sid = arg3 as String
                // The dialog is dismissed and the pending alarm dialogs are cleared before
                // onOwnerChanged runs with the given sid.
                dialog.dismiss()
                schedActivity.alarmDialogs.clear()
                schedActivity.onOwnerChanged(sid)
                return
            }
            3 -> {
                val contactProfile = arg1 as AddressBookCharacter2?
                val listAdapter = arg2 as ChatRoomListAdapter
                val roomItem = arg3 as ChatRoomItem
                // Without a profile the click does nothing.
                if (contactProfile != null) {
                    val isBlocked = contactProfile.isBlockedOrBlackList()
                    val clickListener = listAdapter.listener
                    // A blocked or blacklisted contact goes to bindUser and any other contact goes
                    // to deleteRoom; if the adapter has no listener, neither call is made.
                    if (isBlocked) {
                        clickListener?.bindUser(roomItem, contactProfile)
                    } else {
                        clickListener?.deleteRoom(roomItem)
                    }
                }
                return
            }
            4 -> {
                // Toggle the selection while the check box is shown, otherwise report the character
                val adapter = arg2 as FavoriteListAdapter
                val character = arg3 as AddressBookCharacter2
                val viewHolder = arg1 as CharacterViewHolder
                val listAdapter = adapter.onFavoriteListClickListener
                // Only GONE counts as hidden, so an INVISIBLE check box still toggles the
                // selection.
                val isCheckable = viewHolder.checkBox.visibility != View.GONE
                if (!isCheckable) {
                    listAdapter.onCharacterUnfavorited(character)
                } else {
                    val checkBox = viewHolder.checkBox
                    // Both branches update selectedCharacters before calling onDismiss, so the
                    // listener runs once the set matches the check box.
                    if (checkBox.isChecked) {
                        checkBox.setChecked(false)
                        adapter.selectedCharacters.remove(character)
                        listAdapter.onDismiss()
                    } else {
                        checkBox.setChecked(true)
                        adapter.selectedCharacters.add(character)
                        listAdapter.onDismiss()
                    }
                }
                return
            }
            5 -> {
                val soundAdapter = arg1 as SoundEffectAdapter.SoundViewHolder
                val soundEffectAdapter = arg2 as SoundEffectAdapter
                val selectedSound = arg3 as SoundData
                // The radio button is checked before the listener is told; with no listener only
                // the button changes.
                soundAdapter.radioButton.setChecked(true)
                val listener = soundEffectAdapter.listener
                if (listener != null) {
                    listener.onSoundSelected(selectedSound)
                }
                return
            }
            else -> {
                val fragment = arg1 as ChatRoomListFragment
                val btnSection = arg2 as TextView
                val profileLayout = arg3 as LinearLayout
                // The stored flag, which defaults to true, is applied as it is and then saved
                // negated. For example, the first click with nothing saved applies true and stores
                // false, and the next click applies false.
                val isOpen = SettingUtil.getBoolean2("is_open_section_chat", true)
                ChatRoomListFragment.applySectionState(isOpen, btnSection, profileLayout)
                SettingUtil.saveBoolean("is_open_section_chat", !isOpen)
            }
        }
    }
}
