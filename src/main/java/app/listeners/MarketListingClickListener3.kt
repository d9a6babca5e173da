/*
 * Handles two buttons on the market listing settings screen, chosen by mode. Mode 0 checks the
 * price and count inputs, rejecting empty or "0" values with an announce message and a re-themed
 * announce view. It then compares the total cost against the gil cap and either submits through
 * the presenter or shows an over-limit dialog. Any other mode opens the currency shop.
 */
package app.listeners

import android.content.Intent
import android.view.View
import app.activity.SightDataCache
import app.ui2.DialogView
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.view.CurrencyShopActivity
import com.quanefen.sight.view.MarketListingSettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import v4.StringUtils
import java.util.HashMap

class MarketListingClickListener3(val activity: MarketListingSettingsActivity, val mode: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        val activity = activity
        when (mode) {
            0 -> {
                if (activity.priceInput?.text?.isEmpty() == true) {
                    activity.showAnnounceText("Market_Sell_Setting_Invalid", null)
                    activity.announce.applyTheme()
                    return
                } else if (activity.priceInput?.text == "0") {
                    activity.showAnnounceText("Market_Sell_Setting_Invalid", null)
                    activity.announce.applyTheme()
                    return
                }
                if (activity.countInput?.text?.isEmpty() == true) {
                    activity.showAnnounceText("Market_Sell_Setting_Invalid", null)
                    activity.announce.applyTheme()
                    return
                } else if (activity.countInput?.text == "0") {
                    activity.showAnnounceText("Market_Sell_Setting_Invalid", null)
                    activity.announce.applyTheme()
                    return
                }
                // Submission only proceeds when the price text differs from the listed price. An
                // unchanged price shows the NoChange message even if the count was edited.
                if (activity.priceInput?.text.toString() != activity.listedPrice.toString()) {
                    // toLong throws NumberFormatException if the text is not a valid long, because
                    // only empty input is handled.
                    val price = if (activity.priceInput?.text?.isEmpty() == true) 0L else activity.priceInput?.text?.toLong() ?: 0L
                    val count = if (activity.countInput?.text?.isEmpty() == true) 0L else activity.countInput?.text?.toLong() ?: 0L
                    // The total is price times count plus the currency and gil already used. For
                    // example, a price of 1000, a count of 3, 200 used currency and 500 used gil
                    // give 3700. Against a gilMax of 3500 this goes to the dialog branch.
                    val curr_gil = (price * count) + (activity.usedCurrency + activity.usedGil).toLong()
                    if (curr_gil <= activity.gilMax) {
                        activity.presenter?.submit()
                    } else {
                        val gilOverEntry = SightDataCache.findEntryByName("Market_Add_Confirm_GilOver")
                        val over_gil = HashMap<String, List<String>>()
                        // The dialog's MessageSub value is the amount over the cap, 200 in the
                        // example above, formatted by CountFormatter as a single-item list.
                        over_gil["MessageSub"] = StringUtils.toSingleList(CountFormatter.format(curr_gil - activity.gilMax))
                        val dialog = DialogView(activity, gilOverEntry, over_gil)
                        dialog.mainClickListener = ConfirmClickListener(activity, 1)
                        dialog.show()
                    }
                } else {
                    activity.showAnnounceText("Market_Sell_Setting_NoChange", null)
                    activity.announce.applyTheme()
                }
                return
            }
            else -> {
                // Every mode other than 0 lands here and starts CurrencyShopActivity.
                val intent = Intent(activity, CurrencyShopActivity::class.java)
                activity.startActivity(intent)
                activity.overrideBackTransition(R.anim.slide_from_bottom)
            }
        }
    }
}
