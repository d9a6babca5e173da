/*
 * Long-click listener that switches on an order code: 0 treats the instance as a chat row and
 * opens its message menu, and any other value treats it as a fellowship recruit fragment and shows
 * a copy-name popup. The menu status is filled from the row's flags, message and character, and
 * every menu callback wraps the same row. The menu branch consumes the long click, while the popup
 * branch returns false.
 */
package app.chat.row

import android.view.View
import i6.MessageType
import app.ui.FellowshipRecruitFragment
import app.ui2.FellowshipPopup
import app.ui2.MessageMenu
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * The instance must be the type its order expects, or the cast throws.
 */
internal class LongClickDispatcher(private val instance: Any, private val order: Int) : View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean = when (order) {
        0 -> {
            val nav = instance as ChatRowView
            val msg = nav.message

            val messageMenuStatus = MessageMenu.MessageMenuStatus()
            messageMenuStatus.uuid = msg.uuid
            // Messages opened through this path are always marked as not the user's own.
            messageMenuStatus.isSelf = false

            messageMenuStatus.isDelete = (nav.isHidden)
            messageMenuStatus.isUnknown = (nav.isDeletedByOther)
            messageMenuStatus.isBlock = (nav.isFavorite)
            messageMenuStatus.isFavorite = (nav.isPinned)
            messageMenuStatus.isBlacklist = (nav.isMuted)
            val navBlueprint = nav.character
            messageMenuStatus.isCharacterDeleted = ((navBlueprint?.hasDeleted == true))
            // Copying is offered only when the message type code maps to TEXT.
            messageMenuStatus.isCopyMessage = ((MessageType.fromCode(msg.type) == MessageType.TEXT))
            messageMenuStatus.isUnknownCharacter = (navBlueprint == null)
            // The mute flag is true whenever the row's mute icon is not visible.
            messageMenuStatus.isMute = (nav.binding.muteIcon.visibility != View.VISIBLE)
            messageMenuStatus.viewMessage = (nav.binding.messageText.text.toString())
            messageMenuStatus.viewName = (navBlueprint?.characterName)
            // Each callback keeps a reference to the row, so the chosen action later acts on this
            // row's current message and character.
            messageMenuStatus.onShowReactionForm = RefreshAction(nav)
            messageMenuStatus.onMute = ChatModeVisibilityAction(nav)
            messageMenuStatus.onToggleFavoriteStatus = ChatRowRefreshAction(nav)
            messageMenuStatus.onToggleBlockStatus = ChatRowDispatchAction(nav)
            messageMenuStatus.reactions = (msg.reactions)
            messageMenuStatus.onReport = ChatRowProceedAction(nav)

            val rowView = nav.binding.rowLayout

            // The row layout is handed over as the view the menu is shown for.
            nav.listRowListener.onItemMenu(rowView, messageMenuStatus)
            true
        }

        else -> {
            val fragment = instance as FellowshipRecruitFragment
            val context = fragment.context

            val fellowshipPopup = FellowshipPopup(context, view)

            // The fellowship must already be set, or this throws.
            val recruiterCharacterName = fragment.fellowship!!.recruiterCharacterName
            val places = FellowshipPopup.CopyEntry(R.string.command_common_copy_name, recruiterCharacterName)
            fellowshipPopup.bindEntry(places)

            fellowshipPopup.show()

            // Returning false leaves the long click unconsumed.
            false
        }
    }
}
