package app.ui2

import android.content.Context
import android.widget.FrameLayout
import app.chat.ChatMessage
import kotlin.Function0 as ZeroArgFunction
import app.ui2.UnitProvider
import app.ui2.UnitProvider as DefaultOnMute
import app.ui2.UnitProvider as DefaultOnConfirmDeleteMessage
import app.ui2.UnitProvider as DefaultOnToggleFavoriteStatus
import app.ui2.UnitProvider as DefaultOnToggleBlockStatus

/**
 * The row list is computed once, from the status passed in, while the constructor runs, and is
 * handed straight to CommonPopupMenu's constructor.
 */
class MessageMenu(
    context: Context,
    anchor: FrameLayout,
    status: MessageMenuStatus,
) : CommonPopupMenu(context, anchor, status.buildMenuRows()) {
    /**
     * Every field is a var with a default, so a caller can create an empty status and set only
     * what applies; each callback defaults to UnitProvider under a different alias.
     */
    data class MessageMenuStatus(
        var uuid: String = "",
        var isSelf: Boolean = false,
        var isBlock: Boolean = false,
        var isBlacklist: Boolean = false,
        var isDelete: Boolean = false,
        var isUnknown: Boolean = false,
        var isFavorite: Boolean = false,
        var isUnknownCharacter: Boolean = false,
        var isCharacterDeleted: Boolean = false,
        var isCopyMessage: Boolean = false,
        var isMute: Boolean = false,
        var viewMessage: String = "",
        var viewName: String? = null,
        var onShowReactionForm: ZeroArgFunction<Unit> = UnitProvider,
        var onMute: ZeroArgFunction<Unit> = DefaultOnMute,
        var onConfirmDeleteMessage: ZeroArgFunction<Unit> = DefaultOnConfirmDeleteMessage,
        var onToggleFavoriteStatus: ZeroArgFunction<Unit> = DefaultOnToggleFavoriteStatus,
        var onToggleBlockStatus: ZeroArgFunction<Unit> = DefaultOnToggleBlockStatus,
        var onReport: ZeroArgFunction<Unit>? = null,
        var reactions: List<ChatMessage.Reaction> = arrayListOf(),
    ) {
        /** The names the room screen reads: the message's id and whether it is the user's own. */
        val messageId: String get() = uuid
        val isOwnMessage: Boolean get() = isSelf
    }

}

// Own messages get only a delete row; others' messages get mute/unmute and "others" rows.
private fun MessageMenu.MessageMenuStatus.buildMenuRows(): ArrayList<CommonPopupMenu.CommonMenuRow>{
    // Each row takes a number, a string key and a boolean flag computed from the status.
    val allRows = arrayListOf<CommonPopupMenu.CommonMenuRow>()
    // The copy row is always added, even when its flag is false; for example, isCopyMessage true
    // with isBlock true gives false, since every other restriction flag must also be false.
    allRows += CommonPopupMenu.CommonMenuRow(
        0,
        "command_copy_message",
        isCopyMessage && !isBlock && !isBlacklist && !isDelete && !isUnknown
    )
    if (!isSelf){
        // The row numbered 1 appears only when the sender is blocked or blacklisted and the
        // message is neither deleted nor unknown.
        if ((isBlock || isBlacklist) && !isDelete && !isUnknown)
            // If isMute is true, the "command_mute_message" key is added, and if it is false,
            // "command_unmute_message" is added; both use number 1 and flag true.
            if(isMute)
                allRows += CommonPopupMenu.CommonMenuRow(1, "command_mute_message", true)
            else
                allRows += CommonPopupMenu.CommonMenuRow(1, "command_unmute_message", true)

        // The "others" row is added for every message not from the user; its flag is false only
        // for unknown characters.
        allRows += CommonPopupMenu.CommonMenuRow(5, "command_others_message", !isUnknownCharacter)
    } else{
        // The delete row's flag is false when the message is deleted or unknown.
        allRows += CommonPopupMenu.CommonMenuRow(3, "command_delete_message", !isDelete && !isUnknown)
    }
    // The result has two or three rows for others' messages and exactly two for the user's own.
    return allRows
}
