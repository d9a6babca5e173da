/*
 * Routes a click to the pager: type 0 block-lists the item, any other type favorites it, passing
 * refreshTask through.
 */
package app.listeners

import android.view.View
import app.dto.AddressBookCharacter2

class ActionClickListener2(val pager: AddressBookPage, val item: AddressBookCharacter2, val refreshTask: (() -> Unit)?, val type: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when(type){
            0 -> pager.addToBlockList(item, refreshTask)
            else -> pager.addToFavorites(item, refreshTask)
        }
    }
}
