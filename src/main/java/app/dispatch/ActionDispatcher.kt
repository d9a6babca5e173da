package app.dispatch

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import android.content.Intent
import com.quanefen.sight.view.ChatRoomListActivity
import com.quanefen.sight.view.FirestoreChatRoomActivity
import com.quanefen.sight.view.SightBaseActivity
import com.quanefen.sight.view.TermsOfServiceActivity
import com.quanefen.sight.view.VentureRetainerListActivity
import com.quanefen.sight.view.ScheduleRepeatSettingsActivity
import com.quanefen.sight.common.ui.app.WeekDaysToggle
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.MenuItem
import android.widget.ToggleButton
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import address.book.ReactionMenu
import app.ui.FellowshipDetailFragment
import app.ui.PortraitDialogFragment
import android.content.ContentValues
import app.db.tasks.StorageQueries
import app.message.TransactionCallback
import app.model.PurchaseResult
import net.sqlcipher.database.SQLiteDatabase

/**
 * One callback object for several jobs; kind picks the job and the type of target.
 *  19: (terms of service screen) pads its content by the system bars, which it draws behind.
 *  20: (venture retainer list) takes selections again when the venture summary closes, and reloads
 *      the list when it reports a change or a requested venture, announcing that retainer's venture.
 *  9: (chat room list) frees the add button and reloads the rooms when a room screen returns.
 *  24: (chat room) a row of a message's menu.
 *  12: (chat room) redraws the messages when the message detail screen reports a change.
 *  18: (repeat settings screen) takes the checked week days into the weekly rule.
 *  22: (portrait dialog) saves the portrait from its menu, asking first for storage access where needed.
 *  23: (fellowship detail tab) reloads the tab's list on pull to refresh.
 *  4: (market purchase result) writes the payer's gil after the purchase to its currency row.
 */
class ActionDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : OnApplyWindowInsetsListener, SightBaseActivity.ResultCallback, WeekDaysToggle.CheckChangedListener,
    PopupMenu.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener, TransactionCallback {

    /**
     * Kind 4: the gil left after a market purchase is written to the currency row of the side that
     * is set (buyer or seller); true when exactly one row took it, and that owner's cached items are
     * dropped.
     */
    override fun execute(db: SQLiteDatabase): Any? {
        if (kind != 4) return null
        val result = target as PurchaseResult
        val payer = result.buyer ?: result.seller ?: return false
        val values = ContentValues()
        values.put("stack", result.gil)
        val updated = db.update("t_item", values, "characterId = ? AND storageType = ?", arrayOf(payer, "currency"))
        if (updated == 1) StorageQueries.clearStorage(payer)
        return updated == 1
    }

    override fun onCheckChanged(button: ToggleButton, isChecked: Boolean) {
        if (kind == 18) {
            val activity = target as ScheduleRepeatSettingsActivity
            val toggle = activity.weekDaysToggle ?: return
            activity.repeatSchedule?.settings?.days = toggle.checked
            activity.updateGuideAndSaveState()
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (kind == 24) return onMessageMenuItem(item)
        if (kind != 22) return false
        val fragment = target as PortraitDialogFragment
        // Below Android 10 writing to shared storage needs the permission; its grant (request 1)
        // saves the portrait.
        val context = fragment.context ?: return true
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {
            fragment.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
        } else {
            fragment.savePortrait()
        }
        return true
    }

    /**
     * Kind 24: a row of a message's menu (MessageMenu's rows): copy (0), hide or show a blocked
     * sender's message (1), delete the character's own message (3), report another's (5). The
     * message's popup closes.
     */
    private fun onMessageMenuItem(item: MenuItem): Boolean {
        val menu = target as ReactionMenu
        val status = menu.status ?: return false
        val room = menu.listener as? FirestoreChatRoomActivity
        when (item.itemId) {
            0 -> room?.messages?.firstOrNull { it.message.uuid == status.uuid }?.let { room.onMessageCopy(it.message) }
            1 -> status.onMute()
            3 -> status.onConfirmDeleteMessage()
            5 -> status.onReport?.invoke()
        }
        menu.popup.dismiss()
        return true
    }

    override fun onRefresh() {
        if (kind == 23) {
            val fragment = target as FellowshipDetailFragment
            // The board tab reloads its posts; the other tabs reload the members.
            if (fragment.mode == 1) fragment.callback?.onBbsReload() else fragment.callback?.onRetry()
        }
    }

    override fun onResult(data: Intent?) {
        if (kind == 20) {
            val activity = target as VentureRetainerListActivity
            activity.busy = false
            val requested = data?.getBooleanExtra("VENTURE_REQUESTED", false) == true
            if (requested || data?.getBooleanExtra("REFRESH", false) == true) {
                val announce = VentureRetainerListActivity.RetainerSelectTask(requested, data?.getStringExtra("RETAINER_ID"), activity)
                activity.venturePresenter?.showRetainers(false, announce)
            }
        }
        // A room screen or the member selection closed: the add button works again and the room
        // list is loaded again.
        if (kind == 9) {
            (target as ChatRoomListActivity).isLoading = false
            (target as ChatRoomListActivity).onRefresh()
        }
        // The message detail screen reports whether the message changed; the list is redrawn if so.
        if (kind == 12) {
            if (data?.getBooleanExtra("MESSAGE_CHANGE", false) == true) {
                (target as FirestoreChatRoomActivity).messageListAdapter.reloadMessages()
            }
        }
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        if (kind == 19) {
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val content = (target as TermsOfServiceActivity).findViewById<View>(android.R.id.content)
            content.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        }
        return insets
    }
}
