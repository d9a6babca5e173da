package app.model

import android.view.View
import app.ui.CurrencyFragment

/**
 * Click handler of the gil transfer button: hands the entered amount, with the two characters,
 * to the fragment's transfer listener. [quantity] and [price] are the listed items' values
 * added to the transferred total.
 */
class InventoryModel(
    private val fragment: CurrencyFragment,
    private val quantity: Long,
    private val price: Long,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The work pair follows the direction button (withdraw or deposit).
        val base = fragment.baseWork ?: return
        val target = fragment.targetWork ?: return
        val amount = fragment.gilInput?.text?.toString()?.toIntOrNull() ?: return
        fragment.listener?.onTransfer(base, target, amount, fragment.listingVisible, price + quantity)
    }
}
