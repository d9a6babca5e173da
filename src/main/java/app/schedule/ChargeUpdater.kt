/*
 * Shows a ChargeInfo's charge, converted to Int, as the shop's purchase limit; a null ChargeInfo
 * is ignored.
 */
package app.schedule

import app.model.ChargeInfo

class ChargeUpdater(
    private val presenter: CurrencyShopPresenter
) : (ChargeInfo?) -> Unit {

    override fun invoke(p1: ChargeInfo?) {
        val charges = p1 ?: return
        presenter.currencyShopView.showPurchaseLimit(charges.charge.toInt())
    }
}
