/*
 * Routes one click to one of four actions picked by kind: moving an inventory item on the item
 * list screen, adding or removing a market favorite, deleting the current character's saved home
 * menu rows, or expanding and collapsing an address book group. The untyped target, payload and
 * extra are cast back to concrete types only inside the matching branch, so a mismatched kind can
 * throw a ClassCastException on click rather than at construction.
 */
package app.listeners

import app.adapter.AddressBookAdapter4
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.EditHomeMenuActivity
import com.quanefen.sight.view.ItemListActivity
import app.data.AppContainer
import com.quanefen.sight.view.ItemMarketListingActivity
import app.model.FavoriteItem
import app.model.ItemData
import app.model3.SettingsEntry
import sound.AddressBookSection
import java.util.regex.Pattern

/**
 * Listener class for action clicks.
 *
 * [kind] 0 = item list action, 1 = favorite toggle, 15 = home menu reset, anything else = address book group toggle.
 * [target] holds the view or caller object, [payload] and [extra] are optional parameters
 * cast back according to [kind].
 */
class ActionClickListener(
    val target: KeyEvent.Callback?,
    val payload: Any?,
    val extra: Any?,
    val position: Int,
    val kind: Int
) : View.OnClickListener {

    /**
     * Market listing constructor: favorite becomes payload, setting becomes extra, and kind is
     * fixed to 1.
     */
    constructor(
        activity: ItemMarketListingActivity,
        position: Int,
        favorite: FavoriteItem?,
        setting: SettingsEntry?
    ) : this(activity, favorite, setting, position, 1)

    /** The home menu editor's reset confirmation ([kind] 15). */
    constructor(activity: EditHomeMenuActivity, kind: Int) : this(activity, null, null, 0, kind)

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val view = target as ItemListActivity
                // No transfer happens while the screen has no inventory controller.
                val controller = view.inventory ?: return
                controller.transferItem(position, payload as ItemData.Inventory, extra as ItemData.Inventory)
            }

            1 -> {
                val view = target as ItemMarketListingActivity
                val favorite = payload as FavoriteItem?
                val setting = extra as SettingsEntry?
                view.notifyStatus(-1, true)
                // Position 2 removes the favorite; any other position sends an add or update.
                if (position != 2) {
                    // The HQ switch sets favoriteEditing and the notification switch favoriteSaving.
                    var isAdding = view.favoriteEditing
                    // An existing favorite whose setting score is 0 is always sent as not adding;
                    // setting must be non-null whenever favorite is, or the !! throws.
                    if (favorite != null && setting!!.score == 0) {
                        isAdding = false
                    }
                    val presenter = view.listingPresenter ?: return
                    val id = view.itemId
                    // Only an all-digit input becomes the id, e.g. "42" gives 42 while "4a" or an
                    // empty input gives 0; a digit string too large for Int also falls back to 0.
                    val favId = if (view.inputText != "" && Pattern.matches("[0-9]+", view.inputText)) {
                        view.inputText.toIntOrNull() ?: 0
                    } else {
                        0
                    }
                    presenter.addFavorite(id, favId, if (isAdding) 1 else 0, view.worldName, view.favoriteSaving)
                } else {
                    val presenter = view.listingPresenter ?: return
                    presenter.removeFavorite(view.itemId, view.worldName)
                }
            }

            15 -> {
                // Reset: the character's menu rows are deleted, so Home lays out its defaults again.
                val activity = target as EditHomeMenuActivity
                activity.deleteDialog?.dismiss()
                // Only rows stored under the current character id are removed.
                AppContainer.getInstance().database.homeGridMenuDao().deleteByCid(SightApplication.instance.myCharacterId)
                activity.finish()
            }

            else -> {
                val view = target as ViewGroup?
                val adapter = payload as AddressBookAdapter4
                val item = extra as AddressBookSection
                // Non-ExpandableListView targets are ignored, though the payload and extra casts
                // above have already run.
                if (view !is ExpandableListView) {
                    return
                }
                // With a single section the group is never toggled.
                if (adapter.sections.size > 1) {
                    val callbacks = adapter.callbacks
                    val charId = item.section.sectionID
                    // A null callbacks object counts as not hidden, so the group expands; when
                    // isHidden returns true the group collapses and is stored as unchecked.
                    if (!(callbacks?.isHidden(charId) ?: false)) {
                        adapter.listView?.expandGroup(position)
                        callbacks?.setGroupChecked(charId, true)
                    } else {
                        adapter.listView?.collapseGroup(position)
                        callbacks?.setGroupChecked(charId, false)
                    }
                }
            }
        }
    }
}
