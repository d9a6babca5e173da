package handlers

import actions.ItemActionDispatcher
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import app.db.tasks.CacheQueries
import app.model.ItemData
import com.quanefen.sight.dto.response.RetainerVentureTask
import com.quanefen.sight.view.VentureTaskListActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Popup menu clicks picked by kind. 9: (venture task list, task) the task menu; search opens the
 * possession screen of the task's reward item.
 */
class ActionDispatcher(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (kind != 9 || item.itemId != R.id.item_search) return false
        val activity = first as VentureTaskListActivity
        val reward = (second as RetainerVentureTask).reward
        // The reward is not a stored item, so it is shown as an unowned entry of its game data.
        val settings = CacheQueries.findById(reward.catalogId) ?: return true
        val entry = ItemData.CharacterEntry(
            reward.catalogId.toString(), reward.quantity, reward.catalogId, null, null, 0, 0, 0, 0,
            null, null, null, null, reward.eorzeadbItemId, reward.icon, 0, 0L, null
        )
        val fullItem = ItemData.ItemEntry2(ItemData.ItemEntry1(entry, "", ""), settings, null, null, emptyList())
        // From here it is the item menu's search: the possession screen of the item.
        return ItemActionDispatcher(7, activity, fullItem).onMenuItemClick(item)
    }
}
