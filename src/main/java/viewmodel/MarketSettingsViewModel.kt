package viewmodel

import androidx.lifecycle.ViewModel
import com.quanefen.sight.common.util.SettingUtil

/**
 * Display settings of the market listing screen, kept in the app settings so they outlive the
 * screen.
 */
class MarketSettingsViewModel : ViewModel() {
    /** Whether listing prices include the market commission. */
    var showPriceWithCommission: Boolean
        get() = SettingUtil.getBoolean2(KEY_SHOW_PRICE_WITH_COMMISSION, false)
        set(value) = SettingUtil.saveBoolean(KEY_SHOW_PRICE_WITH_COMMISSION, value)

    companion object {
        const val KEY_SHOW_PRICE_WITH_COMMISSION = "market_show_price_with_commission"
    }
}
