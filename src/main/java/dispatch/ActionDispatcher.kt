package dispatch

import android.view.MenuItem
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.RecycleBoxActivity
import com.quanefen.sight.view.VentureTaskListActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.data.AppContainer
import settings.ListViewMode

/**
 * Popup menu callbacks picked by kind. 16: the recycle box item menu closed, so the row
 * selection is cleared. 21: the venture task list's default-list menu; the chosen list is
 * stored for the character and shown.
 */
class ActionDispatcher(
    private val target: Any,
    private val kind: Int
) : PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener,
    androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener, androidx.appcompat.widget.PopupMenu.OnDismissListener {

    override fun onDismiss(menu: PopupMenu?) {
        onClose()
    }

    override fun onDismiss(menu: androidx.appcompat.widget.PopupMenu?) {
        onClose()
    }

    /** Kind 16: clears the selected row once the item menu is closed. */
    fun onClose() {
        if (kind == 16) {
            (target as RecycleBoxActivity).adapter?.setSelected(RecyclerView.NO_POSITION, true)
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (kind != 21) return false
        val activity = target as VentureTaskListActivity
        val value = when (item.itemId) {
            R.id.item_list -> DEFAULT_LIST_TASKS
            R.id.item_history -> DEFAULT_LIST_HISTORY
            else -> return false
        }
        val settings = activity.viewModel.getTaskList()
        // Choosing the list already set is consumed without a write.
        if (settings.defaultList == value) return true
        settings.defaultList = value
        settings.cid = SightApplication.instance.getSessionId().orEmpty()
        AppContainer.getInstance().database().retainerDao().saveRecord(settings)
        activity.updateViewModeLabel(ListViewMode.fromValue(value))
        return true
    }

    companion object {
        const val DEFAULT_LIST_TASKS = "task_list"
        const val DEFAULT_LIST_HISTORY = "history"
    }
}
