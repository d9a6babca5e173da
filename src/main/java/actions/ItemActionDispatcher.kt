package actions

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import com.quanefen.sight.view.ItemPossessionActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import util.framework.init.ExtraKeys

/**
 * Item popup menu clicks picked by kind. 7: (activity, item) the recycle box item menu; search
 * opens the possession screen of the item.
 */
class ItemActionDispatcher(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (kind != 7 || item.itemId != R.id.item_search) return false
        val activity = first as Activity
        val intent = Intent(activity, ItemPossessionActivity::class.java)
        intent.putExtra("FULL_ITEM", second as java.io.Serializable)
        intent.putExtra(ExtraKeys.flagExtraKey, false)
        activity.startActivity(intent)
        return true
    }
}
