/*
 * Turns a click on an address-book item into one of two removals chosen by the action code: 0
 * removes the item from the owner's block list, and any other value removes its cid from
 * favorites.
 */
package app.listeners

import android.view.View
import app.dto.AddressBookCharacter2

class WidgetClickListener(
    @JvmField val owner: AddressBookPage,
    @JvmField val item: AddressBookCharacter2,
    @JvmField val callback: (() -> Unit)?,
    @JvmField val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> owner.removeFromBlockList(item, callback)
            else -> {
                // Without a view model the click is dropped and neither callback runs.
                val viewModel = owner.getViewModel() ?: return
                viewModel.removeFavorites(
                    listOf(item.cid),
                    FavoriteRemoveAction(owner, item, callback),
                    ErrorCallback(owner, item)
                )
            }
        }
    }
}
