/*
 * Sends a click to one of several handlers, chosen by kind. first and second carry the receiver
 * and the payload for that handler. Each branch casts them with as, so a kind paired with the
 * wrong objects throws ClassCastException when the click happens, not when the listener is built.
 * Kinds 0 to 7 each have their own branch, and any other value is handled as a reaction menu
 * click.
 */
package app.adapter

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.chat.ReactionEmojiEntry
import app.dto.AddressBookCharacter2
import app.error.ScheduleCategory
import app.ui.ChatRoomListFragment
import app.ui.CharacterActions
import app.ui.PortraitDialogFragment
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.dto.response.RetainerVentureDetail
import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject
import address.book.ReactionMenu

class ClickDispatcher(val kind: Int, val first: Any?, val second: Any?) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> (first as BlockToggleAdapter).listener?.onItemClick(second as AddressBookCharacter2)
            1 -> (first as ScheduleCategoryAdapter).listener.onCategorySelected(second as ScheduleCategory)
            2 -> {
                val adapter = first as SettingListAdapter
                // Kinds 2 and 3 ignore the click when the adapter has no listener, while kind 0
                // skips only the callback, through a safe call.
                val listener = adapter.listener ?: return
                listener.onSettingSelected(second as SettingListAdapter.Setting)
            }
            3 -> {
                val adapter = first as RetainerListAdapter
                val listener = adapter.listener ?: return
                listener.onVentureSelected(second as RetainerVentureDetail)
            }
            4 -> {
                val adapter = first as LevelFilterAdapter
                val level = second as Int?
                adapter.selectedLevel = level
                // The selection is stored before the refresh so rebound rows see the new level. A
                // null payload clears the selection and skips the callback.
                adapter.notifyDataSetChanged()
                if (level != null) {
                    adapter.listener.onLevelChanged(level)
                }
            }
            5 -> {
                val host = first as CharacterActions
                val imageUrl = second as String
                val style = CharacterActions.DEFAULT_STYLE
                // Returns without showing anything when the activity's fragment manager already
                // holds a fragment under this tag.
                if (host.activity?.supportFragmentManager?.findFragmentByTag("CharacterPortraitDialog") != null) return
                val fragment = PortraitDialogFragment()
                fragment.arguments = Bundle().apply { putString("imageUrl", imageUrl) }
                fragment.show(host.parentFragmentManager, "CharacterPortraitDialog")
            }
            6 -> {
                val fragment = first as ChatRoomListFragment
                val indicator = second as TextView
                val key = "is_open_section_fc"
                // The stored flag defaults to true. The current value is applied and its inverse
                // is saved, so with nothing stored the first tap applies true and saves false, and
                // the next tap applies false.
                val isOpen = SettingUtil.getBoolean2(key, true)
                ChatRoomListFragment.applySectionState(isOpen, indicator, fragment.fcContainer)
                SettingUtil.saveBoolean(key, !isOpen)
            }
            7 -> {
                val url = first as String?
                val target = second as View
                if (url == null) return
                val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                val intent = Intent.createChooser(viewIntent, null)
                // Resolution is checked on the plain view intent rather than on the chooser. A
                // toast is shown instead when no activity can open the URL.
                val launch = viewIntent.resolveActivity(target.context.packageManager)
                if (launch == null) {
                    ToastUtil.showFormattedToast("toast_browse_open_invalid", 1, null)
                    return
                }
                target.context.startActivity(intent)
            }
            else -> {
                val menu = first as ReactionMenu
                val entry = second as FrequentlyReactionEmojiRealmObject
                // Both the selected message and its uuid must be present. Otherwise the click does
                // nothing and the popup stays open.
                val emoji = menu.emojiSelection ?: return
                val chatUUID = emoji.uuid ?: return
                menu.listener.onReactionSent(chatUUID, ReactionEmojiEntry(entry))
                menu.popup.dismiss()
            }
        }
    }
}
